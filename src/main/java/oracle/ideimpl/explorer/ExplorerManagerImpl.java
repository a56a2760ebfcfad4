package oracle.ideimpl.explorer;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ide.extension.ExtensionRegistry;
import javax.ide.util.MetaClass;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableView;
import oracle.ide.explorer.AbstractExplorerInfo;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.ExplorerInfo;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.ExplorerWindow;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.Assert;
import oracle.ide.util.ClassUtils;
import oracle.ide.view.View;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.GraphicsUtils;
import oracle.javatools.util.Pair;

/**
 * The manager for structure, the structure window, and related extensions
 * such as the structure navigator pane.
 */
public class ExplorerManagerImpl extends ExplorerManager implements Addin {

    // toggle explorer Id
    public static final int TOGGLE_EXPLORER_CMD_ID = 
        Ide.findOrCreateCmdID("Explorer.TOGGLE_EXPLORER_CMD_ID");
    
    public final static String EXPLORER_WINDOW_ID = "ExplorerWindow";
    public final static String SINGLETON = "SingletonExplorerWindow";
    
    // SUPPORTERS_PROP lists classes which are initialized lazily
    private static final String SUPPORTERS_PROP = 
        "Structure.structuredViews";

    /**
     * The list is copy-on-write, so supportsStructure can iterate while supporters are added or
     * removed.
     */
    private static final CopyOnWriteArrayList<MetaClass> STRUCTURE_SUPPORTERS = 
        new CopyOnWriteArrayList<MetaClass>();             

    private static ContextMenu CONTEXT_MENU;
    private static final Map DATA_TYPE_TO_EXPLORER_TYPES = new ConcurrentHashMap();
    private static final Map EXPLORER_TYPE_TO_VIEW_TYPES = new ConcurrentHashMap();
    /**
     * These maps are keyed by Pair(explorerType, dataType). Values may be DUMMY_CAPTION or
     * DUMMY_ICON, DELAYED_ICON, or an ExplorerInfo stored under DUMMY_DATA_TYPE.
     */
    private static final Map EXPLORER_TYPE_TO_CAPTION = new ConcurrentHashMap();
    private static final Map EXPLORER_TYPE_TO_ICON = new ConcurrentHashMap();
    
    /**
     * This is the bookkeeping for live explorers. Each explorer has one document and one host and
     * may be tracked by several views. The EXPLORER_INSTANCE_TO_* maps mirror the
     * *_TO_EXPLORER_INSTANCES maps, and every listener must update both sides.
     */
    private static final Map DOC_INSTANCE_TO_EXPLORER_INSTANCES  = 
        new ConcurrentHashMap();
    
    private static final Map VIEW_INSTANCE_TO_EXPLORER_INSTANCES = 
        new ConcurrentHashMap();
    
    private static final Map HOST_INSTANCE_TO_EXPLORER_INSTANCES = 
        new ConcurrentHashMap();
    
    private static final Map EXPLORER_INSTANCE_TO_DOC_INSTANCE   = 
        new ConcurrentHashMap();
    
    private static final Map EXPLORER_INSTANCE_TO_VIEW_INSTANCES = 
        new ConcurrentHashMap();
    
    private static final Map EXPLORER_INSTANCE_TO_HOST_INSTANCE = 
        new ConcurrentHashMap();                                                                                        

    private static final List<ExplorerInfo> DYNAMIC_INFO = new ArrayList<ExplorerInfo>();
        
    /**
     * This is a flat list of four-entry records: explorerType, dataType, bundle, key. Entries are
     * only ever added and removed four at a time.
     */
    private static final List DELAYED_ICONS = new ArrayList();
    /**
     * This marks a pair whose icon still sits in DELAYED_ICONS.
     */
    private static final Object DELAYED_ICON = new Object();
    
    private static final Object DUMMY_ICON = new Object();
    private static final Object DUMMY_CAPTION = new Object();
    /**
     * This data type is used for dynamic registrations and for lookups without a data type.
     */
    private static final Class DUMMY_DATA_TYPE = Object.class;
    
    private static final Observer DOC_LISTENER = new DocLsnr();
    private static final ViewListener HOST_LISTENER = new HostLsnr();
    private static final ViewListener VIEW_LISTENER = new ViewLsnr();


    /**
     * default constructor, which register itself as ExplorerManager
     * and call initialize method
     */
    protected ExplorerManagerImpl() {
        ExplorerManager.setExplorerManager(this);
        
        initializeMgr();
        // always supporter
        final String[] builtinSupporters = new String[]{
            // Core views that support structure.
            "oracle.ide.navigator.NavigatorWindow",
            "oracle.ide.editor.Editor"
        };
        for (final String supporter : builtinSupporters) {
            // Supporters are stored as MetaClass names with this class's loader. The classes are
            // only resolved when supportsStructure runs.
            addStructureSupportForClassName(supporter);
        }
        
        // additional supporters listed in the ide property, separated by ';'
        final String s =
            Ide.getProperty(SUPPORTERS_PROP);
        if (s != null) {
            // Entries are separated by ';'. StringTokenizer skips empty entries, so stray
            // separators add nothing.
            final StringTokenizer st = new StringTokenizer(s, ";");
            while (st.hasMoreTokens()) {
                final String supporter = st.nextToken();
                addStructureSupportForClassName(supporter);
            } 
        }
    }
    
    // --------------------------------------------------------------------
    // overrided from Controller

    /**
     * handle event for explorer specific action, including
     * the new structure window, previous tab page and next tab page
     * commands, otherwise super.handleEvent(action, context)
     * @param action 
     * @param context 
     * @return true for hadnled command
     */
    @Override
    public boolean handleEvent(IdeAction action, Context context) {
      // see if it is desired action
      final int id = (action != null ? action.getCommandId() : -1);
        // A null action yields -1 and goes to super. The ids 70 and 71 must match the ones handled
        // in update.
        switch (id) {
            case 67:
                newWindow(context);
                break;
            case 70:
                selectPreviousTabPage(context);
                break;
            case 71:
                selectNextTabPage(context);
                break;
            default:
                return super.handleEvent(action, context);
        }
        return true;
    }      

