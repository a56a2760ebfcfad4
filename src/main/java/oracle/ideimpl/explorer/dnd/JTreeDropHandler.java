package oracle.ideimpl.explorer.dnd;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.ide.explorer.TNode;
import oracle.ide.util.dnd.DragDropManager;
import oracle.ide.util.dnd.DropHelper;

/**
 * Makes a tree a drop target. A drop on a node goes to the drop helper registered for the node's
 * element with the highest weight among those that accept the data.
 */
public class JTreeDropHandler extends DropTargetAdapter
{
  /**
   * The node of the last drop on any tree, read by the drag source when its drag ends.
   */
  private static TNode _dropTarget;

  private final JTree _tree;

  /**
   * Installs a drop target for the given actions on the tree.
   */
  public JTreeDropHandler(JTree tree, int actions)
  {
    _tree = tree;
    new DropTarget(tree, actions, this, true);
  }

  /**
   * Returns the node of the last drop, or null, and forgets it.
   */
  static synchronized TNode clearDropTarget()
  {
    TNode target = _dropTarget;
    _dropTarget = null;
    return target;
  }

  private static synchronized void setDropTarget(TNode target)
  {
    _dropTarget = target;
  }

  @Override
  public void dragEnter(DropTargetDragEvent dtde)
  {
    dragOver(dtde);
  }

  @Override
  public void dragOver(DropTargetDragEvent dtde)
  {
    TNode target = getNodeAt(dtde.getLocation());
    int action = dtde.getDropAction();
    if (findDropHelper(target, dtde.getCurrentDataFlavors(), action) != null)
    {
      dtde.acceptDrag(action);
    }
    else
    {
      dtde.rejectDrag();
    }
  }

  @Override
  public void dropActionChanged(DropTargetDragEvent dtde)
  {
    dragOver(dtde);
  }

  @Override
  public void drop(DropTargetDropEvent dtde)
  {
    TNode target = getNodeAt(dtde.getLocation());
    int action = dtde.getDropAction();
    DropHelper helper = findDropHelper(target, dtde.getCurrentDataFlavors(), action);
    if (helper == null)
    {
      dtde.rejectDrop();
      return;
    }
    dtde.acceptDrop(action);
    boolean success = false;
    try
    {
      success = helper.transferData(target, getTransferables(dtde.getTransferable()), action);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    setDropTarget(target);
    dtde.dropComplete(success);
  }

  /**
   * The per-node transferables of a drag from a tree, or else the dropped data itself.
   */
  private static Transferable[] getTransferables(Transferable transferable) throws Exception
  {
    if (transferable.isDataFlavorSupported(JTreeDragHandler.NODE_TRANSFERABLES_FLAVOR))
    {
      return (Transferable[])transferable.getTransferData(
        JTreeDragHandler.NODE_TRANSFERABLES_FLAVOR);
    }
    return new Transferable[] { transferable };
  }

  /**
   * The node whose row lies under the point, or null.
   */
  private TNode getNodeAt(Point point)
  {
    int row = _tree.getClosestRowForLocation(point.x, point.y);
    if (row < 0)
    {
      return null;
    }
    Rectangle bounds = _tree.getRowBounds(row);
    if (bounds == null || point.y < bounds.y || point.y >= bounds.y + bounds.height)
    {
      return null;
    }
    TreePath path = _tree.getPathForRow(row);
    Object last = path != null ? path.getLastPathComponent() : null;
    return last instanceof TNode ? (TNode)last : null;
  }

  /**
   * The heaviest helper registered for the target's element that accepts the flavors and action,
   * or null.
   */
  private static DropHelper findDropHelper(TNode target, DataFlavor[] flavors, int action)
  {
    for (DropHelper helper : DragDropManager.getInstance().getDropHelpers(target))
    {
      if (helper.canTransferData(target, flavors, action))
      {
        return helper;
      }
    }
    return null;
  }
}
