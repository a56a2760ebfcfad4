// Stand-in of the IDE host: a popup previewing a document next to a component.
package oracle.ide.peek;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

import oracle.javatools.ui.ghost.GhostPointingPalette;

/**
 * A preview popup shown below an area of a component; it closes when the mouse leaves it or
 * clicks in it.
 */
public class Peek {

  private final GhostPointingPalette palette;
  private final JComponent owner;
  private final Rectangle area;
  private Popup popup;

  public Peek(GhostPointingPalette palette, JComponent owner, Rectangle area) {
    this.palette = palette;
    this.owner = owner;
    this.area = area;
    MouseAdapter closer = new MouseAdapter() {
      @Override
      public void mouseExited(MouseEvent e) {
        if (!palette.contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), palette))) {
          hidePeek();
        }
      }

      @Override
      public void mouseClicked(MouseEvent e) {
        hidePeek();
      }
    };
    palette.addMouseListener(closer);
  }

  public GhostPointingPalette getGhostPointingPalette() {
    return palette;
  }

  /** Shows the popup below the area. */
  public void showPeek() {
    if (popup != null) {
      return;
    }
    Point p = new Point(area.x, area.y + area.height);
    SwingUtilities.convertPointToScreen(p, owner);
    popup = PopupFactory.getSharedInstance().getPopup(owner, palette, p.x, p.y);
    popup.show();
  }

  /** Hides the popup. */
  public void hidePeek() {
    if (popup != null) {
      popup.hide();
      popup = null;
    }
  }
}
