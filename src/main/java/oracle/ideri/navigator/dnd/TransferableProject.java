package oracle.ideri.navigator.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.model.Project;
import oracle.ide.util.dnd.DragHelper;
import oracle.ide.util.dnd.TransferableTreeNode;

/**
 * The data of a project dragged in a navigator: the project itself, under
 * {@link #PROJECT_NODE_FLAVOR}, and the tree node it was dragged from, under
 * {@link TransferableTreeNode#TREE_NODE_FLAVOR}. An instance made with no
 * node is the drag helper that makes these for the dragged project nodes.
 */
public class TransferableProject implements DragHelper, Transferable {
  /** The kind of element this drag helper is registered for. */
  public static final Class DRAG_NODE_TYPE = Project.class;

  /** The flavor under which the dragged project is given. */
  public static final DataFlavor PROJECT_NODE_FLAVOR = new DataFlavor(Project.class, "Project");

  private final DefaultMutableTreeNode _node;

  /**
   * Makes the drag helper.
   */
  public TransferableProject() {
    this(null);
  }

  /**
   * Makes the data of one dragged project node.
   * @param node the tree node whose element is the dragged project
   */
  public TransferableProject(DefaultMutableTreeNode node) {
    _node = node;
  }

  /**
   * Makes the data of a dragged project node.
   * @param dragSource the dragged tree node
   */
  public Transferable createTransferable(Object dragSource) {
    return new TransferableProject((DefaultMutableTreeNode)dragSource);
  }

  /**
   * @return the dragged project
   */
  private Project getProject() {
    return (Project)_node.getUserObject();
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { PROJECT_NODE_FLAVOR, TransferableTreeNode.TREE_NODE_FLAVOR };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return PROJECT_NODE_FLAVOR.equals(flavor) || TransferableTreeNode.TREE_NODE_FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (PROJECT_NODE_FLAVOR.equals(flavor)) {
      return getProject();
    }
    if (TransferableTreeNode.TREE_NODE_FLAVOR.equals(flavor)) {
      return _node;
    }
    throw new UnsupportedFlavorException(flavor);
  }
}
