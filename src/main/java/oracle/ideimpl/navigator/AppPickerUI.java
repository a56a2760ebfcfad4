package oracle.ideimpl.navigator;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Styles the application picker and its menu button as one unit, and marks
 * them while their view is the active one.
 */
public final class AppPickerUI {

  private JComboBox _comboBox;
  private AbstractButton _button;
  private boolean _inActiveView;

  /**
   * Sets the picker combo box. A right-click on the picker's body is handed to its button part,
   * so the picker answers it as one unit.
   */
  public void setComboBox(JComboBox comboBox) {
    _comboBox = comboBox;
    comboBox.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Component button = _comboBox.getComponent(0);
        if (SwingUtilities.isRightMouseButton(e)) {
          button.dispatchEvent(SwingUtilities.convertMouseEvent(_comboBox, e, button));
        }
      }
    });
    updateLook();
  }

  /**
   * Sets the menu button beside the picker.
   */
  public void setButton(AbstractButton button) {
    _button = button;
    updateLook();
  }

  /**
   * Tells whether the view holding the picker is the active view.
   */
  public void setInActiveView(boolean inActiveView) {
    if (_inActiveView != inActiveView) {
      _inActiveView = inActiveView;
      updateLook();
    }
  }

  private void updateLook() {
    Color line = lineColor();
    Border border = BorderFactory.createLineBorder(line);
    if (_comboBox != null) {
      _comboBox.setBorder(border);
      _comboBox.repaint();
    }
    if (_button != null) {
      _button.setBorder(BorderFactory.createCompoundBorder(border,
                          BorderFactory.createEmptyBorder(0, 2, 0, 2)));
      _button.repaint();
    }
  }

  private Color lineColor() {
    Color color = _inActiveView ? UIManager.getColor("textHighlight")
                                : UIManager.getColor("controlShadow");
    if (color == null) {
      color = _inActiveView ? new Color(0x3875d7) : Color.GRAY;
    }
    return color;
  }
}
