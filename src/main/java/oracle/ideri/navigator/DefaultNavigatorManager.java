/*
 * Base for navigator managers that build navigator windows as dockable views and route
 * context-menu listeners to them. Loading the class registers drag helpers for projects, drop
 * helpers for projects and workspaces, and listeners that write the navigator's view id into a
 * context under "NavigatorWindow". createDockableView resolves a view id from the context's
 * folder, creates the window, and for a DefaultNavigatorWindow binds it to this manager and
 * initialises it. Context-menu listeners go either to one lazily created support shared by all
 * navigators, or, wrapped, to the current navigator's own menu, with the wrappers tracked per
 * manager so they can be removed. Subclasses supply the show action.
 */
package oracle.ideri.navigator;

import java.util.HashMap;
import java.util.Map;

import javax.ide.extension.ExtensionRegistry;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.ContextMenuListenerSupport;
import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableView;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.ViewId;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.navigator.Extension;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.dnd.DragDropManager;
import oracle.ide.view.View;
import oracle.ideri.navigator.dnd.ProjectNodeDropHelper;
import oracle.ideri.navigator.dnd.TransferableProject;
import oracle.ideri.navigator.dnd.WorkspaceNodeDropHelper;

/**
 * Default implementation
 */
public abstract class DefaultNavigatorManager extends NavigatorManager {

  static {
    // The static block runs once per class load, so these registrations are shared by every
    // manager instance.
    DragDropManager dndManager = DragDropManager.getInstance();
    // Drag of projects
    TransferableProject projDragHelper = new TransferableProject();
    dndManager.registerDragHelperForInstance(projDragHelper, 
                                             TransferableProject.DRAG_NODE_TYPE);
    ProjectNodeDropHelper projDropHelper = new ProjectNodeDropHelper();
    dndManager.registerDropHelperForInstance(projDropHelper, 
                                             ProjectNodeDropHelper.DROP_NODE_TYPE);
    // Drop on a workspace
    WorkspaceNodeDropHelper wkspDropHelper = new WorkspaceNodeDropHelper();
    dndManager.registerDropHelperForInstance(wkspDropHelper, 
                                             WorkspaceNodeDropHelper.DROP_TARGET_TYPE);
    
    // Registering here also forces the shared context-menu support into existence on first load.
    registerSelectInNavigatorListeners();
  }
  
  private DockableFactory _dockableFactory;
  /**
   * Created lazily under the class lock in getSharedContextMenuListenerSupport, so it is read only
   * through that method.
   */
  private static ContextMenuListenerSupport sharedContextMenuSupport;
  // The wrappers that the non-shared adds put on the menu, by the listener they wrap.
  private final Map<ContextMenuListener, ContextMenuListener> _instanceListeners =
      new HashMap<ContextMenuListener, ContextMenuListener>();
  /**
   * Used as the key when asking the context-menu hook for the global navigator listener.
   */
  static final String GLOBAL_NAVIGATOR_ID = "navigator";
    
  /**
   * Returns the global Navigator ID.
   */
  static String getGlobalNavigatorID() {
      return GLOBAL_NAVIGATOR_ID;
  }
  
  /**
   * This is called in the static block.
   */
  protected static void registerSelectInNavigatorListeners() {
      EditorManager.getEditorManager().addEditorListener(new EditorListener() {
          // The id of the last active navigator is stamped only when the context has none, so the
          // first recorded navigator is kept; setContext writes the changed context back to the
          // editor.
          public void editorOpened(Editor editor) {
              Context context = editor.getContext();
              View view = Ide.getLastActiveNavigator();
              if (view != null && context != null && context.getProperty("NavigatorWindow") == null) {
                  context.setProperty("NavigatorWindow", 
                          view.getId());
                  editor.setContext(context);
              }
          }
          // Only the opening of an editor matters here, so the remaining editor callbacks do
          // nothing.
          public void editorActivated(Editor editor) {}
          public void editorDeactivated(Editor editor) {}
          public void editorClosed(Editor editor) {}
      });
      getSharedContextMenuListenerSupport().addContextMenuListener(
          new ContextMenuListener() {
              public void menuWillShow(ContextMenu menu) {
                  // A menu raised from a navigator window records that window's id in the menu
                  // context before other listeners run.
                  Context context = menu.getContext();
                  View view = context.getView();
                  if (view instanceof NavigatorWindow) {
                      context.setProperty("NavigatorWindow", view.getId());
                  }
              }
              public void menuWillHide(ContextMenu menu) {}
              // This only records the navigator id and always returns false.
              public boolean handleDefaultAction(Context context) {
                  View view = context.getView();
                  if (view instanceof NavigatorWindow) {
                      context.setProperty("NavigatorWindow", view.getId());
                  }
                  return false;
              }
          }, null);
  }

