// Stand-in of the IDE host: a Transferable carrying a dragged tree node.
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Carries a tree node within the IDE under {@link #TREE_NODE_FLAVOR}.
 */
public class TransferableTreeNode implements Transferable {

  /** Flavor of a tree node dragged within this VM. */
  public static final DataFlavor TREE_NODE_FLAVOR =
    new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
                   DefaultMutableTreeNode.class.getName(), "TreeNode");

  private final DefaultMutableTreeNode node;

  public TransferableTreeNode(DefaultMutableTreeNode node) {
    this.node = node;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { TREE_NODE_FLAVOR };
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return TREE_NODE_FLAVOR.equals(flavor);
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return node;
  }
}
