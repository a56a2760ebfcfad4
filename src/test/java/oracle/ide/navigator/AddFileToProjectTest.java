/*
 * Checks that the add-URL-to-project action, run on a file outside the current project, adds that
 * file as a child of the project, selects its node in the projects tree and then disables itself
 * for that file. The test writes an application to a temporary folder and starts the IDE with it.
 * It selects the first tree row so that the window's context has a project, and it runs the action
 * on the event thread only after the window settles.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: "Add file to project" adds a file that is not in the project and selects it. */
class AddFileToProjectTest {

  @Test
  void addsAFileNotInTheProjectAndSelectsIt(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web", "Model" }, "A.java");
    IdeFixture.start(shop);
    JTree tree = ProjectsDrawer.tree();
    IdeAction addFile = IdeAction.find(ContentSetSupport.ADD_URL_TO_PROJECT_CMD_ID);
    // The node is looked up by its file URL before the action runs, so assertSame can later
    // compare this same instance with the selected tree node.
    Node webFile = NodeFactory.findOrCreate(URLFactory.newFileURL(dir.resolve("Web/src/A.java").toFile()));
    IdeFixture.onEdt(() -> {
      tree.setSelectionRow(0);
      return null;
    });
    // Queued events run before the context is read, so the context reflects the row selected
    // above.
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      Context context = ProjectsDrawer.window().getContext(null);
      Project model = context.getProject();
      context.setNode(webFile);
      // update must run before isEnabled is read. After performAction, a second update disables
      // the action because the file is now a child of the project.
      addFile.update(context);
      assertTrue(addFile.isEnabled());
      addFile.performAction(context);
      assertTrue(model.containsChild(webFile));
      assertSame(webFile, ((TNode) tree.getSelectionPath().getLastPathComponent()).getData());
      addFile.update(context);
      assertFalse(addFile.isEnabled());
      return null;
    });
  }
}
