// Stand-in of the IDE host: a view's toolbar.
package oracle.ide.controls;

import javax.swing.JToolBar;

/** A view's toolbar: a JToolBar that is not floatable. */
public class Toolbar extends JToolBar {
  private boolean _primary;

  public Toolbar() {
    setFloatable(false);
    setRollover(true);
  }

  /** Shows the toolbar as the one of the primary view, whether its view is active or not. */
  public void forcePrimaryViewToolbar(boolean force) {
    _primary = force;
  }

  /** Whether the toolbar's view is the active one. */
  protected boolean isActiveViewToolbar() {
    return _primary;
  }

  /** Removes everything from the toolbar. */
  public void dispose() {
    removeAll();
  }
}
