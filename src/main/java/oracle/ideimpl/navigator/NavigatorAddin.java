/*
 * Registers delete handlers for Project and Workspace nodes and creates the navigator's named
 * actions when the addin starts. It also adds a View options submenu under the View menu, but only
 * when the IDE builds a UI. The actions are created whether or not there is a UI.
 */
package oracle.ideimpl.navigator;

import javax.swing.JMenu;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.refactoring.DeleteHandlerService;
import oracle.ideimpl.navigator.delete.handler.DeleteProjectActionHandler;
import oracle.ideimpl.navigator.delete.handler.DeleteWorkspaceActionHandler;

/**
 * Addin whose initialize registers delete handler classes, keyed by model type, one for Project
 * and one for Workspace, and creates the navigator's actions and View options submenu.
 */
public final class NavigatorAddin implements Addin {

  @Override
  public void initialize() {
    // delete handlers over the navigator node
    DeleteHandlerService.registerActionHandler(Project.class,
                                               DeleteProjectActionHandler.class);
    DeleteHandlerService.registerActionHandler(Workspace.class,
                                               DeleteWorkspaceActionHandler.class);
    createActions();
  }

  /**
   * Creates the actions and the View submenu that the navigator and the Structure window look up
   * by string id.
   */
  private static void createActions() {
    createAction("navigator-application-view", NavigatorBundle.APPLICATION_VIEW, null,
                 NavigatorBundle.VIEW_CATEGORY);
    createAction("navigator-directory-view", NavigatorBundle.DIRECTORY_VIEW, null,
                 NavigatorBundle.VIEW_CATEGORY);
    createAction("Explorer.SELECT_IN_STRUCTURE_CMD_ID", NavigatorBundle.SELECT_IN_STRUCTURE,
                 NavigatorBundle.SELECT_IN_STRUCTURE_MNEMONIC,
                 NavigatorBundle.NAVIGATE_CATEGORY);
    createAction("Ide.EXPLORER_CMD_ID", NavigatorBundle.EXPLORER,
                 NavigatorBundle.EXPLORER_MNEMONIC, NavigatorBundle.VIEW_CATEGORY);
    createAction("Explorer.TOGGLE_TOOLBAR_CMD_ID", NavigatorBundle.EXPLORER_TOOLBAR,
                 NavigatorBundle.EXPLORER_TOOLBAR_MNEMONIC, NavigatorBundle.VIEW_CATEGORY);

    // Headless runs get a null menubar, so the submenu below is skipped while the actions above
    // still exist.
    Menubar menubar = Ide.getIdeArgs().getCreateUI() ? Ide.getMenubar() : null;
    // The name check keeps the submenu from being created twice if this runs again.
    if (menubar != null && Menubar.getJMenu("navigator-view-options-menu") == null) {
      JMenu viewOptions = menubar.createSubMenu(
          StringUtils.stripMnemonic(
              NavigatorBundle.get(NavigatorBundle.NAVIGATOR_VIEW_OPTIONS_MENU_LABEL)),
          null, 0.0f);
      // This name is the id the check above looks for, so the two strings must stay equal.
      viewOptions.setName("navigator-view-options-menu");
      // The submenu goes under the View menu, whichever one MenuManager returns for that id.
      menubar.add(viewOptions, MenuManager.getJMenu("View"));
    }
  }

  private static void createAction(String cmdName, String labelKey, String mnemonicKey,
                                   String categoryKey) {
    // A null mnemonic key gives an empty string, so the action gets mnemonic 0, meaning none.
    // Otherwise only the first character of the bundle text is used, so "x" and "xyz" both give
    // 'x'.
    String mnemonic = mnemonicKey != null ? NavigatorBundle.get(mnemonicKey) : "";
    // findOrCreateCmdID reuses an id that is already registered under this name. Label and
    // category text have their mnemonic markers stripped before display.
    IdeAction.get(Ide.findOrCreateCmdID(cmdName), null,
                  StringUtils.stripMnemonic(NavigatorBundle.get(labelKey)),
                  StringUtils.stripMnemonic(NavigatorBundle.get(categoryKey)),
                  mnemonic.length() > 0 ? mnemonic.charAt(0) : 0, null, null, null, true);
  }
}
