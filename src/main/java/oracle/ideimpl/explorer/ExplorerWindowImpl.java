/*
 * Hosts the structure pane: a Swing panel whose centre shows the GUI of the Explorer that the
 * shared ExplorerManager picks for the current selection context, or a scrollable placeholder
 * label when there is none, with an optional toolbar and tab strip for switching between explorer
 * types. Selection changes flow through viewSelectionChanged(Context) to
 * MANAGER.getExplorerForHost and setExplorer, which swaps the centre component, moves listeners
 * and rebuilds the tabs. Calls that arrive before getGUI builds the panel (setContext, loadLayout,
 * setExplorer) are parked in fields and replayed once the panel exists. Pinning stores the shown
 * node, project, workspace and explorer class as URLs and a class, so the pin survives layout
 * save/load and renames, and PinStateMonitor drops the pin when the shown node is about to close.
 */
package oracle.ideimpl.explorer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.RenameMessage;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.FocusableLabel;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.CustomTabPage;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.ExplorerWindow;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.explorer.IconOverlayConsumer;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.AbstractLayoutListener;
import oracle.ide.layout.Layout;
import oracle.ide.layout.URL2String;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.resource.ExplorerArb;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.DynamicStatusProvider;
import oracle.ide.view.Pinnable;
import oracle.ide.view.StatusProvider;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ideimpl.navigator.NavigatorBundle;
import oracle.ideri.util.Product;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.GraphicsUtils;

/**
 * The main class for the structure pane (a.k.a. explorer).
 */
