// Stand-in of the IDE host: a toolbar button that drops down a popup menu.
package oracle.ide.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

/**
 * A toolbar button that shows a popup menu below it when pressed (mouse, or Space, Enter or Down).
 * The popup's IdeAction items are updated before it shows.
 */
public class MenuToolButton extends JToggleButton {
  protected JPopupMenu _popup;
  private boolean _paintIndicator = true;
  private final List<IdeAction> _popupActions = new ArrayList<>();

  public MenuToolButton(Action action) {
    super(action);
    _popup = createPopupMenu();
    addMouseListener(createButtonMouseListener());
    addKeyListener(createButtonKeyListener());
  }

  /** Makes the popup; called once, by the constructor. */
  protected JPopupMenu createPopupMenu() {
    return new JPopupMenu();
  }

  public JPopupMenu getPopupMenu() {
    return _popup;
  }

  /** Listener showing the popup when the button is pressed. */
  protected MouseListener createButtonMouseListener() {
    return new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        if (isEnabled()) {
          showPopup();
        }
      }
    };
  }

  /** Listener showing the popup on Space, Enter or Down. */
  protected KeyListener createButtonKeyListener() {
    return new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        if (isEnabled() && (code == KeyEvent.VK_SPACE || code == KeyEvent.VK_ENTER ||
                            code == KeyEvent.VK_DOWN)) {
          showPopup();
          e.consume();
        }
      }
    };
  }

  private void showPopup() {
    for (IdeAction action : _popupActions) {
      try {
        action.updateAction();
      } catch (RuntimeException ex) {
        ex.printStackTrace();
      }
    }
    if (_popup.getComponentCount() > 0 && isShowing()) {
      _popup.show(this, 0, getHeight());
    }
    setSelected(false);
  }

  /** Adds an item for an action to the popup. */
  public void addPopupItem(IdeAction action) {
    _popupActions.add(action);
    _popup.add(Ide.getMenubar() != null ? Ide.getMenubar().createMenuItem(action) : new JMenuItem(action));
  }

  /** Adds a submenu to the popup. */
  public JMenu add(JMenu menu) {
    _popup.add(menu);
    return menu;
  }

  public void removeAllPopupItems() {
    _popupActions.clear();
    _popup.removeAll();
  }

  /** Whether a small arrow tells that the button has a popup. */
  public void setPaintPopUpIndicator(boolean paint) {
    _paintIndicator = paint;
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (_paintIndicator) {
      int x = getWidth() - 7;
      int y = getHeight() - 5;
      g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
      g.fillPolygon(new int[] { x, x + 5, x + 2 }, new int[] { y, y, y + 3 }, 3);
    }
  }
}
