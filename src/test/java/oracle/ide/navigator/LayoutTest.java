package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import oracle.ide.Ide;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.resource.ModelArb;
import oracle.ide.layout.Layouts;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: saving then loading the layout keeps the application, the tree's state and the display options. */
class LayoutTest {

  @Test
  void keepsTheNavigatorState(@TempDir Path dir) throws Exception {
    String[] files = new String[5000];
    for (int i = 0; i < files.length; i++) {
      files[i] = String.format("F%04d.txt", i);
    }
    File shop = IdeFixture.writeApplication(dir.resolve("s").toFile(), "Shop", new String[] { "Web" }, files);
    File bank = IdeFixture.writeApplication(dir.resolve("b").toFile(), "Bank", new String[] { "Core" });
    IdeFixture.start(shop, bank);
    ApplicationNavigatorWindow anw =
        (ApplicationNavigatorWindow) NavigatorManager.getWorkspaceNavigatorManager().getNavigatorWindow();
    ProjectNavigatorWindow projects = (ProjectNavigatorWindow) anw.getHostedDockables().get(0);
    JTree tree = projects.getTreeExplorer().getJTree();
    JScrollPane scroll = (JScrollPane) projects.getTreeExplorer().getGUI();
    JComboBox<?> picker = IdeFixture.find(JComboBox.class, c -> true).get(0);
    Runnable sortByType = () -> ProjectsDrawer.item(ContentSetSupport.findDisplayOptionsMenu(projects.getToolbar())
        .getPopupMenu(), StringUtils.stripMnemonic(ModelArb.getString(55))).doClick();
    File layout = dir.resolve("layout.properties").toFile();

    IdeFixture.onEdt(() -> {
      tree.expandRow(0);
      tree.expandRow(1);
      tree.setSelectionRow(3);
      sortByType.run();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals(true, projects.getContext().getBoolean("sort-by-type"));
      scroll.getVerticalScrollBar().setValue(70000);
      Layouts.getLayouts().save(layout);
      // Change it all: another application, the option back, nothing expanded.
      sortByType.run();
      picker.setSelectedIndex(1);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals(false, projects.getContext().getBoolean("sort-by-type"));
      Ide.setStarting(true);
      Layouts.getLayouts().restore(layout);
      Ide.setStarting(false);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals("Shop", picker.getSelectedItem().toString());
      assertTrue(tree.isExpanded(1));
      assertEquals(3, tree.getMinSelectionRow());
      assertEquals(70000, scroll.getVerticalScrollBar().getValue());
      assertEquals(true, projects.getContext().getBoolean("sort-by-type"));
      return null;
    });
  }
}
