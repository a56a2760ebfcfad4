// Stand-in of the IDE host: finds the main window's menus by id.
package oracle.ide.controller;

import javax.swing.JMenu;

import oracle.ide.Ide;

/** Finds the main window's menus by id (the menu's component name). */
public class MenuManager {
  /** The menu of the main window's menubar, at any depth, whose name is the id; null if none. */
  public static JMenu getJMenu(String id) {
    Menubar menubar = Ide.getMenubar();
    return menubar != null ? menubar.findJMenu(id) : null;
  }
}
