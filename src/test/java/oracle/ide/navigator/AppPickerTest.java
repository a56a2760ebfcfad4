/*
 * Drives the application picker combo box with two written applications, Shop and Bank. It checks
 * the picker's entries, the change events and the active workspace on a switch, and that each
 * application's tree expansion and selection come back when it is picked again. It also checks how
 * a filtered application and a dirty application are shown. Arrays declared before the
 * event-thread blocks carry the applications and events between them, and a settle follows each
 * picker change. The test ends by checking that replacing a hosted view puts the new view at the
 * old view's index.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTree;

import oracle.ide.Ide;
import oracle.ide.docking.DockableWindow;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the application picker lists, marks and switches the open applications. */
class AppPickerTest {

  @Test
  void listsAndSwitchesApplications(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.resolve("s").toFile(), "Shop", new String[] { "Web", "Model" }, "A.txt");
    File bank = IdeFixture.writeApplication(dir.resolve("b").toFile(), "Bank", new String[] { "Core", "Ui" });
    IdeFixture.start(shop, bank);
    ApplicationNavigatorWindow anw =
        (ApplicationNavigatorWindow) NavigatorManager.getWorkspaceNavigatorManager().getNavigatorWindow();
    // The first showing combo box in the main window is taken as the picker.
    JComboBox<?> picker = IdeFixture.find(JComboBox.class, c -> true).get(0);
    JTree tree = ((NavigatorWindow) anw.getHostedDockables().get(0)).getTreeExplorer().getJTree();
    List<String> events = new ArrayList<String>();
    Workspace[] apps = new Workspace[2];

    IdeFixture.onEdt(() -> {
      List<String> items = new ArrayList<String>();
      for (int i = 0; i < picker.getItemCount(); i++) {
        items.add(picker.getItemAt(i).toString());
      }
      // The open applications come first, in the order given to start, followed by two fixed
      // entries.
      assertEquals(List.of("Shop", "Bank", Res.getString(0), Res.getString(1)), items);
      apps[0] = anw.currentApplication();
      assertEquals("Shop", apps[0].getShortLabel());
      // Expand and select in Shop, then switch to Bank.
      tree.expandRow(1);
      // Row 2 is a child of the expanded row 1. This expansion and this selection must survive the
      // trip to Bank and back.
      tree.setSelectionRow(2);
      // The listener is added after the first state is read, so events records only the switch,
      // each entry being the state change followed by the application's label.
      anw.addApplicationChangeListener(e -> events.add(e.getStateChange() + " "
          + (e.getApplication() == null ? null : ((Workspace) e.getApplication()).getShortLabel())));
      picker.setSelectedIndex(1);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      apps[1] = anw.currentApplication();
      assertEquals(List.of("1 Shop", "2 Bank"), events);
      assertSame(apps[1], Ide.getActiveWorkspace());
      assertEquals(List.of("Core", "Ui"), IdeFixture.rows(tree));
      picker.setSelectedIndex(0);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      // Back in Shop, Web is still expanded with its src folder and row 2 is still selected, so
      // the state was kept per application.
      assertEquals(List.of("Model", "Web", "src"), IdeFixture.rows(tree));
      assertEquals(2, tree.getMinSelectionRow());
      // Filtered: Bank's working set leaves out a project; unsaved: Shop is dirty.
      Project core = (Project) apps[1].getChildren().next();
      // Excluding Bank's first project from its current working set, then firing a structure
      // change, relabels Bank's entry with Res.format(3, "Bank"). Marking Shop dirty makes Shop's
      // entry render in italics.
      WorkingSets.getInstance(apps[1]).getCurrentWorkingSet().excludeProject(core, null);
      UpdateMessage.fireStructureChanged(apps[1]);
      apps[0].markDirty(true);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals(Res.format(3, "Bank"), picker.getItemAt(1).toString());
      JList<Object> list = new JList<Object>();
      @SuppressWarnings("unchecked")
      javax.swing.ListCellRenderer<Object> renderer = (javax.swing.ListCellRenderer<Object>) picker.getRenderer();
      Font shopFont = renderer.getListCellRendererComponent(list, picker.getItemAt(0), 0, false, false).getFont();
      Font bankFont = renderer.getListCellRendererComponent(list, picker.getItemAt(1), 1, false, false).getFont();
      assertTrue(shopFont.isItalic());
      assertTrue(!bankFont.isItalic());

      // The host replaces a hosted view with a new one: the new one takes its place alone.
      List<DockableWindow> hosted = new ArrayList<DockableWindow>(anw.getHostedDockables());
      DockableWindow replacement = new DockableWindow() {
        public Component getGUI() {
          return null;
        }
      };
      anw.replaceHostedView(hosted.get(0), replacement);
      // The expected list is the old list with the replacement swapped in at the same index, so
      // the order and size must not change.
      hosted.set(0, replacement);
      assertEquals(hosted, anw.getHostedDockables());
      return null;
    });
  }
}
