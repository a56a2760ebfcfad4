package oracle.ideimpl.navigator;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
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
    setMargin(new Insets(6, 8, 6, 8));
    setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        if (isEnabled()) {
          _hover = true;
          repaint();
        }
      }

      public void mouseExited(MouseEvent e) {
        _hover = false;
        repaint();
      }
    });
  }

  /**
   * Paints the button, underlining the text while hovered.
   */
  protected void paintComponent(java.awt.Graphics g) {
    super.paintComponent(g);
    if (_hover && getText() != null && getText().length() > 0) {
      java.awt.FontMetrics fm = g.getFontMetrics(getFont());
      java.awt.Rectangle view = new java.awt.Rectangle();
      java.awt.Rectangle iconR = new java.awt.Rectangle();
      java.awt.Rectangle textR = new java.awt.Rectangle();
      Insets insets = getInsets();
      view.setBounds(insets.left, insets.top,
                     getWidth() - insets.left - insets.right,
                     getHeight() - insets.top - insets.bottom);
      javax.swing.SwingUtilities.layoutCompoundLabel(this, fm, getText(), getIcon(),
                                                    getVerticalAlignment(),
                                                    getHorizontalAlignment(),
                                                    getVerticalTextPosition(),
                                                    getHorizontalTextPosition(),
                                                    view, iconR, textR,
                                                    getIconTextGap());
      java.awt.Color color = UIManager.getColor("Button.foreground");
      g.setColor(color != null ? color : getForeground());
      int y = textR.y + fm.getAscent() + 1;
      g.drawLine(textR.x, y, textR.x + textR.width - 1, y);
    }
  }

  private boolean _hover;
}
