/*
 * Starts the IDE on Shop, whose projects Web and Model each hold A.java and B.java, and expands
 * the first two rows. The navigator's commands are then driven by IdeAction id. Enabled checks go
 * through enabled, and the contexts come from select, which changes the tree selection and waits
 * before reading the Projects window's context. Later steps cover refresh from disk with progress
 * messages, undo and redo of an added file, and a new view on a folder. Each step relies on the
 * rows the earlier ones leave.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.AsynchronousController;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.navigator.RefreshSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: the navigator's commands: delete/remove/erase enabling, refresh, undo/redo, show view. */
class NavigatorCommandsTest {

  /**
   * The action is updated with this context before its state is read. Without the update,
   * isEnabled would report the state from whatever context the action last saw.
   */
  private static boolean enabled(int id, Context context) {
    IdeAction action = IdeAction.get(id);
    action.update(context);
    return action.isEnabled();
  }

  /**
   * With no arguments, the empty array clears the selection, which gives the empty context the
   * test calls none. The settle before reading lets the window take in the new selection.
   */
  private static Context select(int... rows) throws Exception {
    IdeFixture.onEdt(() -> {
      ProjectsDrawer.tree().setSelectionRows(rows);
      return null;
    });
    IdeFixture.settle();
    return IdeFixture.onEdt(() -> ProjectsDrawer.window().getContext(null));
  }

  @Test
  void commandsOfTheProjectsDrawer(@TempDir Path dir) throws Exception {
    IdeFixture.start(IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web", "Model" },
                                                 "A.java", "B.java"));
    // After both expansions the rows are Model 0, src 1, A.java 2, B.java 3 and Web 4, so rows 2
    // and 3 below are sibling files.
    JTree tree = ProjectsDrawer.tree();
    IdeFixture.onEdt(() -> {
      tree.expandRow(0);
      tree.expandRow(1);
      return null;
    });
    // Delete (20), Remove (21) and Erase (47): siblings with a parent folder that can remove them.
    Context project = select(0);
    assertTrue(enabled(20, project) && enabled(21, project) && enabled(47, project));
    Context files = select(2, 3);
    assertTrue(enabled(20, files) && enabled(47, files) && enabled(51, files));
    // Rows 1 and 2 are src and its child A.java, a parent and a child rather than siblings, so
    // delete and erase must stay disabled.
    Context nonSiblings = select(1, 2);
    assertFalse(enabled(20, nonSiblings) || enabled(47, nonSiblings));
    Context none = select();
    assertFalse(enabled(20, none) || enabled(51, none) || enabled(67, none));
    // With nothing selected in the tree, the active workspace is put into the context's selection
    // by hand, and that alone enables delete.
    none.setSelection(new Element[] { Ide.getActiveWorkspace() });
    assertTrue(enabled(20, none));

    // Refresh (51) reads the project again from disk, telling the task its progress.
    Files.writeString(dir.resolve("Model/src/C.java"), "");
    // C.java was written straight to disk, so it only appears as a row once refresh runs on a
    // selection inside Model.
    IdeAction.get(51).performAction(select(2));
    IdeFixture.settle();
    assertTrue(IdeFixture.onEdt(() -> IdeFixture.rows(tree)).contains("C.java"));
    Files.writeString(dir.resolve("Model/src/D.java"), "");
    List<String> progress = new ArrayList<String>();
    // Refresh is called directly with a TaskInfo that records each message. The expected list ends
    // in null, so the progress message is cleared when the refresh finishes.
    RefreshSupport.refresh(select(2), new AsynchronousController.TaskInfo() {
      public void setMessage(String message) {
        progress.add(message);
      }
    });
    IdeFixture.settle();
    assertEquals(List.of("Model", "src", "A.java", "B.java", "C.java", "D.java", "Web"),
                 IdeFixture.onEdt(() -> IdeFixture.rows(tree)));
    assertEquals(java.util.Arrays.asList("Refreshing", "Refreshing Project Model", null), progress);

    // Undo (5) and Redo (6) of an added content, relabelled from the command processor.
    Context add = select(0);
    Project model = add.getProject();
    // Row 0 is Model, so this adds Web's B.java to Model. Undo then takes it out of Model, and
    // redo puts it back.
    Node webFile = NodeFactory.findOrCreate(URLFactory.newFileURL(dir.resolve("Web/src/B.java").toFile()));
    add.setNode(webFile);
    IdeFixture.onEdt(() -> IdeAction.find(ContentSetSupport.ADD_URL_TO_PROJECT_CMD_ID).performAction(add));
    assertTrue(enabled(5, add));
    assertEquals("IdeArb 80: B.java", IdeAction.get(5).getValue("Name"));
    IdeFixture.onEdt(() -> IdeAction.get(5).performAction(add));
    assertFalse(model.containsChild(webFile));
    assertTrue(enabled(6, add) && !enabled(5, add));
    assertEquals("IdeArb 83: B.java", IdeAction.get(6).getValue("Name"));
    IdeFixture.onEdt(() -> IdeAction.get(6).performAction(add));
    assertTrue(model.containsChild(webFile));

    // Show view (67) shows a new navigator view rooted at the selected folder.
    Context shown = select(1);
    IdeFixture.onEdt(() -> IdeAction.get(67).performAction(shown));
    IdeFixture.settle();
    // The new view is taken as the manager's last view and must not be the Projects window itself.
    NavigatorWindow view = (NavigatorWindow) ProjectsDrawer.window().getManager().getLastView();
    assertTrue(view != ProjectsDrawer.window() && view.getGUI().isShowing());
    // Row 1 was src, so the new view's first row is src.
    assertEquals("src", IdeFixture.onEdt(() -> IdeFixture.rows(view.getTreeExplorer().getJTree()).get(0)));
  }
}