public class ExplorerWindowImpl extends ExplorerWindow implements
                                                ListSelectionListener,
                                                DynamicStatusProvider {


  /**
   * Suffixes appended to getId() to build layout property keys, so each window's entries are kept
   * apart inside a shared PropertyAccess.
   */
  private static final String TARGET_PROP = ".pinTarget";
  private static final String EXPLORER_PROP = ".explorerType";
  private static final String PROJECT_PROP = ".project";
  private static final String WORKSPACE_PROP = ".workspace";

  /**
   * Shared by every instance; it supplies the context menu, the explorer chosen for a context, the
   * tab captions and icons, and acts as the fallback controller.
   */
  private static ExplorerManager MANAGER = ExplorerManager.getExplorerManager();

  /**
   * Stays null until getGUI runs; several methods test it and only record their arguments while it
   * is null.
   */
  private JPanel gui;
  private CustomTab tabs;
  private FocusableLabel defaultLabel;
  /**
   * Placeholder shown in the centre whenever there is no explorer or the explorer has no GUI; it
   * wraps defaultLabel.
   */
  private JScrollPane defaultStructure;
  private String defaultText;
  private Explorer explorer;

  /**
   * Pin target fields are filled by persistPinTarget, loadLayout or TargetMonitor, and
   * restorePinTarget applies and then clears them.
   */
  private URL pinTarget;
  private URL pinTargetProject;
  private URL pinTargetWorkspace;
  private Class explorerType;

  private TargetMonitor targetMonitor;

  /**
   * Holds a context set before the GUI exists; getGUI applies it through setContext and then nulls
   * it.
   */
  private Context context;
  /**
   * Holds layout properties received before the GUI exists; getGUI passes them to loadLayout and
   * then nulls it.
   */
  private PropertyAccess properties;
  /**
   * Raw list of ChangeListener; addChangeListener rejects duplicates, so each listener is notified
   * at most once per event.
   */
  private ArrayList changeListeners = new ArrayList();
  private Controller controller = new ChainedController();

  /**
   * Keeps explorer.stateChanged(0) and stateChanged(1) paired: 0 is sent only when false and 1
   * only when true, so neither is sent twice in a row.
   */
  private boolean shownCalled = false;
  /**
   * True only while loadLayout runs; it stops setPinState and _setExplorer from pushing a
   * half-restored pin state into the explorer.
   */
  private boolean loading = false;
  
  /**
   * Maps data class names to the captions of the last selected tabs.
   */
  private Map<String,String> lastSelectedPageCaption = new HashMap<String, String>();


  protected ExplorerWindowImpl(String displayStructureLayoutID) {
    super(displayStructureLayoutID);
  }

  /**
   * Adds the 0x20 bit to the type bits reported by the superclass and leaves the other bits as
   * they are.
   */
  public int getType() {
    return super.getType() | 0x20;
  }

  /**
   * Gives package access to the tabs component.
   *
   * @return tabs component
   */
  CustomTab getTabs() {
    return tabs;
  }

  /**
   * Before the GUI exists only the flag is recorded through super; getGUI calls this again. The
   * first time it is shown the tabs and toolbar are created together, so they are always either
   * both null or both built, and hiding only detaches them so a later show reuses them.
   */
  public void setToolbarVisible(boolean showToolbar) {
    super.setToolbarVisible(showToolbar);
    if (gui != null) {
      if (isToolbarVisible) {
        if (toolbar == null) {
          // The tabs listen to this window; valueChanged maps a page selection to an explorer
          // class.
          this.tabs = new CustomTab(3);
          tabs.setShowIcons(false);
          tabs.setGapBeforeTabs(-1);
          tabs.setOffsetSelected(0);
          tabs.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
          tabs.addSelectionListener(this);
          tabs.setTabComponentOwner(gui);

          toolbar = new Toolbar();
          updateToolbar(false);

          gui.add(toolbar, BorderLayout.NORTH);
          gui.add(tabs, BorderLayout.SOUTH);

          // Recomputes the explorer for the current context so the new tab strip is filled with
          // the explorer types that apply.
          viewSelectionChanged(getContext());
          forceRepaint();
        }
        else {
          this.tabs.addSelectionListener(this);
          gui.add(toolbar, BorderLayout.NORTH);
          gui.add(tabs, BorderLayout.SOUTH);
          forceRepaint();
        }
      }
      else {
        if (toolbar != null) {
          gui.remove(toolbar);
          gui.remove(tabs);
          this.tabs.removeSelectionListener(this);
          forceRepaint();
        }
      }
    }
  }

  /**
   * Needed after adding or removing toolbar and tabs in the BorderLayout so the panel lays itself
   * out again right away.
   */
  private void forceRepaint() {
    gui.invalidate();
    gui.validate();
    gui.revalidate();
    gui.repaint();
  }

  public synchronized Explorer getExplorer() {
    return explorer;
  }

  protected String getDefaultText() {
    return defaultText;
  }

  protected void setDefaultText(String defaultText) {
    this.defaultText = defaultText;
  }

  public Controller getController() {
    return controller;
  }

  /**
   * Before the GUI exists the context is only stored, because super.setContext can lead to
   * explorer swaps that need the panel.
   */
  public void setContext(Context context) {
    if (gui == null) {
      this.context = context;
    }
    else {
      super.setContext(context);
    }
  }

  /**
   * Override in order to add the window as the context's view
   */
  public Context getContext(EventObject event) {
    // Prefers the explorer's context for the event, rebuilt as a new Context with this window as
    // its view; without an explorer or its context, falls back to a plain IDE context that carries
    // the event.
    Context context = null;
    if (explorer != null) {
      context = explorer.getContext(event);
      if (context != null) {
        context = new Context(context);
        context.setView(this);
      }
    }
    if (context == null) {
      context = Context.newIdeContext(this, event);
      context.setEvent(event);
    }
    return context;
  }

  public HelpInfo getHelpInfo() {
    // Falls back to this pane's help tag when the explorer has none, gives no topic, or returns
    // the shared default HelpInfo object.
    HelpInfo help = explorer != null ? explorer.getHelpInfo() : null;
    // use the default help tag if the explorer isn't providing one.
    if (help == null ||
        help.getHelpTopicID() == null ||
        help == HelpInfo.getDefaultHelpInfo())
    {
      help = new HelpInfo(getDefaultHelpTag());
      help.setContext(getContext());
    }
    return help;
  }

  protected String getDefaultHelpTag() {
    return "f1_idestructurepane_html";
  }

  public ContextMenu getContextMenu() {
    return MANAGER.getContextMenu();
  }

  /**
   * Reentrancy guard for getSelectionFromUI; it is set only around explorer.updateSelection().
   */
  private boolean _alreadyUpdating = false;

  /**
   * A nested call made during updateSelection skips the update but still returns the explorer's
   * current selection, so the recursion ends after one level.
   */
  protected Element[] getSelectionFromUI() {
    if (explorer != null) {
      // for some explorers, calling getSelection on them may change
      // the selection in the window. Some of these cases might end up
      // being self-recursive - and shouldn't cause a StackOverflowException.
      if ( !_alreadyUpdating ) {
        _alreadyUpdating = true; // prevent Stack overflow from recursion
        try {
          explorer.updateSelection();
        }
        finally {
          _alreadyUpdating = false;
        }
      }
      return explorer.getSelection();
    }
    return super.getSelectionFromUI();
  }

  public String getMenuTitle() {
    return NavigatorBundle.get("EXPLORER");
  }

  /**
   * When pinned, the tab shows the shown node's short label, else the monitored pin target's
   * label, else the generic pane name; when unpinned it always shows the generic name.
   */
  public String getTabName() {
    if (isPinned()) {
      String name = null;
      if (_node != null) {
        name = _node.getShortLabel();
      }
      else if (targetMonitor != null && targetMonitor.target != null) {
        name = targetMonitor.target.getShortLabel();
      }
      return name != null ? name : ExplorerArb.getString(0);
    }
    else {
      return ExplorerArb.getString(0);
    }
  }

  protected Icon getTabIconImpl() {
    return OracleIcons.getIcon("structure.png");
  }

  /**
   * Uses the explorer's title, else the node's short label; for a node labelled "Foo.java" with no
   * explorer title the result is "Foo.java - " followed by the generic pane name.
   */
  protected String getTitleNameImpl() {
    Explorer exp = getExplorer();
    String name = exp != null ? exp.getTitle() : null;
    if (name == null) {
      name = _node != null ? _node.getShortLabel() : null;
    }
    return (name != null ? name + " - " : "") +
           ExplorerArb.getString(0);
  }

  /**
   * A stored "Layout.ShowStructure" value wins; when it is absent the default is false if
   * Product.isRaptor() is true and true otherwise. Boolean.valueOf ignores case and treats any
   * text other than "true" as false, which gives 0.
   */
  public int getDefaultVisibility(Layout layout) {
    String defaultVisibility;
    if (Product.isRaptor()) {
      defaultVisibility = Boolean.FALSE.toString();
    }
    else {
      defaultVisibility = Boolean.TRUE.toString();
    }
    
    String showStructure =
      layout.getProperty("Layout.ShowStructure", defaultVisibility);
    // The first time, we default to closed in Raptor, and open in
    // other modes.
    boolean visible = Boolean.valueOf(showStructure);
    return visible ? VISIBLE : 0;
  }

  /**
   * Builds the panel only once. The order matters: the placeholder must exist before
   * setToolbarVisible and _setExplorer use it, and gui must be non-null before the parked context,
   * layout and explorer are replayed, because those methods defer again while it is null.
   */
  public Component getGUI() {
    if (gui == null) {
      gui = new JPanel();
      gui.setOpaque(false);
      defaultLabel = new FocusableLabel();

      defaultStructure = new JScrollPane();
      defaultStructure.setOpaque(false);
      defaultStructure.getViewport().setOpaque(false);
      defaultStructure.setBorder(BorderFactory.createEmptyBorder());

      if (defaultText == null) {
        defaultText = ExplorerArb.getString(1);
      }
      defaultLabel.setText(defaultText);
      defaultLabel.setOpaque(false);
      defaultStructure.setViewportView(defaultLabel);

      gui.setLayout(new BorderLayout());
      gui.add(defaultStructure, BorderLayout.CENTER);

      setToolbarVisible(isToolbarVisible);

      if (context != null) {
        setContext(context);
        context = null;
      }

      if (properties != null) {
        loadLayout(properties);
        properties = null;
      }

      // An explorer stored while the GUI was missing is already in this.explorer, so setExplorer
      // would see no change; _setExplorer is called directly to install its component.
      if (explorer != null) {
        _setExplorer(explorer);
        updateTitle(getTitleName());
        fireStateChanged();
      }
    }
    return gui;
  }

  /**
   * Besides delegating, gives the explorer's deepest focusable component the pane name as its
   * accessible name when it has none.
   */
  public void activate() {
    if (explorer != null) {
      explorer.activate();

      Component deepestComp =
        GraphicsUtils.getFocusableComponentOrChild(explorer.getGUI(), true);
      if (deepestComp != null && deepestComp instanceof Accessible) {
        AccessibleContext ac =
          ((Accessible)deepestComp).getAccessibleContext();
        if (ac != null && ac.getAccessibleName() == null)
          ac.setAccessibleName(ExplorerArb.getString(0));
      }
    }
    else {
      super.activate();
    }
  }

  public void deactivate() {
    if (explorer != null) {
      explorer.deactivate();
    }
    else {
      super.deactivate();
    }
  }

  /**
   * State 1 attaches this window to the explorer's selection events and sends stateChanged(0)
   * once; state 2 reverses both; state 3 hides the toolbar only for non-singletons, and
   * isSingleton here returns true. The superclass always sees the state afterwards.
   */
  public void stateChange(int state) {
    switch (state) {
      case 1:
        if (explorer != null) {
          explorer.addViewSelectionListener(this);
          if (!shownCalled) {
            shownCalled = true;
            explorer.stateChanged(0);
          }
        }
        break;
        
      case 2:
        if (explorer != null) {
          explorer.removeViewSelectionListener(this);
          if (shownCalled) {
            shownCalled = false;
            explorer.stateChanged(1);
          }
        }
        break;
      case 3:
        if ( !isSingleton() )
            setToolbarVisible( false );
        break;
    }
    
    super.stateChange(state);
  }

  /**
   * Selection events from the hosted explorer only refresh this window's selection; events from
   * other views go to the superclass.
   */
  public synchronized void viewSelectionChanged(ViewSelectionEvent event) {
    View view = event.getView();
    if (view == explorer) {
      updateSelection();
    }
    else {
      super.viewSelectionChanged(event);
    }
  }

  /**
   * Uses the event's first index as the page index, remembers that page's caption under the shown
   * node's data class so updateToolbar can reselect it, then switches to the page's explorer
   * class.
   */
  public void valueChanged(ListSelectionEvent e) {
    if (null == tabs) return;
    DefaultCustomTabPage page =
      (DefaultCustomTabPage)tabs.getPage(e.getFirstIndex());
    if (null == page) return;
    
    Object data = (null != _node) ?_node.getData():null;
    Class dataType = (data != null) ? data.getClass():null;
    if (dataType != null)
      lastSelectedPageCaption.put(dataType.toString(), page.getLabel());

    toggleExplorer((Class)page.getUserObject());
  }

  /**
   * Does nothing for a null type or when that explorer type is already shown.
   */
  public void toggleExplorer(Class type) {
    if (type == null ||
        (explorer != null && explorer.getClass() == type)) return;

    // find out if we have focus
    boolean hadFocus =
      GraphicsUtils.isAncestorOfFocusedComponent(getGUI());

    // Tags a new context with the wanted explorer type so MANAGER.getExplorerForHost returns that
    // kind of explorer.
    Context ctx = new Context(getContext());
    ExplorerContext.setExplorerType(ctx, type);

    if (hadFocus) {
      // transfer focus to view
      getGUI().requestFocus();
      if (explorer != null) explorer.deactivate();
    }

    // update selection
    viewSelectionChanged(ctx);

    // instruct new view to activate and focus good component
    if (explorer != null && hadFocus) {
      GraphicsUtils.focusComponentOrChild(explorer.getGUI(), true);
      explorer.activate();
    }
  }

  /**
   * Writes nothing before the GUI exists. When pinned, the pin fields are refreshed from the
   * explorer's context without starting a monitor; when that yields no target, or the window is
   * unpinned, the stale keys are removed instead.
   */
  public void saveLayout(PropertyAccess layout) {
    if (gui == null) return;

    String id = this.getId();
    Context ctx = explorer != null ? explorer.getContext() : null;

    if (getPinState() == PINNED) {
      Node node = null;
      Project project = null;
      Workspace workspace = null;
      if (ctx != null) {
        node = ctx.getNode();
        project = ctx.getProject();
        workspace = ctx.getWorkspace();
      }
      // Project and workspace keys are written even when null; getURLProperty reads them back with
      // the same URL2String helper.
      persistPinTarget(node, project, workspace, false);
      if (pinTarget != null) {
        layout.setProperty(id + TARGET_PROP, URL2String.toString(pinTarget));
        URL projectURL = project != null ? project.getURL() : null;
        layout.setProperty(id + PROJECT_PROP, URL2String.toString(projectURL));
        URL workspaceURL = workspace != null ? workspace.getURL() : null;
        layout.setProperty(id + WORKSPACE_PROP,
                           URL2String.toString(workspaceURL));
        if (explorerType != null)
          layout.setProperty(id + EXPLORER_PROP, explorerType.getName());
      }
      else {
        layout.removeProperty(id + TARGET_PROP);
        layout.removeProperty(id + EXPLORER_PROP);
      }
    }
    else {
      layout.removeProperty(id + TARGET_PROP);
      layout.removeProperty(id + EXPLORER_PROP);
      layout.removeProperty(id + PROJECT_PROP);
      layout.removeProperty(id + WORKSPACE_PROP);
    }

    // keep the layout element from being empty.
    if ((layout instanceof DefaultStructuredPropertyAccess) &&
        !((DefaultStructuredPropertyAccess)layout).hasAttributes() &&
        !((DefaultStructuredPropertyAccess)layout).hasChildNodes()) {
      layout.setProperty(id + ".placeholder", "foo");
    }
  }

  /**
   * Without a GUI the properties are parked and getGUI calls this again. The pin fields and state
   * are reset first, so a layout with no resolvable target leaves the window unpinned; the fields
   * are only stored here and restorePinTarget applies them.
   */
  public void loadLayout(PropertyAccess properties) {
    if (gui == null) {
      this.properties = properties;
      return;
    }
    
    loading = true;
    pinTarget = null;
    pinTargetProject = null;
    pinTargetWorkspace = null;
    explorerType = null;
    setPinState(UNPINNED);

    String id = this.getId();
    Node node =
      AbstractLayoutListener.getNode(id + TARGET_PROP, properties, true);
    if (node != null) {
      pinTarget = node.getURL();
      pinTargetProject = getURLProperty(id + PROJECT_PROP, properties);
      pinTargetWorkspace = getURLProperty(id + WORKSPACE_PROP, properties);
      // A missing class name makes Class.forName throw NullPointerException, and an unknown one
      // throws ClassNotFoundException; both are caught and leave explorerType null, so the pin is
      // kept without a preferred explorer.
      String clsName =
        properties.getProperty(id + EXPLORER_PROP, null);
      try {
        explorerType = Class.forName(clsName);
      }
      catch (Exception e) {
        explorerType = null;
      }
      setPinState(PINNED);
    }
    
    loading = false;
    // we've suppressed calls to Pinnable.setPinState in
    // case the explorer was not available in super method, so make sure
    // we catch up.
    Explorer exp = getExplorer();
    if (exp instanceof Pinnable)
      ((Pinnable)exp).setPinState(getPinState());
      
  }

  /**
   * Returns null when the key is absent; otherwise converts the stored text with URL2String.
   */
  private static URL getURLProperty(String propertyName,
                                    PropertyAccess properties) {
    String value = properties.getProperty(propertyName, null);
    if (value != null) {
      return URL2String.toURL(value);
    }
    return null;
  }

  // Implementing the DynamicStatusProvider interface
  public JComponent[] getCustomCells() {
    Explorer explorer = getExplorer();
    if (explorer instanceof StatusProvider) {
      return ((StatusProvider)explorer).getCustomCells();
    }
    return null;
  }

  public boolean isExpandable(JComponent customCell) {
    Explorer explorer = getExplorer();
    if (explorer instanceof StatusProvider) {
      return ((StatusProvider)explorer).isExpandable(customCell);
    }
    return false;
  }

  public void addChangeListener(ChangeListener listener) {
    if (!changeListeners.contains(listener)) {
      changeListeners.add(listener);
    }
  }

  public void removeChangeListener(ChangeListener listener) {
    if (changeListeners.contains(listener)) {
      changeListeners.remove(listener);
    }
  }

  /**
   * The pin state is always recorded, and it reaches a Pinnable explorer except while loadLayout
   * is running.
   */
  public synchronized void setPinState(int newState) {
    super.setPinState(newState);
    if (!loading) {
      Explorer exp = getExplorer();
      if (exp instanceof Pinnable) {
        ((Pinnable)exp).setPinState(getPinState());
      }
    }
  }

  /**
   * Iterates a clone of the list, so a listener may add or remove listeners during notification
   * without breaking the loop.
   */
  private void fireStateChanged() {
    Iterator i;
    ArrayList list = (ArrayList) changeListeners.clone();
    if ((i = list.iterator()) != null) {
      ChangeEvent event = new ChangeEvent(this);
      while (i.hasNext()) {
        ((ChangeListener)i.next()).stateChanged(event);
      }
    }
  }

  protected boolean isViewSupported(View view) {
    return MANAGER.supportsStructure(view);
  }

  /**
   * While a closed object is remembered, a context pointing at it as node or element clears the
   * explorer and stops there. Any other context drops the memory and the reopen listener before
   * the normal path runs: super update, then an explorer from the manager, then the selection.
   */
  protected void viewSelectionChanged(Context newContext) {
    if (null != closedObject &&
        (newContext.getNode() == closedObject ||
         newContext.getElement() == closedObject)) {
      setExplorer(null);
      return;
    }
    else {
      if (closedObject instanceof Node) {
        ((Node)closedObject).removeNodeListener(reopenListener);
      }
      closedObject = null;
    }

    super.viewSelectionChanged(newContext);
    setExplorer(MANAGER.getExplorerForHost(this, newContext));
    updateSelection();
  }

  /**
   * Calls from other threads are re-posted to the event dispatch thread. A null message gives id
   * -1 and matches no branch.
   */
  public void update(final Object subject, final UpdateMessage msg) {
    // Ensure visual events happen on the event dispatch thread
    if (false == SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          update(subject, msg);
        }
      });
      return;
    }
    
    final int id = msg != null ? msg.getMessageID() : -1;
    
    // Opening attaches the pin monitor to the node now shown; attach ignores the node it already
    // watches.
    if (id == UpdateMessage.OBJECT_OPENED) {
      if (_pinStateMonitor == null)
        _pinStateMonitor = new PinStateMonitor();
      _pinStateMonitor.attach(_node);
    }
    else if (id == UpdateMessage.OBJECT_RENAMED) {
      // The rename is handled first, which may re-pin through restorePinTarget; then the pin is
      // dropped and the monitor moves to the node now shown.
      objectRenamed(subject, msg);
      // Unpin and move the pin monitor over to the renamed node.
      if (_pinStateMonitor == null) {
        _pinStateMonitor = new PinStateMonitor(); 
      }
      _pinStateMonitor.unpin();
      _pinStateMonitor.attach(_node);
    }
    else if (id == UpdateMessage.OBJECT_CLOSED) {
      objectClosed(subject, msg);
    }
  }

  protected boolean isSingleton() {
    return true;
  }

  // ----------------------------------------------------------------------
  private void selectTabFor(Explorer view) {
    if (view == null)
      return;

    if (tabs == null)
      return;

    final int pageCount = tabs.getPageCount();
    if (pageCount <= 0)
      return;

    for (int index = 0; index < pageCount; index++) {
      CustomTabPage page = tabs.getPage(index);
      if (isPageFor(page, view)) {
        tabs.setSelectedPage(index);
        return;
      }
    }
  }

  /**
   * Matches when the page's user object is a Class the explorer is an instance of; for a page
   * holding a superclass of the explorer's class, isInstance returns true.
   */
  private static boolean isPageFor(CustomTabPage page, Explorer view) {
    if ((page == null) || (view == null))
      return false;

    if (!(page instanceof DefaultCustomTabPage))
      return false;

    Object userObj = ((DefaultCustomTabPage)page).getUserObject();
    if (!(userObj instanceof Class))
      return false;

    return (view.getClass().equals(userObj) ||
            ((Class)userObj).isInstance(view));
  }

  /**
   * Set by objectClosed; while it is set, viewSelectionChanged shows no explorer for that object.
   */
  private Object closedObject;
  /**
   * Fires once: when the closed node is about to open again it unregisters itself and forgets the
   * closed object.
   */
  private NodeListener reopenListener = new NodeListener(){
    public void nodeWillOpen(NodeEvent event) {
      event.getNode().removeNodeListener(this);
      closedObject = null;
    }
  };

  /**
   * Monitors the displayed node for pin behavior. The pin state is lost
   * when the monitored node is about to close.
   */
  private class PinStateMonitor extends NodeListener {
    /**
     * The node whose listener list currently holds this monitor, or null.
     */
    private Node node;
    
    PinStateMonitor() {}
    
    /**
     * Reattaching to the same node is a no-op, so OBJECT_OPENED events that repeat do not register
     * the listener twice; a different node first releases the old one.
     */
    void attach(Node node) {
      if (this.node == node) {
        return;
      }
      dettach();
      this.node = node;
      if (null != this.node) {
        this.node.addNodeListener(this);
      }
    }
    
    void dettach() {
      if (node != null) {
        node.removeNodeListener(this);
      }
      node = null;
    }
    
    /**
     * Goes through the outer setPinState, so a Pinnable explorer also learns about the unpin.
     */
    void unpin() {
      // unpin.
      setPinState(UNPINNED);
      dettach();      
    }

    /**
     * Close notifications may come from any thread, so the pin state change is always run on the
     * event dispatch thread.
     */
    public void nodeWillClose(NodeEvent e) {
      // Clear the pin state on the event dispatch thread.
      if (SwingUtilities.isEventDispatchThread()) {
        unpin();
      }
      else {
        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            unpin();
          }
        });
      }
    }
  }

  /**
   * Created on the first open or rename; while it is null, objectClosed unpins directly.
   */
  private PinStateMonitor _pinStateMonitor;
    
    
  /**
   * After the superclass clears its state, the explorer is dropped so the placeholder is shown.
   */
  protected void clear() {
    super.clear();
    setExplorer(null);
  }

  /**
   * This method updates the existing UI with the new explorer.  It is
   * called after we have verified that the new explorer is different
   * from the old explorer.  The UI contents is swapped out, the toolbar
   * and tabs are rebuilt and the tab of the new explorer is selected.
   *
   * @see #setExplorer
   *
   *
   * @param explorer the NEW explorer to associate with this view
   */
  private void _setExplorer(Explorer explorer) {

    // Must be read before removeAll, which detaches the toolbar; it keeps a hidden toolbar hidden
    // across the swap.
    boolean displayToolbar =
      toolbar == null ? false : toolbar.getParent() != null;

    // The old explorer stops feeding selection events, gets stateChanged(1) if it was shown, and
    // leaves its overlay cache.
    gui.removeAll();
    if (this.explorer != null) {
      this.explorer.removeViewSelectionListener(this);
      if (shownCalled) {
        shownCalled = false;
        this.explorer.stateChanged(1);
      }
      if (this.explorer instanceof IconOverlayConsumer) {
        IconOverlayConsumer iconedView = (IconOverlayConsumer)this.explorer;
        IconOverlayCache cache = iconedView.getOverlayCache();
        if (cache != null) {
          cache.deregisterOverlayConsumer(iconedView); 
        }
      }
    }

    // Assigned before updateToolbar so getExplorer there returns the new explorer and its tab
    // becomes the current page.
    this.explorer = explorer;
    if (!loading) {
      if (explorer instanceof Pinnable) {
        ((Pinnable)explorer).setPinState(getPinState());
      }
    }

    // An explorer without a GUI, or no explorer, shows the placeholder with the current default
    // text.
    Component child = explorer != null ? explorer.getGUI() : null;
    if (child == null) {
      child = this.defaultStructure;
      defaultLabel.setText(getDefaultText());
    }
    gui.add(child, BorderLayout.CENTER);

    // Rebuild the toolbar and tabs for the new explorer.
    updateToolbar(true);
    
    // If the toolbar was not shown, don't show
    if (displayToolbar) {
      gui.add(toolbar, BorderLayout.NORTH);
      gui.add(tabs, BorderLayout.SOUTH);
    }
    
    // Mirrors stateChange(1) for the new explorer, so it gets stateChanged(0) at most once.
    if (explorer != null) {
      explorer.addViewSelectionListener(this);
      if (!shownCalled) {
        shownCalled = true;
        explorer.stateChanged(0);
      }
    }

    if (explorer instanceof IconOverlayConsumer) {
      IconOverlayConsumer iconedView = (IconOverlayConsumer)explorer;
      IconOverlayCache cache = iconedView.getOverlayCache();
      if (cache != null) {
        cache.registerOverlayConsumer(iconedView); 
      }
    }
    
    // Runs after the tabs are rebuilt, so the explorer's page is already in the model.
    selectTabFor(explorer);
    gui.revalidate();
    gui.repaint();
  }


  /**
   * With a GUI it swaps only when the explorer changes; when both old and new are null it just
   * refreshes the placeholder text, which objectClosed relies on for its temporary message. Title
   * and change listeners are updated either way. Without a GUI the explorer is only stored for
   * getGUI.
   */
  protected synchronized void setExplorer(Explorer explorer) {
    if (gui != null) {
      if (this.explorer != explorer) {
        _setExplorer(explorer);      
      }
      else if (this.explorer == null) {
        // no need to replace the structure component with the default
        // structure component -- just repaint to refresh the text.
        defaultLabel.setText(getDefaultText());
        gui.repaint();
      }
      updateTitle(getTitleName());
      fireStateChanged();
    }
    else {
      this.explorer = explorer;
    }
  }

  /**
   * Records the shown node and the context's project and workspace, and asks TargetMonitor to
   * follow the node.
   */
  protected void persistPinTarget() {
    persistPinTarget(_node, getContext().getProject(),
                     getContext().getWorkspace(), true);
  }

  /**
   * When unpinned it clears all pin fields. Otherwise it stores URLs rather than objects, plus the
   * current explorer class, and starts monitoring only when asked and a target URL exists.
   */
  private void persistPinTarget(Node node, Project project, Workspace workspace,
                                boolean monitor) {
    if (getPinState() == UNPINNED) {
      pinTarget = null;
      explorerType = null;
      pinTargetProject = null;
      pinTargetWorkspace = null;
      return;
    }

    pinTarget = node != null ? node.getURL() : null;
    explorerType = explorer != null ? explorer.getClass() : null;
    pinTargetProject = project != null ? project.getURL() : null;
    pinTargetWorkspace = workspace != null ? workspace.getURL() : null;

    if (monitor && pinTarget != null) {
      getTargetMonitor().monitor(node);
    }
  }

  /**
   * Any monitored target is released first. The node is found or created from its URL; project and
   * workspace are restored only when both URLs are known, and fall back to the active ones when a
   * URL resolves to another kind of node. The fields are cleared afterwards even if restoring
   * threw.
   */
  protected void restorePinTarget() {
    if (targetMonitor != null) {
      targetMonitor.reset();
    }

    if (pinTarget != null) {
      try {
        Node node = NodeFactory.findOrCreate(pinTarget);
        Context ctx = getContext();
        ctx.setNode(node);
        if (pinTargetProject != null && pinTargetWorkspace != null) {
          node = NodeFactory.findOrCreate(pinTargetProject);
          Node work = NodeFactory.findOrCreate(pinTargetWorkspace);
          ctx.setProject(node instanceof Project ?
                         (Project)node : Ide.getActiveProject());
          ctx.setWorkspace(work instanceof Workspace ?
                          (Workspace)work : Ide.getActiveWorkspace());
        }
        ExplorerContext.setExplorerType(ctx, explorerType);
        viewSelectionChanged(ctx);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      pinTarget = null;
      pinTargetProject = null;
      pinTargetWorkspace = null;
      explorerType = null;
    }
  }

  /**
   * The default text is swapped for the closed message only while super.objectClosed runs, so the
   * placeholder shown then carries that message and later placeholders show the old text.
   */
  protected void objectClosed(Object subject, UpdateMessage msg) {

    // Remember the closed object and listen for when it gets opened again.
    closedObject = subject;
    if (closedObject instanceof Node) {
      ((Node)closedObject).addNodeListener(reopenListener);
    }

    // Without a pin monitor, drop the pin state here.
    if(_pinStateMonitor == null) {
      setPinState(UNPINNED);
    }
    String oldDefaultText = getDefaultText();
    setDefaultText(ExplorerArb.getString(2));
    super.objectClosed(subject, msg);
    setDefaultText(oldDefaultText);
  }

  /**
   * The new node is the first added object, else the node named by RenameMessage, else the node
   * shown now. It is stored as a pin target without monitoring, the view is cleared, and then it
   * is reopened through restorePinTarget.
   */
  protected void objectRenamed(Object subject, UpdateMessage msg) {
    Node target = null;
    List list = msg.getAddObjects();
    if (!list.isEmpty()) {
      target = (Node)list.get(0);
    }
    else {
      // Use the renamed node, or else the currently displayed node.
      target = RenameMessage.getRenamedNode(msg);
      if (target == null) {
        target = _node;
      }
    }
    persistPinTarget(target, getContext().getProject(), getContext().getWorkspace(),
                     false);
    clear();

    restorePinTarget();

    // now reset target monitor, if necessary .
    setPinState(getPinState());
  }

  /**
   * Created on first use by persistPinTarget.
   */
  private TargetMonitor getTargetMonitor() {
    if (targetMonitor == null) {
      targetMonitor = new TargetMonitor();
    }
    return targetMonitor;
  }

  /**
   * Does nothing until the toolbar exists. The selection listener is removed while the pages are
   * rebuilt and selected, so those changes do not reach valueChanged and switch explorers; it is
   * added back only when pages were built.
   */
  private void updateToolbar(boolean updateActions) {
    if (toolbar == null)
      return;

    // Clean out the Tabs and Toolbar
    tabs.removeSelectionListener(this);
    tabs.removeAllPages();
    
    if (updateActions) {
      // Disposing the toolbar happens only on a full rebuild from _setExplorer; a toolbar first
      // shown keeps its actions.
      toolbar.dispose();
    }
    toolbar.removeAll();

    // The tabs should be visible if we have more than one explorer
    // to choose from
    
    java.util.List types = MANAGER.getExplorerTypes(_node, getContext());
    // A null or empty list of explorer types hides both toolbar and tabs.
    Iterator i = types != null ? types.iterator() : null;
    Class dataType = null;
    if (i != null && i.hasNext()) {
      DefaultListModel model = new DefaultListModel();

      Explorer exp = getExplorer();
      Object current = exp != null ? exp.getClass() : null;
      DefaultCustomTabPage page = null;
      
      Object data = _node.getData();
      dataType = (data != null) ? data.getClass():null;
      
      while (i.hasNext()) {
        Class type = (Class)i.next();
        // Caption and icon depend on both the explorer type and the node's data class.
        String caption = MANAGER.getExplorerCaption(type, dataType);
        Icon icon = MANAGER.getExplorerIcon(type, dataType);
        DefaultCustomTabPage newPage =
          new DefaultCustomTabPage(icon, null, type);
        newPage.setLabel(caption);
        model.addElement(newPage);
        if (type == current) {
          page  = newPage;
        }
      }

      tabs.setModel(model);

      toolbar.setVisible(true);
      // The strip shows only when there is a real choice; with one explorer type the page exists
      // but is hidden.
      tabs.setVisible(model.getSize() > 1);
      tabs.setPreferredSize(null);
      // A caption remembered for this data class wins over the page of the current explorer.
      int pageIndex = findLastSelectedPageByCaption(dataType);
      tabs.setSelectedPage(pageIndex != -1? pageIndex: tabs.searchPage(page));
      CustomTabPage selectedPage  = tabs.getPage(tabs.getSelectedPage());
      
      if (dataType != null) {
        lastSelectedPageCaption.put(dataType.toString(), selectedPage.getLabel());
      }
      tabs.addSelectionListener(this);
    }
    else {
      toolbar.setVisible(false);
      tabs.setVisible(false);
    }
    
    updateToolbarActions(getToolbar());
  }
  
  /**
   * Looks up the data type name in {@link ExplorerWindowImpl#lastSelectedPageCaption}
   * and searches the page index by caption.
   * 
   * @param dataType the class of the displayed node's data
   * 
   * @return page index or -1
   */
  private int findLastSelectedPageByCaption(Class dataType) {
    // Returns -1 when there is no data class, no remembered caption, or no page with that caption.
    // If "class a.B" maps to "Source" and page 2 is labelled "Source", the result is 2.
    if (dataType == null) {
      return -1;
    }
    
    String caption = this.lastSelectedPageCaption.get(dataType.toString());
    if (caption == null) {
      return -1;
    }
    
    final int pageCount = tabs.getPageCount();
    for (int i = 0; i < pageCount; i++) {
      CustomTabPage page = tabs.getPage(i);
      if (caption.equals(page.getLabel()))
        return i;
    }
    
    return -1;
  }

  private final class TargetMonitor implements Observer {
    /**
     * The node this monitor is attached to as an Observer, or null.
     */
    Node target;

    public TargetMonitor() { }

    /**
     * Detaches from the current target, so at most one node is observed at a time.
     */
    public void reset() {
      if (target != null) {
        target.detach(this);
        target = null;
      }
    }

    public void monitor(Node target) {
      reset();
      this.target = target;
      if (this.target != null) {
        this.target.attach(this);
      }
    }

    /**
     * Only renames matter: the pin fields are rewritten to the renamed node's URL and the message
     * context's project and workspace, and the monitor moves to that node when it is a different
     * object.
     */
    public void update(Object subject, UpdateMessage msg) {
      if (msg.getMessageID() == UpdateMessage.OBJECT_RENAMED) {
        Node node = null;
        List list = msg.getAddObjects();
        if (!list.isEmpty()) {
          node = (Node)list.get(0);
        }
        else {
          node = RenameMessage.getRenamedNode(msg);
          if (node == null) {
            node = (Node) subject;
          }
        }
        pinTarget = node != null ? node.getURL() : null;
        pinTargetProject =
          msg.getContext().getProject().getURL();
        pinTargetWorkspace =
          msg.getContext().getWorkspace().getURL();

        if (node != target) {
          monitor(node);
        }
      }
    }
  }

  /**
   * Lets the hosted explorer's controller handle or enable an action first and falls back to the
   * manager.
   */
  private final class ChainedController implements Controller {
    /**
     * The manager is skipped when it is itself the explorer's controller, so it is not asked twice
     * for one action.
     */
    public boolean handleEvent(IdeAction action, Context context) {
      Explorer view = getExplorer();
      Controller controller = view != null ? view.getController() : null;
      if (controller != null &&
          controller.handleEvent(action, context)) {
        return true;
      }
      return controller != MANAGER ?
             MANAGER.handleEvent(action, context) : false;
    }

    /**
     * A failing explorer controller is printed and treated as not handling the action, except
     * ThreadDeath, which is rethrown. When it does handle the action, its class name is stored on
     * the action under "controller-handling-update".
     */
    public boolean update(IdeAction action, Context context) {
      Explorer view = getExplorer();
      Controller controller = view != null ? view.getController() : null;

      if (controller != null) {
        // don't let enabling code from a view blow up the whole frame
        // implementation.
        try {
          if (controller.update(action, context)) {
            action.putValue("controller-handling-update", controller.getClass().getName());
            return true;
          }
        }
        catch (ThreadDeath td) {
          throw td;
        }
        catch (Throwable t) {
          t.printStackTrace();
        }
      }
      return controller != MANAGER ?
             MANAGER.update(action, context) : false;
    }
  }
}