    /**
     * create a new explorer window to show the specified context
     * @param context 
     * @return the explorer window
     */      
    private ExplorerWindowImpl newWindow(Context context) {
        // A null context skips the explorer toggle in showView, so the context is set here
        // afterwards instead.
        ExplorerWindowImpl window = (ExplorerWindowImpl)showView(null);
        if (window != null) { 
            window.setContext(context);
            DockStation.getDockStation().activateDockable(window);
        }
        return window;
    }        

    /**
     * handle update for explorer specific action, including
     * the previous tab page and next tab page commands
     * @param action 
     * @param context 
     * @return true for hadnled update action
     */
    @Override
    public boolean update(IdeAction action, Context context) {
        if (action == null) return false;
        final int cmdId = action.getCommandId();
        // Previous is enabled only past the first page, and next only before the last. With 3
        // pages and page 2 selected, next is off.
        if (cmdId == 70) {
            View view = context.getView();
            if (view instanceof ExplorerWindowImpl) {
                CustomTab tabs = ((ExplorerWindowImpl)view).getTabs();
                action.setEnabled(tabs != null && tabs.getSelectedPage() > 0);
            }
            else action.setEnabled(false);
            return true;
        }
        else if (cmdId == 71) {
            View view = context.getView();
            if (view instanceof ExplorerWindowImpl) {
                CustomTab tabs = ((ExplorerWindowImpl)view).getTabs();
                action.setEnabled(tabs != null && tabs.getSelectedPage() < tabs.getPageCount() - 1);
            }
            else action.setEnabled(false);
            return true;
        }
        return super.update(action, context);
    }
    
    public void initializeMgr() {
        super.initialize();
        // set up action
        final Menubar menuMgr = Ide.getIdeArgs().getCreateUI()
          ? Ide.getMenubar() : null;

        // Without a UI there is no menubar. super.initialize has already run by this point.
        if (null == menuMgr) { return; }

        final IdeAction selectAction =
          IdeAction.find("Explorer.SELECT_IN_STRUCTURE_CMD_ID");
                
        // Register Select in Structure
        final JMenuItem selectInStructureMenuItem =
            menuMgr.createMenuItem(selectAction,
                                      MenuConstants.WEIGHT_NAVIGATE_SELECT_IN_STRUCTURE);
        final JMenu navigateMenu = MenuManager.getJMenu("Navigate");
        menuMgr.add(selectInStructureMenuItem, navigateMenu,
                    MenuConstants.SECTION_NAVIGATE_SELECT);
    }

    /**
     * create a dockable view for specific view id
     * @param context
     * @param viewId
     * @return dockable view for the specified view id
     */
    protected DockableView createDockableView(Context context,
                                              final ViewId viewId) {
        final ExplorerWindowImpl view = new ExplorerWindowImpl(viewId.getId());
        view.setContext(context);
        return view;
    }

    /**
     * get associated dockable factory if any
     * @return dockable factory if any
     */
    protected DockableFactory getDockableFactory() {
        return null;
    }

    /**
     * create the action for activate this window
     * @return the action for activate this window
     */
    protected IdeAction createShowAction() {
        return IdeAction.find("Ide.EXPLORER_CMD_ID");
    }

    /**
     * return the view category of this window
     * @return the view category of this window
     */
    protected String getViewCategory() {
        return EXPLORER_WINDOW_ID;
    }

    /**
     * return the associated accelerator file if any
     * @return the associated accelerator file if any
     */
    protected String getAcceleratorFile() {
        return null;
    }

    /**
     * get the default name of this window
     * @return the default name of this window
     */
    protected String getDefaultName() {
        return SINGLETON;
    }

    /**
     * ovrrided to toggle the explorer in the context if any
     * @param context
     * @return the dockable view associated to the context
     */
    @Override
    public DockableView showView(Context context) {
        DockableView view = super.showView(context);
        if (view != null && context != null) {
            Class explorerType = ExplorerContext.getExplorerType(context);
            if (explorerType != null) {
                ((ExplorerWindow)view).toggleExplorer(explorerType);
            }   
        }
        return view;
    }

    /**
     * get the accerator where to add the menu item for activating this window
     * @return the accerator where to add the menu item for activating this 
     * window
     */
    protected float getToggleToolbarMenuWeight() {
        return MenuConstants.WEIGHT_VIEW_STRUCTURE;
    }

    /**
     * create the action tp show/hide the tool bar
     * @return the action tp show/hide the tool bar
     */
    protected IdeAction createToggleToolbarAction() {
        return IdeAction.find("Explorer.TOGGLE_TOOLBAR_CMD_ID");
    }

    /**
     * get the view before which this window show be/or get showed in the dock
     * @param context 
     * @param viewId 
     * @return the view before which this window show be/or get showed in 
     * the dock
     */
    protected DockableView getRelativeView(final Context context,
                                           final ViewId viewId) {
        String name = (viewId != null ? viewId.getName() : null);
        final NavigatorManager mgr = NavigatorManager.getWorkspaceNavigatorManager();
        // The default window docks relative to the navigator. Other windows dock relative to the
        // last shown one, falling back to the navigator.
        if (name != null && name.equals(getDefaultName())) {
            return (mgr != null ? mgr.getNavigatorWindow() : null);
        }

        final DockableView last = getLastView();
        return (last != null ? last :
          (mgr != null ? mgr.getNavigatorWindow() : null));
    }