  /* Creates the show action and adds a controller bound to this manager.
   */
  @Override
  protected final IdeAction createShowAction() {
    // The controller returns this manager, so the show action is bound to this instance rather
    // than to any other subclass.
    IdeAction showAction = createShowNavigatorAction();

    showAction.addController(new ShowNavigatorController() {
        protected DefaultNavigatorManager getNavigatorManager() {
          return DefaultNavigatorManager.this;
        }
    });

    return showAction;
  }

  @Override
  protected boolean isToolbarVisible() {
    return super.isToolbarVisible();
  }

  /**
   * Returns the NavigatorWindow to show, given an initial NavigatorWindow.
   *
   * Implementations can return the same NavigatorWindow passed in or they can return another NavigatorWindow.
   *
   * @param initial The initial NavigatorWindow that is to be shown.
   */
  protected NavigatorWindow getShowTarget(NavigatorWindow initial) {
    // The default shows the window it is given; overrides may redirect to another window.
    return initial;
  }

  /**
   * Returns the action used to show a specific Navigator.
   */
  protected abstract IdeAction createShowNavigatorAction();

  protected DockableFactory createDockableFactory() {
      // The factory delegates its docking parameter to createNavigatorDockingParam, so subclasses
      // override that method instead of the factory.
      return new NavigatorDockableFactory(this) {
          @Override
          protected DockingParam createDockingParam() {
              return DefaultNavigatorManager.this.createNavigatorDockingParam();
          }
      };
  }

  protected DockingParam createNavigatorDockingParam() {
    return new DockingParam();
  }

  /*
   *  Return the desired NavigatorWindow ID.
   */
  public ViewId getViewId(Context context) {
      // A null context, or one with no folder, yields null; otherwise the view id is derived from
      // the folder.
      if (context != null) {
          Element folder = getFolderFromContext(context);
          if (folder != null) {
              return newViewId(folder);
          }
      }
      return null;
  }

  /*
  *  Creates the NavigatorWindow for the given view ID.
  */
  protected final DockableView createDockableView(Context context, 
                                                  ViewId viewId) {
      // A caller may pass no view id; if none can be derived from the context either, no window is
      // created and null is returned.
      if (viewId == null) {
          viewId = getViewId(context);
          // no view ID could be determined from the context
          if (viewId == null) {
              return null;
          }
      }
      NavigatorWindow window = createNavigatorWindow(context, viewId);
      // Only a DefaultNavigatorWindow gets the manager and initialisation; any other window type
      // is returned as created.
      if (window instanceof DefaultNavigatorWindow) {
          DefaultNavigatorWindow navigator = (DefaultNavigatorWindow)window;
          navigator.setManager(this);
          initNavigatorWindow(navigator, context, viewId);
      }
      return window;
  }
  
  protected NavigatorWindow createNavigatorWindow(Context context, 
                                                  ViewId viewId) {
      return new DefaultNavigatorWindow(context, viewId.getId());
  }
  
  protected void initNavigatorWindow(DefaultNavigatorWindow navigator, 
                                     Context ctx, ViewId viewId) {
      initNavigatorWindowComparator(navigator);
      // Non-system navigators get type 1, a visible root, and an initial selection; the comparator
      // is set for every window and configureNavigator always runs last.
      if (!_isSystemNavigator(viewId)) {
          navigator.setType(1);
          navigator.setRootVisible(true);
          navigator.initSelection();
      }
      configureNavigator(navigator);
  }
  
