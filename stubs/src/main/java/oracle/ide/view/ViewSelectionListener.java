// Stand-in of the IDE host: listener of a view's selection.
package oracle.ide.view;

/** Listener of a view's selection. */
public interface ViewSelectionListener {
  void viewSelectionChanged(ViewSelectionEvent e);
}