    /**
     * get the dock position while show ths window
     * @param view 
     * @param relative 
     * @return thte dock position while show ths window
     */
    protected int getOrientation(ViewId viewId, DockableView relative) {
          final NavigatorManager mgr = NavigatorManager.getWorkspaceNavigatorManager();
        // With no navigator manager the right side is null, so a null relative takes this first
        // branch rather than the next one.
        if (relative == (mgr != null ? mgr.getNavigatorWindow() : null)) {
            return SwingConstants.BOTTOM;
        }
        else if (relative == null) {
            return SwingConstants.CENTER;
        }
        return SwingConstants.RIGHT;
    }

    /**
     * @param view
     * @return true if structure window support file editor
     * @see #addStructureSupportForClass(MetaClass)
     */
    @Override
    public boolean supportsStructure(View view) {
        if (view != null) {
            final Class cls = view.getClass();
            for (MetaClass supporter : STRUCTURE_SUPPORTERS) {
                try {
                    // The first failure to resolve a supporter is reported and ends the check with
                    // false; later supporters are not tried.
                    if (!ClassUtils.isInstanceOf(cls, supporter.getClassName())) {
                        continue;
                    }
                    return true; // Short-circuit!
                } 
                catch (Throwable e) { // ClassNotFoundException
                                      // LinkageError
                    FeedbackManager.reportException(e);
                    return false;           
                }
            }
        }
        return false;
    }
    
    /**
     * Adds a class for which Select In Structure checks when enabled.
     * View view is an instance of the same type of Class or view is an
     * instance of Class, Select In Structure is enabled.
     * @param   metaClass
     */
    public void addStructureSupportForClass(MetaClass metaClass) {
        // addIfAbsent silently ignores duplicates.
        STRUCTURE_SUPPORTERS.addIfAbsent(metaClass);
    }
    
    /**
     * Removes a class from the classes being checked for Select In Structure
     * support. 
     * @param   metaClass the class to remove.
     */
    public void removeStructureSupportForClass(MetaClass metaClass) {
      STRUCTURE_SUPPORTERS.remove(metaClass);
    }
    
    /**
     * Adds a class for which Select In Structure checks when enabled. 
     * @param className the name of the class to support
     */
    private void addStructureSupportForClassName(String className) {
        addStructureSupportForClass(
            new MetaClass(getClass().getClassLoader(), className));
    }      

    /**
     * get the default context menu for explorer windows
     * @return the default context menu for explorer windows
     */
    @Override
    public final synchronized ContextMenu getContextMenu() {
        // The menu is created once under the method lock, and the hook's listener is added only at
        // creation.
        if (CONTEXT_MENU == null) {
            CONTEXT_MENU = new ContextMenu();
            final ContextMenuListenersHook hook = 
                (ContextMenuListenersHook)ExtensionRegistry.getExtensionRegistry().getHook(ContextMenuListenersHook.ELEMENT);
            if (hook != null) {
                CONTEXT_MENU.addContextMenuListener
                    (hook.getListener("explorer"));
            }
        }
        return CONTEXT_MENU;
    }

    // --------------------------------------------------------------------
    // overrided from ExplorerManager

    /**
     * register the explorer type, view type pair to the specified data type
     * @param dataType
     * @param explorerType
     * @param viewType
     */
    public void register(Class dataType, Class explorerType, Class viewType) {
      register(dataType, explorerType, viewType, null, null);
    }        

    /**
     * register the explorer type, view type pair with give caption and icon
     * to the specified data type; does nothing for a null data or explorer type
     * @param dataType
     * @param explorerType
     * @param viewType
     * @param caption 
     * @param bundle 
     * @param key 
     */
    public synchronized void register(Class dataType, Class explorerType, Class viewType,
                                      String caption, ArrayResourceBundle bundle,
                                      int key) {
        if (dataType == null || explorerType == null) {
            return;
        }
        register(dataType, explorerType, viewType, caption, null);

        // now the icon
        if (bundle == null || key < 0) { return; }

        // drop an already registered delayed icon for the same types
        int i = DELAYED_ICONS.indexOf(explorerType);
        // DELAYED_ICONS is scanned record by record: indexOf finds the explorer type, i + 1 holds
        // that record's data type, and the next search starts at i + 4. With records at 0..3 and
        // 4..7 and the match in the second one, the first hit is 0, subList(4, 8) yields 0, so i
        // becomes 4.
        while (i >= 0) {
            if (DELAYED_ICONS.get(i + 1) == dataType) {
                // Removing four times at the same index drops the whole record, because each
                // removal shifts the rest left. This keeps every record start at a multiple of
                // four.
                DELAYED_ICONS.remove(i);
                DELAYED_ICONS.remove(i); // same index
                DELAYED_ICONS.remove(i); // same index
                DELAYED_ICONS.remove(i); // same index
                break;
            }
            final int subIndex =
              DELAYED_ICONS.subList(i + 4, DELAYED_ICONS.size()).indexOf(
                explorerType);
            if (subIndex < 0) { break; }
          i += subIndex + 4;
        }
        DELAYED_ICONS.add(explorerType);
        DELAYED_ICONS.add(dataType);
        DELAYED_ICONS.add(bundle);
        // The key is stored boxed as an Integer, and getExplorerIcon casts it back to Integer for
        // an ArrayResourceBundle.
        DELAYED_ICONS.add(key);
        // This overwrites the DUMMY_ICON just stored by the call above. The icon is only loaded on
        // the first getExplorerIcon for this pair.
        EXPLORER_TYPE_TO_ICON.put(new Pair(explorerType, dataType), DELAYED_ICON);
    }

