/*
 * Checks that the application context menu opens both from the menu tool button beside the picker
 * and from a right-click on the picker, and that each time it is built for the current
 * application. A context menu listener registered for Workspace records the context element of
 * each menu about to show and adds a Close item to it. Mouse events are dispatched straight to the
 * components on the event thread, with a settle after each press so the popup has appeared before
 * it is checked.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.model.Workspace;
import oracle.ideri.navigator.DefaultNavigatorManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the menu button beside the picker and a right-click on the picker show the application's menu. */
class ApplicationMenuTest {

  @Test
  void showsTheMenuOfTheCurrentApplication(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web" });
    IdeFixture.start(shop);
    List<Object> shownFor = new ArrayList<Object>();
    IdeFixture.onEdt(() -> {
      ((DefaultNavigatorManager) NavigatorManager.getWorkspaceNavigatorManager()).addContextMenuListener(
          new ContextMenuListener() {
            public void menuWillShow(ContextMenu menu) {
              shownFor.add(menu.getContext().getElement());
              menu.add(new JMenuItem("Close"));
            }
            public void menuWillHide(ContextMenu menu) { }
            public boolean handleDefaultAction(Context context) { return false; }
          }, Workspace.class, false);
      return null;
    });
    Workspace app = ((ApplicationNavigatorWindow) NavigatorManager.getWorkspaceNavigatorManager()
        .getNavigatorWindow()).currentApplication();

    IdeFixture.onEdt(() -> {
      MenuToolButton button = IdeFixture.find(MenuToolButton.class, b -> true).get(0);
      press(button, MouseEvent.BUTTON1);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertTrue(showingMenu().isShowing());
      // The first popup is hidden before the right-click, so the next isShowing check proves that
      // the picker opened it again.
      showingMenu().setVisible(false);
      JComboBox<?> picker = IdeFixture.find(JComboBox.class, c -> true).get(0);
      press(picker, MouseEvent.BUTTON3);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertTrue(showingMenu().isShowing());
      // Exactly two menus were built, one for each press, and both were for the application read
      // before the presses.
      assertTrue(shownFor.size() == 2);
      assertSame(app, shownFor.get(0));
      assertSame(app, shownFor.get(1));
      return null;
    });
  }

  /**
   * Both presses are checked against the navigator window's context menu, whose GUI is fetched as
   * a JPopupMenu.
   */
  private static JPopupMenu showingMenu() {
    return (JPopupMenu) ((ApplicationNavigatorWindow) NavigatorManager.getWorkspaceNavigatorManager()
        .getNavigatorWindow()).getContextMenu().getGUI(true);
  }

  /**
   * Sends a press, a release and a click at (2, 2) with a click count of one. The popup-trigger
   * flag is true only for BUTTON3, so a left press is never a popup trigger.
   */
  private static void press(Component c, int button) {
    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
      c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, 1, button == MouseEvent.BUTTON3, button));
    }
  }
}
