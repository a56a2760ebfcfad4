/*
 * Tests drag and drop in the navigators with real mouse input from java.awt.Robot, and a file list
 * dropped straight on the project tree's drop target. start opens Shop, Bank and Mall and
 * registers one drag source motion listener that keeps the latest drag move in lastMove. drag
 * moves the mouse and waits until that move shows the pointer over the target with the wanted
 * action before it releases. A helper thread answers confirmation dialogs by clicking a button by
 * its label, and tree contents are read from the model by paths of labels.
 */
package oracle.ideri.navigator.dnd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.IdeFixture;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ideri.navigator.DefaultNavigatorManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drags with the mouse in the navigators, and a file list dropped from outside the IDE. */
class DragAndDropTest {

  @TempDir
  static Path dir;

  private static JTree projects;

  /** The last move of a drag the tree started, as its drag source reports it. */
  private static volatile DragSourceDragEvent lastMove;

  @BeforeAll
  static void start() throws Exception {
    File shop = IdeFixture.writeApplication(dir.toFile(), "Shop", new String[] { "Web", "Model" },
                                            "A.java");
    Files.writeString(dir.resolve("Model/src/B.java"), "b");
    File bank = IdeFixture.writeApplication(dir.resolve("bank").toFile(), "Bank",
                                            new String[] { "Core", "Ledger" });
    File mall = IdeFixture.writeApplication(dir.resolve("mall").toFile(), "Mall",
                                            new String[] { "Store" });
    Files.writeString(dir.resolve("mall/Store/Store.jpr"), "");
    IdeFixture.start(shop, bank, mall);
    // Written on the event thread and polled by drag from the test thread, which is why lastMove
    // is volatile.
    DragSource.getDefaultDragSource().addDragSourceMotionListener(e -> lastMove = e);
    projects = ((NavigatorWindow) DockStation.getDockStation().findDockable(
      new ViewId("ApplicationNavigator", "ProjectNavigatorName"))).getTreeExplorer().getJTree();
  }

  @Test
  void projectMovesOrCopiesToAnotherApplication() throws Exception {
    NavigatorWindow applications = IdeFixture.onEdt(() -> new ApplicationsManager().applications());
    // Robot needs the tree on screen, so the navigator's GUI goes into a visible frame at the
    // screen's top left.
    JFrame frame = IdeFixture.onEdt(() -> {
      JFrame f = new JFrame();
      f.add(applications.getGUI());
      f.setBounds(0, 0, 300, 400);
      f.setVisible(true);
      return f;
    });
    IdeFixture.settle();
    JTree tree = applications.getTreeExplorer().getJTree();
    // Expanded so every application's project rows have bounds to drag from and to.
    expandAll(tree);

    try {
      drag(tree, "Ledger", "Mall", false);
      waitFor(() -> children(tree, "Mall").contains("Ledger"));
      // The move takes Ledger out of Bank and appends it after Store in Mall.
      assertEquals(List.of("Core"), children(tree, "Bank"));
      assertEquals(List.of("Store", "Ledger"), children(tree, "Mall"));

      drag(tree, "Core", "Mall", true);
      waitFor(() -> children(tree, "Mall").contains("CoreCopy"));
      // The copy with Ctrl held leaves Core in Bank and adds CoreCopy to Mall.
      assertEquals(List.of("Core"), children(tree, "Bank"));
      assertEquals(List.of("Store", "Ledger", "CoreCopy"), children(tree, "Mall"));

      // A project dropped onto another project changes neither, whatever a question would get.
      Thread answer = answer("Yes");
      drag(tree, "Store", "Ledger", false);
      IdeFixture.settle();
      answer.interrupt();
      expandAll(tree);
      assertEquals(List.of("Store", "Ledger", "CoreCopy"), children(tree, "Mall"));
      // Ledger still holds only src, so Store did not land in it.
      assertEquals(List.of("src"), children(tree, "Mall", "Ledger"));
    } finally {
      IdeFixture.onEdt(() -> { frame.dispose(); return null; });
    }
  }

