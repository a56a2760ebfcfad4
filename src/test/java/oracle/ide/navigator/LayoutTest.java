package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import oracle.ide.Ide;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.resource.ModelArb;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 7: the layout that the launcher saves when the main window closes brings back the
 * application, the tree's state and the display options at the next start.
 */
class LayoutTest {

  @Test
  void keepsTheNavigatorState(@TempDir Path dir) throws Exception {
    String[] files = new String[5000];
    for (int i = 0; i < files.length; i++) {
      files[i] = String.format("F%04d.txt", i);
    }
    File shop = IdeFixture.writeApplication(dir.resolve("s").toFile(), "Shop", new String[] { "Web" });
    File bank = IdeFixture.writeApplication(dir.resolve("b").toFile(), "Bank", new String[] { "Core" }, files);

    // The first session, in a JVM of its own, with its home folder in the temporary folder.
    Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                       "-Duser.home=" + dir, "-cp", System.getProperty("java.class.path"),
                                       LayoutTest.class.getName(), shop.getPath(), bank.getPath())
        .inheritIO().start();
    assertEquals(0, first.waitFor());

    // The second start on the same applications.
    System.setProperty("user.home", dir.toString());
    IdeFixture.start(shop, bank);
    ProjectNavigatorWindow projects = ProjectsDrawer.window();
    JTree tree = projects.getTreeExplorer().getJTree();
    IdeFixture.onEdt(() -> {
      assertEquals("Bank", IdeFixture.find(JComboBox.class, c -> true).get(0).getSelectedItem().toString());
      assertTrue(tree.isExpanded(1));
      assertEquals(3, tree.getMinSelectionRow());
      assertEquals(70000, ((JScrollPane) projects.getTreeExplorer().getGUI()).getVerticalScrollBar().getValue());
      assertEquals(true, projects.getContext().getBoolean("sort-by-type"));
      return null;
    });
  }

  /**
   * The first session: chooses Bank, expands its project, selects a file, sets Sort by Type,
   * scrolls, and closes the main window.
   */
  public static void main(String[] applications) throws Exception {
    IdeFixture.start(new File(applications[0]), new File(applications[1]));
    ProjectNavigatorWindow projects = ProjectsDrawer.window();
    JTree tree = projects.getTreeExplorer().getJTree();
    IdeFixture.onEdt(() -> {
      IdeFixture.find(JComboBox.class, c -> true).get(0).setSelectedIndex(1);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      tree.expandRow(0);
      tree.expandRow(1);
      tree.setSelectionRow(3);
      ProjectsDrawer.item(ContentSetSupport.findDisplayOptionsMenu(projects.getToolbar()).getPopupMenu(),
                          StringUtils.stripMnemonic(ModelArb.getString(55))).doClick();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      ((JScrollPane) projects.getTreeExplorer().getGUI()).getVerticalScrollBar().setValue(70000);
      Ide.getMainWindow().dispatchEvent(new WindowEvent(Ide.getMainWindow(), WindowEvent.WINDOW_CLOSING));
      return null;
    });
    System.exit(0);
  }
}
