// Stand-in of the IDE host: lays out components top to bottom.
package oracle.javatools.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places the visible components one below the other with a gap between them; with fill, each
 * takes the container's width, and with fillLast the last one takes the remaining height.
 */
public class VerticalFlowLayout implements LayoutManager {

  private final int hgap;
  private final int vgap;
  private final int alignment;
  private final boolean fill;
  private final boolean fillLast;

  public VerticalFlowLayout(int alignment, int hgap, int vgap, boolean fill, boolean fillLast) {
    this.alignment = alignment;
    this.hgap = hgap;
    this.vgap = vgap;
    this.fill = fill;
    this.fillLast = fillLast;
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  private Dimension size(Container parent, boolean preferred) {
    synchronized (parent.getTreeLock()) {
      int w = 0;
      int h = 0;
      int n = 0;
      for (Component c : parent.getComponents()) {
        if (c.isVisible()) {
          Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
          w = Math.max(w, d.width);
          h += d.height;
          n++;
        }
      }
      Insets in = parent.getInsets();
      return new Dimension(w + in.left + in.right + 2 * hgap,
                           h + Math.max(0, n - 1) * vgap + in.top + in.bottom + 2 * vgap);
    }
  }

  @Override
  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      int width = parent.getWidth() - in.left - in.right - 2 * hgap;
      int y = in.top + vgap;
      int bottom = parent.getHeight() - in.bottom - vgap;
      Component last = null;
      for (Component c : parent.getComponents()) {
        if (c.isVisible()) {
          last = c;
        }
      }
      for (Component c : parent.getComponents()) {
        if (!c.isVisible()) {
          continue;
        }
        Dimension d = c.getPreferredSize();
        int w = fill ? width : Math.min(d.width, width);
        int x = in.left + hgap;
        if (!fill && alignment == 1) {
          x += (width - w) / 2;
        } else if (!fill && alignment == 2) {
          x += width - w;
        }
        int h = (c == last && fillLast) ? Math.max(d.height, bottom - y) : d.height;
        c.setBounds(x, y, w, h);
        y += h + vgap;
      }
    }
  }
}
