/*
 * Tracks whether the navigator shows the directory view or the application view, as one static
 * flag shared by all navigator windows. updateView loads the flag from a workspace's user
 * property, or, if that property is unset, from the default view declared for the workspace's
 * application template. initToolbar adds two radio actions to the display options button and the
 * view menu. A shared RadioController flips the flag when either action is chosen, writes the flag
 * back to the workspace property and refreshes the navigator projects.
 */
package oracle.ide.navigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ide.extension.ElementName;
import javax.swing.JMenu;

import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.extension.HashStructureHook;
import oracle.ide.extension.HashStructureHookEvent;
import oracle.ide.extension.HashStructureHookListener;
import oracle.ide.model.Workspace;
import oracle.javatools.data.HashStructure;

/**
 * Provides Directory View vs Application View support for the Navigator.
 */
public final class ViewSupport extends NavigatorInit {

  /**
   * One flag for the whole IDE, not one per window, so each updateView call or radio click
   * replaces the value for every caller of isDirectoryView().
   */
  private static boolean isDirectoryViewOn = false;

  private static final String APP_VIEW_ACTION_NAME = "navigator-application-view";
  /**
   * Command IDs are resolved when the class initializes, and the controller compares incoming
   * actions against them.
   */
  private static final int APP_VIEW_ACTION_ID =
    Ide.findOrCreateCmdID(APP_VIEW_ACTION_NAME);
  private static final String DIR_VIEW_ACTION_NAME = "navigator-directory-view";
  private static final int DIR_VIEW_ACTION_ID =
    Ide.findOrCreateCmdID(DIR_VIEW_ACTION_NAME);

  /**
   * Both radio actions carry this group name, which places them in one mutually exclusive set.
   */
  private static final String VIEW_GROUP = "appnav-treeview-group";
  /**
   * The key under which the choice is stored in each workspace's user properties.
   */
  private static final String DIR_OPTION_ID = "directory-view";

  ViewSupport(NavigatorWindow navWin, Context context) {
    super(navWin, context);
  }

  /**
   * The body is empty, so calling it only forces class initialization and thereby registers the
   * two command IDs.
   */
  static public final void init() {}

  /**
   * Reports the last loaded or selected value, not a value read from any particular workspace.
   */
  public static final boolean isDirectoryView() {
    return isDirectoryViewOn;
  }

  /**
   * Retrieve the value from the Directory View option associated with the
   * given workspace.
   *
   * @param workspace a <code>Workspace</code> value
   * @return a Boolean value of false in case of null parameter, or the
   * Boolean equivalent of the directory-view option found in the workspace.
   */
  static public final Boolean isDirectoryView(Workspace workspace) {
    // If assertions are disabled, a null workspace falls through to the guard and yields false.
    assert (workspace != null) : "Null workspace!";
    if (workspace == null)
      return false;
    HashStructure workspaceUserProperties =
        workspace.getUserPropertiesOnly();
    // When the property is absent, this returns false, so an unset option reads as application
    // view, unlike updateView, which also consults the template default.
    return
      workspaceUserProperties.getBoolean(DIR_OPTION_ID, false);
  }

  /**
   * Load the Directory View setting for the given workspace into static data.
   *
   * @param workspace a <code>Workspace</code> value
   */
  static public final void updateView(Workspace workspace) {
    assert (workspace != null) : "Null workspace!";
    HashStructure workspaceUserProperties =
        workspace.getUserPropertiesOnly();
    // Null properties are tolerated here, because dirView then becomes null and the template
    // default applies.
    assert (workspaceUserProperties != null) :
      "Null user properties for workspace '" +
      workspace.getLongLabel() + "'!";
    String dirView =
      (workspaceUserProperties != null) ?
      workspaceUserProperties.getString(DIR_OPTION_ID) : null;
    // Case example: if the property is unset and the workspace's appTemplateId maps to
    // "directory-structure", the flag becomes true. Any other mapped value, an unknown template or
    // a missing template ID leaves it false.
    if (dirView == null) {
      // no view option set yet: check if directory view is the default
      // for this application's template type
      String templateId = workspace.getProperty("appTemplateId");
      if (templateId != null) {
        String defaultView =
          ViewDefaultProvider.get().getDefaultViewForTemplateId(templateId);
        if (defaultView != null &&
            "directory-structure".equals(defaultView)) {
          isDirectoryViewOn = true;
          return;
        }
      }
      isDirectoryViewOn = false;
    } else {
      // parseBoolean returns true only for "true", ignoring case, so any other stored text selects
      // application view.
      isDirectoryViewOn = Boolean.parseBoolean(dirView);
    }
  }

