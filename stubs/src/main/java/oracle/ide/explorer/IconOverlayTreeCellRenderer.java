// Stand-in of the IDE host: a tree renderer that draws icons with the explorer's overlays.
package oracle.ide.explorer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/** Wraps a tree renderer and puts the overlay cache's icon and tooltip on each node's label. */
public class IconOverlayTreeCellRenderer implements TreeCellRenderer
{
  private final TreeExplorer _explorer;
  private final DefaultTreeCellRenderer _renderer;

  public IconOverlayTreeCellRenderer(TreeExplorer explorer, DefaultTreeCellRenderer renderer)
  {
    _explorer = explorer;
    _renderer = renderer;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                boolean expanded, boolean leaf, int row,
                                                boolean hasFocus)
  {
    Component c = _renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
                                                          row, hasFocus);
    IconOverlayCache cache = _explorer.getOverlayCache();
    if (cache != null && value instanceof TNode && c instanceof JLabel)
    {
      Object element = ((TNode) value).getData();
      JLabel label = (JLabel) c;
      label.setIcon(cache.getRendererIcon(element, label.getIcon()));
      label.setToolTipText(cache.getRendererToolTipText(element, label.getToolTipText()));
    }
    return c;
  }
}
