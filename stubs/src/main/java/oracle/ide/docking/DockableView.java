// Stand-in of the IDE host: a view the dock station can place, with a title, a tab and a layout.
package oracle.ide.docking;

import javax.swing.Icon;

import oracle.ide.IdeMainWindow;
import oracle.ide.controls.Toolbar;
import oracle.ide.layout.Layout;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.View;

/**
 * A view that can be docked in the main window. Its id is its {@link oracle.ide.layout.ViewId}
 * string. It saves its own state in the layout and hears when it is shown, hidden or closed.
 */
public abstract class DockableView extends View implements Dockable
{
  public static final int VISIBLE = 1;

  protected DockableView()
  {
  }

  protected DockableView(String viewId)
  {
    setId(viewId);
  }

  /** The name on the window's tab; the title by default. */
  public String getTabName()
  {
    return getTitleName();
  }

  public Icon getTabIcon()
  {
    return getTabIconImpl();
  }

  protected Icon getTabIconImpl()
  {
    return null;
  }

  /** The title over the window's GUI. */
  public String getTitleName()
  {
    return getTitleNameImpl();
  }

  protected String getTitleNameImpl()
  {
    return getId();
  }

  /** The label of the item that shows this view in the menu; the tab name by default. */
  public String getMenuTitle()
  {
    return getTabName();
  }

  /** Whether the view shows when the layout has no saved state for it: VISIBLE. */
  public int getDefaultVisibility(Layout layout)
  {
    return VISIBLE;
  }

  /** Writes the view's state to the layout. */
  public void saveLayout(PropertyAccess layout)
  {
  }

  /** Reads the view's state back from the layout. */
  public void loadLayout(PropertyAccess layout)
  {
  }

  /** Told when the view is shown (1), hidden (2) or closed (3). */
  public void stateChange(int state)
  {
  }

  /** Shows or hides the view's toolbar; views without one ignore it. */
  public void setToolbarVisible(boolean visible)
  {
  }

  /** Whether only one view of its kind exists. */
  protected boolean isSingleton()
  {
    return false;
  }

  /** Refreshes the title and tab shown for this view. */
  public void updateTitle(Object title)
  {
    fireTitleChangeListener();
  }

  /** Tells the dock station (or the drawer hosting this view) that the title changed. */
  protected void fireTitleChangeListener()
  {
    DockStation.getDockStation().updateTitle(this);
  }

  /** Updates the enabled state of the actions shown. */
  protected void updateVisibleActions()
  {
    IdeMainWindow.updateVisibleActions();
  }

  /**
   * Adds to the toolbar the actions that extensions declare for the toolbar id; none are
   * declared here.
   */
  protected void loadManifestToolbar(String toolbarId, Toolbar toolbar, View view)
  {
  }
}