  // Also accepts system navigator IDs carrying the "_SUB_" prefix, so
  // callers don't have to check both formats.
  private boolean _isSystemNavigator(final ViewId viewId)
  {
    if (isSystemNavigator(viewId))
    {
      return true;
    }
    else
    {
      // check for a "_SUB_"-prefixed ID
      final String factoryID = viewId.getType();
      // Both the type and the name must carry the prefix; if only one does, the result is false.
      // For example, type "_SUB_A" and name "_SUB_B" are checked as ViewId("A", "B").
      if (factoryID != null && factoryID.startsWith("_SUB_"))
      {
        final String viewName = viewId.getName();
        if (viewName != null && viewName.startsWith("_SUB_"))
        {
          // The length is 5, so substring drops exactly the prefix.
          final int len = "_SUB_".length();
          final ViewId unprefixedViewId =
            new ViewId(factoryID.substring(len), viewName.substring(len));
          return isSystemNavigator(unprefixedViewId);
        }
      }
    }
    return false;
  }
  
  protected void initNavigatorWindowComparator(DefaultNavigatorWindow navigator) {
      // Sorts folders ahead of other nodes.
      navigator.setComparator(DefaultFilter.folderFirstComparator);
  }

  protected final DockableFactory getDockableFactory() {
    // Created on first use and then reused; there is no locking, so first use is expected from a
    // single thread.
    if (_dockableFactory == null) {
      _dockableFactory = createDockableFactory();
    }
    return _dockableFactory;
  }

  /**
   * Configures the newly created NavigatorWindow. Does nothing by default;
   * implementations can override it to adjust the window.
   */
  protected void configureNavigator(NavigatorWindow navigator) {
  }

  /**
   * Returns the context menu associated with the current NavigatorWindow.
   */
  public ContextMenu getContextMenu() {
      NavigatorWindow navigatorWindow = getNavigatorWindow();
      // The cast needs a DefaultNavigatorWindow; the assert checks this only when assertions are
      // enabled.
      assert navigatorWindow instanceof DefaultNavigatorWindow;
      return ((DefaultNavigatorWindow)navigatorWindow).getContextMenu();
  }
  
  /**
   * Gets the shared contetx menu listener support.
   * Lazy initialization and must use concurrency control.
   */
  static ContextMenuListenerSupport getSharedContextMenuListenerSupport() {
      // The flag is set only by the thread that creates the support inside the lock, so the hook
      // listener is added at most once, and the hook lookup runs outside the lock.
      boolean sharedContextMenuSupportInitialized = false;
      synchronized (DefaultNavigatorManager.class) {
          if (sharedContextMenuSupport == null) {
              sharedContextMenuSupport =
                      ContextMenuListenerSupport.createInstance();
              sharedContextMenuSupportInitialized = true;
          }
      }
      if (sharedContextMenuSupportInitialized) {
          ContextMenuListenersHook hook =
              (ContextMenuListenersHook)
              ExtensionRegistry.getExtensionRegistry().getHook(ContextMenuListenersHook.ELEMENT);
          // Without a registered hook, no global listener is added.
          if(hook != null) {
              sharedContextMenuSupport.addContextMenuListener(
                  hook.getListener(GLOBAL_NAVIGATOR_ID), null);
          }
      }
      return sharedContextMenuSupport;
  }

  /**
   * Creates a navigator window.
   */
  protected final NavigatorWindow createNavigatorWindow(Folder rootFolder, 
                                                        boolean rootVisible, 
                                                        int defaultVisibility) {
      // Delegates with no tab or title name.
      return createNavigatorWindow(rootFolder, null, null, rootVisible, 
                                   defaultVisibility);
  }

