package oracle.ide.navigator;

import java.util.Collections;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.docking.DockableWindow;
import oracle.ide.explorer.TreeExplorer;

/**
 * A dockable window showing a tree of elements: the base of the navigators.
 */
public abstract class NavigatorWindow extends DockableWindow {

  /**
   * Returns the tree explorer that shows the elements, or null before it is
   * built.
   */
  public abstract TreeExplorer getTreeExplorer();

  /**
   * Returns the manager of this window.
   */
  public abstract NavigatorManager getManager();

  /**
   * Shows or hides this window's toolbar.
   */
  public abstract void setToolbarVisible(boolean visible);

  /**
   * Makes the context's element visible and selected in this window, activating it on success.
   */
  public boolean openContext(Context context) {
    return openContext(context, true);
  }

  /**
   * Makes the context's element visible and selected in this window.
   *
   * @param context the context whose node or element to find
   * @param activateDockable whether to activate this window on success
   * @return true when the element was found (or is being looked for)
   */
  public boolean openContext(Context context, boolean activateDockable) {
    return false;
  }

  /**
   * Returns true when this window hosts other dockable windows as drawers.
   */
  public boolean isUsingDrawer() {
    return false;
  }

  /**
   * Returns the dockable windows this window hosts as drawers.
   */
  public List<DockableWindow> getHostedDockables() {
    return Collections.emptyList();
  }
}
