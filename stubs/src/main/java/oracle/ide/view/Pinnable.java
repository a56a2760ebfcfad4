// Stand-in of the IDE host: a view that can be pinned to what it shows.
package oracle.ide.view;

/** A view that can be pinned to what it shows. */
public interface Pinnable {
  void setPinState(int state);
}
