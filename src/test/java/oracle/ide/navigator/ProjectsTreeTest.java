package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ideri.navigator.DefaultNavigatorWindow;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: the Projects tree loads on demand, marks, opens, shows menus, finds by typing and follows the model. */
class ProjectsTreeTest {

  @Test
  void browsesAndFollowsTheModel(@TempDir Path dir) throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web", "Model" }, "A.txt", "b.txt");
    Files.createDirectories(dir.resolve("Web/src/zeta"));
    IdeFixture.writeApplication(dir.toFile(), "Other", new String[] { "Api" });
    IdeFixture.start(shop);
    DefaultNavigatorWindow projects = (DefaultNavigatorWindow) oracle.ide.docking.DockStation.getDockStation()
        .findDockable(new oracle.ide.layout.ViewId("ApplicationNavigator", "ProjectNavigatorName"));
    JTree tree = projects.getTreeExplorer().getJTree();
    boolean[] menuShown = new boolean[1];
    IdeFixture.onEdt(() -> {
      TNode web = (TNode) tree.getPathForRow(1).getLastPathComponent();
      assertTrue(!web.isLeaf() && web.getChildCount() == 0);
      tree.expandRow(1);
      tree.expandRow(2);
      assertEquals(List.of("Model", "Web", "src", "zeta", "A.txt", "b.txt"), IdeFixture.rows(tree));
      projects.getContextMenu().addContextMenuListener(new ContextMenuListener() {
        public void menuWillShow(ContextMenu menu) {
          menuShown[0] = true;
          menu.add(new JMenuItem("Item"));
        }
        public void menuWillHide(ContextMenu menu) { }
        public boolean handleDefaultAction(Context context) { return false; }
      });
      tree.requestFocus();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      tree.setSelectionRow(4);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertTrue(((TNode) tree.getPathForRow(1).getLastPathComponent()).isSet(ElementAttributes.ACTIVE));
      assertEquals(((TNode) tree.getPathForRow(4).getLastPathComponent()).getData().getLongLabel(),
                   Ide.getStatusBar().getText());
      key(tree, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED);
      assertEquals("A.txt", EditorManager.getEditorManager().getCurrentEditor().getContext().getNode().getShortLabel());
      click(tree, 5, MouseEvent.BUTTON1, 2);
      assertEquals("b.txt", EditorManager.getEditorManager().getCurrentEditor().getContext().getNode().getShortLabel());
      click(tree, 3, MouseEvent.BUTTON3, 1);
      assertTrue(menuShown[0] && projects.getContextMenu().getGUI(true).isShowing());
      projects.getContextMenu().getGUI(true).setVisible(false);
      tree.setSelectionRow(1);
      key(tree, KeyEvent.KEY_PRESSED, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      JDialog properties = null;
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog && "Web".equals(((JDialog) w).getTitle())) {
          properties = (JDialog) w;
        }
      }
      properties.dispose();
      tree.requestFocus();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      key(tree, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'b');
      assertEquals(5, tree.getMinSelectionRow());

      // The model changes: a file added, one renamed, one removed, a project added and one removed.
      Node src = ((TNode) tree.getPathForRow(2).getLastPathComponent()).getData() instanceof Node
          ? (Node) ((TNode) tree.getPathForRow(2).getLastPathComponent()).getData() : null;
      Files.writeString(dir.resolve("Web/src/C.txt"), "c");
      UpdateMessage.fireChildAdded(src, NodeFactory.findOrCreate(URLFactory.newFileURL(dir.resolve("Web/src/C.txt").toFile())));
      Node b = NodeFactory.find(URLFactory.newFileURL(dir.resolve("Web/src/b.txt").toFile()));
      Files.move(dir.resolve("Web/src/b.txt"), dir.resolve("Web/src/d.txt"));
      b.setURL(URLFactory.newFileURL(dir.resolve("Web/src/d.txt").toFile()));
      Workspace app = ((ApplicationNavigatorWindow) NavigatorManager.getWorkspaceNavigatorManager()
          .getNavigatorWindow()).currentApplication();
      Project web = (Project) ((TNode) tree.getPathForRow(1).getLastPathComponent()).getData();
      web.remove(NodeFactory.find(URLFactory.newFileURL(dir.resolve("Web/src/A.txt").toFile())));
      app.remove((Project) ((TNode) tree.getPathForRow(0).getLastPathComponent()).getData());
      app.add(NodeFactory.findOrCreate(URLFactory.newFileURL(dir.resolve("Api/Api.jpr").toFile())));
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertEquals(Set.of("Api", "Web", "src", "zeta", "C.txt", "d.txt"), Set.copyOf(IdeFixture.rows(tree)));
      return null;
    });
  }

  private static void key(Component c, int id, int modifiers, int code, char ch) {
    c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, ch));
  }

  private static void click(JTree tree, int row, int button, int count) {
    Rectangle r = tree.getRowBounds(row);
    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
      tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(),
          button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK,
          r.x + 5, r.y + 3, count, button == MouseEvent.BUTTON3, button));
    }
  }
}
