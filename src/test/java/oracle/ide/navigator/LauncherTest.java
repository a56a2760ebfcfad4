/*
 * Writes an application named Shop with projects Web and Model to a temporary folder and starts
 * the IDE on it. It then checks that the picker selects Shop and that the Projects dockable, found
 * by its view id, is showing. Its rows must read Model then Web, although the projects were
 * written as Web then Model. Finally it checks that the explorer manager's last view is showing.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;

import oracle.ide.explorer.ExplorerManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Started on an application with two projects, the main window shows it, its projects and the Structure window. */
class LauncherTest {

  @Test
  void showsTheApplicationItsProjectsAndTheStructureWindow(@TempDir Path dir) throws Exception {
    File app = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web", "Model" });
    IdeFixture.start(app);

    IdeFixture.onEdt(() -> {
      // The predicate accepts every combo box, so this relies on the picker being the first combo
      // box that find returns.
      JComboBox<?> picker = IdeFixture.find(JComboBox.class, c -> true).get(0);
      assertEquals("Shop", picker.getSelectedItem().toString());

      NavigatorWindow projects = (NavigatorWindow) oracle.ide.docking.DockStation.getDockStation()
          .findDockable(new oracle.ide.layout.ViewId("ApplicationNavigator", "ProjectNavigatorName"));
      assertTrue(projects.getGUI().isShowing());
      assertEquals(java.util.List.of("Model", "Web"),
                   IdeFixture.rows(projects.getTreeExplorer().getJTree()));

      assertTrue(ExplorerManager.getExplorerManager().getLastView().getGUI().isShowing());
      // The lambda must return a value because onEdt is also used to hand results back.
      return null;
    });
  }
}
