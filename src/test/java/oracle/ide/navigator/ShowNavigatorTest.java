/*
 * Starts the IDE on Shop, gives focus to the application picker and hides the Applications window.
 * It then runs the show action, found by a command id built from ProjectNavigatorManager's class
 * name. The action must report success, the window must show again, and keyboard focus must move
 * to the Projects tree.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.KeyboardFocusManager;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the manager's show action shows the Applications window and focuses the Projects tree. */
class ShowNavigatorTest {

  @Test
  void showsTheNavigatorAndFocusesItsTree(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web" });
    IdeFixture.start(shop);
    NavigatorWindow anw = NavigatorManager.getWorkspaceNavigatorManager().getNavigatorWindow();
    NavigatorWindow projects = (NavigatorWindow) anw.getHostedDockables().get(0);
    IdeFixture.onEdt(() -> {
      // Focus starts on the picker, so the final check proves the action moved it to the tree.
      IdeFixture.find(JComboBox.class, c -> true).get(0).requestFocus();
      DockStation.getDockStation().setDockableVisible(anw, false);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertFalse(anw.getGUI().isShowing());
      IdeAction show = IdeAction.find(ProjectNavigatorManager.class.getName() + ".SHOW_NAVIGATOR_CMD_ID");
      assertTrue(show.performAction(Context.newIdeContext()));
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertTrue(anw.getGUI().isShowing());
      assertSame(projects.getTreeExplorer().getJTree(),
                 KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
      return null;
    });
  }
}
