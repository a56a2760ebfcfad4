/*
 * Selects the folder pkg and the file A.java in Model, then runs Remove from IDE through its
 * IdeAction. The confirmation dialog is answered by ProjectsDrawer.answer, which presses yes from
 * a background thread. An observer attached to Model records the message ids it receives. The test
 * checks that both removals arrive as a single structure-changed message and that A.java has left
 * both the content and the resources sets. The action's name is checked with files selected and
 * again with the project row selected.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.UIManager;

import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.explorer.TNode;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.UpdateMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: Remove from IDE on files and directories of a project removes them from the project. */
class RemoveFromProjectTest {

  @Test
  void removesSelectedFilesAndDirectoriesInOneBatch(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Model" }, "A.java", "B.java");
    Files.createDirectories(dir.resolve("Model/src/pkg"));
    IdeFixture.start(shop);
    JTree tree = ProjectsDrawer.tree();
    IdeAction remove = IdeActions.getFileRemoveFromIDEAction();
    List<Integer> messages = new ArrayList<Integer>();
    Project[] model = new Project[1];
    Node[] a = new Node[1];
    IdeFixture.onEdt(() -> {
      tree.expandRow(0);
      tree.expandRow(1);
      // The rows are Model 0, src 1, pkg 2, A.java 3 and B.java 4, so rows 2 and 3 select pkg and
      // A.java.
      assertEquals(List.of("Model", "src", "pkg", "A.java", "B.java"), IdeFixture.rows(tree));
      model[0] = (Project) ((TNode) tree.getPathForRow(0).getLastPathComponent()).getData();
      a[0] = (Node) ((TNode) tree.getPathForRow(3).getLastPathComponent()).getData();
      model[0].attach((observed, change) -> messages.add(change.getMessageID()));
      tree.setSelectionRows(new int[] { 2, 3 });
      // The Projects window is activated so the action updates against its selection.
      ProjectsDrawer.window().activate();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      remove.updateAction();
      assertEquals("ModelArb 61", remove.getValue("Name"));
      assertTrue(remove.isEnabled());
      return null;
    });
    // The answer thread starts before performAction because the confirmation is modal and
    // performAction does not return until it is answered.
    ProjectsDrawer.answer("ModelArb 61", UIManager.getString("OptionPane.yesButtonText"));
    IdeFixture.onEdt(() -> {
      remove.performAction();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      // Two items are removed in one batch, so exactly one message is expected, not one per item.
      assertEquals(List.of(UpdateMessage.STRUCTURE_CHANGED), messages);
      for (String key : new String[] { ProjectContent.CONTENT_SET_KEY, ProjectContent.RESOURCES_SET_KEY }) {
        assertFalse(ContentSet.getInstance(model[0], key).contains(a[0].getURL()));
      }
      assertEquals(List.of("Model", "src", "B.java"), IdeFixture.rows(tree));
      tree.setSelectionRow(0);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      remove.updateAction();
      // With the project row selected, the action takes a different name.
      assertEquals("IdeArb 21", remove.getValue("Name"));
      return null;
    });
  }
}
