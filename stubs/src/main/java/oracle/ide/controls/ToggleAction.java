// Stand-in of the IDE host: an action with a label and an icon, shown as a toggle button.
package oracle.ide.controls;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** An action with a label and an icon, for a toggle button; subclasses say what it does. */
public abstract class ToggleAction extends AbstractAction {
  public ToggleAction(String name, Icon icon) {
    super(name, icon);
  }
}
