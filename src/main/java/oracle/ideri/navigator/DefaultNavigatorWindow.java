/*
 * Shows a navigator tree rooted at a folder taken from the creation context, and builds that tree
 * the first time getGUI runs. Settings requested before the tree exists are kept in pending
 * fields: the comparator, root visibility, toolbar visibility, layout properties and the initial
 * selection. createTree and initCommonItems apply them once the tree is built. Context menu
 * listeners are split between a manager-wide support and a per-window support created on demand.
 * Layout saving and loading store the root node, project and workspace under property keys
 * prefixed by the view id, and can also store expansion state, the selected row and the scroll
 * position. Restoring those runs later on the Swing event queue.
 */
package oracle.ideri.navigator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ide.extension.ExtensionRegistry;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.ContextMenuListenerSupport;
import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.VerticalFlowLayout;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeConstants;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.help.HelpInfo;
import oracle.ide.keyboard.KeyUtil;
import oracle.ide.layout.AbstractLayoutListener;
import oracle.ide.layout.Layout;
import oracle.ide.layout.URL2String;
import oracle.ide.layout.ViewId;
import oracle.ide.model.CompositeNode;
import oracle.ide.model.Displayable;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.Extension;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFileSystem;
import oracle.ide.peek.Peek;
import oracle.ide.peek.PeekHelper;
import oracle.ide.peek.Peekable;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.NavigatorArb;
import oracle.ide.util.AccessibleUtils;
import oracle.ide.util.AddinPolicyUtils;
import oracle.ide.util.Assert;
import oracle.ide.util.MnemonicSolver;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.ideimpl.explorer.BaseTreeExplorer;
import oracle.ideimpl.explorer.CustomTree;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.javatools.ui.ghost.GhostPointingPalette;
import oracle.javatools.util.Pair;

/**
 * Helper class to implement a NavigatorWindow
 */
public class DefaultNavigatorWindow extends NavigatorWindow {

  /**
   * Suffix added to the view id to form the IDE property key for the root; for a view id v the key
   * is v followed by ".root". saveContext, loadContext and clearContext all build the key this
   * way.
   */
  public static final String ROOT_PROP = ".root";

  /**
   * Key holding how many expansion entries were saved; restoreExpansionState reads it with a
   * default of "0", so an absent key restores nothing.
   */
  private static final String EXPAND_DATA_COUNT_PROP =
    "expandData.count";

  /**
   * MessageFormat pattern for the per-entry key base; index 3 gives "expandData3", which then gets
   * one of the two suffixes below.
   */
  private static final String EXPAND_DATA_PROP =
    "expandData{0}";
  
  private static final String EXPAND_DATA_NODE_PATH_PROP =
    ".nodePath";
  
  private static final String EXPAND_DATA_URL_PROP =
    ".url";
  
  /**
   * Key for the lowest selected row, stored as a decimal string and read back with a default of
   * "-1", meaning no selection.
   */
  private static final String NAVIGATOR_SELECTION_PROP =
    "selectionRow";
  
  /**
   * Key for both scroll bar values packed into one long, with the vertical value in the high 32
   * bits and the horizontal value in the low 32 bits.
   */
  private static final String NAVIGATOR_SCROLLPOS_PROP =
    "scrollPosition";

  /**
   * getNavigatorID returns this id; getInstanceContextMenuListenerSupport compares it with the
   * global navigator id to decide whether the hook listener is attached.
   */
  private static final String NAVIGATOR_ID = "default-navigator";

  /**
   * Built once in the constructor; its listener support merges the shared and per-instance
   * listener lists.
   */
  private final ContextMenu _contextMenu;

  /**
   * Static registry keyed by element class and shared by every window; findExtension reads it and
   * registerExtension writes it, without extra locking.
   */
  private static final Map<Class, Extension> _extensions =
    new ConcurrentHashMap<Class, Extension>();

  /**
   * Asserted non-null in the constructor; it supplies the tab name and icon and is the root
   * element of the tree's context.
   */
  private final Element _rootFolder;

  /**
   * Project and workspace taken from the creation context; either may be null. getContext uses
   * them as fallbacks and saveContext persists them.
   */
  private final Project _project;

  private final Workspace _workspace;

  /**
   * Created on the first getController call.
   */
  private NavigatorController _controller;

  /**
   * Null until createTree runs inside the first getGUI, so most delegating methods do nothing or
   * return null before then.
   */
  private BaseTreeExplorer _explorer;

  /**
   * Holds a layout passed to loadLayout before the GUI existed; initCommonItems replays it and
   * then clears it.
   */
  private PropertyAccess _properties;

  /**
   * Pending comparator; setComparator stores it while there is no explorer, and getGUI applies it
   * after createTree and then clears both fields.
   */
  private Comparator _comparator;

  private boolean _comparatorSet;

  /**
   * Pending root visibility, stored by setRootVisible before the explorer exists and applied once
   * by getGUI.
   */
  private boolean _rootVisible;

  private boolean _rootVisibleSet;

  /**
   * Set when initSelection runs before the tree exists, so initCommonItems calls initSelection
   * again.
   */
  private boolean _initSelection;

  private String _title;

  /**
   * Null until getGUI first runs. saveLayout and loadLayout use its nullness to tell whether the
   * GUI has been built.
   */
  private JPanel _host;

  private Toolbar _toolbar;

