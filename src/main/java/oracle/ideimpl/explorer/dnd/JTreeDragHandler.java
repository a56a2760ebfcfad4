package oracle.ideimpl.explorer.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.ide.explorer.TNode;
import oracle.ide.util.dnd.DragDropManager;
import oracle.ide.util.dnd.DragHelper;
import oracle.ide.util.dnd.TransferableTreeNode;

/**
 * Makes a tree a drag source. A drag carries what the listener supplies together with one
 * transferable per selected node, made by the drag helper registered for the node's element, or
 * else a TransferableTreeNode. When the drag ends the listener hears the node it was dropped on.
 */
public class JTreeDragHandler extends DragSourceAdapter implements DragGestureListener
{
  /**
   * The flavor, within this VM, of the per-node transferables of a drag from a tree.
   */
  static final DataFlavor NODE_TRANSFERABLES_FLAVOR = createNodeTransferablesFlavor();

  private final JTree _tree;
  private final DragDropListener _listener;

  /**
   * Registers the new handler on the tree for the given drag actions.
   */
  public JTreeDragHandler(JTree tree, int actions, DragDropListener listener)
  {
    _tree = tree;
    _listener = listener;
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, actions, this);
  }

  @Override
  public void dragGestureRecognized(DragGestureEvent event)
  {
    Transferable[] transferables = _listener.dragStarted(event);
    if (transferables == null || transferables.length == 0)
    {
      return;
    }
    JTreeDropHandler.clearDropTarget();
    event.startDrag(null, new CombinedTransferable(transferables, nodeTransferables()), this);
  }

  @Override
  public void dragDropEnd(DragSourceDropEvent dsde)
  {
    _listener.dropOccurred(dsde, JTreeDropHandler.clearDropTarget());
  }

  /**
   * One transferable per selected node.
   */
  private Transferable[] nodeTransferables()
  {
    List<Transferable> result = new ArrayList<Transferable>();
    TreePath[] paths = _tree.getSelectionPaths();
    if (paths != null)
    {
      for (TreePath path : paths)
      {
        Object last = path.getLastPathComponent();
        if (last instanceof TNode)
        {
          TNode tnode = (TNode)last;
          List<DragHelper> helpers = DragDropManager.getInstance().getDragHelpers(tnode.getData());
          if (!helpers.isEmpty())
          {
            result.add(helpers.get(0).createTransferable(tnode));
          }
          else
          {
            result.add(new TransferableTreeNode(tnode));
          }
        }
      }
    }
    return result.toArray(new Transferable[result.size()]);
  }

  private static DataFlavor createNodeTransferablesFlavor()
  {
    try
    {
      return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" +
                            Transferable[].class.getName() + "\"");
    }
    catch (ClassNotFoundException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Offers the flavors of all its parts, each served by the first part that supports it, and the
   * per-node transferables under NODE_TRANSFERABLES_FLAVOR.
   */
  private static final class CombinedTransferable implements Transferable
  {
    private final Transferable[] _parts;
    private final Transferable[] _nodeTransferables;

    private CombinedTransferable(Transferable[] parts, Transferable[] nodeTransferables)
    {
      _parts = new Transferable[parts.length + nodeTransferables.length];
      System.arraycopy(parts, 0, _parts, 0, parts.length);
      System.arraycopy(nodeTransferables, 0, _parts, parts.length, nodeTransferables.length);
      _nodeTransferables = nodeTransferables;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
      Set<DataFlavor> flavors = new LinkedHashSet<DataFlavor>();
      for (Transferable part : _parts)
      {
        for (DataFlavor flavor : part.getTransferDataFlavors())
        {
          flavors.add(flavor);
        }
      }
      flavors.add(NODE_TRANSFERABLES_FLAVOR);
      return flavors.toArray(new DataFlavor[flavors.size()]);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      if (NODE_TRANSFERABLES_FLAVOR.equals(flavor))
      {
        return true;
      }
      for (Transferable part : _parts)
      {
        if (part.isDataFlavorSupported(flavor))
        {
          return true;
        }
      }
      return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, java.io.IOException
    {
      if (NODE_TRANSFERABLES_FLAVOR.equals(flavor))
      {
        return _nodeTransferables.clone();
      }
      for (Transferable part : _parts)
      {
        if (part.isDataFlavorSupported(flavor))
        {
          return part.getTransferData(flavor);
        }
      }
      throw new UnsupportedFlavorException(flavor);
    }
  }
}
