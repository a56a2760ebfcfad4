// Stand-in of the IDE host: the main window's menubar (Navigate, View and Tools) and its menu items.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.controls.RadioMenuItem;

/**
 * The main window's menubar with the menus Navigate, View and Tools (each named by its id). Items
 * are kept in order of section, then weight. Menu items made from IdeActions are check items
 * ("Check"), radio items ("Radio") or plain items; a menu updates its actions before it opens.
 */
public class Menubar extends MenuManager {
  private static final String SECTION = "menu-section";
  private static final String WEIGHT = "menu-weight";
  private static final String UPDATES = "menu-updates-actions";

  private final JMenuBar _bar = new JMenuBar();

  public Menubar() {
    for (String id : new String[] { "Navigate", "View", "Tools" }) {
      JMenu menu = new JMenu(id);
      menu.setName(id);
      updateActionsOnOpen(menu);
      _bar.add(menu);
    }
  }

  /** The Swing menubar. */
  public JMenuBar getJMenuBar() {
    return _bar;
  }

  JMenu findJMenu(String id) {
    return findJMenu(_bar, id);
  }

  private static JMenu findJMenu(Container c, String id) {
    Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
    for (Component child : children) {
      if (child instanceof JMenu) {
        if (id.equals(child.getName())) {
          return (JMenu) child;
        }
        JMenu found = findJMenu((JMenu) child, id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A menu item for the action, weighted by its "menu-weight" value. */
  public JMenuItem createMenuItem(IdeAction action) {
    Object weight = action.getValue(WEIGHT);
    return createMenuItem(action, weight instanceof Number ? ((Number) weight).floatValue() : 0f);
  }

  /** A check, radio or plain menu item for the action, with a weight. */
  public JMenuItem createMenuItem(IdeAction action, float weight) {
    JMenuItem item;
    if (Boolean.TRUE.equals(action.getValue("Check"))) {
      item = new JCheckBoxMenuItem(action);
    } else if (Boolean.TRUE.equals(action.getValue("Radio"))) {
      item = new RadioMenuItem(action);
    } else {
      item = new JMenuItem(action);
    }
    item.putClientProperty(WEIGHT, weight);
    return item;
  }

  /** A submenu with a label, an icon and a weight. */
  public JMenu createSubMenu(String label, Icon icon, float weight) {
    JMenu menu = new JMenu(label);
    if (icon != null) {
      menu.setIcon(icon);
    }
    menu.putClientProperty(WEIGHT, weight);
    updateActionsOnOpen(menu);
    return menu;
  }

  /** Adds an item to a menu in the section 0. */
  public void add(JMenuItem item, JMenu menu) {
    add(item, menu, 0f);
  }

  /** Adds an item to a menu in a section, keeping the menu in order of section and weight. */
  public void add(JMenuItem item, JMenu menu, float section) {
    item.putClientProperty(SECTION, section);
    updateActionsOnOpen(menu);
    menu.add(item);
    sortContainer(menu.getPopupMenu());
  }

  /** Sorts a container's components by section, then weight; equal ones keep their order. */
  public void sortContainer(Container container) {
    List<Component> components = new ArrayList<>();
    for (Component c : container.getComponents()) {
      components.add(c);
    }
    List<Component> sorted = new ArrayList<>(components);
    sorted.sort(Comparator.comparingDouble((Component c) -> number(c, SECTION))
                          .thenComparingDouble(c -> number(c, WEIGHT)));
    if (!sorted.equals(components)) {
      container.removeAll();
      for (Component c : sorted) {
        container.add(c);
      }
    }
  }

  private static double number(Component c, String key) {
    Object value = c instanceof JComponent ? ((JComponent) c).getClientProperty(key) : null;
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  private static void updateActionsOnOpen(JMenu menu) {
    if (menu.getClientProperty(UPDATES) != null) {
      return;
    }
    menu.putClientProperty(UPDATES, Boolean.TRUE);
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        updateActions(menu.getPopupMenu());
      }

      public void menuDeselected(MenuEvent e) {
      }

      public void menuCanceled(MenuEvent e) {
      }
    });
  }

  /** Updates the IdeActions of the items of a menu or popup. */
  static void updateActions(Container container) {
    for (Component c : container.getComponents()) {
      if (c instanceof JMenuItem && !(c instanceof JMenu)) {
        Action action = ((JMenuItem) c).getAction();
        if (action instanceof IdeAction) {
          try {
            ((IdeAction) action).updateAction();
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