  /**
   * Pending toolbar visibility, stored by setToolbarVisible before the explorer exists and applied
   * by initToolbarArea.
   */
  private boolean _toolbarVisible;

  private boolean _toolbarVisibleSet;

  /**
   * Returned by getDefaultVisibility whatever layout is passed in.
   */
  private int _defaultVisibility;

  /**
   * True from the moment a peek is shown until its palette is removed from the component
   * hierarchy; PeekableTree reads it to suppress tooltips.
   */
  private boolean isPeeking = false;

  /**
   * Uses the IDE main window's view as the owner.
   */
  protected DefaultNavigatorWindow(Context context, String viewId) {
    this(Ide.getMainWindow().getIdeMainWindowView(), context, viewId);
  }

  private DefaultNavigatorWindow(View owner, Context context, String viewId) {
    // The context menu is built first. Its listener support routes each listener to either the
    // manager-wide support or this window's own support, and merges the two when listing.
    _contextMenu =
        new ContextMenu(new MnemonicSolver(), new ContextMenuListenerSupport() {

          // The shared support and this window's support are both fetched when the anonymous
          // support is created during construction. The instance fetch attaches the hook listener
          // for this navigator's id at that point.
          final ContextMenuListenerSupport sharedSupport = DefaultNavigatorManager.getSharedContextMenuListenerSupport();

          final ContextMenuListenerSupport instanceSupport =
            getInstanceContextMenuListenerSupport();

          public void addContextMenuListener(ContextMenuListener l,
                                             Class cls) {
            if (isShared(l)) {
              sharedSupport.addContextMenuListener(l, cls);
            } else {
              instanceSupport.addContextMenuListener(l, cls);
            }
          }

          // Only a NavigatorContextMenuListener can choose per-instance registration; any other
          // listener type is treated as shared.
          private boolean isShared(ContextMenuListener l) {
            return l instanceof DefaultNavigatorManager.NavigatorContextMenuListener ?
              ((DefaultNavigatorManager.NavigatorContextMenuListener)l).isSharedContextMenuListener() :
              true;
          }

          public void removeContextMenuListener(ContextMenuListener l) {
            if (isShared(l)) {
              sharedSupport.removeContextMenuListener(l);
            } else {
              instanceSupport.removeContextMenuListener(l);
            }
          }

          // Returns a fresh list each call, with shared listeners before instance listeners;
          // adding to it does not register anything.
          public List<Pair<Class, ContextMenuListener>> getContextMenuListeners() {
            List<Pair<Class, ContextMenuListener>> list =
              new ArrayList<Pair<Class, ContextMenuListener>>();
            list.addAll(sharedSupport.getContextMenuListeners());
            list.addAll(instanceSupport.getContextMenuListeners());
            return list;
          }
        });
    setOwner(owner);
    setId(viewId);
    setType(32);

    // The root folder must be resolvable from the context, otherwise the assertion fails.
    Element folder = DefaultNavigatorManager.getFolderFromContext(context);
    Assert.check(folder != null);
    _rootFolder = folder;
    _project = context.getProject();
    _workspace = context.getWorkspace();
    // The cleanup adapter holds this window only through a weak reference, so the IDE listener
    // does not keep the window reachable.
    AddinPolicyUtils.runRunnable(new Runnable() {
      public void run() {
        Ide.addIdeListener(new CleanUpIdeAdapter(DefaultNavigatorWindow.this));
      }
    });
    // Reacts only when this window is the IDE's last active view. It recomputes the active project
    // node and shows the long label of the first selected element in the status bar; an empty or
    // null selection leaves the status bar unchanged.
    addViewSelectionListener(new ViewSelectionListener() {
      public void viewSelectionChanged(ViewSelectionEvent e) {
        View view = e.getView();
        View activeView = Ide.getMainWindow().getLastActiveView();

        if (view == activeView) {
          updateActiveNode();
          Element[] selection = e.getSelection();
          if (selection != null && selection.length > 0) {
            Element element = selection[0];
            updateStatusBar(element);
          }
        }
      }
    });


  }

  protected String getNavigatorID() {
      return NAVIGATOR_ID;
  }

  /**
   * Before the explorer exists the value is stored for getGUI. Afterwards, root handles are shown
   * only when the root is hidden, so top-level children can still be expanded.
   */
  public void setRootVisible(boolean visible) {
    // Lazily created 
    if (getTreeExplorer() == null) {
      _rootVisibleSet = true;
      _rootVisible = visible;
    } else {
      JTree tree = getTree();
      if (tree != null) {
        tree.setRootVisible(visible);
        tree.setShowsRootHandles(!visible);
      }
    }
  }

  /**
   * This and the next few delegating methods do nothing, or return null, until createTree has
   * created the explorer.
   */
  public void collapse(TNode tnode, boolean all) {
    if (_explorer != null) {
      _explorer.collapse(tnode, all);
    }
  }

  public void expand(TNode tnode, boolean all) {
    if (_explorer != null) {
      _explorer.expand(tnode, all);
    }
  }

  public TNode findTNode(Element element, TNode root) {
    return _explorer != null ? _explorer.findTNode(element, root) : null;
  }

  public void refresh(TNode tnode) {
    if (_explorer != null) {
      _explorer.refresh(tnode);
    }
  }

  public Toolbar getToolbar() {
    return _toolbar;
  }