    /**
     * register the explorer type, view type pair with give caption and icon
     * to the specified data type; does nothing for a null data or explorer type
     * @param dataType
     * @param explorerType
     * @param viewType
     * @param caption 
     * @param bundle 
     * @param key 
     */
    public void register(Class dataType, Class explorerType, Class viewType,
                         String caption, ResourceBundle bundle, String key) {
        if (dataType == null || explorerType == null) {
            return;
        }
        register(dataType, explorerType, viewType, caption, null);

        // now the icon
        key = (key != null ? key.trim() : null);
        final String name = (key != null && key.length() > 0 ? key : null); 
        // A blank key means no icon, which leaves the DUMMY_ICON set by the call above.
        if (bundle == null || name == null) { return; }

        // drop an already registered delayed icon for the same types
        int i = DELAYED_ICONS.indexOf(explorerType);
        while (i >= 0) {
            if (DELAYED_ICONS.get(i + 1) == dataType) {
                DELAYED_ICONS.remove(i);
                DELAYED_ICONS.remove(i); // same index
                DELAYED_ICONS.remove(i); // same index
                DELAYED_ICONS.remove(i); // same index
                break;
            }
            final int subIndex =
              DELAYED_ICONS.subList(i + 4, DELAYED_ICONS.size()).indexOf(
                explorerType);
            if (subIndex < 0) { break; }
          i += subIndex + 4;
        }
        DELAYED_ICONS.add(explorerType);
        DELAYED_ICONS.add(dataType);
        DELAYED_ICONS.add(bundle);
        DELAYED_ICONS.add(name);
        EXPLORER_TYPE_TO_ICON.put(new Pair(explorerType, dataType), DELAYED_ICON);
    }    

        /**
     * register the explorer type, view type pair with give caption and icon
     * to the specified data type; does nothing for a null data or explorer type
     * @param dataType
     * @param explorerType
     * @param viewType
     * @param caption 
     * @param icon 
     */
    public void register(Class dataType, Class explorerType, Class viewType,
                         String caption, Icon icon) {
        if (dataType == null || explorerType == null) {
            return;
        }
        // first caption
        if (caption == null) {
          EXPLORER_TYPE_TO_CAPTION.put(new Pair(explorerType, dataType), DUMMY_CAPTION);
        }
        else {
          EXPLORER_TYPE_TO_CAPTION.put(new Pair(explorerType, dataType), caption);
        }     
        if (icon == null) {
          EXPLORER_TYPE_TO_ICON.put(new Pair(explorerType, dataType), DUMMY_ICON);
        }
        else {
          EXPLORER_TYPE_TO_ICON.put(new Pair(explorerType, dataType), icon);
        }
        
        // data to explorer types
        List list = (List)DATA_TYPE_TO_EXPLORER_TYPES.get(dataType);
        if (list == null) {
            list = new ArrayList(5);
            list.add(explorerType);
            DATA_TYPE_TO_EXPLORER_TYPES.put(dataType, list);
        }
        else if (!list.contains(explorerType)) {
            list.add(explorerType);
        }
        // explorer type to view type
        list = (List)EXPLORER_TYPE_TO_VIEW_TYPES.get(explorerType);
        if (list == null) {
            list = new ArrayList(5);
            EXPLORER_TYPE_TO_VIEW_TYPES.put(explorerType, list);
        }
        else if (list.isEmpty() || list.get(0) == null) {
            return;
        }
        if (viewType == null) {
            // A null view type clears the specific view types and marks the explorer type as
            // usable with any view.
            list.clear();
            list.add(null);
        }
        else if (!list.contains(viewType)) {
            list.add(viewType);
        }
    }

    /**
     * register dynamic structure support
     * @param info
     */
    public void registerDynamic(ExplorerInfo info) {
        // Duplicates are ignored. Dynamic entries use the DUMMY_DATA_TYPE key, and the
        // ExplorerInfo itself is stored as the icon value so it can be asked for its icon on
        // lookup.
        if (info == null || DYNAMIC_INFO.contains(info)) return;
        
        final Class explorerType = info.getExplorerType();
        if (explorerType != null) {
            final Pair key = new Pair(explorerType, DUMMY_DATA_TYPE);
            DYNAMIC_INFO.add(info);
            if (info.getExplorerCaption() != null) {
                EXPLORER_TYPE_TO_CAPTION.put(key, info.getExplorerCaption());
            }
            EXPLORER_TYPE_TO_ICON.put(key, info);
        }
    }
    
    /**
     * unregister dynamic support for specified structure support registered 
     * using registerDynamic
     * @param info
     */
    public void unregister(ExplorerInfo info) {
        // This only stops the info from being weighed; its caption and icon entries stay in the
        // maps.
        if (info == null || 
            !DYNAMIC_INFO.contains(info)) return;
            
        DYNAMIC_INFO.remove(info);
    }
    

    /**
     * get the explorer types for a specified data type
     * @param dataType
     * @return list of explorer interested with the specified data type
     * @see #getExplorerTypes(Element)
     */
    public List getExplorerTypes(Class dataType) {
        return getExplorerTypes(dataType, null, null);
    }

    /**
     * get the explorer types for a specified node
     * @param node 
     * @return list of explorer interested with the specified node
     */
    public List getExplorerTypes(Element node) {
        return getExplorerTypes(node, null);
    }

    /**
     * get the explorer types for a specified node and context
     * @param node
     * @param context
     * @return list of explorer interested with the specified node and context
     */
    @Override
    public List getExplorerTypes(Element node, Context context) {
        if (node == null) return Collections.emptyList();
            
        Object data = node.getData();
        if (data == null) data = node;
        return getExplorerTypes(data.getClass(), node, context);
    }

