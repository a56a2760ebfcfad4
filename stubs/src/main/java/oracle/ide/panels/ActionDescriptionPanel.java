// Stand-in of the IDE host: a panel with a description and a group of radio-button options.
package oracle.ide.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Shows a description above a list of mutually exclusive options and reports which option the
 * user picks.
 */
public class ActionDescriptionPanel extends JPanel {

  /** Told when another option is selected. */
  public interface OptionSelectionChangedListener extends EventListener {
    void selectionChanged(OptionSelectionChangedEvent e);
  }

  /** The option selected. */
  public static class OptionSelectionChangedEvent extends EventObject {
    private final int selectedIndex;

    public OptionSelectionChangedEvent(Object source, int selectedIndex) {
      super(source);
      this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
      return selectedIndex;
    }
  }

  private final List<JRadioButton> buttons = new ArrayList<JRadioButton>();
  private final List<OptionSelectionChangedListener> listeners =
    new ArrayList<OptionSelectionChangedListener>();
  private int selectedIndex = -1;

  /** Builds the panel; the description may be null and the options may be null or empty. */
  public ActionDescriptionPanel(String description, String[] options) {
    super(new GridBagLayout());
    int row = 0;
    if (description != null) {
      add(new JLabel(description), new GridBagConstraints(0, row++, 1, 1, 1, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));
    }
    ButtonGroup group = new ButtonGroup();
    if (options != null) {
      for (int i = 0; i < options.length; i++) {
        final int index = i;
        JRadioButton button = new JRadioButton(options[i]);
        button.addActionListener(e -> select(index));
        group.add(button);
        buttons.add(button);
        add(button, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 12, 2, 0), 0, 0));
      }
    }
  }

  /** Selects the option at the index. */
  public void setSelectedOption(int index) {
    buttons.get(index).setSelected(true);
    select(index);
  }

  public void addSelectionChangedListener(OptionSelectionChangedListener l) {
    listeners.add(l);
  }

  private void select(int index) {
    if (index == selectedIndex) {
      return;
    }
    selectedIndex = index;
    OptionSelectionChangedEvent e = new OptionSelectionChangedEvent(this, index);
    for (OptionSelectionChangedListener l : new ArrayList<OptionSelectionChangedListener>(listeners)) {
      l.selectionChanged(e);
    }
  }
}
