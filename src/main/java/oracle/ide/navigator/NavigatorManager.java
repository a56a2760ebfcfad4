package oracle.ide.navigator;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.ide.Context;
import oracle.ide.docking.DockableView;
import oracle.ide.docking.DockableViewManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Element;

/**
 * The manager of one kind of navigator: it creates the navigator windows, the
 * system one (the manager's own, single window) and others rooted at a
 * folder, and knows the views hosted as drawers in its window.
 */
public abstract class NavigatorManager extends DockableViewManager {

  private static final AtomicInteger _viewCount = new AtomicInteger();

  private NavigatorWindow _navigatorWindow;

  /**
   * Returns the manager of the Applications navigator, the one showing the
   * open applications and their projects.
   */
  public static NavigatorManager getWorkspaceNavigatorManager() {
    return ProjectNavigatorManager.getInstance();
  }

  /**
   * Returns the element a navigator for the context is rooted at: the
   * context's element when it may have children, else its project, else its
   * workspace; null when there is none.
   */
  public static Element getFolderFromContext(Context context) {
    if (context == null) {
      return null;
    }
    Element element = context.getElement();
    if (element != null && element.mayHaveChildren()) {
      return element;
    }
    if (context.getProject() != null) {
      return context.getProject();
    }
    return context.getWorkspace();
  }

  /**
   * Returns true when the id is the one of the manager's system navigator,
   * its default view.
   */
  public boolean isSystemNavigator(ViewId viewId) {
    return getDefaultViewId().equals(viewId);
  }

  /**
   * Returns a new, unique id for a navigator window rooted at the folder.
   */
  protected ViewId newViewId(Element folder) {
    return new ViewId(getViewCategory(),
                      "Navigator" + Long.toString(System.currentTimeMillis(), 36) +
                      "-" + _viewCount.incrementAndGet());
  }

  /**
   * Creates the navigator window for the id, rooted at the context's folder.
   * The first system navigator created becomes the manager's window.
   */
  public DockableView getNewView(Context context, ViewId viewId) {
    DockableView view = createDockableView(context, viewId);
    if (view instanceof NavigatorWindow && isSystemNavigator(viewId)) {
      synchronized (this) {
        if (_navigatorWindow == null) {
          _navigatorWindow = (NavigatorWindow)view;
        }
      }
    }
    return view;
  }

  /**
   * Returns the manager's system navigator window, or null when none exists
   * yet.
   */
  public NavigatorWindow getNavigatorWindow() {
    synchronized (this) {
      return _navigatorWindow;
    }
  }

  /**
   * Returns the views hosted as drawers in the manager's window.
   */
  public List<HostedView> getHostedViews() {
    return Collections.emptyList();
  }

  /**
   * Returns the help of the manager's navigator windows, or null.
   */
  public HelpInfo getHelpInfo() {
    return null;
  }
}
