/*
 * Shows the projects of one workspace in a tree navigator, and keeps each workspace's tree
 * expansion and selection while other workspaces are shown. On an application change, the tree
 * state of the workspace being left is saved under its URL. The incoming workspace is then bound
 * to the application wrapper, the tree is re-rooted and the saved state is restored. NavigatorInit
 * objects, made from factories at construction, add controllers (joined in a ChainedController),
 * toolbar items, preferences and layout persistence. openContext and openContextByMembership find
 * the project that holds an element, possibly after confirmation dialogs and working-set updates,
 * and then searchInEntireApp selects the element's tree node on the Swing event thread.
 */
package oracle.ide.navigator;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.file.LibraryPaths;
import oracle.ide.file.Path;
import oracle.ide.file.ProjectCache;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.model.ContentFilterCustomizer;
import oracle.ide.model.ContentSet;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLPath;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.PropertyAccess;
import oracle.ideimpl.navigator.NavigatorArb;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;
import oracle.javatools.data.ListStructure;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.file.JavaProjectCache;

/**
 * Both constructors are package-private, so windows are only created from within this package,
 * with a ViewId whose id names the view and a list of NavigatorInitFactory objects.
 */
public final class ProjectNavigatorWindow extends DefaultNavigatorWindow
                                       implements ContentFilterCustomizer,
                                      ApplicationChangeListener,
                                      AsyncNavigatorWindow {
    /**
     * Create a navigator window for the given application wrapper.
     */
    ProjectNavigatorWindow(final ApplicationWrapper wrapper, final Context context, 
                                                                final ViewId viewId,
                                                                final List initFactories) {
        // initContext runs inside the super call so the wrapper is already the context element
        // when the superclass receives the context; the caller's Context object itself is changed,
        // not copied.
        super(initContext(context, wrapper), viewId.getId());
        // The factories receive this window before _applicationWrapper and _tabName are assigned,
        // so a factory that reads them during creation sees null.
        _inits = newNavigatorInits( initFactories, this, context );
        _applicationWrapper = wrapper;
        // The tab name comes from the Res resource bundle; this constructor never uses a
        // caller-supplied name.
        _tabName = Res.getString(11);
    }

    /**
     * Create a navigator window with the given tab name and no application wrapper.
     */
    ProjectNavigatorWindow(final Context context, final ViewId viewId,
                                                  final List initFactories,
                                                  final String tabName) {
        // The context is passed on unchanged; unlike the other constructor, no wrapper is set as
        // its element.
        super(context, viewId.getId());
        _inits = newNavigatorInits( initFactories, this, context );
        // applicationChanged calls methods on _applicationWrapper without a null check, so it
        // needs a window made by the wrapper constructor.
        _applicationWrapper = null;
        _tabName = tabName;
    }

    @Override
    protected String getNavigatorID()
    { return NAVIGATOR_ID; }

    @Override
    public String getTabName()
    { return _tabName; }

    @Override
    public String getTitle()
    { return ""; }

    /**
     * Returning true tells the superclass to keep this tree's expansion state in its saved layout.
     */
    @Override // DefaultNavigatorWindow
    protected boolean isSaveExpansionState()
    { return true; }

    /**
     * Sorts the children of the given node with folders first; a null node, such as an empty
     * explorer root, is ignored.
     */
    private void initComparator(TNode tnode){
        if (tnode != null) {
            tnode.setComparator(DefaultFilter.folderFirstComparator);
        }
    }

    /**
     * Returns the same context it receives so it can be used as an expression inside the
     * super(...) call, where statements are not allowed.
     */
    private static Context initContext(final Context context, 
                                       final ApplicationWrapper wrapper) {
        context.setElement(wrapper);
        return context;
    }

    /**
     * Builds one NavigatorInit per factory, in factory order. A factory that throws is printed and
     * skipped, so the result can be shorter than the factory list; a null factory list gives an
     * empty list.
     */
    private static ArrayList newNavigatorInits(final List initFactories, 
                                               final ProjectNavigatorWindow navWin, 
                                               final Context context) {
        ArrayList inits;
        if (initFactories != null) {
            inits = new ArrayList(initFactories.size());
            for (Iterator iter = initFactories.iterator(); iter.hasNext(); ) {
                final NavigatorInitFactory initFactory =
                                        (NavigatorInitFactory)iter.next();
                // ThreadDeath is rethrown so a stopped thread still ends; any other failure only
                // prints its stack trace, so the remaining factories still run.
                try {
                      NavigatorInit init = 
                                  initFactory.newNavigatorInit(navWin, context);
                      inits.add( init );
                } catch (ThreadDeath td) {
                    throw td;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // The list is not added to after construction, so its spare capacity is released.
            inits.trimToSize();
        } else {
            inits = new ArrayList(0);
        }
        return inits;
    }

    //--
    // ApplicationChangeListener implementation methods
    //--

    //
    // Application add/remove/close and active processing...
    //
    private static boolean FORCE_ROOT_VISIBLE =
            Boolean.getBoolean("ide.navigator.show.root");
    /**
     * Both maps are keyed by workspace URL and hold lists from ExplorerContext. As WeakHashMaps,
     * an entry can disappear once nothing else references its URL key, and restoring removes the
     * entry, so each saved state is used at most once.
     */
    private final Map _expansionStates = new WeakHashMap();
    private final Map _selectionStates = new WeakHashMap();
    // The workspace currently shown in this navigator, or null
    private Workspace _currentWorkspace;

    /**
     * Handles application change events from the application navigator. For each change the tree
     * state is saved or restored through the two WeakHashMaps, and _currentWorkspace is kept in
     * step with the application in the wrapper.
     */
    @Override
    public void applicationChanged(final ApplicationChangeEvent e) {
        final TreeExplorer treeExplorer = getTreeExplorer();
        if (FORCE_ROOT_VISIBLE) {
            setRootVisible(true);
        }
        final Workspace workspace = (Workspace)e.getApplication();
        final int stateChange = e.getStateChange();
        // State change 1 handles the workspace being left. Its tree state is stored only if the
        // workspace is still among the open workspaces, so a closed workspace leaves no entry
        // behind. Then the wrapper and _currentWorkspace are cleared.
        if (stateChange == 1) {
            // Remember the tree state of the application being left
            if ((workspace != null) && Ide.getWorkspaces().containsChild(workspace)) {
                final URL workspaceURL = workspace.getURL();
                final TNode root = treeExplorer.getRoot();
                final List expansionState = ExplorerContext.storeExpansionState(root, treeExplorer);
                _expansionStates.put(workspaceURL, expansionState);
                final List selectionState = ExplorerContext.storeSelectionState(treeExplorer);
                _selectionStates.put(workspaceURL, selectionState);
            }
            _applicationWrapper.setApplication(null);
            _currentWorkspace = null;
        }
        else if (stateChange == 2) {
            // State change 2 handles the incoming workspace, which may be null. It is set on the
            // wrapper, and a structure change is fired on the wrapper so listeners rebuild from
            // the new application before the tree is re-rooted.
            _currentWorkspace = workspace;
            _applicationWrapper.setApplication(_currentWorkspace);
            UpdateMessage.fireStructureChanged(_applicationWrapper);
            treeExplorer.getContext();
            fireTitleChangeListener();
            if (workspace != null) {
                final URL workspaceURL = workspace.getURL();
                // Removing rather than reading consumes the saved state. For example, switching A
                // to B and back to A restores A's state once, and a later return to A with no save
                // in between restores nothing.
                final List expansionState = (List)_expansionStates.remove(workspaceURL);
                // Only the first init that is a ViewSupport is told about the new workspace; if no
                // init is one, this step is skipped.
                ViewSupport viewSupport = getNavigatorInit(ViewSupport.class);
                if (viewSupport != null)
                    viewSupport.updateView(workspace);
                
                Context newApplicationWrapperContext = Context.newIdeContext(_applicationWrapper);
                // The flag makes the explorer re-root even though the context element is still the
                // same wrapper object, so the tree shows the new application.
                newApplicationWrapperContext.setBoolean("NAVIGATOR.ForceExplorerReroot", true);
                treeExplorer.setContext(newApplicationWrapperContext);
                TNode root = treeExplorer.getRoot();
                // The root is read after setContext because re-rooting can replace it; the
                // comparator is then set on that new root before expansion is restored.
                this.initComparator(root);
                ExplorerContext.restoreExpansionState(root, treeExplorer, expansionState);
                List selectionState = (List)_selectionStates.remove(workspaceURL);
                // With no saved selection, the first child of the root is selected. If the root
                // has no children the state stays null and is passed to restoreSelectionState as
                // null.
                if (selectionState == null) {
                    //
                    // Default the selection if necessary
                    //
                    final Enumeration childNodes = root.getChildTNodes();
                    if (childNodes.hasMoreElements()) {
                        TNode firstChild = (TNode)childNodes.nextElement();
                        TreePath path = new TreePath(firstChild.getPath());
                        selectionState = Collections.singletonList(path);
                    }
                }
                ExplorerContext.restoreSelectionState(treeExplorer, selectionState);
            }
        }
    }


    /**
     * Get the context describing the state of this navigator, bound to the
     * currently shown workspace.
     *
     * @return the context for the given event.
     */
    @Override // NavigatorWindow
    public final Context getContext(final EventObject event) {
        // Builds on the superclass context and binds it to the workspace this window shows, not to
        // the IDE's active one.
        final Context context = super.getContext(event);
        // Bind the context to the currently shown application.
        context.setWorkspace(_currentWorkspace);
    
        final TreePath[] selectionPaths = getTree().getSelectionPaths();
        // With nothing selected the project is cleared, so actions run from this context do not
        // act on a project carried over from elsewhere.
        if (selectionPaths == null || selectionPaths.length == 0)
            context.setProject(null);
    
        // Each init then writes its own preference values into the context, which openContext
        // reads back (for example "show-libs").
        copyPreferencesTo( context );
        return( context );
    }

    /**
     * Get the Controller used to update and perform IdeActions for this
     * navigator window.
     *
     * @return a controller chaining the controllers of the navigator inits
     *         and of the superclass.
     */
    @Override // NavigatorWindow
    public final Controller getController() {
        // Built on first call and cached in _controller; because _inits never changes after
        // construction, the cached chain stays complete.
        if (_controller == null) {
            final ArrayList controllers = new ArrayList();
            // Init controllers come first, in init order, and the superclass controller comes
            // last, so an init controller that handles an action hides the superclass one. Null
            // controllers are left out, and an init that throws adds nothing.
            for (Iterator iter = _inits.iterator(); iter.hasNext(); ) {
                final NavigatorInit init = (NavigatorInit)iter.next();
                try {
                    Controller initController = init.getController();
                    if (initController != null) {
                        controllers.add( initController );
                    }
                } catch (ThreadDeath td) {
                    throw td;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            try {
                final Controller superController = super.getController();
                if (superController != null) {
                    controllers.add( superController );
                }
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            _controller = new ChainedController(controllers);
        }
        return _controller;
    }

    @Override // DefaultNavigatorWindow
    protected void showPopupInBlankSpace(final ContextMenu contextMenu,
                                         final MouseEvent event) {
        // A right-click on empty tree space sets both the element and the node to the context's
        // workspace, so the menu acts on the workspace shown; that workspace is null when none is
        // shown.
        final Context context = getContext(event);
        final Workspace workspace = context.getWorkspace();
        context.setElement( workspace );
        context.setNode( workspace );
        contextMenu.show(context);
    }

    /**
     * Called by getContext and openContext; each init writes into the same context in list order,
     * so a later init can overwrite a key set by an earlier one. A failing init does not stop the
     * rest.
     */
    public final void copyPreferencesTo(final Context context) {
        for (Iterator iter = _inits.iterator(); iter.hasNext(); ) {
            final NavigatorInit init = (NavigatorInit)iter.next();
            try {
                init.copyPreferencesTo( context );
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    //--------------------------------------------------------------------------------
    // Toolbar support.
    //--------------------------------------------------------------------------------
    
    @Override
    public final void setToolbarVisible(final boolean visible) {
        // Tested before the super call because the superclass creates the toolbar there. Inits add
        // their toolbar items only on first creation, so hiding and showing the toolbar again does
        // not add items twice.
        final boolean toolbarJustCreated = (visible && getToolbar() == null);
        super.setToolbarVisible(visible);
        if (toolbarJustCreated) {
            final Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                for (Iterator iter = _inits.iterator(); iter.hasNext(); ) {
                    final NavigatorInit init = (NavigatorInit)iter.next();
                    try {
                        init.initToolbar( toolbar );
                    } catch (ThreadDeath td) {
                        throw td;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    @Override // DefaultNavigatorWindow
    public final void loadLayout(final PropertyAccess layout) {
        // The superclass layout is loaded first, then each init loads its preferences from the
        // same layout in list order.
        super.loadLayout(layout);
        for (Iterator iter = _inits.iterator(); iter.hasNext(); ) {
            final NavigatorInit init = (NavigatorInit)iter.next();
            try {
                init.loadPreferences( layout );
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // DefaultNavigatorWindow
    public final void saveLayout(final PropertyAccess layout) {
        // The same order as loadLayout: superclass first, then each init writes its preferences.
        super.saveLayout(layout);
        for (Iterator iter = _inits.iterator(); iter.hasNext(); ) {
            final NavigatorInit init = (NavigatorInit)iter.next();
            try {
                init.savePreferences( layout );
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    //--
    // Fields
    //--
    private final List _inits;
    /**
     * Only assigned in the constructors.
     */
    private String _tabName;
    private final ApplicationWrapper _applicationWrapper;
    /**
     * Null until getController first builds the chain.
     */
    private Controller _controller;
    private static final String NAVIGATOR_ID = "project-navigator";

    /**
     * An Controller chainging together a list of Controllers.
     */
    private static class ChainedController implements Controller {

        ChainedController(final ArrayList controllers) {
            _controllers = controllers;
        }

        @Override // Controller
        public boolean handleEvent(final IdeAction action,
                                   final Context context) {
            // A controller that throws counts as not handling the action, so the next one is
            // tried; false is returned when none handles it, including for an empty list.
            for (Iterator iter = _controllers.iterator(); iter.hasNext(); ) {
                final Controller controller = (Controller)iter.next();
                try {
                    if (controller.handleEvent(action, context)) {
                        return true;
                    }
                } catch (ThreadDeath td) {
                    throw td;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return false;
        }

        @Override // Controller
        public boolean update(final IdeAction action,
                              final Context context) {
            for (Iterator iter = _controllers.iterator(); iter.hasNext(); ) {
                final Controller controller = (Controller)iter.next();
                try {
                    // For example, with the chain [A, B, super], if A returns false and B returns
                    // true, the action records B's class name under "controller-handling-update"
                    // and the superclass controller is not asked.
                    if (controller.update(action, context)) {
                        action.putValue( "controller-handling-update",
                                         controller.getClass().getName() );
                        return true;
                    }
                } catch (ThreadDeath td) {
                    throw td;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return false;
        }
        
        // Fields
        private final ArrayList _controllers;
    }

    // Keys of the optional confirmation dialogs
    private static final String CONFIRM_SEARCH_APPLICATION_KEY =
        DefaultNavigatorManager.class.getName() + "confirmSearch";
    /**
     * Keys passed to MessageDialog.optionalConfirm to identify each of the two confirmation
     * dialogs; both are built from DefaultNavigatorManager's class name.
     */
    private static final String CONFIRM_ADD_TO_WORKING_SET_KEY =
        DefaultNavigatorManager.class.getName() + "confirmAddToWorkingSet";

    @Override
    public HelpInfo getHelpInfo() {
        // The help topic id shown for this window.
        return new HelpInfo("f1_ideprojectspanel_html");
    }

    /**
     * The layer or location access to search.
     */
    private static enum SearchScope {
        SEARCH_CURRENT_PROJECT, SEARCH_CURRENT_WORKSPACE, SEARCH_ALL_WORKSPACES
    }

    /**
     * Opens a context so that the contextual element becomes visible in, and
     * is selected in the tree. This method is used when the current element
     * needs to be visible in the navigator.
     * <p>
     * This method first asks for confirmation if the node can not be found
     * in the current workspace containing the node represented by the context.
     * <p>
     * Finally, a search of the entire workspace is performed according to the
     * <code>Context</code> to locate the element.
     *
     * @param context A non-null context containing the element to open
     */
    public boolean openContext(Context context) {
        // Delegates with activateDockable set to true.
        return openContext(context, true);
    }

    /**
     * Finds the element through project content paths, library paths and dependencies, with
     * dialogs along the way. Returns true when a selection was started, or when the element was
     * reported as a hidden library entry, and false otherwise. As soon as the explorer exists, the
     * selection itself is done by searchInEntireApp.
     */
    @Override
    public boolean openContext(final Context context, 
                               final boolean activateDockable) {
        // Nothing can be searched without a workspace, so a null context or a context with no
        // workspace returns false at once.
        if (context == null || context.getWorkspace() == null)
            return false;
        
        final TreeExplorer explorer = getTreeExplorer();
        if (explorer != null) {
            explorer.getContext();

            // The "requestFocus" flag moves keyboard focus to the tree before any search.
            if (context.getBoolean("requestFocus"))  {
                final JTree tree = explorer.getJTree();
                if (tree != null)
                    tree.requestFocus();
            }

            Node element = context.getNode();
            // With no node in the context, the folder taken from the context is used as the
            // element.
            if (element == null) {
                element = (Node) NavigatorManager.getFolderFromContext(context);
            }

            Project project = context.getProject();
            Element elem = null;
            
            /**
             * to facillitate the search by element, set the elem to be non-null
             */
            if (element instanceof Workspace) {
                project = null;
                elem = Ide.getWorkspaces();
            }
            else if (element instanceof Project) {
                // A Project element is searched from its workspace node and selected directly;
                // false is returned even though a selection has been started.
                project = null;
                TNode rootNode = explorer.searchTNode(context.getWorkspace(), null, context);
                searchInEntireApp(element, rootNode, context);
                return false;
            }
            else{
                // containsNode checks the project's content path in the project cache, not the
                // project's children.
                final boolean inProject = containsNode(context.getWorkspace(),project,element);
                if(inProject){
                    final oracle.ide.model.Project fProject = project;
                    final oracle.ide.model.Node fElement = element;
                    final Context fContext = context;
                    // The tree work and the working-set question run later on the event thread,
                    // and true is returned at once. The project node is searched again after the
                    // dialog because adding to the working set can change the tree.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            TNode projectNode = explorer.searchTNode(fProject, explorer.getRoot(), fContext);
                            
                            // Ask before adding the element to the active working set.
                            if (!shouldAddToWorkingSet(fElement, fProject, ProjectNavigatorWindow.this)) {
                                    return;
                            }
                            
                            projectNode = explorer.searchTNode(fProject, explorer.getRoot(), fContext);
                            if (inProject && projectNode != null) {
                                ProjectNavigatorWindow.this.searchInEntireApp(fElement, projectNode, fContext);
                            }
                        }
                    });
                    
                    return true;
                }
                else{
                    // The element is outside the project's content path; elem becomes that
                    // project, which is null when the context has no project.
                    elem = project;
                }
            }
            
            SearchScope searchScope = SearchScope.SEARCH_CURRENT_PROJECT;
            
            // With no project to start from, every workspace project is searched by content path;
            // if none holds the element, false is returned with no dialog.
            if (elem == null) {
                elem = project = findProject( context.getWorkspace(), null, element );
                if (elem == null) {
                	// no project contains the element
                	return false;
                }
            }
            else {
                // Under the auto-select flag, an element outside the project is dropped silently
                // with no dialog.
                if (context.getBoolean("oracle.ide.model.ProjectContent.AutoSelecter")) {
                    return false;
                }
                
                // An element found in one of the project's libraries or the JDK sources is only
                // opened if the "show-libs" preference is set. Preferences are copied first so
                // this flag holds the inits' current values; otherwise the user is told the
                // library name and true is returned without selecting anything.
                final String libName = findLibraries(context.getWorkspace(), project, element);
                if (libName != null) {
                    copyPreferencesTo(context);
                    if (!context.getBoolean("show-libs")) {
                        String prompt = NavigatorArb.format(17, element.getShortLabel(), libName);              
                        String title = NavigatorArb.getString(16);  
                        MessageDialog.information(Ide.getMainWindow(), prompt, title, null);
                        
                        return true;
                    }
                }
                else {
                    /*
                     * The element is not part of the project: ask the user for
                     * permission to search the current workspace, then look for
                     * the project that contains the element.
                     */

                        String prompt = NavigatorArb.format(6, element.getShortLabel(),
                            ((Folder)elem).getShortLabel(), context.getWorkspace().getShortLabel());
                        String title = NavigatorArb.getString(5);
                        // Declining the confirmation ends the call with false, and nothing is
                        // searched.
                        if (!MessageDialog.optionalConfirm(
                            ProjectNavigatorWindow.CONFIRM_SEARCH_APPLICATION_KEY,
                            Ide.getMainWindow(), prompt, title, null)) {
                            return false;
                        }
                        
                        //try to find the project in current workspace.
                        searchScope = SearchScope.SEARCH_CURRENT_WORKSPACE;
                        
                        // findProject checks the current project's transitive dependencies first
                        // and then the other workspace projects.
                        Project elementProject = findProject(context.getWorkspace(), project, element);
                        // With the "REFRESH_CMD_ID.promptUserWhenNotFound" flag, a miss is also
                        // reported in a dialog before false is returned.
                        if (context.getBoolean("REFRESH_CMD_ID.promptUserWhenNotFound")
                            && elementProject == null) {
                            displayNodeNotFound(element.getShortLabel(), context.getWorkspace().getShortLabel());
                        }
                        
                        if (elementProject == null) {
                            return false;
                        }
                        else {
                            project = elementProject;
                        }
                }
            }
            TNode rootNode = null;
            if (project != null) {
                
                Workspace workspace = context.getWorkspace(); //applcontext/projcontext
                TNode workspaceNode = explorer.getRoot();
                TNode projectNode = null;

                if (searchScope != SearchScope.SEARCH_ALL_WORKSPACES) {
                    if ((workspace != null) && (workspaceNode != null)) {
                        // When the tree root shows a different workspace, the application
                        // navigator is asked to switch to the context workspace, which re-roots
                        // the tree.
                        if (workspaceNode.getData().getData() != workspace) {
                            NavigatorManager navMan = getManager();
                            NavigatorWindow navWin = navMan.getNavigatorWindow();
                            if(navWin instanceof ApplicationNavigatorWindow) {
                              ((ApplicationNavigatorWindow)navWin).selectApplication(workspace);
                              workspaceNode = explorer.getRoot();
                            }
                        }
                        // opens anyway
                        explorer.open(workspaceNode);
                    }

                    if (project != null) {
                        // get the project node within the current application
                        // search using the user's rendered preferences.
                        projectNode =
                                explorer.searchTNode(
                                        project, workspaceNode, context);

                        if (projectNode != null) {
                            // opens anyway
                            explorer.open(projectNode);
                        }
                    }
                    // When no project node is found, the workspace node serves as the project
                    // node, so the element search still starts under the workspace.
                    if (projectNode == null) {
                        projectNode = workspaceNode;
                    }
                }
                
                // Chooses the search root. A workspace element uses the workspace node; a project
                // element uses the project node only if it is that same project; any other element
                // uses the project node.
                if (element instanceof Workspace) {
                    rootNode = workspaceNode;
                }
                else if (element instanceof Project) {
                    rootNode = (element == project ? projectNode : workspaceNode);
                }
                else if (projectNode != null) {
                    rootNode = projectNode;
                }
            }
            else {
                //
                // No Project found - search entire Workspace
                //
                rootNode = explorer.searchTNode(elem, null, context);
            }

            // Only when the navigator's context enables working sets. Cancelling the add dialog
            // returns false. After a confirmed add, the project node is looked up again, because
            // the filters have changed which nodes the tree holds.
            if(hasWorkingSetSupport(this)){
                /**
                 * when a non-contained document is editted, the navigator should ask
                 * the user to see if they really want to add it to the Working-set
                 */
                if(!shouldAddToWorkingSet(element, project, this)){
                    return false; //abort anything else once the user clicks Cancel
                }
                else{
                    //if the element has been added to the application or working set
                    //we need to reselect the new TNode else the navigator reverts to display
                    //based on elem which is no longer populated in the data.
                    TNode n = explorer.searchTNode(project, explorer.getRoot(), context);
                    if(n != null)
                        rootNode = n;
                }
            }

            // The selection runs now if this is the event thread, otherwise later.
            searchInEntireApp(element, rootNode, context);
            return true;
        }
        return false;
    }

    /**
     * A variant of openContext that decides where an element belongs by containsChild membership
     * and the project's dependency list instead of project content paths. It returns true whenever
     * a search was started.
     */
    public boolean openContextByMembership(final Context context, 
                               final boolean activateDockable) {
        if (context == null || context.getWorkspace() == null)
            return false;
        
        final TreeExplorer explorer = getTreeExplorer();
        if (explorer != null) {
            explorer.getContext();

            if (context.getBoolean("requestFocus"))  {
                final JTree tree = explorer.getJTree();
                if (tree != null)
                    tree.requestFocus();
            }

            Element element = context.getNode();
            if (element == null) {
                element = NavigatorManager.getFolderFromContext(context);
            }
            
            Project project = context.getProject();
            Element elem = null;
            
            /**
             * to facillitate the search by element, set the elem to be non-null
             */
            if (element instanceof Workspace) {
                // Same setup as openContext for a Workspace element: project cleared, elem set to
                // the open workspaces.
                project = null;
                elem = Ide.getWorkspaces();
            }
            else if (element instanceof Project) {
                project = null;
                // A Project element is looked for within the context workspace.
                elem = context.getWorkspace();
            }
            else {
                elem = project;
            }
            
            SearchScope searchScope;
            // With no starting container, the first workspace project that has the element as a
            // child is used; if there is none, the scope widens to all workspaces and no project
            // node is opened.
            if (elem == null) {
                project = findParentProjectInWorkspace(context.getWorkspace(), element);
                if (project != null) {
                    elem = project;
                    searchScope = SearchScope.SEARCH_CURRENT_PROJECT;
                }
                else {
                    searchScope = SearchScope.SEARCH_ALL_WORKSPACES;
                }
            }
            else if (!((Folder)elem).containsChild(element) && context.getWorkspace().size() > 1) {
                if (context.getBoolean("oracle.ide.model.ProjectContent.AutoSelecter")) {
                    return false;
                }
                String prompt = NavigatorArb.format( 6,
                                                     element.getShortLabel(), 
                                                     ((Folder)elem).getShortLabel(),
                                                     context.getWorkspace().getShortLabel());
                String title = NavigatorArb.getString(5);
                if (!MessageDialog.optionalConfirm(
                        CONFIRM_SEARCH_APPLICATION_KEY, 
                        Ide.getMainWindow(), prompt, title, null)) {
                    return false;
                }

                searchScope = SearchScope.SEARCH_CURRENT_WORKSPACE;
                // The current linked project may not contain the source file
                // because the dependency configuration has been changed and
                // the new configuration has removed the dependency to the
                // libraries in question. If that is true, the correct library
                // is searched by walking the dependency chain.

                final DependencyConfiguration dc = DependencyConfiguration.getInstance(project);
                final List dependencyList = dc.getAllDependenciesList();
                final Project projectFromDependablesList = findParentProjectFromDependablesList(dependencyList, element);
                if (projectFromDependablesList != null) {
                    project = projectFromDependablesList;                    
                }
                                    
                // This project should be part of elem application.
                if (!project.containsChild(element)) {

                    Project projectContainingElementInWorkspace = findParentProjectInWorkspace(context.getWorkspace(), element);
                    if (projectContainingElementInWorkspace != null) {
                        project = projectContainingElementInWorkspace;
                    }
                        
                    // Under the prompt flag, a miss is reported and the call ends; without the
                    // flag, the search continues with the project found so far.
                    if (context.getBoolean("REFRESH_CMD_ID.promptUserWhenNotFound")
                        && projectContainingElementInWorkspace == null) {
                        displayNodeNotFound(element.getShortLabel(), context.getWorkspace().getShortLabel());
                        return false;
                    }
                }
            }
            else {
                searchScope = SearchScope.SEARCH_CURRENT_PROJECT;
            }
            
            TNode rootNode = null;
            if (project != null) {
                
                Workspace workspace = context.getWorkspace(); //applcontext/projcontext
                TNode workspaceNode = explorer.getRoot();
                TNode projectNode = null;

                if (searchScope != SearchScope.SEARCH_ALL_WORKSPACES) {
                    if ((workspace != null) && (workspaceNode != null)) {
                        // Unlike openContext, workspaceNode is not read again after
                        // selectApplication, so the nodes opened below are those of the root taken
                        // before the switch.
                        if (workspaceNode.getData().getData() != workspace) {
                            NavigatorManager navMan = getManager();
                            NavigatorWindow navWin = navMan.getNavigatorWindow();
                            if(navWin instanceof ApplicationNavigatorWindow) {
                              ((ApplicationNavigatorWindow)navWin).selectApplication(workspace);
                            }
                        }
                        // opens anyway
                        explorer.open(workspaceNode);
                    }

                    if (project != null) {
                        // get the project node within the current application
                        // search using the user's rendered preferences.
                        projectNode =
                                explorer.searchTNode(
                                        project, workspaceNode, context);

                        if (projectNode != null) {
                            // opens anyway
                            explorer.open(projectNode);
                        }
                    }
                    if (projectNode == null) {
                        projectNode = workspaceNode;
                    }
                }
                
                if (element instanceof Workspace) {
                    rootNode = workspaceNode;
                }
                else if (element instanceof Project) {
                    rootNode = (element == project ? projectNode : workspaceNode);
                }
                else if (projectNode != null) {
                    rootNode = projectNode;
                }
            }
            else {
                //
                // No Project found - search entire Workspace
                //
                rootNode = explorer.searchTNode(elem, null, context);
            }

            // Finds the project that owns the element so the working-set question names it. A null
            // search root scans the workspaces under the tree root; a workspace root scans that
            // workspace's projects; any other root only checks the chosen project. With no owning
            // project found, nothing is asked.
            if(hasWorkingSetSupport(this)){
                //get the workspace model tnode from tnode, get workspace node as per user settings for showing apps
                Project parentProject;
                if (rootNode == null) {
                    parentProject = findContainingProject(element, explorer);
                }
                else {
                    Object rootData = rootNode.getData().getData();
            
                    if (rootData instanceof Workspace) {
                        parentProject = findContainingProject(element, (Workspace) rootData);
                    }
                    else {
                        parentProject = project.containsChild(element) ? project : null;
                        
                    }
                }
                if(parentProject != null) {        
                    if(!shouldAddToWorkingSet(element, parentProject, this)){
                        return false; //abort anything else once the user clicks Cancel
                    }
                    //if the element has been added to the application or working set
                    //we need to reselect the new TNode else the navigator reverts to display
                    //based on elem which is no longer populated in the data.
                    TNode n = explorer.searchTNode(project, explorer.getRoot(), context);
                    if(n != null)
                        rootNode = n;
                }
            }
            
            searchInEntireApp(element, rootNode, context);
            return true;
        }
        return false;
    }

    /**
     * Searches the element below the given root node and selects it, or
     * reports that it was not found.
     */
    private void searchInEntireApp(final Element element, final TNode rootNode, 
                                                    final Context context) {
        /* !!!Attention!!! local inner class - be careful when adding
           members to the Runnable implementation
         */
        final Runnable explorerSearch = new Runnable() {
            @Override
            public void run() {
                // Searches under rootNode; a null rootNode is passed on to findTNode as it is.
                TNode tnode =
                    getTreeExplorer().findTNode(element, rootNode, context);
                if (tnode != null) {
                    Workspace actualWorkspace =
                        (Workspace)tnode.getAncestor(Workspace.class, true);
                    Project actualProject =
                        (Project)tnode.getAncestor(Project.class, true);
                    
                    // If the node lies under a different project or workspace than the context
                    // names, open editors are rebound to a copy of the context. For example, with
                    // context project P1 and the node found under P2, editors move to a context
                    // whose project is P2. A null ancestor workspace keeps the context's
                    // workspace.
                    if ((actualProject != context.getProject()) ||
                        (actualWorkspace != context.getWorkspace())) {
                        Context newContext = new Context(context);
                        newContext.setProject(actualProject);
                        
                        if (actualWorkspace != null) {
                            newContext.setWorkspace(actualWorkspace);
                        }
                        // Rebind the open editors to the actual project and workspace
                        EditorManager.getEditorManager().replaceEditors(context,
                                                        newContext);
                    }
                    getTreeExplorer().setSelected(tnode);
                } else {
                    // A miss is reported only under the prompt flag, naming the search root's
                    // label when the root has data, and otherwise the context workspace's label.
                    if (context.getBoolean("REFRESH_CMD_ID.promptUserWhenNotFound"))  {
                        if (rootNode != null && rootNode.getData() != null) {
                            displayNodeNotFound(element.getShortLabel(),
                                                rootNode.getData().getShortLabel());
                        } else {
                            displayNodeNotFound(element.getShortLabel(), 
                                                context.getWorkspace().getShortLabel());
                        }
                    }
                }
            }
        };
        // The search must run on the Event Dispatch Thread (EDT).
        if (SwingUtilities.isEventDispatchThread()) {
            explorerSearch.run();
        } else {
            SwingUtilities.invokeLater(explorerSearch);
        }
    }

    /**
     * Shows an information dialog built from the target label and the search space label; the
     * title comes from an IDE resource with its mnemonic marker removed.
     */
    private void displayNodeNotFound(final String target, final String searchSpaceName) {
        final String prompt = NavigatorArb.format(7, target, searchSpaceName);
        final String title =
            StringUtils.stripMnemonic(IdeArb.getString(356));
        MessageDialog.information(Ide.getMainWindow(), prompt, title, null);
    }

    /**
     * Returns the first project, in the workspace's project order, that has elem as a direct
     * child, or null for a null workspace or no match.
     */
    private Project findParentProjectInWorkspace(Workspace workspace, Element elem) {
        Project proj = null;
        if (workspace != null) {
            Iterator it = workspace.projects().iterator();
            while (proj == null && it.hasNext()) {
                Project p = (Project)it.next();
                if (p.containsChild(elem)) {
                    proj = p;
                }
            }
        }
        return proj;
    }

    /**
     * Only dependables whose source is a Project are checked; the first one that has elem as a
     * child is returned, or null for a null list or no match.
     */
    private Project findParentProjectFromDependablesList(final List dependables, final Element elem) {
        Project proj = null;
        if (dependables != null) {
            Iterator it = dependables.iterator();
            while (proj == null && it.hasNext()) {
                Dependable dependable = (Dependable)it.next();
                Element source = dependable.getSource();
                if (source instanceof Project) {
                    Project p = (Project)source;
                    if (p.containsChild(elem)){
                        proj = p;
                    }
                }
            }
        }
        return proj;
    }

    /**
     * Returns false only when the user declines the dialog; in every other case it returns true.
     * The dialog appears when the active working set excludes the project, or when the element has
     * relative paths under some content-set root that its filters do not include. After the user
     * confirms, the project is included and those paths are added as include patterns.
     */
    private static boolean shouldAddToWorkingSet(final Element element, 
                                                final Project project, 
                                                final NavigatorWindow navigator){
        // If the editor is open for a document in a project that has
        // a working-set filter, then the document does not appear in the filtered app.
        // Ask the user for permission to add the doc to the working-set using this method
        if(hasWorkingSetSupport(navigator)){
            //is a working set active?
            WorkingSet activeWorkingSet = getEditableWorkingSet();
            if (activeWorkingSet != null) {
                //does the working set having filters defined for the resource?
                PatternFilters workingSetFilters = activeWorkingSet.getPatternFilters(project);
                //project has been added but may not contain the element?
                boolean projectExcluded = activeWorkingSet.isExcluded(project);
                // An included project with no pattern filters already shows everything, so no
                // dialog is needed.
                if(!projectExcluded && workingSetFilters == null)
                    return true;
                
                // does the element exist as an includes or excludes pattern in the active working set filter?
                List<String> relPaths = new ArrayList<String>();
                // An excluded project with no filters gets an empty filter set. The element's
                // paths are then all not-included, so they are collected and added as includes
                // when the project is brought back.
                if(workingSetFilters == null && projectExcluded){
                    workingSetFilters = activeWorkingSet.getOrCreatePatternFilters(project);
                    workingSetFilters.setFilters(new PatternFilter[] {});
                }
                
                if(workingSetFilters != null){
                    // The element must implement Locatable here; the cast fails for any other
                    // element.
                    URL url = ((Locatable)element).getURL();
                    ProjectContent projectContent = ProjectContent.getInstance(project);
                    ListStructure contentSetList = projectContent.getContentSetList();
                    boolean foundPotentialContentsetOwner = false;
                    for (int i = 0; i < contentSetList.size(); i++) {
                        String contentSetKey = contentSetList.get(i).toString();
                        //If this is the resourceContentSet then check it last if needed.
                        if (! RESOURCE_CONTENT_SET.equals(contentSetKey)) {
                          ContentSet contentSet = projectContent.getContentSet(contentSetKey);
    
                        // Ask if this element can potentially be a member of the ContentSet
                        if (contentSet.canHaveMember(url)) {
                            foundPotentialContentsetOwner = true;
                            URLPath srcPath = contentSet.getAllRootDirs();
                            URL[] allURLs = srcPath.getEntries();
                            for (URL nextURL : allURLs) {
                                // Each root of a content set that can hold the URL gives at most
                                // one relative path; a null path means the root does not lead to
                                // the element, and paths the filters already include are not
                                // collected.
                                final String relPath = new URLPath(nextURL).toRelativePath(url);
                                if ((relPath != null) && !workingSetFilters.isIncluded(relPath)){
                                    relPaths.add(relPath);
                                }
                            }
                        }
                      } 
                    }              
                    
                    //If no ContentSet could own the element, or paths to include
                    //were already found, scan the 'resourceContentSet' as well
                    if ((! foundPotentialContentsetOwner) || (relPaths.size()  > 0) ) {
                      //Scan the resourceContentSet as a last resort
                      ContentSet resourcesContentSet = 
                          projectContent.getContentSet(RESOURCE_CONTENT_SET);
                      URLPath srcPath = resourcesContentSet.getAllRootDirs();
                      URL[] allURLs = srcPath.getEntries();
                      for (URL nextURL : allURLs) {
                          final String relPath = new URLPath(nextURL).
                                  toRelativePath(url);
                          if ((relPath != null) && //null when nextURL not prefix of url
                              !workingSetFilters.isIncluded(relPath)) {
                              relPaths.add(relPath);
                          }                            
                      }
                    }
                }
                // One dialog covers both changes; its help topic is "f1_idedaddtoworkingset_html".
                if(relPaths.size() > 0 || projectExcluded){
                    String prompt = NavigatorArb.format(10, element.getShortLabel(), project.getShortLabel());
                    String title = NavigatorArb.getString(9);
                    if (!MessageDialog.optionalConfirm(CONFIRM_ADD_TO_WORKING_SET_KEY, 
                        Ide.getMainWindow(), prompt, title, "f1_idedaddtoworkingset_html")) {
                        return false;
                    }
                    
                    // Including the project fires a structure change on its workspace so the tree
                    // shows the project again; with no workspace, no event is fired.
                    if (projectExcluded) {
                        activeWorkingSet.includeProject(project);
                        Workspace workspace = project.getWorkspace();
                        if (workspace != null) {
                            UpdateMessage.fireStructureChanged(workspace);
                        }
                    }
                    
                    // Every collected path becomes an include pattern, and one structure change on
                    // the project refreshes its nodes.
                    if (relPaths.size() > 0) {
                        for (String path : relPaths) {
                            workingSetFilters.addInclude(path);
                        }
                        UpdateMessage.fireStructureChanged(project);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the first init that is an instance of the class, cast to it, or null if none is.
     */
    private <T> T getNavigatorInit(Class<T> clazz) {
        for (Object init : _inits) {
            if (clazz.isInstance(init))
                return clazz.cast(init);
        }
        return null;
    }

    /**
     * Returns the current working set of the IDE's active workspace, or null when there is no
     * active workspace, no current set, or the current set's name equals the all-files label; in
     * those cases no working-set dialog is shown.
     */
    private static WorkingSet getEditableWorkingSet() {
        Workspace activeWorkspace = Ide.getActiveWorkspace();
        if (activeWorkspace != null) {
            WorkingSets sets = WorkingSets.getInstance(activeWorkspace);
            WorkingSet activeWorkingSet = sets.getCurrentWorkingSet();
            /**
             * Do not show confirmation dialog if working-set is for all files 
             */
            if (activeWorkingSet != null && !WorkingSets.ALL_FILES_WORKING_SET_LABEL.equals(activeWorkingSet.getName()))
                return activeWorkingSet;
        }
        return null;
    }

    /**
     * Scans only the direct children of the explorer root whose data is a Workspace, and returns
     * the first project in them that contains the element.
     */
    private static Project findContainingProject(Element element, TreeExplorer explorer) {
        Enumeration enumeration = explorer.getRoot().getChildTNodes();
        while(enumeration.hasMoreElements()) {
            TNode tnode = (TNode)enumeration.nextElement();
            Object data = tnode.getData();

            if(data instanceof Workspace) {
                Workspace workspace = (Workspace) data;
                Project project = findContainingProject(element, workspace);
                if(project != null) return project;
            }
        }
        return null;
    }

    /**
     * Walks the workspace's children in order, skipping non-projects, and returns the first
     * project that has the element as a child, or null.
     */
    private static Project findContainingProject(Element element, Workspace workspace) {
        for (Iterator iterator = workspace.getChildren(); iterator.hasNext();) {
            Element e = (Element)iterator.next();
            if (e instanceof Project) {
                Project project = (Project)e;
                if (project.containsChild(element))
                    return project;
            }
        }
        return null;
    }

    /**
     * Reads the "enable-working-sets" flag from the navigator's own context.
     */
    private static boolean hasWorkingSetSupport(NavigatorWindow navigator){
        Context context = navigator.getContext();
        return context.getBoolean("enable-working-sets");
    }
    
    /**
     * Timed with the performance logger. The start project's transitive dependencies are searched
     * first; if that fails, the remaining workspace projects are searched with those dependencies
     * removed so none is checked twice. For example, with workspace projects A, B and C and p = A
     * depending on B, B is checked first and then A and C.
     */
    private static final Project findProject(Workspace workspace, Project p, Node node) {
        PerformanceLogger.get().startTiming(ProjectNavigatorWindow.class.getName() + ".findProject()");
        
        Project result = null;
        ProjectCache cache = ProjectCache.getInstance(workspace);
        try {
            Collection<Project> dependencies = Collections.emptyList();
            if (p != null) {
                dependencies = cache.getTransitiveDependencies(p);
                result = findProject(cache, node, dependencies);
            }
            if (result == null) {
                // Find the project inside the workspace and remove the dependencies from this list,
                // since they have been considered above
                Collection<Project> allProjects = new ArrayList<Project>(workspace.projects());
                allProjects.removeAll(dependencies);
                result = findProject(cache, node, allProjects);
            }
        } catch (InterruptedException e) {
            Thread.dumpStack();
        } finally {
            // The cache from getInstance is closed in every case, including after an interruption.
            cache.close();
        }
        
        PerformanceLogger.get().stopTiming(ProjectNavigatorWindow.class.getName() + ".findProject()", "end", 10);
        
        return result;
    }

    /**
     * Returns the first project whose cached content path contains the node's URL, or null; an
     * empty collection gives null.
     */
    private static final Project findProject(ProjectCache cache, Node node, Collection<Project> projects) {
        for (Project p : projects) {
            Path path = cache.getContentPath(p);
            if (path.contains(node.getURL())) {
                return p;
            }
        }
        return null;
    }
    
    /**
     * @return true if the content path of the project contains the node
     */
    private static final boolean containsNode(Workspace workspace,
                                              Project project,Node node) {
        // Timed with the performance logger; the cache is closed in finally, even if the lookup
        // throws.
        PerformanceLogger.get().startTiming(ProjectNavigatorWindow.class.getName() + ".containsNode()");
        
        ProjectCache cache = ProjectCache.getInstance(workspace);
        boolean result = false;
        try {
            Path path = cache.getContentPath(project);
            result = path.contains(node.getURL());
        } finally {
            cache.close();
        }
        
        PerformanceLogger.get().stopTiming(ProjectNavigatorWindow.class.getName() + ".containsNode()", "", 10);
        
        return result;
    }


    /**
     * Library source and class paths are checked in the order the cache lists them, and the first
     * match's name is returned. The JDK is checked only by its source path. Null means the element
     * is in neither, and the cache is closed on every exit.
     */
    private static final String findLibraries(Workspace workspace,
                                              Project project,
                                              Node element) {

        JavaProjectCache cache = JavaProjectCache.getInstance(workspace);
        try {
            List<LibraryPaths> libraries = cache.getLibraryPaths(project);
            URL elementURL = element.getURL();
            for (LibraryPaths library : libraries) {
                if (library.getSourcePath().contains(elementURL) ||
                    library.getClassPath().contains(elementURL)) {
                    return library.getLibraryName();
                }
            }

            LibraryPaths jdk = cache.getJdkPaths(project);
            if (jdk.getSourcePath().contains(elementURL)) {
                return jdk.getLibraryName();
            }
            
            return null;
        }
        finally {
            cache.close();
        }
    }

    /** Key of the resources content set, which is scanned last.
     */
    private static final String RESOURCE_CONTENT_SET="oracle.ide.model.ResourcePaths/resourcesContentSet";
}
