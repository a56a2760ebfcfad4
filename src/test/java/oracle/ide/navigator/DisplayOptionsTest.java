/*
 * Sets display options from the toolbar's display-options popup and from the View submenu. It
 * checks that both menus agree, that the window's context and its saved layout hold the values,
 * and that the projects tree is rebuilt to show a file written after start. It also checks that
 * the directory view setting is kept per application. Two applications are started, Shop is
 * picked, and each block of menu clicks runs on the event thread with a settle after it. The
 * directory view flag is read again after switching to Other and back.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Menubar;
import oracle.ide.layout.Layout;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the display options of the toolbar button and of the View submenu. */
class DisplayOptionsTest {

  @Test
  void optionsAreSetKeptCopiedAndRefreshTheTrees(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Model" }, "A.java");
    File other = IdeFixture.writeApplication(dir.resolve("o").toFile(), "Other", new String[] { "Api" });
    IdeFixture.start(shop, other);
    ProjectNavigatorWindow projects = ProjectsDrawer.window();
    JComboBox<?> picker = IdeFixture.find(JComboBox.class, c -> true).get(0);
    IdeFixture.onEdt(() -> {
      picker.setSelectedIndex(0);
      return null;
    });
    IdeFixture.settle();
    // New.java is written after start, so its row in the later rows check shows that the option
    // changes refreshed the tree.
    Files.writeString(dir.resolve("Model/src/New.java"), "");
    IdeFixture.onEdt(() -> {
      ProjectsDrawer.tree().expandRow(0);
      ProjectsDrawer.tree().expandRow(1);
      JPopupMenu popup = ContentSetSupport.findDisplayOptionsMenu(projects.getToolbar()).getPopupMenu();
      JMenu view = Menubar.getJMenu("navigator-view-options-menu");
      ProjectsDrawer.item(popup, "2").doClick();
      ProjectsDrawer.item(popup, "NavigatorArb 1").doClick();
      // Web Content Level is a submenu. Its Unlimited item is stored as 99 in both the context and
      // the layout.
      ProjectsDrawer.item((JMenu) ProjectsDrawer.item(view, "Web Content Level"), "Unlimited").doClick();
      ProjectsDrawer.item(view, "ModelArb 55").doClick();
      // The 2 item was clicked in the toolbar popup but shows as selected in the View menu, so the
      // two menus share state.
      assertTrue(ProjectsDrawer.item(view, "2").isSelected());
      Context context = projects.getContext(null);
      assertEquals(2, context.getProperty("flat-level"));
      assertEquals(99, context.getProperty("webcontent-flat-level"));
      assertEquals(true, context.getProperty("show-root-dirs"));
      assertEquals(true, context.getProperty("sort-by-type"));
      Layout layout = new Layout();
      projects.saveLayout(layout);
      // The layout keeps each option as a string, so the integers and booleans are compared in
      // text form.
      assertEquals("2", layout.getProperty("flat-level", null));
      assertEquals("99", layout.getProperty("webcontent-flat-level", null));
      assertEquals("true", layout.getProperty("show-root-dirs", null));
      assertEquals("true", layout.getProperty("sort-by-type", null));
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals(java.util.List.of("Model", "src", "A.java", "New.java"), IdeFixture.rows(ProjectsDrawer.tree()));
      JMenu view = Menubar.getJMenu("navigator-view-options-menu");
      ProjectsDrawer.item(view, "Directory View").doClick();
      assertEquals("true", Ide.getActiveWorkspace().getUserPropertiesOnly().getString("directory-view"));
      // The View menu and its Package Level submenu are marked selected so their items refresh.
      // Under directory view, the NavigatorArb 1 and level 1 items are selected and disabled, and
      // flat-level drops from 2 to 1.
      view.setSelected(true);
      ((JMenu) ProjectsDrawer.item(view, "Package Level")).setSelected(true);
      AbstractButton showDirs = ProjectsDrawer.item(view, "NavigatorArb 1");
      AbstractButton level1 = ProjectsDrawer.item(view, "1");
      assertTrue(showDirs.isSelected() && !showDirs.isEnabled());
      assertTrue(level1.isSelected() && !level1.isEnabled());
      assertEquals(1, projects.getContext(null).getProperty("flat-level"));
      picker.setSelectedIndex(1);
      return null;
    });
    IdeFixture.settle();
    // Other was never put in directory view, so the flag reads false there. It reads true again
    // once Shop is picked back, because directory view was stored in Shop's user properties.
    assertFalse(ViewSupport.isDirectoryView());
    IdeFixture.onEdt(() -> {
      picker.setSelectedIndex(0);
      return null;
    });
    IdeFixture.settle();
    assertTrue(ViewSupport.isDirectoryView());
  }
}
