/*
 * Keeps the navigator's content-set view options: whether root directories are shown, sort by
 * type, the package flat level and the web content flat level. It loads and saves them as
 * preferences and copies them into project contexts. It builds a display-options toolbar button
 * and matching View menu entries whose actions it handles as a Controller. It also adds
 * controllers to the IDE's remove-from-IDE, add-to-project and add-file-to-project actions. init()
 * must run before initToolbar, because initToolbar makes local actions from the two static toggle
 * actions that init creates.
 */
package oracle.ide.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.AddContentCommand;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.RadioMenuItem;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetProviderReference;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.ProjectContentNavigable;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.ModelArb;
import oracle.ide.resource.NavigatorArb;
import oracle.ide.resource.PanelsArb;
import oracle.ide.util.MnemonicSolver;
import oracle.ide.util.PropertyAccess;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * ContentSetSupport provides ContentSet support in the navigator. Handlers
 * for the commands associated with ContentSets are provided.
 */
public final class ContentSetSupport
    extends NavigatorInit
    implements Controller
{

    /**
     * Re-exposes AddContentCommand's command ids through this class. createAddFileToProjectAction
     * binds its controller to the first one, and attachAddToProjectController binds to the second.
     */
    public static final int ADD_URL_TO_PROJECT_CMD_ID = AddContentCommand.ADD_URL_TO_PROJECT_CMD_ID;
    public static final int ADD_TO_PROJECT_CMD_ID = AddContentCommand.ADD_TO_PROJECT_CMD_ID;

    /**
     * bootstrap class initializer
     */
    public static void init() {
        // Creates the shared toggle actions at most once. Each navigator window later derives its
        // own local actions from them in initToolbar.
        maybeInitToggleDirsAction();
        maybeInitToggleSortByTypeAction();
    }

    ContentSetSupport(NavigatorWindow navWin, Context context) {
        super(navWin, context);

        // The client property tags this button so that findDisplayOptionsMenu can pick it out from
        // the other toolbar components.
        _displayOptionsMenu.putClientProperty("DisplayOptionsMenu",
                                              Boolean.TRUE);
        // The listener registers itself on the popup in its own constructor, so no reference to it
        // needs to be kept here.
        new DisplayOptionsMenuListener(_displayOptionsMenu.getPopupMenu());
    }

    /**
     * Initializes ourselves from storage.
     *
     * @param prefs The property access for the preferences.
     */
    public void loadPreferences(PropertyAccess prefs)
    {
        // Passes DEFAULT_FLAT_LEVEL (3) as the fallback. The radio check below only takes effect
        // once initToolbar has filled _flatLevelLocalActions; before that, only the field is set.
        _flatLevel = str2Int(prefs, "flat-level", DEFAULT_FLAT_LEVEL);
        setFlatLevelRadio(_flatLevel, true);

        // Passes WEBCONTENT_DEFAULT_FLAT_LEVEL (1) as the fallback. This follows the same order
        // rule as the package level above.
        _webContentFlatLevel = str2Int(prefs, "webcontent-flat-level",
                                       WEBCONTENT_DEFAULT_FLAT_LEVEL);
        setWebContentFlatLevelRadio(_webContentFlatLevel, true);

        _showDirs = str2Boolean(prefs, "show-root-dirs", DEFAULT_SHOW_DIRS);
        _sortByType = str2Boolean(prefs, "sort-by-type", DEFAULT_SORT_BY_TYPE);
    }

    /**
     * Saves our properties to the preferences.
     *
     * @param prefs The property access for the preferences.
     */
    public void savePreferences(PropertyAccess prefs)
    {
        // The four keys must match those read in loadPreferences, or saved settings will not come
        // back on the next load.
        int2Str(prefs, "flat-level",_flatLevel);
        int2Str(prefs, "webcontent-flat-level", _webContentFlatLevel);
        boolean2Str(prefs, "show-root-dirs", _showDirs);
        boolean2Str(prefs, "sort-by-type", _sortByType);
    }

    /**
     * Copies the low-level tree view options from the navigator window context
     * to a provided project context.
     *
     * @param context a project context
     */
    public void copyPreferencesTo(Context context) {
        // The web content level is copied as is in both views. Only the package level and root
        // directories depend on the view mode.
        context.setInt("webcontent-flat-level", _webContentFlatLevel);

        // If we're in directory view, force package level = 1
        if (ViewSupport.isDirectoryView()) {
            // Directory view overrides the user's choices with level 1 and directories shown. This
            // matches update(), which shows those states with the controls disabled, while
            // _flatLevel and _showDirs keep the user's values for when the view changes back.
            context.setInt("flat-level", 1);
            context.setBoolean("show-root-dirs", true);
        } else {
            context.setInt("flat-level", _flatLevel);
            context.setBoolean("show-root-dirs", _showDirs);
        }

        context.setBoolean("sort-by-type", _sortByType);
    }

    //-----------------------------------------------------------------
    // toolbar
    //-----------------------------------------------------------------

    public void initToolbar(Toolbar toolbar) {
        // Clears earlier popup items and resets the button's action, so the button's contents are
        // built again from the steps below.
        _displayOptionsMenu.removeAllPopupItems();
        _displayOptionsMenu.setAction(_displayOptionsNonAction);

        // Inserts the button at index 2, or at the end when the toolbar has fewer than two
        // components. For example, a count of 1 gives index 1 and a count of 5 gives index 2. An
        // index above the count would make Container.add throw.
        int componentCount = toolbar.getComponentCount();
        toolbar.add(_displayOptionsMenu, componentCount >= 2 ? 2 : componentCount);

        // The add-file action and its controller are created only on the first call in the
        // process, because the static field guards them.
        createAddFileToProjectAction();
        attachActionControllers();

        // add contentset commands
        Menubar menuMgr = Ide.getMenubar();
        JMenu viewNavViewOptionsMenu =
            Menubar.getJMenu("navigator-view-options-menu");

        // This is a per-window local action with this object as its controller. The same action
        // backs both the popup item and the View menu item, so the two stay in step.
        IdeAction localAction = _toggleDirsAction.newLocalAction(getNavigatorWindow());
        localAction.addController(this);
        _displayOptionsMenu.addPopupItem(localAction);
        menuMgr.add(menuMgr.createMenuItem(localAction),
                    viewNavViewOptionsMenu, 1.0F);

        // sort by type - item
        IdeAction sortByTypeLocalAction =
            _toggleSortByTypeAction.newLocalAction(getNavigatorWindow());
        sortByTypeLocalAction.addController(this);
        _displayOptionsMenu.addPopupItem(sortByTypeLocalAction);
        menuMgr.add(menuMgr.createMenuItem(sortByTypeLocalAction),
                    viewNavViewOptionsMenu, 1.0F);

        // add sourcepath commands
        JMenu toolbarViewMenu =
            menuMgr.createSubMenu(Res.getString(5), null,
                                  NavigatorMenuConstants.WEIGHT_PACKAGE_LEVEL);
        JMenu viewSubMenu =
            menuMgr.createSubMenu(Res.getString(5), null,
                                  NavigatorMenuConstants.WEIGHT_PACKAGE_LEVEL);
        // Each call creates one radio action for a level and shows it in both submenus. It is
        // stored in _flatLevelLocalActions under that level, and handleEvent and setFlatLevelRadio
        // look it up there.
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel0",
                             Res.getString(8), 0);
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel1", "1", 1);
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel2", "2", 2);
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel3", "3", 3);
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel4", "4", 4);
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel5", "5", 5);
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel6", "6", 6);
        // The last radio uses level 99 with its label taken from Res.getString(9).
        addPackageLevelRadio(menuMgr, toolbarViewMenu, viewSubMenu,
                             "ContentSetSupport.packageLevel99", Res.getString(9), 99);
        _displayOptionsMenu.add(toolbarViewMenu);
        menuMgr.add(viewSubMenu, viewNavViewOptionsMenu, 1.0F);
        // Mnemonics are worked out only after every item has been added, so the solver sees the
        // whole menu.
        new MnemonicSolver(toolbarViewMenu).solve();
        new MnemonicSolver(viewSubMenu).solve();


        // add webcontent commands
        JMenu toolbarWebContentMenu =
            menuMgr.createSubMenu(Res.getString(6), null,
                                  NavigatorMenuConstants.WEIGHT_WEB_CONTENT_LEVEL);
        JMenu viewWebContentSubMenu =
            menuMgr.createSubMenu(Res.getString(6), null,
                                  NavigatorMenuConstants.WEIGHT_WEB_CONTENT_LEVEL);

        // These are built the same way as the package-level radios, but the actions carry
        // "webContentLevel" and go into _webContentFlatLevelLocalActions.
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel0",
                                Res.getString(10), 0);
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel1", "1", 1);
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel2", "2", 2);
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel3", "3", 3);
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel4", "4", 4);
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel5", "5", 5);
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel6", "6", 6);
        addWebContentLevelRadio(menuMgr, toolbarWebContentMenu, viewWebContentSubMenu,
                                "ContentSetSupport.webContentLevel99", Res.getString(9), 99);

        _displayOptionsMenu.add(toolbarWebContentMenu);
        menuMgr.add(viewWebContentSubMenu, viewNavViewOptionsMenu, 1.0F);
        new MnemonicSolver(toolbarWebContentMenu).solve();
        new MnemonicSolver(viewWebContentSubMenu).solve();

    }

    /**
     * Handles the actions we take care of.
     *
     * @param action the action being handled.
     * @param context The context containing the nodes to process.
     *
     * @return True if the action was handled, false otherwise.
     */
    public boolean handleEvent(IdeAction action, Context context)
    {
        // Checks the two toggle command ids first, then the "packageLevel" value, then the
        // "webContentLevel" value. Any other action is reported as not handled.
        int cmdId = action.getCommandId();

        // project directories mode
        if (cmdId == TOGGLE_DIRS_CMD_ID) {
            // Invert current settings
            _showDirs = !_showDirs;
            // Updates the invoking action's checked state to match the inverted field, then
            // refreshes every project in the navigator so the new setting takes effect.
            action.setState(_showDirs);
            ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
            return true;
        }
        else if (cmdId == TOGGLE_SORT_BY_TYPE_CMD_ID) {
            // Invert current settings
            _sortByType = !_sortByType;
            action.setState(_sortByType);
            ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
            return true;
        }
        // package levels commands
        Object packageLevelObj = action.getValue("packageLevel");

        if (packageLevelObj != null) {
            // uncheck the old action
            setFlatLevelRadio(_flatLevel, false);

            // The cast relies on addPackageLevelRadio having stored the level as an Integer
            // through autoboxing.
            int packageLevel = ((Integer)packageLevelObj).intValue();
            action.setState(true);
            _flatLevel = packageLevel;

            // Unlike the toggle branches above, this branch refreshes with the navigator window's
            // own context rather than the context passed in.
            ProjectNavigatorManager.
                refreshAllProjectsInNavigator(getNavigatorWindow().getContext());
            return true;
        }

        // web level commands
        Object webContentLevelObj = action.getValue("webContentLevel");

        if (webContentLevelObj != null) {
            // uncheck the old action
            setWebContentFlatLevelRadio(_webContentFlatLevel, false);

            int webContentLevel = ((Integer)webContentLevelObj).intValue();
            action.setState(true);
            _webContentFlatLevel = webContentLevel;

            ProjectNavigatorManager.
                refreshAllProjectsInNavigator(getNavigatorWindow().getContext());
            return true;
        }

        return false;
    }

    public boolean update(IdeAction action, Context context) {
        int cmdId = action.getCommandId();

        // project directories mode
        if (cmdId == TOGGLE_DIRS_CMD_ID) {
            // Disabled in Directory View
            boolean isDirectoryViewOn = ViewSupport.isDirectoryView();
            // In directory view the toggle is disabled and shown as checked, whatever _showDirs
            // holds. _showDirs itself stays unchanged.
            action.setEnabled(!isDirectoryViewOn);
            action.setState(isDirectoryViewOn ? true : _showDirs);
            return true;
        }
        else if (cmdId == TOGGLE_SORT_BY_TYPE_CMD_ID) {
            action.setEnabled(true);
            action.setState(_sortByType);
            return true;
        }

        // package level commands
        Object packageLevelObj = action.getValue("packageLevel");

        if (packageLevelObj != null) {
            int packageLevel = ((Integer)packageLevelObj).intValue();

            // Disabled in Directory View.  Forced to packagelevel 1
            if (ViewSupport.isDirectoryView()) {
                // In directory view only the level-1 radio shows as checked, matching the level
                // that copyPreferencesTo forces. Every level is disabled.
                action.setState(1 == packageLevel);
                action.setEnabled(false);
            }
            else {
                action.setState(_flatLevel == packageLevel);
                action.setEnabled(true);
            }

            return true;
        }

        // web level commands
        Object webContentLevelObj = action.getValue("webContentLevel");

        if (webContentLevelObj != null) {
            int webContentLevel = ((Integer)webContentLevelObj).intValue();

            // Web content radios stay enabled in every view. Exactly the stored level shows as
            // checked.
            action.setState(_webContentFlatLevel == webContentLevel);
            action.setEnabled(true);

            return true;
        }

        return false;
    }

    /**
     * Scans the toolbar for the first MenuToolButton carrying the "DisplayOptionsMenu" marker set
     * in the constructor. Returns null when there is none.
     */
    public static MenuToolButton findDisplayOptionsMenu(Toolbar toolbar) {
        int n = toolbar.getComponentCount();

        for (int i = 0; i < n; i++) {
            Component component = toolbar.getComponentAtIndex(i);

            if (component instanceof MenuToolButton) {
                MenuToolButton menuToolButton = (MenuToolButton) component;
                if (Boolean.TRUE.equals(menuToolButton.getClientProperty("DisplayOptionsMenu"))) {
                    return menuToolButton;
                }
            }
        }
        return null;
    }

    /**
     * Sets a new flat level radio.
     * @param level The level of the new radio
     */
    private void setFlatLevelRadio(int level, boolean state)
    {
        // The int is autoboxed to match the Integer keys. A level with no radio does nothing, for
        // example a saved level of 7, or any level before initToolbar runs.
        Object actionObj = _flatLevelLocalActions.get(level);
        if (actionObj != null)
            ((IdeAction)actionObj).putValueDirectly("State", state);
    }

    /**
     * Sets a new web content flat level radio.
     * @param level The level of the new radio
     */
    private void setWebContentFlatLevelRadio(int level, boolean state)
    {
        // A missing level is silently ignored here too, so the stored web level can differ from
        // every radio.
        Object actionObj = _webContentFlatLevelLocalActions.get(level);

        if (actionObj != null)
            ((IdeAction)actionObj).putValueDirectly("State", state);
    }

    private static void maybeInitToggleDirsAction()
    {
        if (_toggleDirsAction == null)
        {
            IdeAction action;

            // Built once and shared statically. "Check" makes it show as a checkable item, and its
            // state is kept per window through local actions.
            action = IdeAction.get(TOGGLE_DIRS_CMD_ID, TOGGLE_DIRS_CMD,
                                   NavigatorArb.getString(1));
            action.putValue("menu-weight",
                            NavigatorMenuConstants.WEIGHT_GROUP_BY_DIRECTORY);
            action.setEnabled(true);
            action.putValue("Check", Boolean.TRUE);

            _toggleDirsAction = action;
        }
    }


    private void addPackageLevelRadio(Menubar menuMgr, JMenu menu, JMenu mainMenu,
                                      String cmdStr, String label, int packageLevel) {
        // The same command string always yields the same command id, so repeated builds reuse one
        // global action per level.
        int cmdID = Ide.findOrCreateCmdID(cmdStr);
        IdeAction radioAction = IdeAction.get(cmdID);
        // The display name has its mnemonic marker stripped, and the mnemonic key is taken from
        // the same label.
        radioAction.putValue("Name", StringUtils.stripMnemonic(label));
        radioAction.putValue("MnemonicKey",
                             StringUtils.getMnemonicKeyCode(label));
        IdeAction radioLocalAction =
            radioAction.newLocalAction(getNavigatorWindow());
        radioLocalAction.putValue("Radio", Boolean.TRUE);
        radioLocalAction.setEnabled(true);
        // handleEvent and update recognise a package-level radio by this value alone, not by its
        // command id.
        radioLocalAction.putValue("packageLevel", packageLevel);
        radioLocalAction.addController(this);

        menuMgr.add(menuMgr.createMenuItem(radioLocalAction), menu);
        menuMgr.add(menuMgr.createMenuItem(radioLocalAction), mainMenu, 1.0F);

        // Calling this again for the same level replaces the stored action, so lookups reach the
        // latest one.
        _flatLevelLocalActions.put(packageLevel, radioLocalAction);
    }

    private void addWebContentLevelRadio(Menubar menuMgr, JMenu menu,
                                         JMenu mainMenu, String cmdStr,
                                         String label, int webContentLevel) {
        int cmdID = Ide.findOrCreateCmdID(cmdStr);
        IdeAction radioAction = IdeAction.get(cmdID);
        radioAction.putValue("Name", StringUtils.stripMnemonic(label));
        radioAction.putValue("MnemonicKey",
                             StringUtils.getMnemonicKeyCode(label));
        IdeAction radioLocalAction =
            radioAction.newLocalAction(getNavigatorWindow());
        radioLocalAction.putValue("Radio", Boolean.TRUE);
        radioLocalAction.setEnabled(true);
        // handleEvent and update recognise web content radios by this value.
        radioLocalAction.putValue("webContentLevel", webContentLevel);
        radioLocalAction.addController(this);

        menuMgr.add(menuMgr.createMenuItem(radioLocalAction), menu);
        menuMgr.add(menuMgr.createMenuItem(radioLocalAction), mainMenu, 1.0F);

        _webContentFlatLevelLocalActions.put(webContentLevel,
                                             radioLocalAction);
    }

    private static void maybeInitToggleSortByTypeAction()
    {
        // Like the directory toggle, this is created once, but its name comes from
        // ModelArb.getString(55) with the mnemonic removed.
        if (_toggleSortByTypeAction == null) {
            IdeAction action =
                IdeAction.get(TOGGLE_SORT_BY_TYPE_CMD_ID);
            action.putValue("Name",
                            StringUtils.stripMnemonic(ModelArb.getString(55)));
            action.putValue("menu-weight",
                            NavigatorMenuConstants.WEIGHT_SORT_TYPES);
            action.setEnabled(true);
            action.putValue("Check", Boolean.TRUE);

            _toggleSortByTypeAction = action;
        }
    }

    private void attachActionControllers()
    {
        attachAddToProjectController();
        attachDeleteController();
    }

    /**
     * Hooks the global remove-from-IDE action. For a project selection, it removes the selected
     * files and folders from every content set of the project that can hold them.
     */
    private void attachDeleteController()
    {
        IdeAction removeAction = IdeActions.getFileRemoveFromIDEAction();
        Controller controller = new Controller()
        {

            public boolean handleEvent(IdeAction action, Context context)
            {
                // With no context or no project, the handler declines and returns false.
                Project proj = context != null ? context.getProject() : null;
                if (proj != null)
                {
                    Element[] selection = context.getSelection();
                    // Declines when the first selected element is null, a Project or a Workspace.
                    // Only the first element is checked.
                    if (!canHandleSelection(selection))
                    {
                        return false;
                    }
                    // Cancelling still returns true, so the event counts as handled even though
                    // nothing is removed.
                    if (!showConfirmMsg())
                    {
                        // if canceled return true
                        return true;
                    }
                    // Sorts the selection into file URLs (Locatable data) and folder relative
                    // paths. Any other kind of selected data is skipped.
                    ArrayList urls = new ArrayList();
                    ArrayList paths = new ArrayList();
                    for (int x = 0; x < selection.length; x++)
                    {
                        Object data = selection[x].getData();
                        if (data instanceof Locatable)
                        {
                            urls.add(((Locatable)data).getURL());
                        }
                        else if (data instanceof RelativeDirectoryContextFolder)
                        {
                            paths.add(((RelativeDirectoryContextFolder)data).getRelativePath());
                        }
                    }
                    // All removals run as one Runnable through the project's batch changes, not
                    // one change at a time.
                    proj.applyBatchChanges(updateContentSets(proj, urls, paths));
                    return true;
                }
                return false;
            }

            // Judges only the first selected element. The action is enabled if any content set
            // could hold its URL, or could qualify its non-empty relative path as a directory.
            public boolean update(IdeAction action, Context context)
            {
                Project proj = context != null ? context.getProject() : null;
                if (proj != null)
                {
                    if (!canHandleSelection(context.getSelection()))
                        return false;
                    boolean enable = false;
                    Element[] selection = context.getSelection();
                    // An empty selection falls through to return false, leaving the action's state
                    // to other controllers.
                    if (selection.length > 0)
                    {
                        Object data = selection[0].getData();
                        URL url = null;
                        String relPath = null;
                        if (data instanceof Locatable)
                        {
                            url = ((Locatable)data).getURL();
                        }
                        else if (data instanceof RelativeDirectoryContextFolder)
                        {
                            relPath = ((RelativeDirectoryContextFolder)data).getRelativePath();
                        }
                        if (url != null || relPath != null)
                        {
                            ContentSetProviderReference[] refs =
                                    ProjectContent.getContentSetProviderReferences();
                            for (int i = 0; i < refs.length; i++)
                            {
                                String key = refs[i].key();
                                ContentSet cs = ContentSet.getInstance(proj, key);
                                // For example, a folder with relative path "src" is tested as
                                // "src/". The trailing slash makes it qualify as a directory URL.
                                if ((url != null && cs.canHaveMember(url)) ||
                                    (relPath != null && relPath.length() > 0 &&
                                     cs.toQualifiedURL(relPath + "/") != null))
                                {
                                    enable = true;
                                    break;
                                }
                            }
                            action.setEnabled(enable);
                            // Renames the action with the same string the confirmation dialog uses
                            // as its title.
                            action.putValue("Name", ModelArb.getString(61));
                            return true;
                        }
                    } ;
                }
                return false;
            }

            // For each provider reference, directories are removed before plain files. A URL is
            // removed only from sets whose canHaveMember accepts it. When both lists are empty,
            // nothing happens.
            private Runnable updateContentSets(final Project project,
                                               final ArrayList urls,
                                               final ArrayList paths)
            {
                return new Runnable()
                {
                    public void run()
                    {
                        if (!urls.isEmpty() || !paths.isEmpty())
                        {
                            ProjectContent projContent =
                                    ProjectContent.getInstance(project);


                            ContentSetProviderReference[] refs =
                                    ProjectContent.getContentSetProviderReferences();
                            for (ContentSetProviderReference ref: refs)
                            {
                                ContentSet contentSet =
                                        projContent.getContentSet(ref.key());

                                // first process directories
                                for (String relPath : (List<String>)paths)
                                {
                                    // An empty relative path is skipped here, as it is in update,
                                    // so it is never turned into a bare "/" URL.
                                    if (!relPath.isEmpty())
                                    {
                                        URL url =
                                                contentSet.toQualifiedURL(relPath + "/");
                                        if (contentSet.canHaveMember(url))
                                        {
                                            ref.contentSetProvider().
                                            getContentSetHelper().
                                                removeContent(url,
                                                              projContent);
                                        }
                                    }
                                }
                                // now process non-directories
                                for (URL url: (List<URL>)urls)
                                {
                                    if (contentSet.canHaveMember(url))
                                    {
                                        ref.contentSetProvider().
                                                getContentSetHelper().
                                                removeContent(url,
                                                              projContent);
                                    }
                                }

                            }
                        }

                    };
                };
            }

            // Formats the prompt from ModelArb message 60 with PanelsArb string 11. Returns true
            // only when the user confirms. The last argument names the help topic.
            private boolean showConfirmMsg()
            {
                String nodeText = PanelsArb.getString(11);
                final String message =
                    ModelArb.format(60, nodeText);

                final String title =
                    ModelArb.getString(61);
                return MessageDialog.confirm(Ide.getMainWindow(), message,
                                             title,
                                             "f1_idedexcludeprojectcontent_html");
            }

            private boolean canHandleSelection(Element[] selection)
            {
                // An empty selection passes this check. Callers handle the empty case themselves.
                if ((selection.length > 0) &&
                    ((selection[0] == null) ||
                     (selection[0] instanceof Project) ||
                     (selection[0] instanceof Workspace)))
                {
                    return false;
                }
                return true;
            }
        } ;
        removeAction.addController(controller);
    }

    /**
     * The add-to-project action opens the project properties dialog at the project content page.
     * update always returns false, so this controller never sets the action's enabled state.
     */
    private void attachAddToProjectController()
    {
        // The label is built by formatting Res string 12 with an empty argument.
        String label = Res.format(12, "");
        IdeAction action =
            IdeAction.findOrCreate(ADD_TO_PROJECT_CMD_ID, null, label);
        Controller controller = new Controller()
        {
            public boolean handleEvent(IdeAction action, Context context)
            {
                Project project = context != null ? context.getProject() : null;
                if (project != null)
                {
                    String []selection;
                    selection = new String[] {ProjectContentNavigable.
                                              PROPERTIES_NODE_LABEL};
                    ProjectPropertiesDialog.showDialog(context,
                                                       Ide.getMainWindow(),
                                                       project, selection);
                    return true;
                }
                return false;
            }

            public boolean update(IdeAction action, Context context)
            {
                return false;
            }

        } ;
        action.addController(controller);
    }


    /**
     * Created once and kept in a static field. Its controller belongs to whichever instance first
     * calls this, so getNavigatorWindow in the controller refers to that instance's window.
     */
    private IdeAction createAddFileToProjectAction() {
        if (_addFileToProjectAction == null) {
            String label = StringUtils.stripMnemonic(ModelArb.getString(62));
            // The action's category is the text of the Tools menu.
            String category = MenuManager.getJMenu("Tools").getText();
            int mnemonicKeyCode =
                    StringUtils.getMnemonicKeyCode(ModelArb.getString(62));
            _addFileToProjectAction =
                    IdeAction.get(ADD_URL_TO_PROJECT_CMD_ID, null, label,
                                  category, mnemonicKeyCode,
                                  NavigatorArb.getInstance(),
                                  null,
                                  null,
                                  false);
            Controller controller = new Controller() {
                @Override
                public boolean handleEvent(IdeAction action, Context context)
                {
                    AddContentCommand cmd = new AddContentCommand();
                    cmd.setContext(context);
                    try {
                        // A return of 0 from doit is treated as success. In that case the context
                        // node is selected in the tree, but only if the navigator is visible.
                        if (cmd.doit() == 0) {
                            // we expect selected items in projects window
                            Element element = context.getNode();
                            NavigatorWindow navigator =
                                getNavigatorWindow();
                            if (navigator.isVisible()) {
                                TreeExplorer explorer =
                                    navigator.getTreeExplorer();
                                TNode tnode =
                                    explorer.findTNode(element, null);
                                explorer.setSelected(tnode);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is printed, and the event still counts as handled.
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public boolean update(IdeAction ideAction, Context context)
                {
                    // The action is enabled only when there is a project, either one selected
                    // element or a context node, and a node that can be added. Every other case
                    // disables it.
                    Project project = context.getProject();
                    if ((project != null) &&
                        ((context.getSelection().length == 1) ||
                         (context.getNode() != null))) {
                        Node node = context.getNode();
                        if (node != null) {
                            boolean enable =
                                canBeAddedToProject(project, node);
                            ideAction.setEnabled(enable);
                            return true;
                        }
                    }

                    ideAction.setEnabled(false);
                    return true;
                }

                private boolean canBeAddedToProject(Project project,
                                                    Node node)
                {
                    // A node can be added when it is not already a project child and its URL is a
                    // regular file or a directory.
                    if (project.containsChild(node) == false)
                    {
                        URL url = node.getURL();
                        if ((URLFileSystem.isRegularFile(url)) ||
                            (URLFileSystem.isDirectory(url)))
                        {
                            return true;
                        }
                    }
                    return false;
                }
            } ;

            _addFileToProjectAction.addController(controller);
        }
        return _addFileToProjectAction;
    }

    /**
     * Before the display-options popup opens, this lifts out its radio items, sorts the remaining
     * items, and puts the radios back at the top above a new separator.
     */
    private static class DisplayOptionsMenuListener
            implements PopupMenuListener {
        // Collects the radio items and moves them to the top of the
        // pop-up menu, above a separator.
        final JPopupMenu _popupMenu;

        public DisplayOptionsMenuListener(JPopupMenu popupMenu) {
            _popupMenu = popupMenu;
            _popupMenu.addPopupMenuListener(this);
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            Container source = (Container)e.getSource();
            Component[] children = source.getComponents();
            List<Component> radios = new ArrayList<Component>();

            for (Component c : children) {
                if (c instanceof RadioMenuItem) {
                    source.remove(c);
                    radios.add(c);
                }
            }

            Ide.getMenubar().sortContainer(source);

            if (!radios.isEmpty()) {
                // Reversing and then inserting each radio at index 0 keeps their original order.
                // For example, radios A, B, C become C, B, A; a separator goes in at 0; inserting
                // C, then B, then A at 0 gives A, B, C, separator.
                Collections.reverse(radios);
                source.add(new JSeparator(), 0);

                for (Component c : radios) {
                    source.add(c, 0);
                }
            }

            new MnemonicSolver(_popupMenu).solve();
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // The listener detaches itself the first time the popup hides, so the reordering
            // happens only on the first showing.
            _popupMenu.removePopupMenuListener(this);
        }

        public void popupMenuCanceled(PopupMenuEvent e) { }
    }

    /**
     * It must be declared before _displayOptionsMenu. Field initializers run in textual order, so
     * this action is non-null when the button is built.
     */
    private final ToggleAction _displayOptionsNonAction =
            new DisplayOptionsNonAction();
    private final MenuToolButton _displayOptionsMenu =
            new MenuToolButton(_displayOptionsNonAction);

    /**
     * Static, so one add-file action and its single controller are shared by every instance.
     */
    private static IdeAction _addFileToProjectAction = null;

    private static final String TOGGLE_DIRS_CMD = "ContentSetSupport.toggleDirs";
    /**
     * Resolved once when the class loads. handleEvent and update compare against this id.
     */
    private static final int TOGGLE_DIRS_CMD_ID =
            Ide.findOrCreateCmdID(TOGGLE_DIRS_CMD);
    private static IdeAction _toggleDirsAction = null;

    private static final boolean DEFAULT_SHOW_DIRS = false;

    /** Show directories as individual nodes. */
    private boolean _showDirs = DEFAULT_SHOW_DIRS;

    /**
     * Default package level, used by loadPreferences when no saved value is given.
     */
    private static final int DEFAULT_FLAT_LEVEL = 3;

    /** Package level to display. */
    private int _flatLevel = DEFAULT_FLAT_LEVEL;
    /** Local actions for managing package level. */
    private final HashMap _flatLevelLocalActions = new HashMap();

    /**
     * Default web content level, used by loadPreferences.
     */
    private static final int WEBCONTENT_DEFAULT_FLAT_LEVEL = 1;

    private int _webContentFlatLevel = WEBCONTENT_DEFAULT_FLAT_LEVEL;

    /**
     * Indexed by web content level, contains local actions
     * for the web content level radio items.
     */
    private final HashMap _webContentFlatLevelLocalActions = new HashMap();

    private static final String TOGGLE_SORT_BY_TYPE_CMD =
        "ContentSetSupport.sortByType";
    private static final int TOGGLE_SORT_BY_TYPE_CMD_ID =
             Ide.findOrCreateCmdID(TOGGLE_SORT_BY_TYPE_CMD);

    private static IdeAction _toggleSortByTypeAction = null;
    private static final boolean DEFAULT_SORT_BY_TYPE = false;

    /**
     * Read by update and written by handleEvent and loadPreferences, which keeps the sort-by-type
     * check state in step across menus.
     */
    private boolean _sortByType = DEFAULT_SORT_BY_TYPE;

    /**
     * Supplies the button's label, its icon and the "tinyButton" flag. Its actionPerformed is
     * empty, so clicking the button runs no command.
     */
    private class DisplayOptionsNonAction extends ToggleAction {
        DisplayOptionsNonAction() {
            super(Res.getString(7),
                  OracleIcons.getIcon("small/navigatordisplayoptions_14.png"));
            putValue("tinyButton", Boolean.TRUE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }

    } ;

}
