// Stand-in of the IDE host: the main window's status bar.
package oracle.ide;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** The status bar at the bottom of the main window: one line of text. */
public class StatusBar extends JLabel {
  StatusBar() {
    super(" ");
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
  }

  @Override
  public void setText(String text) {
    super.setText(text == null || text.isEmpty() ? " " : text);
  }
}