  @Test
  void fileMovesToAnotherProject() throws Exception {
    expandAll(projects);
    Thread answer = answer("Yes");
    drag(projects, "B.java", "Web", false);
    // Joining waits until the helper has pressed Yes or given up.
    answer.join();
    waitFor(() -> children(projects, "Web").contains("B.java"));
    assertEquals(List.of("A.java"), children(projects, "Model", "src"));
    assertEquals(List.of("src", "B.java"), children(projects, "Web"));
    assertEquals("[Shop, Web, B.java]", IdeFixture.onEdt(() -> projects.getSelectionPath().toString()));
  }

  @Test
  void fileFromOutsideIsAddedToTheProject() throws Exception {
    File outside = Files.writeString(Files.createTempDirectory("outside").resolve("Notes.txt"), "n")
      .toFile();
    boolean done = IdeFixture.onEdt(() -> {
      Rectangle r = projects.getRowBounds(IdeFixture.rows(projects).indexOf("Model"));
      // Aimed 5 pixels into the Model row, so the drop lands on that project.
      FileListDrop drop = new FileListDrop(projects, new Point(r.x + 5, r.y + 5), outside);
      // Delivered straight to the tree's drop target on the event thread, so no native drag is
      // involved and drop.success is set before the lambda returns.
      projects.getDropTarget().drop(drop);
      return drop.success;
    });
    IdeFixture.settle();
    assertTrue(done);
    assertEquals(List.of("src", "Notes.txt"), children(projects, "Model"));
    assertEquals("[Shop, Model, Notes.txt]", IdeFixture.onEdt(() -> projects.getSelectionPath().toString()));
  }

  /** A navigator rooted at the open applications, made as DefaultNavigatorManager makes one. */
  private static final class ApplicationsManager extends DefaultNavigatorManager {
    protected IdeAction createShowNavigatorAction() {
      return null;
    }

    NavigatorWindow applications() {
      return createNavigatorWindow(Ide.getWorkspaces(), false, 0);
    }
  }

  /** A drop of a file list, as one from outside the IDE arrives at the tree's drop target. */
  private static final class FileListDrop extends DropTargetDropEvent {
    private final Transferable files;
    boolean success;

    FileListDrop(JTree tree, Point at, File file) {
      super(tree.getDropTarget().getDropTargetContext(), at, DnDConstants.ACTION_COPY,
            DnDConstants.ACTION_COPY_OR_MOVE);
      files = new Transferable() {
        public DataFlavor[] getTransferDataFlavors() {
          return new DataFlavor[] { DataFlavor.javaFileListFlavor };
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
          return DataFlavor.javaFileListFlavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) {
          return List.of(file);
        }
      };
    }

    /**
     * These overrides supply the file list and keep the drop's result, since no native drag
     * provides them.
     */
    public DataFlavor[] getCurrentDataFlavors() {
      return files.getTransferDataFlavors();
    }

    public Transferable getTransferable() {
      return files;
    }

    public void dropComplete(boolean success) {
      this.success = success;
    }
  }

