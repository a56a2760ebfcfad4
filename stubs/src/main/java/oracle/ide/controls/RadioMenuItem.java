// Stand-in of the IDE host: a radio menu item for an action.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/** A radio menu item whose checked state follows its action's "State". */
public class RadioMenuItem extends JRadioButtonMenuItem {
  public RadioMenuItem(Action action) {
    super(action);
  }
}
