/*
 * Opens Shop with one project, Web, and exercises DefaultNavigatorManager calls on the event
 * thread. It covers a navigator window rooted at Web, context menu listeners added for the
 * manager's own navigator and for all navigators, and a context extension for projects. It also
 * checks the navigator id stored with an editor opened from the tree.
 */
package oracle.ideri.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.docking.DockStation;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Project;
import oracle.ide.navigator.IdeFixture;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: a navigator rooted at a folder, menu listeners for one or every navigator, extensions, editor ids. */
class NavigatorManagerCallsTest {

  @Test
  void managerCalls(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web" }, "A.txt");
    IdeFixture.start(shop);
    DefaultNavigatorManager manager = (DefaultNavigatorManager) NavigatorManager.getWorkspaceNavigatorManager();
    DefaultNavigatorWindow projects = (DefaultNavigatorWindow) DockStation.getDockStation()
        .findDockable(new ViewId("ApplicationNavigator", "ProjectNavigatorName"));
    JTree tree = projects.getTreeExplorer().getJTree();
    List<String> heard = new ArrayList<String>();
    IdeFixture.onEdt(() -> {
      // Row 0 of the Applications window's tree is the project Web.
      Project web = (Project) ((TNode) tree.getPathForRow(0).getLastPathComponent()).getData();
      DefaultNavigatorWindow rooted = (DefaultNavigatorWindow) manager.createNavigatorWindow(web, true, 0);
      rooted.getGUI();
      assertSame(web, rooted.getTreeExplorer().getRoot().getData());
      // The rooted window shows Web itself as its first row, with its src folder below.
      assertEquals(List.of("Web", "src"), IdeFixture.rows(rooted.getTreeExplorer().getJTree()));

      // One listener for the manager's navigator alone, one for all.
      ContextMenuListener own = listener("own", heard);
      ContextMenuListener shared = listener("shared", heard);
      manager.addContextMenuListener(own, null, false);
      manager.addContextMenuListener(shared, null, true);
      DefaultNavigatorWindow[] windows = new DefaultNavigatorWindow[] {
          (DefaultNavigatorWindow) manager.getNavigatorWindow(), projects, rooted };
      for (DefaultNavigatorWindow w : windows) {
        // A marker before each window's menu shows which listeners that menu reached.
        heard.add("|");
        w.getContextMenu().prepareShow(w.getContext());
      }
      // The manager's own navigator hears shared before own; the other two windows hear shared
      // alone.
      assertEquals(List.of("|", "shared", "own", "|", "shared", "|", "shared"), heard);

      // Removed, neither reaches a menu any more.
      manager.removeContextMenuListener(own);
      manager.removeContextMenuListener(shared);
      heard.clear();
      for (DefaultNavigatorWindow w : windows) {
        w.getContextMenu().prepareShow(w.getContext());
      }
      // Since no markers were added, an empty list means no listener was called.
      assertEquals(List.of(), heard);

      // An extension rewrites the context of its element's class.
      manager.registerExtension((context, tnodes) -> {
        // Stores the first selected node's label in the context and returns that same context.
        context.setProperty("extended", tnodes[0].getData().getShortLabel());
        return context;
      }, Project.class);
      tree.setSelectionRow(0);
      // Selecting the project row runs the extension for it.
      assertEquals("Web", projects.getContext().getProperty("extended"));

      // An editor opened from the Projects drawer records its id.
      tree.expandRow(0);
      tree.expandRow(1);
      // Once Web and src are expanded, row 2 is the file A.txt; its default action opens an
      // editor.
      tree.setSelectionRow(2);
      projects.getContextMenu().fireDefaultAction(projects.getContext());
      // The editor's context holds, under NavigatorWindow, the id of the navigator that opened it.
      assertEquals(projects.getId(),
                   EditorManager.getEditorManager().getCurrentEditor().getContext().getProperty("NavigatorWindow"));
      return null;
    });
  }

  private static ContextMenuListener listener(String name, List<String> heard) {
    // Records only menuWillShow and declines the default action.
    return new ContextMenuListener() {
      public void menuWillShow(ContextMenu menu) {
        heard.add(name);
      }
      public void menuWillHide(ContextMenu menu) { }
      public boolean handleDefaultAction(Context context) { return false; }
    };
  }
}