  /**
   * Creates a navigator window.
   */
  protected final NavigatorWindow createNavigatorWindow(Folder rootFolder, 
                                                        String tabName, 
                                                        String titleName, 
                                                        boolean rootVisible, 
                                                        int defaultVisibility) {
      NavigatorWindow navWindow = null;
      // The window's context holds only the root folder, with project and workspace cleared, and
      // uses the manager's default view id.
      Context context = Context.newIdeContext(rootFolder);
      context.setProject(null);
      context.setWorkspace(null);
      ViewId id = getDefaultViewId();
      navWindow = (DefaultNavigatorWindow)createView(context, id);
      ((DefaultNavigatorWindow)navWindow).setRootVisible(rootVisible);
      // Zero leaves the window's own default visibility unchanged.
      if (defaultVisibility != 0) {
          ((DefaultNavigatorWindow)navWindow).setDefaultVisibility(defaultVisibility);
      }

      return navWindow;
  }
  
  /**
   * Adds context menu listener.
   */
  public void addContextMenuListener(ContextMenuListener listener, 
                                     Class nodeType) {
      // This two-argument form always adds to the shared support, like passing shared as true.
      getSharedContextMenuListenerSupport().addContextMenuListener(listener, 
                                                                   nodeType);
  }

  /**
   * Adds context menu listener with an option to shared across navigator.
   */
  public final void addContextMenuListener(ContextMenuListener listener, 
                                           Class nodeType, 
                                           boolean shared) {
      if (shared) {
          // Shared listeners go directly to the support used by every navigator, with no wrapper
          // and no entry in the map.
          getSharedContextMenuListenerSupport().addContextMenuListener(listener, 
                                                                       nodeType);
      } else {
          // A non-shared listener is wrapped, recorded under the original listener, and added only
          // to the current navigator's menu.
          ContextMenuListener wrapper = NavigatorContextMenuListener.createInstance(listener, false);
          _instanceListeners.put(listener, wrapper);
          getContextMenu().addContextMenuListener(wrapper, nodeType);
      }
  }
  
  /**
   * Removes context menu listener.
   */
  public void removeContextMenuListener(ContextMenuListener l) {
      // The current navigator's menu removes a bare listener from the shared support, and the
      // wrapper of a non-shared one from this navigator's own listeners.
      getContextMenu().removeContextMenuListener(l);
      // Removing the map entry means a second call finds no wrapper and only repeats the bare
      // removal.
      ContextMenuListener wrapper = _instanceListeners.remove(l);
      if (wrapper != null) {
          getContextMenu().removeContextMenuListener(wrapper);
      }
  }

  /**
   * Registers extension for nodes that are instances of the specified class. 
   */
  public void registerExtension(Extension extension, Class cls) {
      // Registration is a static call on DefaultNavigatorWindow, so it applies to that class's
      // windows generally rather than to this manager's window.
      DefaultNavigatorWindow.registerExtension(extension, cls);
  }

    NavigatorWindow createView(Context context, ViewId viewId) {
        // The view from getNewView is cast, so it must be a NavigatorWindow.
        return (NavigatorWindow)getNewView(context, viewId);
    }
    

  // Wraps a context menu listener and records whether it is shared across navigators.
  static final class NavigatorContextMenuListener implements ContextMenuListener
  {
    /**
     * Set at creation and reported by isSharedContextMenuListener; it does not change how
     * callbacks are forwarded.
     */
    private final boolean shared;
    private final ContextMenuListener listener;

    private NavigatorContextMenuListener(ContextMenuListener listener, 
                                         boolean shared)
    {
      this.listener = listener;
      this.shared = shared;
    }

    /**
     * Factory Method instantiates a new NavigatorContextMenuListener.
     */
    private static NavigatorContextMenuListener createInstance(final ContextMenuListener listener,
                                                               final boolean shared) {
      // Instances can only be made through this factory, which just passes both arguments to the
      // private constructor.
      return new NavigatorContextMenuListener(listener, shared);
    }

    public boolean isSharedContextMenuListener()
    {
      return shared;
    }
    
    public void menuWillShow(ContextMenu contextMenu)
    {
        // Each callback is forwarded unchanged to the wrapped listener.
        listener.menuWillShow(contextMenu);
    }

    public void menuWillHide(ContextMenu contextMenu)
    {
        listener.menuWillHide(contextMenu);
    }

    public boolean handleDefaultAction(Context context)
    {
      // The wrapped listener's result is returned as is.
      return listener.handleDefaultAction(context);
    }
  }
}
