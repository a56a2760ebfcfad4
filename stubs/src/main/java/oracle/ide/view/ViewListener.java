// Stand-in of the IDE host: listener of a view's activation and closing.
package oracle.ide.view;

/** Listener of a view's activation, deactivation and closing. */
public interface ViewListener {
  void viewActivated(ViewEvent e);

  void viewDeactivated(ViewEvent e);

  void viewClosed(ViewEvent e);
}
