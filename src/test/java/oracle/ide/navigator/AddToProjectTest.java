/*
 * Checks that the add-to-project action does nothing when nothing is selected. With the first
 * projects-tree row selected, it must open a dialog titled after the project, whose first content
 * component is a label holding the project content page's properties-node label. Each step runs on
 * the event thread. The test waits between steps so that the selection and the dialog exist before
 * they are read.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JLabel;

import oracle.ide.controller.IdeAction;
import oracle.ide.model.panels.ProjectContentNavigable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: "Add to project..." opens the project properties at the project content page. */
class AddToProjectTest {

  @Test
  void opensTheProjectPropertiesAtTheContentPage(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Model" }, "A.java");
    IdeFixture.start(shop);
    IdeAction addTo = IdeAction.find(ContentSetSupport.ADD_TO_PROJECT_CMD_ID);
    ProjectNavigatorWindow projects = ProjectsDrawer.window();
    IdeFixture.onEdt(() -> {
      ProjectsDrawer.tree().clearSelection();
      // With no row selected, performAction reports false and opens nothing.
      assertFalse(addTo.performAction(projects.getContext(null)));
      ProjectsDrawer.tree().setSelectionRow(0);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertTrue(addTo.performAction(projects.getContext(null)));
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      JDialog dialog = null;
      // The loop keeps the last showing JDialog in window order, so the dialog is found without
      // the action returning a reference to it.
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          dialog = (JDialog) w;
        }
      }
      assertEquals("Model", dialog.getTitle());
      assertEquals(ProjectContentNavigable.PROPERTIES_NODE_LABEL,
                   ((JLabel) dialog.getContentPane().getComponent(0)).getText());
      // Disposing the dialog hides it, so later scans for showing windows skip it.
      dialog.dispose();
      return null;
    });
  }
}