  /**
   * Goes straight to the explorer once it exists; otherwise it is stored until getGUI replays it.
   */
  public void setComparator(Comparator comparator) {
    TreeExplorer treeExplorer = getTreeExplorer();
    if (treeExplorer != null) {
      treeExplorer.setComparator(comparator);
    } else {
      _comparatorSet = true;
      _comparator = comparator;
    }
  }

  public void setSelected(TNode tnode) {
    if (_explorer != null) {
      _explorer.setSelected(tnode);
    }
  }

  /**
   * You probably don't want to call this method unless you want to access
   * something very deep inside Navigator.
   */
  public TreeExplorer getTreeExplorer() {
    return _explorer;
  }

  /**
   * Returns the NavigatorManager associated with this window
   * @return NavigatorManager
   */
  public NavigatorManager getManager() {
    return _manager;
  }

  public void setManager(NavigatorManager manager) {
    _manager = manager;
  }

  private NavigatorManager _manager;

  /**
   * Builds the panel only once. createTree has to run before the pending comparator and root
   * visibility are replayed, because both setters check getTreeExplorer and would otherwise just
   * store the values again.
   */
  public Component getGUI() {
    if (_host == null) {
      _host = new JPanel(new BorderLayout());
      _host.setOpaque(false);
      createTree();

      // Comparator cannot be set until the tree explorer has been initialized
      if (_comparatorSet) {
        // The explorer now exists, so this call reaches the explorer instead of the pending
        // fields.
        setComparator(_comparator);
        _comparator = null;
        _comparatorSet = false;
      }

      // Root visible and toolbar visible cannot be set until _host has been
      // initialized.
      if (_rootVisibleSet) {
        setRootVisible(_rootVisible);
        _rootVisibleSet = false;
      }

      initCommonItems();
    }

    return _host;
  }

  /**
   * Called after createTree, when both _host and the explorer exist. It applies toolbar
   * visibility, then any deferred layout, then any deferred initial selection.
   */
  protected final void initCommonItems() {
    initToolbarArea();

    // Properties cannot be loaded until _host has been initialized.
    // Need to check for null because when loading properties, it will
    // be set to null.
    if (_properties != null) {
      // _host is now set, so loadLayout applies the layout rather than storing it again.
      loadLayout(_properties);
      _properties = null;
    }

    // _initSelection might already be true (ie when the JTree is being
    // created).  In that case, we try setting the selection again,
    // because it may initially get set to someplace far away.
    if (_initSelection) {
      initSelection();
      _initSelection = false;
    }
  }

  /**
   * Overridable step; setToolbarVisible now finds an explorer, so it creates or removes the
   * toolbar directly.
   */
  protected void initToolbarArea() {
    // Toolbar visible cannot be set until _host has been initialized
    if (_toolbarVisibleSet) {
      setToolbarVisible(_toolbarVisible);
      _toolbarVisibleSet = false;
    }
  }

  private JPanel _northPanel;

  /**
   * The north panel is created on first use and added to _host, so this is only valid after getGUI
   * has built _host. The layout stacks components vertically with no gaps.
   */
  protected void addToNorth(JComponent comp) {
    if (_northPanel == null) {
      _northPanel = new JPanel();
      // this sets spacing to 0
      _northPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
      _host.add(_northPanel, BorderLayout.NORTH);
    }
    _northPanel.add(comp);
  }

  /**
   * Revalidates so the north area shrinks after the component is removed; it does nothing if
   * nothing was ever added.
   */
  protected final void removeFromNorth(Component comp) {
    if (_northPanel != null) {
      _northPanel.remove(comp);
      _northPanel.revalidate();
    }
  }

  @Override
  protected final Element[] getSelectionFromUI() {
    return _explorer != null ? _explorer.getSelection() : super.getSelectionFromUI();
  }