    /**
     * get the explorer types for a specified date type node and context
     * @param dataType
     * @param node
     * @param context
     * @return list of explorer interested with the specified node and context,
     *         ordered by descending weight
     */
    private List getExplorerTypes(Class dataType, Element node, Context context) {
        if (dataType == null) return Collections.emptyList();
        HashMap types = new HashMap();
        
        List list = (List)DATA_TYPE_TO_EXPLORER_TYPES.get(dataType);
        if (list == null) {
            // try to find super type explorers. not subtype
            // user will rigister subtype in their own code
            // we dont need search all subtypes
          for (Class superType = dataType.getSuperclass();
                     superType != null;
                     superType = superType.getSuperclass()) {
                list = (List)DATA_TYPE_TO_EXPLORER_TYPES.get(superType);
                if (list != null) {
                    // Only the superclass chain is searched, not interfaces. The found list is
                    // not kept under the subtype, so a later registration for the subtype gets
                    // a list of its own.
                    break;
                }
            }
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Static types get falling weights by registration order: 0.5, 0.49, 0.48 and so
                // on, so the first registered sorts first among them.
                types.put(list.get(i), (float)(.5 - i * .01));
            }
        }
        // Dynamic registrations need a node to weigh, so the Class-only overload returns static
        // types only.
        if (node != null) {
              for (int i = 0; i < DYNAMIC_INFO.size(); i++) {
                  final ExplorerInfo info = DYNAMIC_INFO.get(i);
                  final Class type = info.getExplorerType();
                  // A type already present from static registration keeps its static weight. A NaN
                  // weight means the dynamic info does not apply to this node.
                  if (type != null && !types.containsKey(type)) {
                      float weight = Float.NaN;
                      if (info instanceof AbstractExplorerInfo) {
                          weight = ((AbstractExplorerInfo)info).getExplorerWeigth(node, context);
                          // A NaN from the context-aware weight falls back to the node-only
                          // weight.
                          if (Float.isNaN(weight)) {
                              weight = info.getExplorerWeight(node);
                          }
                      }
                      else {
                          weight = info.getExplorerWeight(node);
                      }
                      if (!Float.isNaN(weight)) {
                          types.put(type, weight);
                      }
                  }
            }
        }
        ArrayList result = new ArrayList(types.keySet());
        // Types are sorted by descending weight. Ties have no defined order, since the keys come
        // from a HashMap.
        Collections.sort(result, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          Float value1 = (Float)types.get(o1);
          Float value2 = (Float)types.get(o2);
          return Float.compare(value2, value1);
        }
        });
        return result;
    }
    
    /**
     * get the icon for the explorer type and data type
     * @param explorerType 
     * @param dataType 
     * @return the icon for this explorer type
     */
    @Override
    public Icon getExplorerIcon(Class explorerType, Class dataType) {
      Object icon = null;
        Class registeredType = dataType;
        if (explorerType != null) {
            if (registeredType != null) {
                final Pair key = new Pair(explorerType, registeredType);
                do {
                    // The key is mutated in place for each superclass. This works only because the
                    // key is used for get and is never stored in the map.
                    key.second = registeredType;
                    icon = EXPLORER_TYPE_TO_ICON.get(key);
                    // DUMMY_ICON means the pair was registered without an icon, which differs from
                    // a missing key. The icon is then borrowed from any other data type registered
                    // for the same explorer type, skipping dummies and dynamic entries. Which one
                    // is found depends on ConcurrentHashMap iteration order.
                    if (icon == DUMMY_ICON) {
                        final Set keys = EXPLORER_TYPE_TO_ICON.keySet();
                        for (final Iterator i = keys.iterator(); i.hasNext(); ) {
                            final Pair pair = (Pair)i.next();
                            if (pair.first == explorerType) {
                                icon = EXPLORER_TYPE_TO_ICON.get(pair);
                                if (icon == DUMMY_ICON || 
                                    pair.second == DUMMY_DATA_TYPE) {
                                    icon = null;
                                    continue;
                                }
                                if (icon != null) {
                                    // update to generic icon
                                    registeredType = (Class)pair.second;
                                    break;
                                }
                            }
                        }
                    }
                    if (icon != null) { break; }
                  // This walks up the superclass chain. Since DUMMY_DATA_TYPE is Object, the last
                  // step can hit a dynamic registration whose value is the ExplorerInfo itself,
                  // which is handled below.
                  registeredType = registeredType.getSuperclass();
                } while (registeredType != null);
            }
            else {
                // Without a data type only the dynamic registration under DUMMY_DATA_TYPE is
                // consulted. An ExplorerInfo stored there supplies its icon on demand.
                icon = EXPLORER_TYPE_TO_ICON.get(
                  new Pair(explorerType, DUMMY_DATA_TYPE));
                if (icon != null) {
                    dataType = DUMMY_DATA_TYPE;
                    if (icon instanceof ExplorerInfo) {
                        icon = ((ExplorerInfo)icon).getExplorerIcon();
                    }
                }
            }
        }
        if (icon == DELAYED_ICON) {
            int i = DELAYED_ICONS.indexOf(explorerType);
            while (i >= 0) {
                if (DELAYED_ICONS.get(i + 1) == registeredType) {
                    break;
                }
                final int subIndex =
                  DELAYED_ICONS.subList(i + 4,
                                        DELAYED_ICONS.size()).indexOf(explorerType);
                if (subIndex < 0) { break; }
              i += subIndex + 4;
            }
            // entries are explorerType, dataType, bundle, key
            i++;
            final ResourceBundle bundle = (ResourceBundle)DELAYED_ICONS.get(++i);
            final Object key = DELAYED_ICONS.get(++i);
            
            // hook up icon
            if (bundle instanceof ArrayResourceBundle) {
                icon = ((ArrayResourceBundle)bundle).getIconImpl(((Integer)key));
            }
            else {
                try {
                    final URL url =
                      bundle.getClass().getResource((String)key);
                    if (url != null) {
                      final Image image = Toolkit.getDefaultToolkit().createImage(url);
                        if (image != null) {
                          final ImageIcon imageIcon = GraphicsUtils.createImageIcon(image);
                            if (imageIcon.getImageLoadStatus() ==
                                MediaTracker.COMPLETE) {
                                icon = imageIcon;
                            }
                        }
                    }
                } 
                catch (Exception ignoreMe) {
                    icon = null;
                }
            }
            // The resolved icon, or the default icon when it failed to load, replaces DELAYED_ICON
            // under the registered pair, so the record is loaded only once.
            if (!(icon instanceof Icon)) {
                icon = OracleIcons.getIcon("structure.png");
            }
            EXPLORER_TYPE_TO_ICON.put(new Pair(explorerType, registeredType), icon);
            DELAYED_ICONS.remove(i--); // key
            DELAYED_ICONS.remove(i--); // bundle
            DELAYED_ICONS.remove(i--); // dataType
            DELAYED_ICONS.remove(i); // explorerType
        }
        
        if (icon != null) {
            // registeredType differs when the icon came from a superclass, another data type, or
            // the dynamic key. The result is cached under the requested pair so the next lookup
            // hits directly.
            if (registeredType != dataType) { // we got dummy
                if (icon instanceof ExplorerInfo) {
                    icon = ((ExplorerInfo)icon).getExplorerIcon();
                    if (icon == null) {
                        icon = OracleIcons.getIcon("structure.png");
                    }
                }
                EXPLORER_TYPE_TO_ICON.put(new Pair(explorerType, dataType), icon);
            }
        }
        else {
            // When nothing is registered or the load failed, the generic structure icon is used
            // and cached for this pair.
            icon = OracleIcons.getIcon("structure.png");

            EXPLORER_TYPE_TO_ICON.put(new Pair(explorerType, dataType), icon);
        }
        return (Icon)icon;
    }
    
    /**
     * get the name for the explorer type and data type
     * @param explorerType 
     * @param dataType 
     * @return the name for this explorer type
     */
    @Override
    public String getExplorerCaption(Class explorerType, Class dataType) {
        if (explorerType == null) { return null; }
        Object caption = null;
        Class registeredType = dataType;
        if (registeredType != null) {
            final Pair key = new Pair(explorerType, registeredType);
            do {
                key.second = registeredType;
                caption = EXPLORER_TYPE_TO_CAPTION.get(key);
                // This follows the same scheme as the icon lookup: DUMMY_CAPTION borrows a caption
                // registered for another data type of this explorer type. Dynamic entries are not
                // skipped here, so a caption from registerDynamic can be borrowed.
                if (caption == DUMMY_CAPTION) {
                    final Set keys = EXPLORER_TYPE_TO_CAPTION.keySet();
                    for (Iterator i = keys.iterator(); i.hasNext(); ) {
                        final Pair pair = (Pair)i.next();
                        if (pair.first == explorerType) {
                            caption = EXPLORER_TYPE_TO_CAPTION.get(pair);
                            if (caption == DUMMY_CAPTION) {
                                caption = null;
                                continue;
                            }
                            if (caption != null) {
                                // update to generic caption
                                registeredType = (Class)pair.second;
                                break;
                            }
                        }
                    }
                }
                if (caption != null) { break; }
              registeredType = registeredType.getSuperclass();
            } while (registeredType != null);
        }
        else {
            caption = EXPLORER_TYPE_TO_CAPTION.get(
              new Pair(explorerType, DUMMY_DATA_TYPE));
            if (caption != null) { dataType = DUMMY_DATA_TYPE; }
        }
        if (caption != null) {
            if (registeredType != dataType) { // we got dummy
                EXPLORER_TYPE_TO_CAPTION.put(new Pair(explorerType, dataType), caption);
            }
        }
        else {
            // The last resort is the explorer class name, cached under the requested pair.
            caption = explorerType.getName();
            EXPLORER_TYPE_TO_CAPTION.put(new Pair(explorerType, dataType), caption);
        }
        return (String)caption;
    }

    /**
     * get the explorer for the structure host and context
     * @param host 
     * @param context 
     * @return the explorer for the structure host and context
     */
    @Override
    public Explorer getExplorerForHost(View host, Context context) {
        Element node = context != null ? context.getNode() : null;
        List list = getExplorerTypes(node, context);
        // With no node, the context element is tried instead, but only when it is not a Node. A
        // null element also passes this test and yields an empty list.
        if (null == list || (list.isEmpty() && null == node)) {
          node = null != context ? context.getElement() : null;
          if (false == node instanceof Node) {
            list = getExplorerTypes(node, context);
          }
        }
        if (list == null) return null;

        // we will try to find matching explorer, which exists
        // if we cant find any loaded explorer having same explorer type.
        // we will load explorer from the list in order
        Class preferred = ExplorerContext.getExplorerType(context);
        View view = context.getView();
        Class explorerType = null;
        Iterator i = list.iterator();
        // The explorer type requested by the context wins, but only if it is among the candidate
        // types.
        if (preferred != null) {
          while (i.hasNext()) {
                if (i.next() == preferred) {
                    explorerType = preferred;
                    break;
                }
            }
        }
        if (explorerType == null) {
            // find matching explorer
          Class viewType = (view != null ? view.getClass() : null);
            if (viewType == null) return null;
                
            i = list.iterator();
            // The first candidate whose view types include this view's exact class wins. Otherwise
            // the choice is the first candidate, in weight order, that has no view types or is
            // registered for any view.
            while (i.hasNext()) {
                final Object key = i.next();
                list = (List)EXPLORER_TYPE_TO_VIEW_TYPES.get(key);
                if (list == null || list.isEmpty()) {
                    if (explorerType == null) {
                        // just in case dont have better option
                        explorerType = (Class)key;
                    }
                    continue;
                }
                if (list.contains(viewType)) {
                    explorerType = (Class)key;
                    break;
                }
                if (explorerType == null && list.get(0) == null) {
                    explorerType = (Class)key;
                }
            }
        }
        if (explorerType == null) return null;

        Explorer explorer = null;
        // node is non-null here, because a null node gives an empty type list and the method has
        // already returned. ConcurrentHashMap also rejects null keys.
        list = (List)DOC_INSTANCE_TO_EXPLORER_INSTANCES.get(node);
        if (list != null) {
            for (i = list.iterator(); i.hasNext(); ) {
                final Object candidate = i.next();
              // An explorer is reused only for the same node and host, and only when its class is
              // the chosen type or a subtype. The view is then linked to it in both directions.
              if (explorerType.isAssignableFrom(candidate.getClass()) &&
                  EXPLORER_INSTANCE_TO_HOST_INSTANCE.get(candidate) == host) {
                  // make sure view is tracked
                  final List views = 
                    (List)EXPLORER_INSTANCE_TO_VIEW_INSTANCES.get(candidate);
                    if (!views.contains(view)) {
                        views.add(view);
                        list = (List)VIEW_INSTANCE_TO_EXPLORER_INSTANCES.get(view);
                        if (list == null) {
                            list = new ArrayList(5);
                            VIEW_INSTANCE_TO_EXPLORER_INSTANCES.put(view, list);
                            // A view listener is attached only when the view gets its first
                            // explorer list. ViewLsnr removes it when that list is emptied, so the
                            // two must stay paired.
                            view.addViewListener(VIEW_LISTENER);
                        }
                        list.add(candidate);
                    }
                    explorer = (Explorer)candidate;
                    break;
              }
            }
        }
        else {
            // need create new explorer
            list = new ArrayList(5);
            // For the first explorer of this node, its list is created here. If the node is a
            // Subject it is observed, so closing it tears its explorers down.
            DOC_INSTANCE_TO_EXPLORER_INSTANCES.put(node, list);
            if (node instanceof Subject) {
                ((Subject)node).attach(DOC_LISTENER);
            }
        }
        if (explorer == null) {
            try {
                // The explorer type needs an accessible no-argument constructor. On any failure
                // the stack trace is printed and null is returned.
                explorer = (Explorer)explorerType.newInstance();
                list.add(explorer);
                EXPLORER_INSTANCE_TO_DOC_INSTANCE.put(explorer, node);

                list = (List)HOST_INSTANCE_TO_EXPLORER_INSTANCES.get(host);
                if (list == null) {
                    list = new ArrayList(5);
                    HOST_INSTANCE_TO_EXPLORER_INSTANCES.put(host, list);
                    // Like the view listener, the host listener is added once per host and removed
                    // when its last explorer goes.
                    host.addViewListener(HOST_LISTENER);
                }
                list.add(explorer);
                EXPLORER_INSTANCE_TO_HOST_INSTANCE.put(explorer, host);
                explorer.setOwner(host);

                list = (List)VIEW_INSTANCE_TO_EXPLORER_INSTANCES.get(view);
                if (list == null) {
                        list = new ArrayList(5);
                        VIEW_INSTANCE_TO_EXPLORER_INSTANCES.put(view, list);
                        view.addViewListener(VIEW_LISTENER);
                }
                list.add(explorer);
                // This is a fresh list for the reverse view mapping. More views are added to it
                // when the explorer is reused.
                list = new ArrayList(5);
                list.add(view);
                // an explorer may be tracked by several views
                EXPLORER_INSTANCE_TO_VIEW_INSTANCES.put(explorer, list);
            } 
            catch (Exception failed) {
                Assert.printStackTrace(failed);
                return null;
            }
        }
        
        // Both reused and new explorers get the current context on every call.
        explorer.setContext(context);
        return explorer;
    }

    /**
     * get a new TreeExplorer rooted at the specified folder
     * @param folder 
     * @return a new TreeExplorer rooted at the specified folder
     */
    public TreeExplorer createTreeExplorer(Folder folder) {
        final BaseTreeExplorer tree = new BaseTreeExplorer();
        // Without a folder, the tree has no context set.
        if (folder != null) {
            tree.setContext(Context.newIdeContext(folder));
        }
        return tree;
    }

    /**
     * select the previous tab page of the structure window
     * @param context 
     */
    private void selectPreviousTabPage(Context context) {
        selectAdjacentTabPage(context, -1);
    }

    /**
     * select the next tab page of the structure window
     * @param context 
     */
    private void selectNextTabPage(Context context) {
        selectAdjacentTabPage(context, 1);
    }

    /**
     * select the adjacent tab page of the structure window with the given offset
     * @param context
     */
    private void selectAdjacentTabPage(Context context, final int direction) {
      final View view = context.getView();
        if (view instanceof ExplorerWindowImpl) {
          final CustomTab tabs = ((ExplorerWindowImpl)view).getTabs();
            if (tabs != null) {
                // There is no bounds check here; update keeps the commands disabled at either end.
                tabs.setSelectedPage(tabs.getSelectedPage() + direction);
            }
        }
    }
    
    private static class DocLsnr implements Observer {
        public void update(final Object doc, final UpdateMessage change) {
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                  final int id = change.getMessageID();
                    // Only a close of the observed object triggers teardown; other messages are
                    // ignored.
                    if (id == UpdateMessage.OBJECT_CLOSED) {
                      final List master =
                        (List)DOC_INSTANCE_TO_EXPLORER_INSTANCES.get(doc);
                    if (master == null) { return; }
                    for (Iterator i = master.iterator(); i.hasNext(); ) {
                      final Explorer explorer = (Explorer)i.next();
                      // The host and views are read before the reverse entries are removed below,
                      // because they cannot be found afterwards.
                      final Object host =
                        EXPLORER_INSTANCE_TO_HOST_INSTANCE.get(explorer);
                      List detail =
                        (List)EXPLORER_INSTANCE_TO_VIEW_INSTANCES.get(explorer);
                      explorer.stateChanged(2);
                      // clean master
                      EXPLORER_INSTANCE_TO_DOC_INSTANCE.remove(explorer);
                      EXPLORER_INSTANCE_TO_VIEW_INSTANCES.remove(explorer);
                      EXPLORER_INSTANCE_TO_HOST_INSTANCE.remove(explorer);
                      
                        // clean detail
                        for (Iterator j = detail.iterator(); j.hasNext(); ) {
                            Object view = j.next();
                            // Reusing detail does not disturb iterator j, which still walks the
                            // explorer's own view list.
                            detail = (List)VIEW_INSTANCE_TO_EXPLORER_INSTANCES.get(view);
                            detail.remove(explorer);
                            if (detail.isEmpty()) {
                                ((View)view).removeViewListener(VIEW_LISTENER);
                                VIEW_INSTANCE_TO_EXPLORER_INSTANCES.remove(view);
                            }
                        }

                        // clean host
                          detail =
                            (List)HOST_INSTANCE_TO_EXPLORER_INSTANCES.get(host);
                        detail.remove(explorer);
                        if (detail.isEmpty()) {
                            ((View)host).removeViewListener(HOST_LISTENER);
                            HOST_INSTANCE_TO_EXPLORER_INSTANCES.remove(host);
                        }
                    }
                    // master is only cleared after the loop. Removing from it while iterating
                    // would throw ConcurrentModificationException.
                    master.clear();
                    DOC_INSTANCE_TO_EXPLORER_INSTANCES.remove(doc);
                    if (doc instanceof Subject) {
                        ((Subject)doc).detach(DOC_LISTENER);
                    }
                    }            
                }
            };
            // All cleanup runs on the event dispatch thread, so it does not interleave with other
            // UI-thread work on these maps.
            if (SwingUtilities.isEventDispatchThread()) r.run();
            else SwingUtilities.invokeLater(r);
        }
    }
    
