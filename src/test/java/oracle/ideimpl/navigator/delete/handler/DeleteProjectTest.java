/*
 * Opens one application Shop with four projects and tries each option of the delete dialog on a
 * different project, so the three tests leave each other's projects alone whatever order they run
 * in. start gives Gamma a project file naming src, res and two files in a sibling lib folder, plus
 * res/keep.txt and a built classes/A.class, for the erase test. Each test selects a project row in
 * the Applications window's tree and presses Delete on it. It then picks an option, confirms, and
 * checks the application, the tree and the disk.
 */
package oracle.ideimpl.navigator.delete.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.UIManager;

import oracle.ide.Ide;
import oracle.ide.docking.DockStation;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Project;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.IdeFixture;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.resource.DeleteDialogArb;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Delete key on a project in the Projects tree: each of the dialog's three options. */
class DeleteProjectTest {

  @TempDir
  static File dir;

  private static Workspace shop;

  @BeforeAll
  static void start() throws Exception {
    File app = IdeFixture.writeApplication(dir, "Shop", new String[] { "Alpha", "Beta", "Gamma", "Delta" },
                                           "A.java");
    // The erase test unchecks res and lib/Util.java among these entries; everything else of Gamma,
    // classes included, is erased.
    Files.writeString(new File(dir, "Gamma/Gamma.jpr").toPath(), "src\nres\n../lib/Util.java\n../lib/Gone.java\n");
    new File(dir, "lib").mkdirs();
    Files.writeString(new File(dir, "lib/Util.java").toPath(), "kept\n");
    Files.writeString(new File(dir, "lib/Gone.java").toPath(), "erased\n");
    new File(dir, "Gamma/res").mkdirs();
    new File(dir, "Gamma/classes").mkdirs();
    Files.writeString(new File(dir, "Gamma/res/keep.txt").toPath(), "kept\n");
    Files.writeString(new File(dir, "Gamma/classes/A.class").toPath(), "built\n");
    IdeFixture.start(app);
    // The application that all tests read projects and working sets from.
    shop = Ide.getActiveWorkspace();
  }

  private static JTree projectsTree() {
    NavigatorWindow projects = (NavigatorWindow) DockStation.getDockStation()
        .findDockable(new ViewId("ApplicationNavigator", "ProjectNavigatorName"));
    return projects.getTreeExplorer().getJTree();
  }

  /** Selects the project's row and presses Delete; the dialog then shows. */
  private static void pressDeleteOn(String project) throws Exception {
    IdeFixture.onEdt(() -> {
      JTree tree = projectsTree();
      tree.setSelectionRow(IdeFixture.rows(tree).indexOf(project));
      tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                      KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
      return null;
    });
    // The dialog counts as shown once a button with DeleteDialogArb string 5 is found in any
    // window.
    String erase = DeleteDialogArb.getString(5);
    DeleteDialogs.waitUntil("the delete dialog", () -> !IdeFixture.findInAllWindows(
        AbstractButton.class, b -> erase.equals(b.getText())).isEmpty());
  }

  private static Project project(String name) {
    // The first project whose short label starts with the name, or null if none does.
    return shop.projects().stream().filter(p -> p.getShortLabel().startsWith(name)).findFirst().orElse(null);
  }

  @Test
  void removeFromWorkingSetHidesTheProjectAndSelectsANeighbour() throws Exception {
    Project beta = project("Beta");
    pressDeleteOn("Beta");
    // Pressing OK at once takes the dialog's default option, which the assertions show is removal
    // from the working set.
    DeleteDialogs.press(UIManager.getString("OptionPane.okButtonText"));

    DeleteDialogs.waitUntil("Beta hidden", () -> !IdeFixture.rows(projectsTree()).contains("Beta"));
    // The project is only excluded from the current working set: it stays in the application and
    // its file stays on disk.
    assertTrue(WorkingSets.getInstance(shop).getCurrentWorkingSet().isExcluded(beta));
    assertTrue(shop.containsChild(beta));
    assertTrue(new File(dir, "Beta/Beta.jpr").exists());
    // The selection moves to the neighbouring row Alpha.
    assertEquals("Alpha", IdeFixture.onEdt(() -> String.valueOf(projectsTree().getSelectionPath()
                                                                    .getLastPathComponent())));
  }

  @Test
  void removeFromApplicationDropsTheProjectFromTheApplication() throws Exception {
    Project delta = project("Delta");
    pressDeleteOn("Delta");
    // Picks the option labelled by DeleteDialogArb string 3, then presses OK and the Yes of the
    // confirmation.
    DeleteDialogs.press(DeleteDialogArb.getString(3));
    DeleteDialogs.press(UIManager.getString("OptionPane.okButtonText"));
    DeleteDialogs.press(UIManager.getString("OptionPane.yesButtonText"));

    DeleteDialogs.waitUntil("Delta removed", () -> !shop.containsChild(delta));
    assertFalse(IdeFixture.onEdt(() -> IdeFixture.rows(projectsTree()).contains("Delta")));
    // The project leaves the application and the tree, but its file stays on disk.
    assertTrue(new File(dir, "Delta/Delta.jpr").exists());
  }

  @Test
  void eraseFromDiskKeepsTheUncheckedContentRoots() throws Exception {
    Project gamma = project("Gamma");
    pressDeleteOn("Gamma");
    DeleteDialogs.press(DeleteDialogArb.getString(5));
    DeleteDialogs.press(DeleteDialogArb.getString(7));
    // Unchecks the res folder and, by its full path, lib/Util.java in the details tree.
    DeleteDialogs.toggleRow("res");
    DeleteDialogs.toggleRow(new File(dir, "lib/Util.java").getPath());
    DeleteDialogs.press(UIManager.getString("OptionPane.okButtonText"));
    DeleteDialogs.press(UIManager.getString("OptionPane.yesButtonText"));

    File gammaDir = new File(dir, "Gamma");
    DeleteDialogs.waitUntil("Gamma erased", () -> !new File(gammaDir, "Gamma.jpr").exists());
    // Only the unchecked folder is left in Gamma's folder, still holding its file.
    assertEquals(List.of("res"), List.of(gammaDir.list()));
    assertTrue(new File(gammaDir, "res/keep.txt").exists());
    // Of the two lib files, only the unchecked one stays.
    assertEquals(List.of("Util.java"), List.of(new File(dir, "lib").list()));
    assertFalse(shop.containsChild(gamma));
    assertFalse(IdeFixture.onEdt(() -> IdeFixture.rows(projectsTree()).contains("Gamma")));
  }
}