  /**
   * Starts from the explorer's context, or from a fresh IDE context carrying the event if the tree
   * is not built yet. It then lets a registered extension for the element's class rewrite the
   * context. Any failure other than ThreadDeath is printed and the earlier context is kept.
   * Finally it fills in a missing project and workspace.
   */
  public Context getContext(EventObject event) {
    Context context;

    if (_explorer != null) {
      context = new Context(_explorer.getContext(event));
    } else {
      // Explorer has not been initialized yet
      context = Context.newIdeContext();
      context.setEvent(event);
    }

    context.setView(this);

    Extension extension = findExtension(context.getElement());
    if (extension != null) {
      try {
        context = extension.updateContext(context, ExplorerContext.getTNodes(context));
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }

    // Fall back to the window's project and workspace when the context has none.
    if (context.getProject() == null) {
      context.setProject(_project);
    }

    if (context.getWorkspace() == null) {
      // Goes through the overridable getCurrentWorkspace rather than reading _workspace directly.
      context.setWorkspace(getCurrentWorkspace());
    }

    return context;
  }

  protected Workspace getCurrentWorkspace() {
    return _workspace;
  }

  /**
   * Created on the first call and reused afterwards.
   */
  public Controller getController() {
    if (_controller == null) {
      _controller = new NavigatorController();
    }

    return _controller;
  }

  public ContextMenu getContextMenu() {
    return _contextMenu;
  }

  /**
   * Requires setManager to have been called; it delegates to the manager.
   */
  public HelpInfo getHelpInfo() {
    return getManager().getHelpInfo();
  }

  public String getTabName() {
    return _rootFolder.getShortLabel();
  }

  /**
   * When the title differs from the tab name, both are combined through a resource format; when
   * they are equal, the title is returned alone. It also updates the tree's accessible name.
   */
  public String getTitleName() {
    String title;
    if (!getTitle().equals(getTabName())) {
      String titleFormat = NavigatorArb.getString(21);
      title = MessageFormat.format(titleFormat, getTabName(), getTitle());
    } else {
      title = getTitle();
    }
    AccessibleUtils.updateAccessibleName(getTree(), title, false);
    return title;
  }

  public Icon getTabIcon() {
    return _rootFolder.getIcon();
  }

  /**
   * The system navigator gets a fixed resource title; every other navigator uses the inherited
   * title.
   */
  public String getMenuTitle() {
    String viewId = getId();

    // First check if it's the system navigator
    if (NavigatorManager.getWorkspaceNavigatorManager().isSystemNavigator(new ViewId(viewId))) {
      return IdeArb.getString(157);
    }

    return super.getMenuTitle();
  }

  // Client may choose to override this method but must call super.
  public void saveLayout(PropertyAccess layout) {
    if (_host == null) {
      return;
    }

    String strId = getId();
    saveContext(strId, _rootFolder, _project, _workspace);

    TreeExplorer treeExplorer = getTreeExplorer();
    if (treeExplorer != null) {
      treeExplorer.saveFilters(layout);
    }
    
    if (isSaveExpansionState() && Ide.getEnvironOptions().isRememberNavigatorExpansionState()) {
      saveExpansionState(layout);
      saveSelection(layout);      
    }
  }

  /*
   * Some properties may require that a context node is set. If the subclass
   * defers that until after the navigator gets created, the client should
   * override this method and initCommonItems, check for null, and then call
   * super and add specific items.
   */
  public void loadLayout(PropertyAccess layout) {
    // Called before the GUI exists, it only stores the layout for initCommonItems. Expansion and
    // selection are restored only while the IDE is starting. A failure there, including a
    // malformed count, is printed and does not stop loading.
    if (_host == null) {
      _properties = layout;
      return;
    }

    getId();
    getTreeExplorer().openFilters(layout);      
    
    if (Ide.isStarting() && Ide.getEnvironOptions().isRememberNavigatorExpansionState()) {
      try {
        // This needs to be called after the tree has been initialized or the
        // tree nodes aren't inserted yet, which means the ExpansionState
        // will not be correctly restored.
        restoreExpansionState(layout);
        restoreSelection(layout);
      } catch (Exception e) {
        // don't let restoring crash the app
        e.printStackTrace();
        Assert.println("Unable to restore navigator expansion state");
      }
    }
  }

  /**
   * One state refreshes the visible actions. The other removes the toolbar and disposes the
   * explorer, but only when the lowest bit of getType() is set.
   */
  public void stateChange(int newState) {
    super.stateChange(newState);

    switch (newState) {
    case 1:
      updateVisibleActions();
      break;
    case 3:
      if ((getType() & 1) != 0) {
        removeToolbar();

        if (_explorer != null) {
          _explorer.dispose();
        }
      }
      break;
    }
  }

  /**
   * Before the explorer exists, the request is stored for initToolbarArea. Creating the toolbar
   * repeatedly has no further effect, because createToolbar only builds when no toolbar exists.
   */
  public void setToolbarVisible(boolean visible) {

    if (getTreeExplorer() == null) {
      _toolbarVisibleSet = true;
      _toolbarVisible = visible;
      return;
    }

    if (visible) {
      createToolbar();
    } else {
      removeToolbar();
    }
  }

  public void setDefaultVisibility(int defaultVisibility) {
    _defaultVisibility = defaultVisibility;
  }

  public int getDefaultVisibility(Layout layout) {

    return _defaultVisibility;
  }

  /**
   * Read once in createTree and captured by the explorer, so an override must return a fixed
   * value.
   */
  protected boolean coalesceTreeExplorerUpdates() {
    return true;
  }

  protected void setTitle(String title) {
    _title = title;
  }

  /**
   * Falls back to a resource string on first call and caches it.
   */
  protected String getTitle() {
    if (_title == null) {
      _title = NavigatorArb.getString(6);
    }

    return _title;
  }

  protected JTree getTree() {
    return _explorer != null ? _explorer.getJTree() : null;
  }

  /**
   * False by default; subclasses return true to persist expansion state, the selected row and the
   * scroll position in saveLayout.
   */
  protected boolean isSaveExpansionState() {
    return false;
  }

  /**
   * Registration is global for all windows, and a second registration for the same class replaces
   * the first.
   */
  protected static void registerExtension(Extension ext, Class cls) {
    _extensions.put(cls, ext);
  }

  @Deprecated
  protected static ContextMenu getOrCreateContextMenu() {
    assert false;
    return null;
  }

  /**
   * Deferred if the tree is missing. With the root visible, row 0 is selected. With the root
   * hidden, row 1 is selected when there are at least two rows; a single row leaves nothing
   * selected.
   */
  protected void initSelection() {
    if (_explorer == null || _explorer.getJTree() == null) {
      _initSelection = true;
    } else {
      JTree tree = _explorer.getJTree();
      int rowCount = tree.getRowCount();

      if (rowCount > 0) {
        if (tree.isRootVisible()) {
          tree.setSelectionRow(0);
        } else if (rowCount > 1) {
          tree.setSelectionRow(1);
        }
      }
    }
  }

  /**
   * Writes to the global IDE properties under keys prefixed by the view id. For Node data, the URL
   * is stored only if the node may have children and has a URL. For any other data, the view id's
   * name is stored. The project and workspace URLs are written only when they are non-null.
   */
  private static void saveContext(String strId, Element element,
                                  Project project, Workspace workspace) {
    PropertyAccess layout = Ide.getIdeProperties();

    // save the node
    String prop = (strId + ROOT_PROP);
    Object dataObj = element.getData();
    if ((dataObj instanceof Node)) {
      Node node = (Node)dataObj;
      if (node.mayHaveChildren()) {
        URL url = node.getURL();
        if (url != null) {
          layout.setProperty(prop, URL2String.toString(url));
        }
      }
    } else {
      ViewId viewId = new ViewId(strId);
      layout.setProperty(prop, viewId.getName());
    }

    // save the project
    prop = (strId + ".project");
    if (project != null) {
      layout.setProperty(prop, URL2String.toString(project.getURL()));
    }

    // Save the workspace
    prop = (strId + ".workspace");
    if (workspace != null) {
      layout.setProperty(prop, URL2String.toString(workspace.getURL()));
    }
  }

  /**
   * Reads the root node back from the IDE properties. The project and workspace are attached only
   * when that node exists and may have children.
   */
  static Context loadContext(String viewId) {
    Layout layout = Ide.getIdeProperties();
    String prop = (viewId + ROOT_PROP);
    Node node = AbstractLayoutListener.getNode(prop, layout);
    Context context = Context.newIdeContext(node);

    if (node != null && node.mayHaveChildren()) {
      context.setProject(AbstractLayoutListener.getProject(viewId, layout));
      context.setWorkspace(AbstractLayoutListener.getWorkspace(viewId, layout));
    }

    return context;
  }

  /**
   * Sets all three keys written by saveContext to null.
   */
  static void clearContext(String strId) {
    // Node
    PropertyAccess layout = Ide.getIdeProperties();
    String prop = (strId + ROOT_PROP);
    layout.setProperty(prop, null);
    // Project
    prop = (strId + ".project");
    layout.setProperty(prop, null);
    // Workspace
    prop = (strId + ".workspace");
    layout.setProperty(prop, null);
  }

  private String getViewType() {
    return new ViewId(getId()).getType();
  }

  /**
   * The toolbar is built only if none exists. It is filled from the manifest toolbar whose id is
   * the view type plus ".Toolbar", then its actions are updated and it is placed in the north
   * panel.
   */
  private void createToolbar() {
    if (_toolbar == null) {
      _toolbar = new Toolbar();

      String toolbarId = getToolbarId();

      if (toolbarId != null) {
        loadManifestToolbar(toolbarId,
                            _toolbar,
                            this);
      }

      updateVisibleActions();
      addToNorth(_toolbar);
      _host.revalidate();
    }
  }

  protected String getToolbarId() {
    return (getViewType() + ".Toolbar");
  }

  /**
   * Disposes the toolbar and clears the field, so the next createToolbar builds a new one.
   */
  private void removeToolbar() {
    if (_toolbar != null) {
      removeFromNorth(_toolbar);
      _toolbar.dispose();
      _toolbar = null;
    }
  }

  /**
   * Acts only when the current context belongs to this view and has a selected node. It looks for
   * a Project ancestor of the first selected node. Failing that, it takes the active project under
   * a Workspace ancestor, which may be null, and passes the result to the explorer.
   */
  private void updateActiveNode() {
    if (_explorer == null) {
      return;
    }

    Context context = getContext();

    if (context.getView() != this) {
      return;
    }
    TNode[] selection = ExplorerContext.getTNodes(context);

    if (selection == null || selection.length == 0) {
      return;
    }

    TNode newActiveProject = selection[0].getAncestorTNode(Project.class, true);

    // Could not find project.. get the workspace
    if (newActiveProject == null) {
      TNode workspace = selection[0].getAncestorTNode(Workspace.class, false);

      if (workspace == null) {
        return;
      }

      newActiveProject = findActiveProjectTNode(workspace);
    }

    _explorer.updateActiveNode(newActiveProject);
    return;
  }

  /**
   * Disposes the window's toolbar when the main window closes, provided the window has not already
   * been garbage collected.
   */
  private static final class CleanUpIdeAdapter extends IdeAdapter {

    private final WeakReference navigatorWindowImplWeakReference;

    public CleanUpIdeAdapter(DefaultNavigatorWindow navigatorWindowImpl) {
      navigatorWindowImplWeakReference = new WeakReference(navigatorWindowImpl);
    }

    public void mainWindowClosing(IdeEvent e) {
      DefaultNavigatorWindow navigatorWindowImpl =
        (DefaultNavigatorWindow)navigatorWindowImplWeakReference.get();

      if (navigatorWindowImpl != null &&
          navigatorWindowImpl._toolbar != null) {
        navigatorWindowImpl._toolbar.dispose();
      }
    }
  }

  /**
   * Returns null for a workspace node that is not opened. Otherwise it scans the direct children
   * for the one whose data is the workspace's current active project, compared by identity, and
   * returns null when none matches.
   */
  private TNode findActiveProjectTNode(TNode workspaceTNode) {
    if (!workspaceTNode.isSet(TNodeConstants.IS_OPENED)) {
      return null;
    }

    // Find active project in workspace.
    Enumeration children = workspaceTNode.children();

    Workspace workspace = (Workspace)workspaceTNode.getData();
    Project project = workspace.currentActiveProject();

    while (children.hasMoreElements()) {
      TNode child = (TNode)children.nextElement();
      if (child.getData() == project) {
        return child;
      }
    }

    return null;
  }

  private void createTree() {
    // The tree's context starts at the root folder, carrying this window's project and workspace.
    Context context = Context.newIdeContext(_rootFolder);

    // Without setting the view, the view would have to be determined by
    // looking at which view was most recently active, which is the main
    // IDE window.
    context.setView(this);
    context.setProject(_project);
    context.setWorkspace(_workspace);

    final boolean coalesceObserverUpdates = coalesceTreeExplorerUpdates();

    // Local explorer subclass that routes explorer callbacks back to this window.
    class NavigatorTreeExplorer extends BaseTreeExplorer {

        NavigatorTreeExplorer(View owner) {
            setOwner(owner);
        }

        /**
         * The name prefix depends on whether a manager is set, followed by the simple class name
         * of the manager or of this window.
         */
        public String getDFTName() {
            NavigatorManager manager = DefaultNavigatorWindow.this.getManager();
            String dftName;
            if (manager != null) {
                dftName = "nav-" + manager.getClass().getSimpleName();
            } else {
                dftName = "nnav-" + DefaultNavigatorWindow.this.getClass().getSimpleName();
            }
            return dftName;
        }

        /**
         * The active node is recomputed only when the expansion also opened the node.
         */
        protected void nodeExpanded(TNode tnode,
                                    boolean expansionAlsoTriggeredOpen) {
            if (expansionAlsoTriggeredOpen) {
                DefaultNavigatorWindow.this.updateActiveNode();
            }
        }

        protected boolean coalesceObserverUpdates() {
            return coalesceObserverUpdates;
        }

        protected void initializeContextNode(Context context, TNode[] tnodes) {
            context.setNode(findNodeInSelection(tnodes));
        }

        /**
         * Yields a node only for a single selection; a composite node contributes its primary
         * node, and other data yields null.
         */
        private Node findNodeInSelection(TNode[] tnodes) {
            if (tnodes.length == 1) {
                Element data = tnodes[0].getData();
                if (data instanceof CompositeNode) {
                    return ((CompositeNode)data).primary();
                } else if (data instanceof Node) {
                    return (Node)data;
                }
            }
            return null;
        }

        protected void tryPopupInBlankSpace(ContextMenu contextMenu,
                                            MouseEvent e) {
            DefaultNavigatorWindow.this.showPopupInBlankSpace(contextMenu, e);
        }

        protected CustomTree createCustomTree() {
            return new PeekableTree();
        }

        /**
         * After a successful drop, the editor containing the component under the drop location is
         * activated.
         */
        public void dropOccurred(DragSourceDropEvent dsde,
                                 Object dropTargetObject) {
            super.dropOccurred(dsde, dropTargetObject);
            if (dsde.getDropSuccess()) {
                Component c =
                    Ide.getMainWindow().findComponentAt(dsde.getLocation());
                EditorManager.getEditorManager().activateEditorHasComponent(c);
            }
        }
    };
    // The explorer is registered as a consumer of the shared icon overlay cache.
    _explorer = new NavigatorTreeExplorer(this);
    _explorer.setOverlayCache(IconOverlayCache.getInstance());
    _explorer.getOverlayCache().registerOverlayConsumer(_explorer);

    // Forwards the explorer's selection changes to this view's updateSelection.
    ViewSelectionListener proxyListener = new ViewSelectionListener(){
        public void viewSelectionChanged(ViewSelectionEvent e){
            updateSelection();
        }
    };
    _explorer.addViewSelectionListener(proxyListener);
    _explorer.setContext(context);

    /*
     * set the expand state before initializing the selection
     */
    _explorer.getJTree();

    // The explorer's component fills the center of the host, and the north area is kept for the
    // toolbar and other added components.
    _host.add(_explorer.getGUI(), BorderLayout.CENTER);

    // Selection on load
    initSelection();
  }

  /**
   * Empty hook; subclasses override it to show a menu when the user right-clicks where there is no
   * row.
   */
  protected void showPopupInBlankSpace(ContextMenu contextMenu, MouseEvent e) {
  }

  private void updateStatusBar(Displayable displayable) {
    String title = displayable.getLongLabel();
    Ide.getStatusBar().setText(title);
  }

  /**
   * Tries an exact class match first. It then takes the first registered class the element's class
   * is assignable to, in key iteration order. A null element yields null.
   */
  private static Extension findExtension(Element element) {
    if (element == null) {
      return null;
    }

    Class elemClass = element.getClass();
    Extension ext = _extensions.get(elemClass);

    if (ext != null) {
      return ext;
    }

    for (Class cls : _extensions.keySet()) {
      if (cls.isAssignableFrom(elemClass)) {
        ext = _extensions.get(cls);
        break;
      }
    }

    return ext;
  }

  /**
   * Rebuilds the expansion list from the layout. Entries with an empty node path are skipped, as
   * are entries whose stored URL no longer exists. An entry that fails to parse is printed and
   * skipped.
   */
  private void restoreExpansionState(PropertyAccess layout) {
    if (getTreeExplorer() == null) {
      return;
    }

    String countStr = layout.getProperty(EXPAND_DATA_COUNT_PROP, "0");
    int count = Integer.parseInt(countStr);

    if (count <= 0) {
      return;
    }

    List expandDataList = new ArrayList();

    for (int i = 0; i < count; i++) {
      String baseProp = MessageFormat.format(EXPAND_DATA_PROP, i);
      try {
        String path = layout.getProperty(baseProp + EXPAND_DATA_NODE_PATH_PROP, null);
        if (path != null && path.length() > 0) {
          ExplorerContext.ExpandInfo info = new ExplorerContext.ExpandInfo(path);
          String urlStr = layout.getProperty(baseProp + EXPAND_DATA_URL_PROP, null);
          if (urlStr != null && urlStr.length() > 0) {
            info._url = URL2String.toURL(urlStr);
            if (!URLFileSystem.exists(info._url))
              continue;
          }
          expandDataList.add(info);
        }
      } catch (Exception e) {
        // don't let restoring crash the app
        e.printStackTrace();
      }
    }

    if (expandDataList.size() == 0) {
      return;
    }

    // Nodes are opened right away, and the tree expansion itself is queued to run afterwards.
    openDataNodes(expandDataList);
    restoreExpansionStateLater(getTreeExplorer(), expandDataList);

  }

  /**
   * Each entry's node is opened so its tree nodes exist when expansion is restored. Entries
   * without a URL or a known node are skipped, and open failures are ignored.
   */
  private void openDataNodes(List expandDataList) {
    // Open Node associated with Data prior to restoring expansion state
    // to ensure nodes will be visible.
    for (int i = 0; i < expandDataList.size(); i++) {
      ExplorerContext.ExpandInfo info =
        (ExplorerContext.ExpandInfo)expandDataList.get(i);
      if (info._url != null) {
        Node node = NodeFactory.find(info._url);
        if (node != null) {
          try {
            node.open();
          } catch (Exception e) {
            // Problem opening node
          }
        }
      }
    }
  }

  /**
   * Runs on the Swing event queue, after the node openings have had a chance to insert tree nodes.
   */
  private void restoreExpansionStateLater(final TreeExplorer treeExplorer,
                                          final List expandDataList) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ExplorerContext.restoreExpansionState(treeExplorer.getRoot(), treeExplorer,
                                              expandDataList);
      }
    });
  }

  /**
   * Writes the count first, then a node path for each entry in order. The URL key is removed for
   * entries that have no URL.
   */
  private void saveExpansionState(PropertyAccess layout) {
    TreeExplorer explorer = getTreeExplorer();
    if (explorer != null) {
      List expandedSet =
        ExplorerContext.storeExpansionState(explorer.getRoot(), explorer);

      layout.setProperty(EXPAND_DATA_COUNT_PROP, Integer.toString(expandedSet.size()));

      Iterator iter = expandedSet.iterator();
      int i = 0;

      while (iter.hasNext()) {
        ExplorerContext.ExpandInfo info = (ExplorerContext.ExpandInfo)iter.next();
        String tpStr = info._nodePath;
        String baseProp = MessageFormat.format(EXPAND_DATA_PROP, i++);
        layout.setProperty(baseProp + EXPAND_DATA_NODE_PATH_PROP, tpStr);
        if (info._url != null) {
          layout.setProperty(baseProp + EXPAND_DATA_URL_PROP, URL2String.toString(info._url));
        } else {
          layout.removeProperty(baseProp + EXPAND_DATA_URL_PROP);
        }
      }
    }
  }

  /**
   * The row is saved only when something is selected. Both scroll values are packed into one long,
   * for example vertical 3 and horizontal 5 give (3 << 32) + 5 = 12884901893. The value is written
   * only when it is above zero.
   */
  private void saveSelection(PropertyAccess layout) {
    TreeExplorer treeExplorer = getTreeExplorer();
    if (treeExplorer != null) {
      int selRow = treeExplorer.getJTree().getMinSelectionRow();
      if (selRow >= 0) {
        layout.setProperty(NAVIGATOR_SELECTION_PROP, Integer.toString(selRow));
      }
      Component scroll = treeExplorer.getGUI();
      if (scroll instanceof JScrollPane) {
        long scrollPos = 0;
        long vPos = ((JScrollPane)scroll).getVerticalScrollBar().getValue();
        long hPos = ((JScrollPane)scroll).getHorizontalScrollBar().getValue();
        scrollPos = (vPos << 32) + hPos;
        if (scrollPos > 0)
          layout.setProperty(NAVIGATOR_SCROLLPOS_PROP, Long.toString(scrollPos));
      }
    }
  }

  /**
   * The defaults of -1 and 0 mean nothing is restored. On the event queue it selects and reveals
   * the row, then unpacks the scroll value. The cast to int keeps the low 32 bits as the
   * horizontal value, and shifting right by 32 gives the vertical value, so 12884901893 yields 5
   * and 3.
   */
  private void restoreSelection(PropertyAccess layout) {
    TreeExplorer treeExplorer = getTreeExplorer();
    if (treeExplorer != null) {
      String value = layout.getProperty(NAVIGATOR_SELECTION_PROP, "-1");
      final int selRow = Integer.parseInt(value);
      final long scrollPos = Long.parseLong(layout.getProperty(NAVIGATOR_SCROLLPOS_PROP, "0"));
      if (selRow >= 0 || scrollPos > 0) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              TreeExplorer explorer = getTreeExplorer();
              if (selRow >= 0) {
                explorer.getJTree().setSelectionRow(selRow);
                explorer.getJTree().scrollRowToVisible(selRow);
              }
              if (scrollPos > 0) {
                Component c = explorer.getGUI();
                if (c instanceof JScrollPane) {
                  ((JScrollPane)c).getHorizontalScrollBar().setValue((int)scrollPos);
                  ((JScrollPane)c).getVerticalScrollBar().setValue((int)(scrollPos >> 32));
                }
              }
              // Update the active node for the restored selection.
              updateActiveNode();
            }
        });
      }        
    }
  }

  @Deprecated
  protected void addFirstHostedWindow(DockableWindow floatable) {
  }

  /**
   * Hosted-window callbacks are empty here, and topComponent returns null.
   */
  protected void aboutToAddHostedWindows() {
  }

  protected void finishedAddingHostedWindows() {
  }

  public void addHostedWindow(DockableWindow tol, float place) {
  }

  public void addHostedWindow(DockableWindow tol) {
  }

  public JComponent topComponent() {
    return null;
  }
  
  /**
   * p must be in tree coordinates. A peek is created only when p is inside the visible area and
   * within a row's bounds, and that row's user object is a Node. The peek rectangle is the visible
   * part of the row. isPeeking stays true until the palette leaves the hierarchy, at which point
   * its listener removes itself.
   */
  private Peek showPeek(Point p) {
    // Check if there is a node and use the label as the title.
    JTree tree = getTree();
    if (!tree.getVisibleRect().contains(p))
      return null;
    
    TreePath tp = tree.getPathForLocation(p.x, p.y);
    if (tp != null) {
      Rectangle pathBounds = tree.getPathBounds(tp);
      if (pathBounds.contains(p)) {
        Rectangle rect = tree.getVisibleRect().intersection(pathBounds);
        Object obj = ((ExplorerNode)tp.getLastPathComponent()).getUserObject();
        if (obj instanceof Node) {
          Node node = (Node)obj;
          Peek peek = PeekHelper.createPeek(node.getURL(), getTree(), rect);
          if (peek != null) {
            peek.showPeek();
            isPeeking = true;
            final GhostPointingPalette palette = peek.getGhostPointingPalette();
            palette.addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {}

                public void ancestorMoved(AncestorEvent event) {}

                public void ancestorRemoved(AncestorEvent event) {
                    palette.removeAncestorListener(this);
                    isPeeking = false;
                }                
            });
            return peek;
          }
        }
      }
    }
    return null;
  }

  /**
   * Tree used by the explorer; it supports peeking and hides tooltips while a peek is open.
   */
  private class PeekableTree extends CustomTree implements Peekable {
    PeekableTree() {
      this(null);
    }

    PeekableTree(TreeModel model) {
      super(model);
      // turn off F2 special handling
      final KeyStroke[] keyStrokes = {KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0)};
      // F2 is removed from this tree's focused input map.
      KeyUtil.removeKeyStrokesFromInputMap(this, keyStrokes,
                                           JComponent.WHEN_FOCUSED);
    }

    public Peek peek(Point p) {
      // Converts the screen point in place, so the caller's Point is changed to tree coordinates.
      SwingUtilities.convertPointFromScreen(p, this);
      return showPeek(p);
    }

    // disable tooltips when peeking
    @Override
    public String getToolTipText(MouseEvent event) {
      if (isPeeking) {
        return null;
      }
      return super.getToolTipText(event);
    }

    @Override
    public String getToolTipText() {
      if (isPeeking) {
        return null;
      }
      return super.getToolTipText();
    }

  }
  /**
   * The manager argument is only checked for null; the result is always the workspace navigator's
   * window, or null when there is no workspace navigator.
   */
  protected static Dockable getDockableParent(NavigatorManager manager) {
    if (manager == null)
      return null;
    NavigatorManager workspaceNavigator =
        NavigatorManager.getWorkspaceNavigatorManager();
    if (workspaceNavigator == null)
      return null;
    return workspaceNavigator.getNavigatorWindow();
  }
  private ContextMenuListenerSupport instanceContextMenuSupport;

  /**
   * Synchronized on this window. The support is created on first call, and only then is a hook
   * listener added, registered with a null class, unless this navigator's id equals the global
   * one. The constructor's anonymous support makes the first call.
   */
  private ContextMenuListenerSupport getInstanceContextMenuListenerSupport() {
    boolean instanceContextMenuSupportInitialized = false;
    synchronized (this) {
      if (instanceContextMenuSupport == null) {
        instanceContextMenuSupport =
            ContextMenuListenerSupport.createInstance();
        instanceContextMenuSupportInitialized = true;
      }
      if (instanceContextMenuSupportInitialized) {
        final String globalID =
            DefaultNavigatorManager.getGlobalNavigatorID();
        final String navigatorID = getNavigatorID();
        if (!navigatorID.equals(globalID)) {
          ContextMenuListenersHook hook =
            (ContextMenuListenersHook)ExtensionRegistry.getExtensionRegistry().getHook(ContextMenuListenersHook.ELEMENT);
          if (hook != null) {
            instanceContextMenuSupport.addContextMenuListener(hook.getListener(navigatorID),
                                                              null);
          }
        }
      }
    }
    return instanceContextMenuSupport;
  }
}
