/*
 * Starts the IDE with no application and answers each file chooser that the new and open commands
 * show. It does this through choose, which runs a step and then polls for the chooser dialog. The
 * start page button, found by its text from Res, creates Fresh. The picker's rows, chosen through
 * pickRow, then open Bank and create Other. After each answer the picker's selection is checked.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: the start page's buttons and the picker's two rows run the host's new and open commands. */
class NewAndOpenApplicationTest {

  @Test
  void createsAndOpensApplications(@TempDir Path dir) throws Exception {
    File bank = IdeFixture.writeApplication(dir.resolve("b").toFile(), "Bank", new String[] { "Core" });
    IdeFixture.start();
    JComboBox<?>[] picker = new JComboBox<?>[1];

    // Start page: New Application creates an empty application where the user chooses.
    choose(new File(dir.toFile(), "Fresh"), () -> IdeFixture.find(AbstractButton.class,
        b -> Res.getString(0).equals(b.getText())).get(0).doClick());
    IdeFixture.onEdt(() -> {
      assertTrue(new File(dir.toFile(), "Fresh.jws").isFile());
      // A one-element array lets the lambda store the picker for the later steps.
      picker[0] = IdeFixture.find(JComboBox.class, c -> true).get(0);
      assertEquals("Fresh", picker[0].getSelectedItem().toString());
      assertEquals("Fresh", Ide.getActiveWorkspace().getShortLabel());
      return null;
    });

    // Picker rows: Open Application, then New Application.
    choose(bank, () -> pickRow(picker[0], Res.getString(1)));
    IdeFixture.onEdt(() -> {
      assertEquals("Bank", picker[0].getSelectedItem().toString());
      return null;
    });
    choose(new File(dir.toFile(), "Other.jws"), () -> pickRow(picker[0], Res.getString(0)));
    IdeFixture.onEdt(() -> {
      assertEquals("Other", picker[0].getSelectedItem().toString());
      // Five items are the three applications Fresh, Bank and Other plus the two command rows that
      // pickRow selects by their Res text.
      assertEquals(5, picker[0].getItemCount());
      return null;
    });
  }

  private static void pickRow(JComboBox<?> picker, String row) {
    // The row is chosen while the popup is open, as a user would choose it, and the popup is then
    // closed.
    picker.setPopupVisible(true);
    picker.setSelectedItem(row);
    picker.setPopupVisible(false);
  }

  /** Runs the step, then answers the file chooser it shows with the file. */
  private static void choose(File file, Runnable step) throws Exception {
    // The step goes through invokeLater rather than onEdt because it shows a modal chooser that
    // blocks until answered. Waiting on it here would never return.
    SwingUtilities.invokeLater(step);
    JFileChooser chooser = null;
    // Polls up to 100 times at 100 ms, about ten seconds. If no chooser appears, found stays null
    // and the next block fails.
    for (int i = 0; i < 100 && chooser == null; i++) {
      Thread.sleep(100);
      chooser = IdeFixture.onEdt(() -> {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()
              && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
            return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
          }
        }
        return null;
      });
    }
    JFileChooser found = chooser;
    IdeFixture.onEdt(() -> {
      // The chooser must accept .jws files, reject others, and offer no filter but that one.
      assertTrue(found.getFileFilter().accept(new File("x.jws")) && !found.getFileFilter().accept(new File("x.txt")));
      assertEquals(1, found.getChoosableFileFilters().length);
      found.setSelectedFile(file);
      found.approveSelection();
      return null;
    });
    IdeFixture.settle();
  }
}
