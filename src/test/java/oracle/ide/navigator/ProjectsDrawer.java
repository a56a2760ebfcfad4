package oracle.ide.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.ide.docking.DockStation;
import oracle.ide.layout.ViewId;

/** Test helper for the Projects drawer: the window, menu items by text, and answers to modal dialogs. */
final class ProjectsDrawer {

  private ProjectsDrawer() {
  }

  static ProjectNavigatorWindow window() {
    return (ProjectNavigatorWindow) DockStation.getDockStation()
        .findDockable(new ViewId("ApplicationNavigator", "ProjectNavigatorName"));
  }

  static JTree tree() {
    return window().getTreeExplorer().getJTree();
  }

  /** The first button or menu item with the text under the container (menus included), or null. */
  static AbstractButton item(Container c, String text) {
    for (Component x : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
      if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())) {
        return (AbstractButton) x;
      }
      AbstractButton found = x instanceof Container ? item((Container) x, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Presses the button of the next showing dialog with the title, from a background thread. */
  static AtomicBoolean answer(String title, String button) {
    AtomicBoolean pressed = new AtomicBoolean();
    new Thread(() -> {
      for (int i = 0; i < 100; i++) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          return;
        }
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
            AbstractButton b = item(w, button);
            SwingUtilities.invokeLater(b::doClick);
            pressed.set(true);
            return;
          }
        }
      }
    }).start();
    return pressed;
  }
}
