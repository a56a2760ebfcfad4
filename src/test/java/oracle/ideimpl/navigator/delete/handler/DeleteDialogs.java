package oracle.ideimpl.navigator.delete.handler;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.ide.navigator.IdeFixture;

/** Test helper: drives the modal delete dialogs as a user does, from the test thread. */
final class DeleteDialogs {

  private DeleteDialogs() {
  }

  /** Waits until the condition, checked on the event thread, holds. */
  static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 100; i++) {
      if (IdeFixture.onEdt(condition)) {
        return;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  /** Waits for an enabled, showing button with the text and clicks it. */
  static void press(String text) throws Exception {
    Predicate<AbstractButton> enabled = b -> text.equals(b.getText()) && b.isEnabled();
    waitUntil("button " + text, () -> !IdeFixture.findInAllWindows(AbstractButton.class, enabled).isEmpty());
    AbstractButton button = IdeFixture.onEdt(() -> IdeFixture.findInAllWindows(AbstractButton.class, enabled).get(0));
    SwingUtilities.invokeLater(button::doClick);
    IdeFixture.settle();
  }

  /** Right-clicks the application picker, which shows the application's menu. */
  static void openApplicationMenu() throws Exception {
    IdeFixture.onEdt(() -> {
      Component arrow = IdeFixture.find(JComboBox.class, c -> true).get(0).getComponent(0);
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
        arrow.dispatchEvent(new MouseEvent(arrow, id, System.currentTimeMillis(), 0, 2, 2, 1, true,
                                           MouseEvent.BUTTON3));
      }
      return null;
    });
  }

  /** The tree shown in the delete dialog's details. */
  static JTree detailsTree() {
    return IdeFixture.findInAllWindows(JTree.class, t -> SwingUtilities.getWindowAncestor(t) instanceof JDialog).get(0);
  }

  /** Expands the details rows along the labels, as the user does, and clicks the last one's check box. */
  static void toggleRow(String... labels) throws Exception {
    IdeFixture.onEdt(() -> {
      JTree tree = detailsTree();
      int row = -1;
      for (String label : labels) {
        row = IdeFixture.rows(tree).subList(row + 1, tree.getRowCount()).indexOf(label) + row + 1;
        tree.expandRow(row);
      }
      Rectangle r = tree.getRowBounds(row);
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                        InputEvent.BUTTON1_DOWN_MASK, r.x + 3, r.y + r.height / 2,
                                        1, false, MouseEvent.BUTTON1));
      return null;
    });
  }
}