  /**
   * Drags the row labelled from onto the row labelled to with the mouse, holding Ctrl for a copy;
   * the mouse is let go once the drag source reports the pointer over the target with that action.
   */
  private static void drag(JTree tree, String from, String to, boolean copy) throws Exception {
    // Screen points 10 pixels into each row at its vertical middle, because Robot works in screen
    // coordinates.
    Point[] ends = IdeFixture.onEdt(() -> {
      List<String> rows = IdeFixture.rows(tree);
      Point origin = tree.getLocationOnScreen();
      Point[] p = new Point[2];
      for (int i = 0; i < 2; i++) {
        // A label not in the rows gives index -1, for which getRowBounds returns null and the
        // lambda fails.
        Rectangle r = tree.getRowBounds(rows.indexOf(i == 0 ? from : to));
        p[i] = new Point(origin.x + r.x + 10, origin.y + r.y + r.height / 2);
      }
      return p;
    });
    Robot robot = new Robot();
    robot.setAutoDelay(20);
    // Cleared so that a move left over from an earlier drag cannot satisfy over.
    lastMove = null;
    robot.mouseMove(ends[0].x, ends[0].y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    for (int i = 1; i <= 20; i++) {
      // Twenty steps at the source's x down to the target's height; rows 160 pixels apart, for
      // example, move 8 pixels a step.
      robot.mouseMove(ends[0].x, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
      // Ctrl goes down after the fifth step, during the drag, to turn the move into a copy.
      if (copy && i == 5) {
        robot.keyPress(KeyEvent.VK_CONTROL);
      }
    }
    int action = copy ? DnDConstants.ACTION_COPY : DnDConstants.ACTION_MOVE;
    try {
      // Polls every 100 ms for up to 100 rounds, then fails naming the target.
      for (int i = 0; !over(ends[1], action); i++) {
        assertTrue(i < 100, "the drag reaches " + to);
        // Alternating y by one pixel makes each move a real motion, so the drag source keeps
        // reporting; over allows for that pixel.
        robot.mouseMove(ends[1].x, ends[1].y + i % 2);
        robot.delay(100);
      }
    } finally {
      // Released in finally so that a failed drag never leaves the button or Ctrl held down for
      // later tests.
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      if (copy) {
        robot.keyRelease(KeyEvent.VK_CONTROL);
      }
    }
  }

  private static boolean over(Point target, int action) {
    DragSourceDragEvent move = lastMove;
    // Needs the exact target x, a y within one pixel, and the drop action the drag wants.
    return move != null && move.getX() == target.x && Math.abs(move.getY() - target.y) <= 1
      && move.getDropAction() == action;
  }

  /** Waits, up to 20 seconds, until the condition holds. */
  private static void waitFor(Callable<Boolean> condition) throws Exception {
    // After 200 polls of 100 ms it returns without failing, and the caller's assertions then
    // report the state.
    for (int i = 0; !condition.call(); i++) {
      if (i == 200) {
        return;
      }
      Thread.sleep(100);
    }
  }

  /** Presses the button of the next confirmation that shows, from a thread of its own. */
  private static Thread answer(String button) {
    // Polls Window.getWindows every 100 ms, about 10 seconds in all, and ends early when
    // interrupted.
    Thread t = new Thread(() -> {
      for (int i = 0; i < 100; i++) {
        for (Window w : Window.getWindows()) {
          // Any showing JDialog counts; the first one found gets the click, queued on the event
          // thread, and the thread ends.
          if (w instanceof JDialog && w.isShowing()) {
            SwingUtilities.invokeLater(() -> press(w, button));
            return;
          }
        }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    t.start();
    return t;
  }

  private static void press(Container c, String text) {
    for (Component k : c.getComponents()) {
      // Clicks every button with the label anywhere below c; a matched button is not searched any
      // further.
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
        ((AbstractButton) k).doClick();
      } else if (k instanceof Container) {
        press((Container) k, text);
      }
    }
  }

  private static void expandAll(JTree tree) throws Exception {
    // Each pass opens one more level, since rows revealed in a pass are expanded in the next;
    // three passes reach three levels.
    for (int pass = 0; pass < 3; pass++) {
      IdeFixture.onEdt(() -> {
        // Goes backwards, so expanding a row shifts only the rows below it, which this pass has
        // already visited.
        for (int i = tree.getRowCount() - 1; i >= 0; i--) {
          tree.expandRow(i);
        }
        return null;
      });
      IdeFixture.settle();
    }
  }

  /** The labels of the children of the node at the path of labels from the root. */
  private static List<String> children(JTree tree, String... path) throws Exception {
    return IdeFixture.onEdt(() -> {
      TreeNode node = (TreeNode) tree.getModel().getRoot();
      for (String label : path) {
        for (int i = 0; i < node.getChildCount(); i++) {
          // Matches children by toString; a label with no match leaves the walk where it was, so
          // the list is of the last matched node.
          if (label.equals(node.getChildAt(i).toString())) {
            node = node.getChildAt(i);
            break;
          }
        }
      }
      List<String> labels = new ArrayList<String>();
      for (int i = 0; i < node.getChildCount(); i++) {
        labels.add(node.getChildAt(i).toString());
      }
      return labels;
    });
  }
}
