/*
 * Starts the IDE with no application and checks, on the event thread, that exactly one button
 * carries each of two Res menu-item labels.
 */
package oracle.ide.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/** Started with no application, the Applications window shows its start page. */
class StartPageTest {

  @Test
  void offersNewAndOpenApplication() throws Exception {
    IdeFixture.start();

    IdeFixture.onEdt(() -> {
      for (int key : new int[] { Res.NEW_APPLICATION_MENU_ITEM, Res.OPEN_APPLICATION_MENU_ITEM }) {
        String label = Res.getString(key);
        // Counting matches fails on a missing or a doubled label, and reports the label.
        assertEquals(1, IdeFixture.find(AbstractButton.class,
                                        b -> label.equals(b.getText())).size(), label);
      }
      return null;
    });
  }
}
