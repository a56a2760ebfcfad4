// Stand-in of the IDE host: a layout stacking components from top to bottom.
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components from top to bottom with gaps; with horizontal fill each takes the
 * full width, with vertical fill the last one takes the height left.
 */
public class VerticalFlowLayout implements LayoutManager {
  private final int _hgap;
  private final int _vgap;
  private final boolean _hfill;
  private final boolean _vfill;

  public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
    _hgap = hgap;
    _vgap = vgap;
    _hfill = hfill;
    _vfill = vfill;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  private Dimension size(Container parent, boolean preferred) {
    Dimension d = new Dimension(0, 0);
    int n = 0;
    for (Component c : parent.getComponents()) {
      if (c.isVisible()) {
        Dimension cd = preferred ? c.getPreferredSize() : c.getMinimumSize();
        d.width = Math.max(d.width, cd.width);
        d.height += cd.height + (n++ > 0 ? _vgap : 0);
      }
    }
    Insets in = parent.getInsets();
    d.width += in.left + in.right + 2 * _hgap;
    d.height += in.top + in.bottom + 2 * _vgap;
    return d;
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int x = in.left + _hgap;
    int y = in.top + _vgap;
    int width = parent.getWidth() - in.left - in.right - 2 * _hgap;
    int bottom = parent.getHeight() - in.bottom - _vgap;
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
      int w = _hfill ? width : Math.min(d.width, width);
      int h = (_vfill && c == last) ? Math.max(d.height, bottom - y) : d.height;
      c.setBounds(x, y, w, h);
      y += h + _vgap;
    }
  }
}
