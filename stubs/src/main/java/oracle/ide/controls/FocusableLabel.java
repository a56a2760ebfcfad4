// Stand-in of the IDE host: a label that can take the keyboard focus.
package oracle.ide.controls;

import javax.swing.JLabel;

/** A label that can take the keyboard focus. */
public class FocusableLabel extends JLabel {
  public FocusableLabel() {
    setFocusable(true);
  }
}
