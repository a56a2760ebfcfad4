package oracle.ideimpl.navigator.delete.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A check-box tree of the files a delete is about to remove. Optional items
 * (content roots) can be unchecked by the user, which keeps them and all the
 * files below them; the other items are always deleted and their boxes
 * cannot be changed.
 */
public final class IdeModelTree {

  /**
   * One row of the tree: a file, a folder or a group, with its check state.
   */
  static final class Item extends DefaultMutableTreeNode {
    private final URL m_url;
    private final Icon m_icon;
    private final boolean m_optional;
    private boolean m_checked = true;

    /**
     * @param label the text of the row
     * @param icon the icon of the row, or null
     * @param url the file an optional row stands for, else null
     * @param optional true if the user may uncheck the row
     */
    Item(String label, Icon icon, URL url, boolean optional) {
      super(label);
      m_icon = icon;
      m_url = url;
      m_optional = optional;
    }

    URL getURL() {
      return m_url;
    }

    boolean isOptional() {
      return m_optional;
    }

    /**
     * @return true if this row and all the rows above it are checked
     */
    boolean isIncluded() {
      for (TreeNode node = this; node != null; node = node.getParent()) {
        if (node instanceof Item && !((Item) node).m_checked) {
          return false;
        }
      }
      return true;
    }

    /**
     * @return true if the user can change this row's box now
     */
    boolean isEditable() {
      return m_optional && (!(getParent() instanceof Item) || ((Item) getParent()).isIncluded());
    }
  }

  private final JTree m_tree;
  private final Item m_root;

  /**
   * @param root the root of the items; it is not shown
   */
  IdeModelTree(Item root) {
    m_root = root;
    m_tree = new JTree(new DefaultTreeModel(root));
    m_tree.setRootVisible(false);
    m_tree.setShowsRootHandles(true);
    m_tree.setCellRenderer(new CheckBoxRenderer());
    for (int row = 0; row < m_tree.getRowCount(); row++) {
      TreePath path = m_tree.getPathForRow(row);
      if (path.getPathCount() <= 2) {
        m_tree.expandRow(row);
      }
    }
    m_tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
          return;
        }
        Rectangle bounds = m_tree.getPathBounds(path);
        int boxWidth = new JCheckBox().getPreferredSize().width;
        if (e.getX() < bounds.x + boxWidth) {
          toggle(path);
        }
      }
    });
    m_tree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
          TreePath[] paths = m_tree.getSelectionPaths();
          if (paths != null) {
            for (TreePath path : paths) {
              toggle(path);
            }
            e.consume();
          }
        }
      }
    });
  }

  private void toggle(TreePath path) {
    Object node = path.getLastPathComponent();
    if (node instanceof Item && ((Item) node).isEditable()) {
      Item item = (Item) node;
      item.m_checked = !item.m_checked;
      m_tree.repaint();
    }
  }

  /**
   * @return the tree to show
   */
  public JTree getTree() {
    return m_tree;
  }

  /**
   * @return true if the tree has items the user may uncheck
   */
  public boolean hasOptionalItems() {
    for (Enumeration e = m_root.depthFirstEnumeration(); e.hasMoreElements(); ) {
      Object node = e.nextElement();
      if (node instanceof Item && ((Item) node).isOptional()) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return the URLs of the optional items the user unchecked, which are
   *         not to be deleted
   */
  public List<URL> getExcludedURLs() {
    List<URL> excluded = new ArrayList<URL>();
    for (Enumeration e = m_root.preorderEnumeration(); e.hasMoreElements(); ) {
      Object node = e.nextElement();
      if (node instanceof Item) {
        Item item = (Item) node;
        if (item.isOptional() && item.getURL() != null && !item.isIncluded()) {
          excluded.add(item.getURL());
        }
      }
    }
    return excluded;
  }

  /**
   * Drops the extension from a file name: "App.jws" gives "App".
   * @param name a file name or label
   * @return the name without its extension
   */
  public static String trimExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /**
   * Draws a row as a check box followed by the item's icon and text.
   */
  private static final class CheckBoxRenderer extends JPanel implements TreeCellRenderer {
    private final JCheckBox m_checkBox = new JCheckBox();
    private final JLabel m_label = new JLabel();

    CheckBoxRenderer() {
      super(new BorderLayout());
      setOpaque(false);
      m_checkBox.setOpaque(false);
      m_label.setOpaque(true);
      add(m_checkBox, BorderLayout.WEST);
      add(m_label, BorderLayout.CENTER);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
      m_label.setText(String.valueOf(((DefaultMutableTreeNode) value).getUserObject()));
      m_label.setBackground(selected ? UIManager.getColor("Tree.selectionBackground")
                                     : tree.getBackground());
      m_label.setForeground(selected ? UIManager.getColor("Tree.selectionForeground")
                                     : tree.getForeground());
      if (value instanceof Item) {
        Item item = (Item) value;
        m_label.setIcon(item.m_icon);
        m_checkBox.setSelected(item.isIncluded());
        m_checkBox.setEnabled(item.isEditable());
      } else {
        m_label.setIcon(null);
        m_checkBox.setSelected(true);
        m_checkBox.setEnabled(false);
      }
      return this;
    }
  }
}
