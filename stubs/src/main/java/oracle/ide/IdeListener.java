// Stand-in of the IDE host: a listener of IDE-wide events.
package oracle.ide;

/** Listener of IDE-wide events. */
public interface IdeListener {
  void mainWindowClosing(IdeEvent e);
}
