/*
 * Opens two applications, Keep and Shop, where Shop also holds extra folders and files. It then
 * deletes Shop through the application picker's menu and the delete dialogs, unchecking Model/src
 * in the details tree. Afterwards it checks that Shop's file is gone and that only Model, with its
 * src, and the docs folder remain in Shop's folder. It also checks that the picker no longer lists
 * Shop and has Keep selected.
 */
package oracle.ideimpl.navigator.delete.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.UIManager;

import oracle.ide.Ide;
import oracle.ide.navigator.IdeFixture;
import oracle.ide.resource.DeleteDialogArb;
import oracle.ide.resource.IdeArb;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The host's delete command on the application in the Applications window deletes it and its files. */
class DeleteApplicationTest {

  @TempDir
  static File dir;

  @Test
  void deletesTheApplicationAndKeepsWhatWasUnchecked() throws Exception {
    File keep = IdeFixture.writeApplication(new File(dir, "keep"), "Keep", new String[] { "Lib" });
    File shopDir = new File(dir, "shop");
    File shop = IdeFixture.writeApplication(shopDir, "Shop", new String[] { "Web", "Model" }, "A.java");
    // Content outside the projects, so the result shows what the delete removes besides them:
    // .data and notes.txt go, docs stays.
    new File(shopDir, ".data/cache").mkdirs();
    new File(shopDir, "docs").mkdirs();
    Files.writeString(new File(shopDir, "notes.txt").toPath(), "notes\n");
    Files.writeString(new File(shopDir, "docs/guide.txt").toPath(), "guide\n");
    IdeFixture.start(shop, keep);

    DeleteDialogs.openApplicationMenu();
    DeleteDialogs.press(IdeArb.getString(47));
    DeleteDialogs.press(DeleteDialogArb.getString(22));
    // Unchecking Model/src keeps that folder, and with it Model, on disk.
    DeleteDialogs.toggleRow("Model", "src");
    DeleteDialogs.press(UIManager.getString("OptionPane.okButtonText"));
    DeleteDialogs.press(UIManager.getString("OptionPane.yesButtonText"));

    DeleteDialogs.waitUntil("Shop deleted", () -> !shop.exists());
    // Sorted because File.list gives no set order.
    assertEquals(List.of("Model", "docs"), sorted(shopDir.list()));
    assertEquals(List.of("src"), sorted(new File(shopDir, "Model").list()));
    assertEquals("Keep", IdeFixture.onEdt(() -> {
      JComboBox<?> picker = IdeFixture.find(JComboBox.class, c -> true).get(0);
      List<String> items = new ArrayList<String>();
      for (int i = 0; i < picker.getModel().getSize(); i++) {
        items.add(String.valueOf(picker.getModel().getElementAt(i)));
      }
      assertFalse(items.contains("Shop"), items.toString());
      return String.valueOf(picker.getSelectedItem());
    }));
    assertTrue(Ide.getWorkspaces().getChildren().hasNext());
  }

  private static List<String> sorted(String[] names) {
    // Copied into an ArrayList because List.of is unmodifiable and cannot be sorted.
    List<String> list = new ArrayList<String>(List.of(names));
    java.util.Collections.sort(list);
    return list;
  }
}