private static class HostLsnr implements ViewListener {
    public void viewActivated(final ViewEvent e) { }
    public void viewDeactivated(final ViewEvent e) { }
    public void viewClosed(final ViewEvent e)  {
        final View host = e.getView();
      if (null == host) { return; }
      List list = (List)HOST_INSTANCE_TO_EXPLORER_INSTANCES.get(host);
      if (null == list) { return; }
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            final Explorer explorer = (Explorer)i.next();
            final Object node =
              EXPLORER_INSTANCE_TO_DOC_INSTANCE.get(explorer);
            List detail =
              (List)EXPLORER_INSTANCE_TO_VIEW_INSTANCES.get(explorer);
            explorer.stateChanged(2);
          EXPLORER_INSTANCE_TO_DOC_INSTANCE.remove(explorer);
          EXPLORER_INSTANCE_TO_HOST_INSTANCE.remove(explorer);
          EXPLORER_INSTANCE_TO_VIEW_INSTANCES.remove(explorer);
          for (Iterator j = detail.iterator(); j.hasNext(); ) {
                Object view = j.next();
                list = (List)VIEW_INSTANCE_TO_EXPLORER_INSTANCES.get(view);
                if (null != list) {
                    list.remove(explorer);
                    if (list.isEmpty()) {
                        ((View)view).removeViewListener(VIEW_LISTENER);
                        VIEW_INSTANCE_TO_EXPLORER_INSTANCES.remove(view);
                    }
                }
            }
            // notice host is there
            list = (List)DOC_INSTANCE_TO_EXPLORER_INSTANCES.get(node);
            if (null != list) {
                list.remove(explorer);
                if (list.isEmpty()) {
                    // remove 1:1
                    DOC_INSTANCE_TO_EXPLORER_INSTANCES.remove(node);
                    if (node instanceof Subject) {
                        ((Subject)node).detach(DOC_LISTENER);
                    }
                }
            }
        }
        HOST_INSTANCE_TO_EXPLORER_INSTANCES.remove(host);
        host.removeViewListener(this);
    }
}

