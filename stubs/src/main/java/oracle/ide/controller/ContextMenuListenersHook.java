// Stand-in of the IDE host: the extension hook giving the context menu listeners declared for a menu id.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import javax.ide.extension.ElementName;
import javax.ide.extension.ExtensionHook;

import oracle.ide.Context;

/**
 * The hook of the context menu listeners declared by extensions for a menu id. In the stand-in the
 * only declared listener is the host's own, which adds the host's file commands (remove from IDE,
 * delete, properties) to every menu, once.
 */
public class ContextMenuListenersHook extends ExtensionHook {
  public static final ElementName ELEMENT =
    new ElementName("http://xmlns.oracle.com/ide/extension", "context-menu-listeners");

  /** The listener declared for a menu id. */
  public ContextMenuListener getListener(String menuId) {
    return new ContextMenuListener() {
      public void menuWillShow(ContextMenu menu) {
        List<IdeAction> actions = Arrays.asList(IdeActions.getFileRemoveFromIDEAction(),
                                                IdeActions.getFileRemoveFromDiskAction(),
                                                IdeActions.getEditPropertiesAction());
        Container popup = (Container) menu.getGUI(true);
        for (IdeAction action : actions) {
          if (!contains(popup, action)) {
            menu.add(menu.createMenuItem(action));
          }
        }
      }

      public void menuWillHide(ContextMenu menu) {
      }

      public boolean handleDefaultAction(Context context) {
        return false;
      }
    };
  }

  private static boolean contains(Container popup, IdeAction action) {
    for (Component c : popup.getComponents()) {
      if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == action) {
        return true;
      }
    }
    return false;
  }
}