  /**
   * Called when initializing the toolbar (view submenu) of the navigator.
   *
   * @param toolbar The navigator's toolbar to use.
   */
  @Override
  public void initToolbar(Toolbar toolbar) {
    // Both new actions go into this popup button and into the navigator view options menu.
    MenuToolButton mtb =
      ContentSetSupport.findDisplayOptionsMenu(toolbar);
    Menubar menuMgr = Ide.getMenubar();
    JMenu viewNavViewOptionsMenu =
      Menubar.getJMenu("navigator-view-options-menu");

    if (toolbar != null) {
      // Get radio items for navigator presentation options
      {
        // Derives window-local actions from the registered ones, so each navigator window gets its
        // own menu items.
        IdeAction appView = IdeAction.find(APP_VIEW_ACTION_NAME);
        IdeAction lappView = appView.newLocalAction(getNavigatorWindow());
        // These initial states are provisional, because the controller's update later sets each
        // state from the shared flag.
        lappView.setState(true);
        lappView.putValue("Radio", Boolean.TRUE);
        lappView.putValue("RadioGroupName", VIEW_GROUP);
        mtb.addPopupItem(lappView);
        // The position works out to 0.5f, and both items are added at that same position.
        menuMgr.add(menuMgr.createMenuItem(lappView),
                    viewNavViewOptionsMenu,-0.5f + 1.0f);


        IdeAction dirView = IdeAction.find(DIR_VIEW_ACTION_NAME);
        IdeAction ldirView = dirView.newLocalAction(getNavigatorWindow());
        ldirView.setState(false);
        ldirView.putValue("Radio", Boolean.TRUE);
        ldirView.putValue("RadioGroupName", VIEW_GROUP);
        menuMgr.add(menuMgr.createMenuItem(ldirView),
                    viewNavViewOptionsMenu,-0.5f + 1.0f);

        // One controller serves both actions, which lets a single handler keep the flag and both
        // radio states consistent.
        RadioController radio =
          new RadioController(new IdeAction[] { lappView, ldirView });
        lappView.addController(radio);
        ldirView.addController(radio);
        mtb.addPopupItem(ldirView);
      }
    }
  }

  /**
   * Controls a pair of radio menu items.
   */
  static private class RadioController implements Controller {

    IdeAction[] actions = null;

    RadioController(IdeAction[] actions) {
      this.actions = actions;
    }

    /**
     * Sets the flag from the command ID, and any other ID leaves the flag unchanged but still
     * falls through to persisting and refreshing.
     */
    public boolean handleEvent(IdeAction action, Context context) {
      int cmdId = action.getCommandId();
      if (cmdId == APP_VIEW_ACTION_ID) {
        isDirectoryViewOn = false;
      } else if (cmdId == DIR_VIEW_ACTION_ID) {
        isDirectoryViewOn = true;
      }
      // Without a workspace, the flag still changes but nothing is stored or refreshed, and
      // returning true marks the event as handled.
      if (context == null || context.getWorkspace() == null)
        return true;

      // Commit this enablement to the user property of the selected workspace.
      {
        HashStructure applicationUserProps =
          context.getWorkspace().getUserPropertiesOnly();
        // Storing the flag here lets a later updateView on this workspace restore the same view.
        applicationUserProps.putBoolean(DIR_OPTION_ID, isDirectoryViewOn);
      }
      ProjectNavigatorManager.refreshAllProjectsInNavigator(context);
      return true;
    }

    /**
     * Both items are enabled only when a workspace is selected. The app view item is checked when
     * the flag is false and the directory view item when it is true, and false is returned for any
     * other command.
     */
    public boolean update(IdeAction action, Context context) {
      {
        int cmdId = action.getCommandId();
        if (context == null || context.getWorkspace() == null) {
          action.setEnabled(false);
        } else {
          action.setEnabled(true);
        }
        if (cmdId == APP_VIEW_ACTION_ID) {
          // isDirectoryViewOn == false => appview is "on"
          action.setState(! isDirectoryViewOn);
          return true;
        } else if (cmdId == DIR_VIEW_ACTION_ID) {
          action.setState(isDirectoryViewOn);
          return true;
        }
        return false;
      }
    }
  }

  /**
   * Lazily built singleton that maps application template IDs to their declared default navigator
   * view.
   */
  static private class ViewDefaultProvider {
    private final Map<String,String> appTemplates =
      new HashMap<String,String>();
    private static ViewDefaultProvider instance = null;
    /**
     * Synchronized so that concurrent first calls create only one instance and attach only one
     * listener to the template hook.
     */
    public static final synchronized ViewDefaultProvider get() {
      if (instance == null) {
        instance = new ViewDefaultProvider();
        ExtensionRegistry registry =
          ExtensionRegistry.getExtensionRegistry();
        HashStructureHook hook =
          (HashStructureHook) registry.getHook(new ElementName(
                                                 "http://xmlns.oracle.com/ide/extension",
                                                 "template-hook"));
        hook.addHashStructureHookListener(new HashStructureHookListener() {
            public void elementVisited(HashStructureHookEvent e) {
            }

            // Walks every applicationTemplate entry and records the pair only when both the ID and
            // the view are present, and a repeated ID overwrites the earlier mapping.
            public void listenerAttached(HashStructureHookEvent e) {
              List<HashStructure> templateList =
                e.getCombinedHashStructure().getAsList("applicationTemplate");
              for (HashStructure template: templateList) {
                String templateId = template.getString("templateId/#text");
                String templateView = template.getString("navigatorDefaultView/#text");
                if (templateId != null && templateView != null) {
                  instance.appTemplates.put(templateId, templateView);
                }
              }
            }
          });
      }
      return instance;
    }

    /**
     * Returns null for a template with no declared default, and updateView then treats that as
     * application view.
     */
    public final String getDefaultViewForTemplateId(String templateId) {
      assert (templateId != null) : "Null value provided.";
      return appTemplates.get(templateId);
    }
  }

}
