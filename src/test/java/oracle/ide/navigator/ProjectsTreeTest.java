/*
 * Walks one session in Shop's Projects tree, where Web and Model hold A.txt and b.txt and Web's
 * src also has an empty folder zeta. The Other application is written but not opened, so its Api
 * project can be added later. Real key and mouse events, built by key and click, open files, show
 * the context menu, open the properties dialog and find a row by typed letter. The model is then
 * changed directly and the tree must follow. Every step depends on the row numbers the previous
 * one leaves.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
    String[] heard = new String[1];
    IdeFixture.onEdt(() -> {
      // Row 1 is Web before expansion: not a leaf, yet with no children, so its children are only
      // loaded when it expands.
      assertTrue(!node(tree, 1).isLeaf() && node(tree, 1).getChildCount() == 0);
      tree.expandRow(1);
      tree.expandRow(2);
      // Folders come before files, so after both expansions the rows are Model 0, Web 1, src 2,
      // zeta 3, A.txt 4 and b.txt 5.
      assertEquals(List.of("Model", "Web", "src", "zeta", "A.txt", "b.txt"), IdeFixture.rows(tree));
      // The listener marks heard and adds an item, so the later check proves it ran before the
      // menu was shown.
      projects.getContextMenu().addContextMenuListener(new ContextMenuListener() {
        public void menuWillShow(ContextMenu menu) {
          heard[0] = "menu";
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
      // Selecting A.txt at row 4 should mark its project Web as active and put the file's long
      // label in the status bar.
      tree.setSelectionRow(4);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      assertTrue(node(tree, 1).isSet(ElementAttributes.ACTIVE));
      assertEquals(node(tree, 4).getData().getLongLabel(), Ide.getStatusBar().getText());
      // Enter on the selected A.txt opens it in an editor.
      key(tree, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED);
      assertEquals("A.txt", EditorManager.getEditorManager().getCurrentEditor().getContext().getNode().getShortLabel());
      // A double left click on row 5 opens b.txt.
      click(tree, 5, MouseEvent.BUTTON1, 2);
      assertEquals("b.txt", EditorManager.getEditorManager().getCurrentEditor().getContext().getNode().getShortLabel());
      // A right click on row 3, zeta, carries the popup trigger flag, which click sets only for
      // BUTTON3, so the context menu shows.
      click(tree, 3, MouseEvent.BUTTON3, 1);
      assertTrue("menu".equals(heard[0]) && projects.getContextMenu().getGUI(true).isShowing());
      projects.getContextMenu().getGUI(true).setVisible(false);
      tree.setSelectionRow(1);
      // Alt+Enter on Web is expected to open a dialog titled Web. The next block closes that
      // dialog and records it in heard.
      key(tree, KeyEvent.KEY_PRESSED, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog && "Web".equals(((JDialog) w).getTitle())) {
          w.dispose();
          heard[0] = "properties";
        }
      }
      // If no Web dialog was found, heard still holds menu and this fails.
      assertEquals("properties", heard[0]);
      tree.requestFocus();
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      // Typing b moves the selection to the row starting with that letter, b.txt at row 5.
      key(tree, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'b');
      assertEquals(5, tree.getMinSelectionRow());

      // The model changes: a file added, one renamed, one removed, a project added and one removed.
      Path src = dir.resolve("Web/src");
      Files.writeString(src.resolve("C.txt"), "c");
      // The added file is announced on src, row 2, so the tree inserts it without a refresh.
      UpdateMessage.fireChildAdded((Node) node(tree, 2).getData(), node(src.resolve("C.txt")));
      Files.move(src.resolve("b.txt"), src.resolve("d.txt"));
      // The rename moves the file on disk and repoints its node at the new URL.
      node(src.resolve("b.txt")).setURL(URLFactory.newFileURL(src.resolve("d.txt").toFile()));
      ((Project) node(tree, 1).getData()).remove(node(src.resolve("A.txt")));
      // Row 0 is Model, so Model is removed from the workspace, and Api from Other is added to it.
      Workspace app = ((Project) node(tree, 1).getData()).getWorkspace();
      app.remove(node(tree, 0).getData());
      app.add((Project) node(dir.resolve("Api/Api.jpr")), true);
      return null;
    });
    IdeFixture.settle();
    IdeFixture.onEdt(() -> {
      // The expected rows drop Model and A.txt, show b.txt as d.txt, and add Api and C.txt. They
      // are compared as a set so the order of the rows is not asserted.
      assertEquals(Set.of("Api", "Web", "src", "zeta", "C.txt", "d.txt"), Set.copyOf(IdeFixture.rows(tree)));
      return null;
    });
  }

  private static TNode node(JTree tree, int row) {
    // getPathForRow gives null for a row past the last one, so this fails unless the row exists.
    return (TNode) tree.getPathForRow(row).getLastPathComponent();
  }

  private static Node node(Path file) {
    return NodeFactory.findOrCreate(URLFactory.newFileURL(file.toFile()));
  }

  private static void key(Component c, int id, int modifiers, int code, char ch) {
    // The event goes straight to the component instead of through the event queue, so it is
    // handled before this call returns.
    c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, ch));
  }

  private static void click(JTree tree, int row, int button, int count) {
    Rectangle r = tree.getRowBounds(row);
    // A press and then a release at 5,3 inside the row's bounds, with the given click count. Only
    // BUTTON3 events are marked as popup triggers.
    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
      tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(),
          button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK,
          r.x + 5, r.y + 3, count, button == MouseEvent.BUTTON3, button));
    }
  }
}
