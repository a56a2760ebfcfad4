package oracle.ideimpl.navigator.delete.ui;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Swing helpers for the delete dialogs.
 */
public final class UIUtils {

  private UIUtils() {
  }

  /**
   * Makes a tree that tells why the contents tree could not be built. The
   * root's user object is the error's text; each cause is the child of the one before it.
   * @param error what went wrong
   * @return the tree to show instead of the contents tree
   */
  public static JTree createErrorTree(Throwable error) {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(error.toString());
    DefaultMutableTreeNode parent = root;
    for (Throwable cause = error.getCause(); cause != null; cause = cause.getCause()) {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(cause.toString());
      parent.add(node);
      parent = node;
    }
    JTree tree = new JTree(new DefaultTreeModel(root));
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.expandRow(row);
    }
    return tree;
  }
}
