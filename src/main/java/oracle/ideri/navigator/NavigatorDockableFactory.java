/*
 * Supplies and docks the navigator window of one NavigatorManager. When that window uses drawers,
 * it also fills the window with the manager's hosted views. install docks the window; for a
 * drawer-using DefaultNavigatorWindow it then adds a drawer for each hosted view the dock station
 * already knows, and registers a listener that adds drawers for views registered later.
 * getDockable returns the manager's own window for the system view id; for any other id it asks
 * the manager to build a new view from a context loaded for that id.
 */
package oracle.ideri.navigator;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.ide.Context;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory3;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.HostedView;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.Assert;
import oracle.ideimpl.docking.HostedDockableHook;

/**
 * This class creates Dockables on the fly for NavigatorWindows.
 */
public class NavigatorDockableFactory implements DockableFactory3 {

  private final NavigatorManager _navMgr;
  private final boolean _useDrawer;
  // used to track if the ProxyAwareHostedDockableListener
  // has been attached or not
  private AtomicBoolean _listenerAttached = new AtomicBoolean(false);

  public NavigatorDockableFactory(NavigatorManager navMgr) {
    this(navMgr, false);

  }

  public NavigatorDockableFactory(NavigatorManager navMgr,
                                  boolean useDrawer) {
    super();

    // A null manager is rejected up front because every method dereferences _navMgr.
    if (navMgr == null) {
      throw new IllegalArgumentException();
    }

    _navMgr = navMgr;
    _useDrawer = useDrawer;
  }

  private void createDrawers(DefaultNavigatorWindow nav) {
    List<HostedView> hostedViews = _navMgr.getHostedViews();

    // The whole batch is bracketed by aboutToAddHostedWindows and finishedAddingHostedWindows; the
    // listener below uses the same pairing around a single drawer.
    nav.aboutToAddHostedWindows();
    for (int index = 0; index < hostedViews.size(); index++) {
      HostedView view = hostedViews.get(index);
      createDrawer(nav, view);
    }
    nav.finishedAddingHostedWindows();

  }

  /**
   * Creates a drawer for a DefaultNavigatorWindow for the view registered as
   * hostedDockableView
   *
   * @param nav the DefaultNavigatorWindow that the drawer should be created
   * against
   * @param hostedDockableView to be used to create the drawer (nav)
   */
  private void createDrawer(DefaultNavigatorWindow nav,
                            HostedView hostedDockableView) {

    ViewId viewId = hostedDockableView.viewId();
    DockStation dockStation = DockStation.getDockStation();
    // A view id that does not resolve to a DockableWindow, including one with no dockable at all,
    // is skipped silently and gets no drawer.
    Dockable hostedDockable = dockStation.findDockable(viewId);
    if (hostedDockable instanceof DockableWindow) {
      DockableWindow toHost = (DockableWindow)hostedDockable;
      nav.addHostedWindow(toHost, hostedDockableView.weight());
    }
  }

  public void install() {
    NavigatorWindow dockable = _navMgr.getNavigatorWindow();
    // Without a navigator window nothing is docked and no listener is attached.
    if (dockable == null) {
      return;
    }
    if (dockable.isUsingDrawer() && dockable instanceof DefaultNavigatorWindow) {

      DefaultNavigatorWindow nav = (DefaultNavigatorWindow)dockable;
      DockingParam dockingParam = createDockingParam();
      DockStation dockStation = DockStation.getDockStation();
      dockStation.dock(nav, dockingParam);

      // Drawers are added only after the window itself is docked.
      createDrawers(nav);
      _ensureHookListenerAttached();
    } else {
      //dockable is not using drawers
      DockingParam dockingParam = createDockingParam();
      DockStation ds = DockStation.getDockStation();
      ds.dock(dockable, dockingParam);
    }

  }

  public boolean canReinstall() {
    return true;
  }

  public void notifyAfterStartupLayoutRestored() {
    _ensureHookListenerAttached();
  }


  @Override
  public Dockable getDockable(ViewId viewId)
  {
    return createView(viewId);
  }


  protected DockingParam createDockingParam() {
    return new DockingParam();
  }

  /**
   * Creates an instance of the Dockable necessary for this navigator.
   */
  private Dockable createView(ViewId viewId)
  {
    Dockable navigator = null;

    // For the system navigator id, the existing window is returned instead of building a new one.
    if (_navMgr.isSystemNavigator(viewId)) { // Workspace view is given 
      navigator = _navMgr.getNavigatorWindow();
    } else {

      String idStr = viewId.getId();

      // the loaded context needs to be cleared whether
      // the view is successfully created or not
      Context context = DefaultNavigatorWindow.loadContext(idStr);
      try {
        // If getNewView throws, the exception is printed and null is returned as the dockable.
        navigator = _navMgr.getNewView(context, viewId);
      } catch (Exception e) {
        Assert.printStackTrace(e);
      } finally {
        DefaultNavigatorWindow.
          clearContext(idStr);
      }

    }

    return navigator;
  }

  private void _ensureHookListenerAttached() {
    boolean previouslyAttached = _listenerAttached.getAndSet(true);
    if (previouslyAttached == false) {
      HostedDockableHook.HostedDockableRegistrationListener hookListener =
        new ProxyAwareHostedDockableListener();
      HostedDockableHook.get().
        addHostedDockableRegistrationListener(hookListener);
    }
  }


  private class ProxyAwareHostedDockableListener implements HostedDockableHook.HostedDockableRegistrationListener

  {

    @Override
    public void hostedDockableRegistered(ViewId hostId,
                                         HostedView hostedView) {

      NavigatorWindow dockable = _navMgr.getNavigatorWindow();
      if (dockable == null) {
        return;
      }
      // Events for any host other than this navigator are ignored by comparing the host id with
      // the window id.
      String navigatorID = dockable.getId();
      String hostedWindowNavigatorID = hostId.getId();

      if (navigatorID.equals(hostedWindowNavigatorID) == false) {
        //not relevant to this listener
        return;
      }

      // A window that does not use drawers ignores the event.
      if (dockable.isUsingDrawer() &&
          dockable instanceof DefaultNavigatorWindow) {

        DefaultNavigatorWindow nav = (DefaultNavigatorWindow)dockable;
        boolean hasExistingDockableWithId = false;

        String hostedViewId = hostedView.viewId().getId();

        List<DockableWindow> existingDockables = nav.getHostedDockables();
        for (DockableWindow window: existingDockables) {
          String windowId = window.getId();
          // Matching is by substring: a hosted window whose id is "xAbc" counts as already present
          // for a view whose id is "Abc".
          if (windowId.contains(hostedViewId)) {
            hasExistingDockableWithId = true;
            break;
          }
        }
        // This skips views that already got a drawer during install, so drawers are not
        // duplicated.
        if (!hasExistingDockableWithId) {
          nav.aboutToAddHostedWindows();
          createDrawer(nav, hostedView);
          nav.finishedAddingHostedWindows();
        }

        return;
      }

    }


  }

}
