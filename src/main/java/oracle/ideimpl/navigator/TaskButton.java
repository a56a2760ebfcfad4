package oracle.ideimpl.navigator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A flat button for a task on a start page: icon and text, no border, the
 * text underlined while the mouse is over it.
 */
public final class TaskButton extends JButton {

  /**
   * @param name the name of the button's component (used by automation)
   */
  public TaskButton(String name) {
    setName(name);
    setHorizontalAlignment(SwingConstants.LEADING);
    setBorderPainted(false);
    setContentAreaFilled(false);
    setFocusPainted(true);
    setOpaque(false);
    setRolloverEnabled(true);
    setIconTextGap(8);
    setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  /**
   * Paints the button, underlining the text while hovered (the model's rollover).
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (getModel().isRollover() && getText() != null && getText().length() > 0) {
      FontMetrics fm = g.getFontMetrics(getFont());
      Rectangle view = new Rectangle();
      Rectangle iconR = new Rectangle();
      Rectangle textR = new Rectangle();
      Insets insets = getInsets();
      view.setBounds(insets.left, insets.top,
                     getWidth() - insets.left - insets.right,
                     getHeight() - insets.top - insets.bottom);
      SwingUtilities.layoutCompoundLabel(this, fm, getText(), getIcon(),
                                         getVerticalAlignment(),
                                         getHorizontalAlignment(),
                                         getVerticalTextPosition(),
                                         getHorizontalTextPosition(),
                                         view, iconR, textR,
                                         getIconTextGap());
      Color color = UIManager.getColor("Button.foreground");
      g.setColor(color != null ? color : getForeground());
      int y = textR.y + fm.getAscent() + 1;
      g.drawLine(textR.x, y, textR.x + textR.width - 1, y);
    }
  }
}