private static class ViewLsnr implements ViewListener {
    public void viewActivated(final ViewEvent e) { }
    public void viewDeactivated(final ViewEvent e) { }
    public void viewClosed(final ViewEvent e)  {
        final View view = e.getView();
      List list =
        (List)VIEW_INSTANCE_TO_EXPLORER_INSTANCES.get(view);
        if (list != null) {
            // Reassigning list inside the loop does not affect iterator i, which keeps walking
            // this view's explorers.
            for (Iterator i = list.iterator(); i.hasNext(); ) {
              final Explorer explorer = (Explorer)i.next();
              final Object host =
                EXPLORER_INSTANCE_TO_HOST_INSTANCE.get(explorer);
                final Object node =
                  EXPLORER_INSTANCE_TO_DOC_INSTANCE.get(explorer);
              detach: {
                    {
                    // unassociate with the lost view
                        list = (List)EXPLORER_INSTANCE_TO_VIEW_INSTANCES.get(explorer);
                        if (null != list) {
                            list.remove(view);
                            // if still attached to other views, just ignore
                            if (!list.isEmpty()) break detach;
                        }
                    // remove 1:1
                        explorer.stateChanged(2);
                        EXPLORER_INSTANCE_TO_DOC_INSTANCE.remove(explorer);
                        EXPLORER_INSTANCE_TO_HOST_INSTANCE.remove(explorer);
                        EXPLORER_INSTANCE_TO_VIEW_INSTANCES.remove(explorer);
                    }
                    
                    // remove 1:n
                    list = (List)HOST_INSTANCE_TO_EXPLORER_INSTANCES.get(host);
                    if (null != list) {
                        list.remove(explorer);
                        if (list.isEmpty()) {
                            ((View)host).removeViewListener(HOST_LISTENER);
                            HOST_INSTANCE_TO_EXPLORER_INSTANCES.remove(host);
                        }
                    }
                    list = (List)DOC_INSTANCE_TO_EXPLORER_INSTANCES.get(node);
                    if (null != list) {
                      list.remove(explorer);
                      if (list.isEmpty()) {
                        DOC_INSTANCE_TO_EXPLORER_INSTANCES.remove(node);
                            if (node instanceof Subject) {
                                ((Subject)node).detach(DOC_LISTENER);
                            }
                        }
                    }
                }
            }
            // The entry is removed after the loop rather than per explorer, so iteration over this
            // view's list is not disturbed.
            VIEW_INSTANCE_TO_EXPLORER_INSTANCES.remove(view);
        }
        view.removeViewListener(this);
    }
}    
}
