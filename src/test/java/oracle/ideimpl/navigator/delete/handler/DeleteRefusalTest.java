/*
 * Makes one of Shop's project files unreadable so the delete dialog cannot build its details tree.
 * It then runs the application delete to the end and checks that the dialog showed the error and
 * that nothing was deleted.
 */
package oracle.ideimpl.navigator.delete.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.UIManager;

import oracle.ide.Ide;
import oracle.ide.navigator.IdeFixture;
import oracle.ide.resource.DeleteDialogArb;
import oracle.ide.resource.IdeArb;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** When the file tree cannot be built, the dialog shows the error and the delete touches nothing. */
class DeleteRefusalTest {

  @TempDir
  static File dir;

  @Test
  void showsTheErrorAndDeletesNothing() throws Exception {
    File shop = IdeFixture.writeApplication(dir, "Shop", new String[] { "Web", "Broken" }, "A.java");
    // Overwrites Broken's project file with bytes that the details tree fails on.
    Files.write(new File(dir, "Broken/Broken.jpr").toPath(), new byte[] { (byte) 0xff, (byte) 0xfe, '\n' });
    IdeFixture.start(shop);

    DeleteDialogs.openApplicationMenu();
    DeleteDialogs.press(IdeArb.getString(47));
    DeleteDialogs.press(DeleteDialogArb.getString(22));
    String error = IdeFixture.onEdt(() -> IdeFixture.rows(DeleteDialogs.detailsTree()).get(0));
    // The first details row is the exception text, starting with its class name.
    assertTrue(error.startsWith(IllegalStateException.class.getName()), error);
    DeleteDialogs.press(UIManager.getString("OptionPane.okButtonText"));
    DeleteDialogs.press(UIManager.getString("OptionPane.yesButtonText"));
    IdeFixture.settle();

    assertTrue(shop.exists());
    assertTrue(new File(dir, "Web/src/A.java").exists());
    // The active application is still the one in Shop's file.
    assertEquals(shop.getName(), Ide.getActiveWorkspace().getShortLabel() + ".jws");
  }
}
