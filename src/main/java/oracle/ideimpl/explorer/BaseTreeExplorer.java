package oracle.ideimpl.explorer;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.cmd.RenameMessage;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controls.WaitCursor;
import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.explorer.CellRendererAttributes;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.explorer.IconOverlayTreeCellRenderer;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeConstants;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Attributes;
import oracle.ide.model.AutoExpandable;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NonAutoSelectable;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectVersion;
import oracle.ide.model.Subject;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.task.TaskManager;
import oracle.ide.util.Assert;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.View;
import oracle.ideimpl.explorer.dnd.DragDropListener;
import oracle.ideimpl.explorer.dnd.JTreeDragHandler;
import oracle.ideimpl.explorer.dnd.JTreeDropHandler;
import oracle.ideimpl.model.TechnologyScanTask;
import oracle.ideimpl.model.TechnologyScanningTaskListener;
import oracle.ideimpl.model.TechnologyScopeUpdateMigrator;
import oracle.javatools.dnd.DndUtils;
import oracle.javatools.ui.KeyNavigationManager;
import oracle.javatools.ui.themes.Themes;
import oracle.javatools.util.ModelUtil;

/**
 * An explorer shown as a tree in a scroll pane. Methods that change the tree move themselves onto
 * the event thread, and node changes are queued and applied in batches.
 */
public class BaseTreeExplorer extends TreeExplorer
                           implements NodeUpdateListener,
                                      TreeSelectionListener,
                                      TreeExpansionListener,
                                      KeyListener,MouseListener,
                                      ActionListener,
                                      FocusListener,DragDropListener
{
  /**
   * Created lazily by getTree and null until then; getContext checks for that.
   */
  protected CustomTree           tree;

  private final JScrollPane      _gui = new JScrollPane();
  private Comparator             _comparator;
  private IconOverlayCache       _overlayCache;
  private FilterCache            _filterCache = FilterCache.getInstance();
  private KeyNavigationManager   _keyMgr;
  /**
   * Weak, so marking a node active does not keep it in memory after it leaves the tree.
   */
  private WeakReference        _lastActiveNodeWeakRef;
  private CellRendererAttributes _attributes;

  /**
   * Non-null only when coalesceObserverUpdates() returned true at construction. It does not
   * repeat, and update() restarts it on every change, so queued updates flush 200 ms after the
   * last one arrives.
   */
  private final Timer _timer;

  private static final String FILTER_PROP = "filter";

  private static final String KEY_PROP = ".key";
  private static final String FILTER_CLS_PROP = ".filterCls";
  private static final String FILTER_OPTS_PROP = ".options";
  private static final String DISABLE_EXPLORER_DRAG_AND_DROP_PROP = "TreeExplorer.DisableDragAndDrop";
  
  public BaseTreeExplorer()
  {
    if (Themes.isThemed())
    {
      _gui.setOpaque(false);
      _gui.getViewport().setOpaque(false);
    }
    _gui.setBorder (BorderFactory.createEmptyBorder());

    // This runs inside the constructor, so an override of coalesceObserverUpdates() runs before
    // the subclass's own fields are initialized and must not depend on them.
    if (coalesceObserverUpdates())
    {
      _timer = new Timer(200, new ActionListener()
                                    {
                                      @Override
                                      public void actionPerformed(ActionEvent e)
                                      {
                                        updateImpl();
                                      }
                                    });
      _timer.setRepeats(false);
    }
    else
    {
      _timer = null;
    }

  }

  @Override
  final public void cacheFilter(TNode tnode, ChildFilter filter)
  {
    _filterCache.cacheFilter(tnode, filter);
  }

  @Override
  final public ChildFilter findCacheFilter(TNode tnode)
  {
    return(_filterCache.findCacheFilter(tnode));
  }

  /**
   * Every node created here has this explorer as its update listener; removeChild, removeChildren,
   * dropNodeSubtree, setRoot and dispose take it off again. The leaf state is decided once, at
   * creation.
   */
  final public TNode createTNode(Element element)
  {
    ExplorerNode tnode = new ExplorerNode(element);
    checkLeafState(tnode);
    tnode.addNodeUpdateListener(this);

    return tnode;
  }


  @Override
  final public TNode findTNode(Element element, TNode root)
  {
    return findNodeDepthFirst(element, root, true, null);
  }

  @Override
  final public TNode findTNode(Element element, TNode root, Context context)
  {
    return findNodeDepthFirst(element, root, true, context);
  }

  final public TNode findTNodeBreadthFirst(Element element, TNode root)
  {
    return findNodeBreadthFirst(element, root, true);
  }

  final public TNode searchTNode(Element element, TNode root)
  {
    return findNodeDepthFirst(element, root, false, null);
  }

  @Override
  final public TNode searchTNode(Element element, TNode root, Context context)
  {
    return findNodeDepthFirst(element, root, false, context);
  }

  final public TNode searchTNodeBreadthFirst(Element element, TNode root)
  {
    return findNodeBreadthFirst(element, root, false);
  }

  final public void expand(final TNode node, final boolean all)
  {
    expand(node,all,true);
  }
  
  /**
   * Off the event thread this returns before the expansion happens, so callers cannot read the
   * result on return. Null nodes and leaves are ignored. With all set, every descendant is opened
   * and expanded too. With select also set, the selection ends on the last node expanded.
   */
  final public void expand(final TNode node, final boolean all, final boolean select)
    {
        // If we're not being entered on the event thread, simply queue an
        // invokeLater and return immediately.
        if (false == SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
                                       {
                                         public void run()
                                         {
                                           expand(node, all, select);
                                         }
                                       });
            return;
        }

        ExplorerNode tnode = (ExplorerNode)node;
        if (tnode != null && !tnode.isLeaf())
        {
            TreePath path = new TreePath(tnode.getPath());
            // The wait cursor is skipped during startup and in runs without a UI.
            boolean suppressCursorChanges = Ide.isStarting() || !Ide.getIdeArgs().getCreateUI();
            WaitCursor wc = new WaitCursor(Ide.getMainWindow());

            try
            {
                if (!suppressCursorChanges)
                    wc.show(0);

                open(tnode);
                tree.expandPath(path);
                if(select)
                    setSelected(tnode);
                if (all)
                {
                    // Iterate over the children for simple trees
                    Enumeration children = tnode.children();

                    while (children.hasMoreElements())
                    {
                        expand((TNode)children.nextElement(), all, select);
                    }
                }
            }
            finally
            {
                if (!suppressCursorChanges)
                    wc.hide();
            }
        }
    }

  final public void refresh(TNode tnode)
  {
     refreshImpl( tnode, tnode );
  }

  @Override
  final public void refresh(TNode tnode, Class cls)
  {
    // When no ancestor of the given class is found, refreshImpl refreshes tnode itself.
    TNode target = tnode.getAncestorTNode(cls, true);
    refreshImpl( target, tnode );
  }

/**
 * With drop true the children are also discarded and IS_OPENED is cleared, so the next expansion
 * rebuilds them. Off the event thread this returns before anything happens.
 */
final public void collapse(final TNode tnode, final boolean drop)
{
    // If we're not being entered on the event thread, simply queue an
    // invokeLater and return immediately.
    if (false == SwingUtilities.isEventDispatchThread())
    {
        SwingUtilities.invokeLater(new Runnable()
                                   {
                                     public void run()
                                     {
                                       collapse(tnode, drop);
                                     }
                                   });
        return;
    }

    if (!tnode.isLeaf())
    {
        TreePath path = new TreePath(tnode.getPath());

        if (tree.isExpanded(path))
        {
            try
            {
                // An ArrayIndexOutOfBoundsException from collapsePath is printed and swallowed, so
                // the drop below still runs.
                tree.collapsePath(path);
            }
            catch (ArrayIndexOutOfBoundsException t)
            {
                t.printStackTrace();
            }
        }

        if (drop)
        {
            dropNodeSubtree((ExplorerNode)tnode);
        }
    }
}

  /**
   * Does nothing for a null or already opened node. Old children are removed and the filter's
   * children closed before the list is built again, so nodes never appear twice. A null iterator
   * returns without marking the node opened, so the next open tries again. An empty iterator still
   * marks it opened.
   */
  @Override
  public void addChildren(TNode troot)
  {
    ExplorerNode root = (ExplorerNode)troot;
    if (root != null && !root.isSet(TNodeConstants.IS_OPENED))
    {
      if (root.getChildCount() > 0)
      {
        root.removeAllChildren();
        try
        {
          ChildFilter filter = root.getChildFilter();
          if (filter != null)
          {
            filter.closeChildren();
          }
        }
        catch(Throwable t)
        {
          t.printStackTrace();
        }
      }

      Iterator iter = null;
      ChildFilter filter = root.getChildFilter();
      if (filter != null)
      {
        iter = filter.getChildren();
      }
      else
      {
        iter = root.getChildNodes();
      }

      if (iter == null)
      {
        return;
      }

      // This function can be called outside of the context of open.
      // If the root of the current subtree has no filter of its own,
      // go one level up to get the right filter.
      if (filter == null)
      {
        ExplorerNode parent = (ExplorerNode)root.getParent();
        if(parent != null)
          filter = parent.findChildFilter();
      }

      // All nodes are created before any is attached, so the child iterator is fully read before
      // the root changes.
      List<ExplorerNode> toBeAdded = new ArrayList<ExplorerNode>();
      while (iter.hasNext())
      {
        Element child = (Element)iter.next();

        ExplorerNode node = (ExplorerNode)createTNode(child);
        toBeAdded.add(node);

      }
      // Nodes are attached directly, without model events; open() reloads the model afterwards.
      for(ExplorerNode node : toBeAdded)
      {
        root.add(node);
        if (filter != null)
        {
          filter.cache(node);
        }
      }

      root.setBit(TNodeConstants.IS_OPENED);
    }
  }

  @Override
  final public JTree getJTree()
  {
    return getTree(null);
  }

  @Override
  final public DefaultTreeModel getTreeModel()
  {
    return (DefaultTreeModel)tree.getModel();
  }

  final public void nodeChanged(TNode tnode)
  {
    if (tnode == null)
    {
      return;
    }

    DefaultTreeModel model = getTreeModel();
    if (model != null)
    {
      model.nodeChanged(tnode);
    }
  }

  @Override
  final public void saveFilters(PropertyAccess layout)
  {
    _filterCache.saveFilters(layout);
  }

  @Override
  final public void openFilters(PropertyAccess layout)
  {
    _filterCache.openFilters(layout);
  }

  private void renameFilters(TNode parent,
                             TNode child,
                             UpdateMessage rename)
  {
    _filterCache.renameFilters(parent, child, rename);
  }

  @Override
  final public Comparator getComparator()
  {
    return(_comparator);
  }

  /**
   * An equal comparator does nothing. A new one rebuilds the whole tree from the same root element
   * through setRoot, so expansion state is lost.
   */
  @Override
  final public void setComparator(Comparator comparator)
  {
    if (!ModelUtil.areEqual(comparator, _comparator))
    {
      _comparator = comparator;

      // Get the root and dump it. This will cause it to be
      // rebuilt with the new comparator in effect.
      TNode root = getRoot();

      if (root != null)
      {
        Element element = root.getData();
        setRoot(element);
      }
    }
  }

  @Override
  public void setContext(Context context)
  {
    super.setContext(context);
    if (SwingUtilities.isEventDispatchThread())
    {
        getTree(context);
    }
    else
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
            getTree(context);
        }
      });
    }
  }

  /**
   * The workspace is filled in from the last selected node only when the context has none. The
   * project is always replaced by the last selected node's project when there is one. With no
   * selection, the node array is empty.
   */
  @Override
  final public Context getContext(EventObject event)
  {
    Context context = super.getContext(event);

    if (null == tree)
    {
      return context;
    }
    TreePath[] paths = tree.getSelectionPaths();
    TNode[] tnodes = new TNode[paths != null ? paths.length : 0];

    for (int i = 0; i < tnodes.length; i++)
    {
      tnodes[i] = (TNode)paths[i].getLastPathComponent();
    }

    if ((context.getWorkspace() == null) && (tnodes.length > 0))
    {
      TNode lastTNode = tnodes[tnodes.length-1];
      Workspace wsp = (Workspace)lastTNode.getAncestor(Workspace.class, true);
      context.setWorkspace(wsp);
    }

    // Set the project that owns the selection, so that actions
    // enabled on the selection get the right project.
    if(tnodes.length > 0)
    {
      TNode lastTNode = tnodes[tnodes.length-1];
      Project prj = (Project)lastTNode.getAncestor(Project.class, true);
      if(prj != null)
        context.setProject(prj);
    }

    ExplorerContext.setTNodes(context, tnodes);
    initializeContextNode(context, tnodes);
    return context;
  }

  @Override
  final public Component getGUI()
  {
    return _gui;
  }

  /**
   * Replaces the selection with one node and scrolls it into view. Null is ignored once on the
   * event thread.
   */
  @Override
  final public void setSelected(final TNode tnode)
  {
    // If we're not being entered on the event thread, simply queue an
    // invokeLater and return immediately.
    if (false == SwingUtilities.isEventDispatchThread())
    {
        SwingUtilities.invokeLater(new Runnable()
                                   {
                                     public void run()
                                     {
                                       setSelected(tnode);
                                     }
                                   });
        return;
    }

    if (tnode == null)
    {
      return;
    }

    TreePath path = new TreePath(tnode.getPath());

    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  /**
   * Replaces the whole selection without scrolling. A null array is ignored.
   */
  final public void setSelected(final TNode[] tnodes)
  {
    // If we're not being entered on the event thread, simply queue an
    // invokeLater and return immediately.
    if (false == SwingUtilities.isEventDispatchThread())
    {
        SwingUtilities.invokeLater(new Runnable()
                                   {
                                     public void run()
                                     {
                                       setSelected(tnodes);
                                     }
                                   });
        return;
    }

    if (tnodes == null)
    {
      return;
    }

    TreePath[] treePaths = new TreePath[tnodes.length];

    for (int i = 0; i < tnodes.length; i++)
    {
      treePaths[i] = new TreePath(tnodes[i].getPath());
    }

    tree.setSelectionPaths(treePaths);
  }


  final public void updateTitle(Object object)
  {
    if (owner() == null)
    {
      return;
    }

    // Now that we have resolved the owner, tell it to update
    // tab title and icon.
    owner().updateTitle(object);
  }


/**
 * use me when you want to remove a child from a tnode parent
 */
final public TNode removeChild(TNode tchild, DefaultTreeModel model)
{
  ExplorerNode child = (ExplorerNode)tchild;
  // The listener is removed before the node leaves the model, so no update for it arrives
  // afterwards.
  child.removeNodeUpdateListener(this);
  // The closest node must be found while the child is still linked to its siblings.
  ExplorerNode tnode = getClosestTNode(child);
  model.removeNodeFromParent(child);
  return tnode;
}

  /**
   * Deletes all children of the parent with user object removed.
   * No code is notified anything has been deleted!!!!
   *   you must update the tree before you notify anybody that a child
   *   has been deleted.
   *
   * Returns the node closest to the last removed child.
   */
  private TNode removeChildren(TNode parent, List removed,
                               DefaultTreeModel model)
  {
    ArrayList childNodes = new ArrayList(removed.size());
    // We need to assemble the child nodes that we wish to remove
    // before actually removing any of them; otherwise the enumeration of
    // the parent changes as we remove nodes.
    Enumeration e = parent.children();
    while(e.hasMoreElements())
    {
      TNode tnode = (TNode) e.nextElement();
      if (removed.contains(tnode.getData()))
        childNodes.add(tnode);
    }

    if (childNodes.isEmpty())
      return null;

    Assert.check(model instanceof TreeExplorerModel);
    Assert.check(parent instanceof MutableTreeNode);

    int size = childNodes.size();
    ExplorerNode[] children = (ExplorerNode[])childNodes.toArray
                                              (new ExplorerNode[size]);

    for (int i = 0; i < size; ++i)
    {
      ExplorerNode tnode = children[i];
      tnode.removeNodeUpdateListener(this);
    }

    // The closest node is taken from the last removed child before the removal, while its siblings
    // are still linked. With children A, B, C, D and B and C removed, the result is D.
    TNode ret = getClosestTNode(children[size-1]);
    ((TreeExplorerModel)model).removeNodesFromParent(parent, children);
    return ret;
}

  /**
   * Runs the removal on the event thread, waiting for it when called from another thread. Returns
   * the node closest to the removed children, or null when nothing matched. When the wait fails,
   * the exception is logged and the result may still be null.
   */
  final public TNode childrenRemoved(UpdateMessage updateMessage,
                                     final TNode node,
                                     final DefaultTreeModel model,
                                     final ChildFilter filter)
  {
    final TNode[] child = new TNode[1];
    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
        TreePath[] selectionPaths = tree.getSelectionPaths();
        // Must be computed before clearSelection(), because it reads the lead selection row.
        TreePath adjustedSelection = adjustSelectionForChildRemoval();
        tree.clearSelection();
        if (filter == null)
        {
          child[0] = removeChildren(node,
                                    updateMessage.getRemoveObjects(), model);
        }
        else
        {
          child[0] = filter.childrenRemoved(updateMessage, node,
                                            BaseTreeExplorer.this);
        }
        // Paths that still exist after the removal are selected again through findNewPath. The
        // sibling fallback applies only if none of them survived.
        if ((selectionPaths != null) && (selectionPaths.length > 0))
        {
          for (int i=0; i<selectionPaths.length; i++)
          {

            TreePath path = ExplorerContext.findNewPath(getRoot(), selectionPaths[i], true);
            if (path != null)
              tree.addSelectionPath(path);
          }
        }
        if ((adjustedSelection != null) && tree.isSelectionEmpty())
        {
          TreePath tp = ExplorerContext.findNewPath(getRoot(), adjustedSelection, false);
          if (tp != null)
            tree.setSelectionPath(tp);
        }
        if (child[0] != null && tree.isSelectionEmpty())
        {
          // In case there is no selection after child removal, after the above stuff,
          // select the node after which child show was removed.
          setSelected(child[0]);
        }
      }
    };

    // In case we are not in the UI thread, we may have to wait
    // for the child to be removed
    if (false == SwingUtilities.isEventDispatchThread())
    {
      try
      {
        SwingUtilities.invokeAndWait(runnable);
      }
      catch (Exception e)
      {
        Logger.getAnonymousLogger().log(Level.INFO, e.getMessage(), e);
      }
    }
    else
    {
      runnable.run();
    }
    return child[0];
  }

  /**
   * After an item (or items) are removed from the tree, inspect the
   * previously selected row.  If it is no longer selected, see if one
   * of its siblings is.  If so, use that siblings path as the selection
   * instead.  This algorithm is smarter than just letting the selected
   * row shift, because it takes into account what was previously selected,
   * rather than blindly letting whatever row is in the selected row at the
   * time be auto-selected.
   */
  private TreePath adjustSelectionForChildRemoval()
  {
      // Returns an unselected sibling of the lead row, or else the parent path of the lead row.
      // Returns null when there is no lead row. This only computes the path; the caller applies
      // it.
      int leadSelectionRow = tree.getLeadSelectionRow();
      if (leadSelectionRow == -1)
        return null;

      // Check siblings for something to select
      SiblingIterator iter = new SiblingIterator(leadSelectionRow);
      TreePath tp = iter.nextSiblingPath();
      while (tp != null)
      {
        if (!tree.isPathSelected(tp))
          return tp;
        tp = iter.nextSiblingPath();
      }

      // No siblings available to select, so select the parent path.
      TreePath leadSelectionPath = tree.getLeadSelectionPath();
      return leadSelectionPath.getParentPath();
  }

  /**
   * Walks the visible rows around one row and returns the rows that share its parent. It goes
   * forward from the row to the end of the parent's subtree, then backward from the row to the
   * parent. With parent P at row 3, siblings at rows 4 and 6 and a grandchild at row 5, starting
   * at row 4 it returns row 6 and then null.
   */
  private class SiblingIterator
  {
      // Index against which we will be comparing siblings
      private int _relativeToRow;
      // Path to relative row
      private TreePath _relativeToPath;
      // Parent of relative row
      private TNode _relativeToParent;

      // Search row pointer
      private int _searchRow;
      // Flag indicating direction of search
      private boolean _backward;

      SiblingIterator(int relativeToRow)
      {
          _relativeToRow = relativeToRow;
          _searchRow = relativeToRow;

          _relativeToPath = tree.getPathForRow(relativeToRow);
          _relativeToParent = getParentNode(_relativeToPath);
      }

      /**
       * Returns one sibling per call. The search position and direction persist between calls, so
       * each sibling comes back at most once.
       */
      TreePath nextSiblingPath()
      {
          if (!_backward)
          {
              // First, search ahead of _relativeToRow
              while( (_searchRow+1) <= tree.getRowCount())
              {
                  // Rows that have no path are skipped. This includes the row equal to
                  // getRowCount(), which is past the last row.
                  _searchRow++;
                  TreePath tp = tree.getPathForRow(_searchRow);
                  // If row is not visible, we'll get null
                  if (tp == null)
                    continue;
                  else if (isSiblingPath(tp))
                    return tp;
                  else if (!sameSubtree(tp))
                    // We've reached the end of our subtree
                    break;
              }
              // Begin searching backwards
              _backward = true;
              // The backward pass restarts from the original row, not from where the forward pass
              // stopped.
              _searchRow = _relativeToRow;
          }
          while ( (_searchRow-1) >= 0 )
          {
              _searchRow--;
              TreePath tp = tree.getPathForRow(_searchRow);
              // If row is not visible, we'll get null
              if (tp == null)
                continue;
              else if (isSiblingPath(tp))
                return tp;
              else if (!sameSubtree(tp))
                // We've reached the end of our subtree
                break;
          }
          return null;
      }

      // Does the given path share the same parent as _relativeToPath?
      private boolean isSiblingPath(TreePath tp)
      {
          return (getParentNode(tp) == _relativeToParent);
      }

      // Is the given path in the subtree of the parent of _relativeToPath?
      private boolean sameSubtree(TreePath tp)
      {
          TreePath search = tp;
          while (search != null)
          {
              if (search.getLastPathComponent() == _relativeToParent)
                return true;
              search = search.getParentPath();
          }
          return false;
      }

      private TNode getParentNode(TreePath tp)
      {
          // A sibling would have the same parent of _relativeToPath; greater
          // than 1 path count means we have a real parent instead of just the
          // root.
          int pathCount = tp.getPathCount();
          // A path of only the root has no parent and yields null. All top-level rows then compare
          // as siblings of one another.
          if (pathCount >= 2)
            return (TNode)tp.getPathComponent(pathCount-2);
          else
            return null;
      }
  }

final public TNode addChild(Element element, TNode parent, DefaultTreeModel model)
{
    return addChild(element,parent.getChildCount(),parent, model);
}

  /**
   * use me when you want to add a child to a tnode parent
   * Before you call me, you should search out parent node to make sure that it
   * is the correct one, if not create the needed nodes in the correct order
   * from the parent to the end node.  If you do not prevent it, you can end
   * up with duplicate nodes
   */
  private TNode addChild(Element element, int elementIndex, TNode parent, DefaultTreeModel model)
  {
    ExplorerNode child = (ExplorerNode)createTNode(element);
    model.insertNodeInto(child, (ExplorerNode)parent,
                         elementIndex);
    return child;
  }


  /**
   * Adds the children of the parentNode elements as nodes to the parent
   * parentNode.
   *
   * returns the last child added or visited, or the parent if it was
   * opened by this call and nothing else was found.
   */
  final public TNode childrenAdded(final UpdateMessage updateMessage,
                                   final TNode parent,
                                   final DefaultTreeModel model,
                                   final ChildFilter filter,
                                   final boolean select)
  {
      if (isHideChildren (parent))
        return null;

      final TNode[] child = new TNode[1];
      Runnable runnable= new Runnable()
      {
        @Override
        public void run()
        {
          // first make sure that the parent is opened
          child[0] = (open(parent) ? parent : null);

          // now excecute the add
          List children = updateMessage.getAddObjects();

          if(filter == null)
          {
            // make this is the correct place to insert the node...
            ArrayList arList = new ArrayList(children);
            // Existing children are matched against the added objects with equals(), and matches
            // are dropped from the list. child[0] ends on the last child seen or added, which
            // becomes the return value.
            java.util.Enumeration echildren = parent.children();
            while (echildren.hasMoreElements())
            {
                child[0] = (TNode)echildren.nextElement();
                Element element = child[0].getData();
                //now check and see if the user has created a duplicate
                if(arList.contains(element))
                  arList.remove(element);
            }

            Iterator i=arList.iterator();
            while(i.hasNext())
            {
                Element element = (Element)i.next();
                child[0] = addChild(element, parent, model);
            }

            arList.clear();
          }
          else
          {
            child[0] = filter.childrenAdded(
              updateMessage,
              parent,
              BaseTreeExplorer.this);
          }

          // Selecting and scrolling happen only when the owning view is the last active view, so
          // an explorer in the background does not move its own selection.
          if (select && child[0] != null && isViewActive())
          {
            // Here it would be good to select the current object after refresh.  So we
            // need to get the new corresponding TNode object and select it rather than
            // the old one
            TreePath path = new TreePath(child[0].getPath());
            tree.scrollPathToVisible(path);
            int row = tree.getRowForPath(path);
            tree.setSelectionRow(row);

            // When opening the parent was the only change, the parent itself is selected and also
            // expanded.
            if (child[0] == parent)
            {
              if (!child[0].isLeaf())
              {
                tree.expandPath(path);
              }
            }
          }
        }
      };

      // In case we are not in the UI thread, we may have to wait
      // for the child to be created.
      if (false == SwingUtilities.isEventDispatchThread())
      {
        try
        {
          SwingUtilities.invokeAndWait(runnable);
        }
        catch (Exception e)
        {
          Logger.getAnonymousLogger().log(Level.INFO, e.getMessage(), e);
        }
      }
      else
      {
        runnable.run();
      }

      return(child[0]);
  }



  private static AtomicBoolean m_alreadyScanning = new AtomicBoolean(false);
  
  private static boolean hasBeenMigrated(Project project, String migratorKey)
  {
    ProjectVersion projectVersion = new ProjectVersion(project);
    return projectVersion.containsKey(migratorKey);
  }
  
  /**
   * The listener is given the number of projects, and startAndBlock is called only after the task
   * has been queued.
   */
  private static void detectProjectTechnologies( Collection<Project> projects, TechnologyScopeUpdateMigrator migrator )
  {
    // Migrate technology details to the project model.
    TechnologyScanTask techScanTask =
      new TechnologyScanTask(Ide.getActiveWorkspace(), projects, migrator);

    TechnologyScanningTaskListener taskListener =
      new TechnologyScanningTaskListener(Ide.getMainWindow(), projects.size());
    techScanTask.addTaskListener(taskListener);
    TaskManager.getInstance().enqueueTask(techScanTask);
    taskListener.startAndBlock();

  }

  private static Collection<Project> getAllProjectsThatNeedUpdating(Project rootProject, Collection<Project> projectsSoFar )
  {
    projectsSoFar.add(rootProject);
    
    Iterator projectLibraryIterator =
      DependencyConfiguration.getInstance(rootProject).getAllDependenciesList().iterator();
    while (projectLibraryIterator.hasNext())
    {
      Object obj = projectLibraryIterator.next();
      if (obj instanceof Dependable && ((Dependable)obj).getSource() instanceof Project)
      {
        Project project = (Project)((Dependable)obj).getSource();
        if ( !hasBeenMigrated(project, TechnologyScopeUpdateMigrator.class.getName()) )
          projectsSoFar.add(project);
      }
    }
  
    return projectsSoFar;
  }
  
  /**
   * Returns false when the node was already opened. Otherwise returns true, even if Node.open()
   * threw. Children are loaded before the node's data is opened, and the model is reloaded last.
   */
  @Override
  final public boolean open(final TNode node)
  {
    if (node.isSet(TNodeConstants.IS_OPENED))
    {
      return false;
    }

    boolean suppressCursorChanges = Ide.isStarting() || !Ide.getIdeArgs().getCreateUI();
    WaitCursor wc = new WaitCursor(Ide.getMainWindow());
    try
    {
      if (!suppressCursorChanges)
        wc.show(0);

      addChildren(node);
      Element data = node.getData();
      if (data instanceof Node)
      {
        try
        {
          ((Node)data).open();
          if ((data instanceof Project))
          {
            Project project = (Project)data;
            if (!GraphicsEnvironment.isHeadless())
            {
              // The flag is claimed last, so it is taken only when a scan will really be queued.
              // It is shared by every explorer in the process, so at most one technology scan runs
              // at a time. The scan never runs in a headless environment.
              if ( !project.isMigrating() && !hasBeenMigrated(project, TechnologyScopeUpdateMigrator.class.getName()) && m_alreadyScanning.compareAndSet(false, true) )
              {
                  Runnable runnable = new Runnable()
                  {
                    @Override
                    public void run()
                    {
                      TechnologyScopeUpdateMigrator migrator = new TechnologyScopeUpdateMigrator();
                      // The set starts with this project and adds its project dependencies that
                      // are not yet migrated, each only once.
                      Collection<Project> projects = getAllProjectsThatNeedUpdating(project, new HashSet<Project>());
                      detectProjectTechnologies(projects, migrator);
                      m_alreadyScanning.set(false);
                    }
                  };
                  
                  if (SwingUtilities.isEventDispatchThread())
                    runnable.run();
                  else
                    SwingUtilities.invokeLater(runnable);
              
              }
            }
            // The warning about unknown technologies is logged on every open of a project,
            // headless or not.
            Collection<String> unknownTechnologies = TechnologyScopeConfiguration.getInstance(project).getUnknownTechnologies();
            if (unknownTechnologies.size() > 0)
            {
              TechnologyRegistry.getLogger().warning(unknownTechnologies + " features were found in " + project + " but are not installed. Install these technologies before you proceed.");
            }
          }
        }
        catch(Exception e)
        {
          Assert.printStackTrace(e);
          e.printStackTrace();
        }
      }

      // addChildren attaches nodes without model events, so the model must be reloaded for the
      // tree to show them.
      Runnable updateModel = new Runnable()
      {
        public void run()
        {
          DefaultTreeModel model = getTreeModel();
          if (model != null)
          {
            model.reload(node);
          }
        }
      };
      // If the current thread is not the EDT, then do it explicitly,
      // since it won't happen automatically otherwise.
      if (SwingUtilities.isEventDispatchThread())
      {
        updateModel.run();
      }
      else
      {
        SwingUtilities.invokeLater(updateModel);
      }
    }
    finally
    {
      if (!suppressCursorChanges)
        wc.hide();
    }
    return true;
  }

  /**
   * Moves the ACTIVE mark to a new node and repaints both. Returns false for null, or when the
   * node is already the active one. A previous node that has been collected is simply forgotten.
   */
  final public boolean updateActiveNode(TNode newActiveNode)
  {
    if (newActiveNode == null)
    {
      return false;
    }

    if (_lastActiveNodeWeakRef != null)
    {
      ExplorerNode lastActiveNode = (ExplorerNode)_lastActiveNodeWeakRef.get();

      if (lastActiveNode != null)
      {
        if (lastActiveNode == newActiveNode)
        {
          return false;
        }

        lastActiveNode.unsetBit(ElementAttributes.ACTIVE);
        nodeChanged(lastActiveNode);
      }
    }

    _lastActiveNodeWeakRef = new WeakReference(newActiveNode);
    newActiveNode.setBit(ElementAttributes.ACTIVE);
    nodeChanged(newActiveNode);
    return true;
  }

  @Override
  final public TNode getRoot()
  {
    TreeModel model = tree.getModel();
    return(model != null ? (TNode)model.getRoot() : null);
  }

  final public void setRootElement(Element element)
  {
    if (element != null)
    {
      setContext(Context.newIdeContext(element));
    }
  }

  final public Attributes getCellRendererAttributes()
  {
    if (_attributes == null)
    {
      _attributes = new CellRendererAttributes();
    }

    return _attributes;
  }

  /**
   * With doRefresh false this is a dry run that only reports whether some filter could refresh
   * these nodes. In that mode unopened nodes are skipped, because their filters may have no
   * children loaded. It works in three phases: the first filtered node and its ancestors, then the
   * ancestor chain of the first node if no filtered node was found, then the filters owned by the
   * nodes themselves.
   */
  private static boolean refreshNodes(TNode[] tnodes, boolean doRefresh)
  {
    boolean ret = false;

    if ((tnodes == null) || (tnodes.length <= 0))
    {
      return(ret);
    }

    boolean ancestorsRefreshed = false;

    // Look for the first accessible filter. If the
    // filter is on an unopened node, skip it. We can't
    // ask the filter if it can refresh because it may not
    // have any children loaded.
    for (int i=0; i<tnodes.length; i++)
    {
      TNode tnode = tnodes[i];
      if (doRefresh || tnode.isSet(TNodeConstants.IS_OPENED))
      {
        ChildFilter filter = tnode.findChildFilter();

        // If we have a filter and this node is not the owner, it means
        // that the current node is filtered. In this case, we call the filter
        // after recurrsing up the ancestor chain if requested.
        if ((filter != null) && (tnode != filter.getOwner()))
        {
          if (refreshAncestor(tnode, doRefresh))
          {
            ret = true;
          }

          ancestorsRefreshed = true;

          if (filter.canRefresh(tnodes))
          {
            ret = true;

            if (doRefresh)
            {
              filter.refresh(tnodes);
            }
          }

          // Only the first filtered node is handed to its filter, together with the whole array.
          break;
        }
      }
    }

    // No filtered node was found; walk the ancestor-chain and update
    // the nodes with filters.
    if (!ancestorsRefreshed &&
        refreshAncestor(tnodes[0], doRefresh))
    {
      ret = true;
    }

    // Finally, take care of the actual node. The owner of these
    // nodes is responsible for saving and restoring the expansion
    // state and asking the listener what state the new nodes should
    // have.
    for (int i=0; i<tnodes.length; i++)
    {
      TNode tnode = tnodes[i];
      if (doRefresh || tnode.isSet(TNodeConstants.IS_OPENED))
      {
        ChildFilter filter = tnode.findChildFilter();
        if ((filter != null) && (tnode == filter.getOwner()))
        {
          if (filter.canRefresh(tnodes))
          {
            ret = true;

            if (doRefresh)
            {
              filter.refresh(tnodes);
            }
          }
        }
      }
    }

    return(ret);
  }

  @Override
  final public boolean canRefresh(TNode tnode, Class cls)
  {
    TNode target = tnode.getAncestorTNode(cls, true);

    if ((target == null) || target.isLeaf())
    {
      TNode[] tnodes = {tnode};

      return(refreshNodes(tnodes, false));
    }

    if (!target.isSet(TNodeConstants.IS_OPENED))
    {
      return(false);
    }

    ChildFilter filter = target.findChildFilter();
    TNode[] tnodes = {target};

    if ((filter != null) && (target == filter.getOwner()) && filter.canRefresh(tnodes))
    {
      return(true);
    }

    return(false);
  }

  /**
   * Recurses up through the owners of the parent filters, so outer filters are refreshed before
   * inner ones. Returns true if any level could refresh.
   */
  static private boolean refreshAncestor(TNode tnode, boolean doRefresh)
  {
    boolean ret = false;

    if (tnode != null)
    {
      TNode parent = (TNode)tnode.getParent();

      if (parent != null)
      {
        ChildFilter parentFilter = parent.findChildFilter();

        if (parentFilter != null)
        {
          if (refreshAncestor(parentFilter.getOwner(), doRefresh))
          {
            ret = true;
          }

          TNode[] tnodes = new TNode[1];

          tnodes[0] = tnode;
          if (parentFilter.canRefresh(tnodes))
          {
            if (doRefresh)
            {
              parentFilter.refresh(tnodes);
            }

            ret = true;
          }
        }
      }
    }

    return(ret);
  }

  @Override
  final public IconOverlayCache getOverlayCache()
  {
    return(_overlayCache);
  }

  final public void setOverlayCache(IconOverlayCache cache)
  {
    _overlayCache = cache;
  }


  /**
   * The argument, value, is the TNode whose corresponding Element this
   * method will search for.
   */
  final public Element getElement(Object value)
  {
    Element elem;

    if (value instanceof ExplorerNode)
    {
      ExplorerNode tnode = (ExplorerNode)value;
      elem = (Element)tnode.getUserObject();

      // A decorating element is replaced by the element it wraps, when that is an Element. A value
      // that is not an ExplorerNode must be a TNode.
      if (elem.getAttributes().isSet(ElementAttributes.DECORATES_DATA_ELEMENT))
      {
        Object wrapped = elem.getData();

        if (wrapped instanceof Element)
          elem = (Element)wrapped;
      }
    }
    else
      elem = ((TNode)value).getData();

    return elem;
  }


  /**
   * Called from the constructor, so overrides must not depend on subclass fields.
   */
  protected boolean coalesceObserverUpdates()
  {
    return true;
  }
  
  /**
   * No selection gives the default node. One selection gives its nearest Node ancestor, or the
   * default node. With several, a Node first selection leaves the context node null; otherwise the
   * first selection's nearest Node ancestor or the default node is used.
   */
  protected void initializeContextNode(Context context,
                                       TNode[] tnodes)
  {
    // Important to set the current node for the context.
    // Actions such as project graph require this.

    switch (tnodes.length)
    {
      case 0:
        context.setNode(defaultNode);
        break;
      case 1:
        // If you hit this case, you are selecting a single node below
        // a composite node in doc.xml.
        Node node = (Node)tnodes[0].getAncestor(Node.class, true);
        context.setNode((node != null) ? node : defaultNode);
        break;

      default:
        // If you hit this case, it could mean you are selecting a node
        // below a composite node in doc.xml and using a multi-select.
        // Hitting this case also means you are selecting nodes in multi
        // select and one of the nodes is not a node.  First case is
        // the more likely of the two.
        TNode tnode = tnodes[0];
        Element elm = tnode.getData();

        if (elm instanceof Node)
        {
          context.setNode(null);
        }
        else
        {
          node = (Node)tnode.getAncestor(Node.class, true);
          context.setNode((node != null) ? node : defaultNode);
        }
        break;
    }
  }

  protected Element[] getSelectionFromUI()
  {
    TreePath[] paths = getTree(null).getSelectionPaths();
    Element[] selection = new Element[paths != null ? paths.length : 0];

    for (int i=0, n = selection.length; i < n; i++)
    {
      TNode tnode = (TNode)(paths[i].getLastPathComponent());
      selection[i] = ContextMenu.unwrapDecoratedElement(tnode.getData());
    }

    return selection;
  }

  /**
   * Synchronized lazy creation. On the first call the tree is built and configured, and the root
   * comes from the context if one is given. Later calls with a context re-root only when the
   * element changes, the element is null, or the context forces it.
   */
  protected synchronized CustomTree getTree(Context context)
  {
    if (tree == null)
    {
      tree = createCustomTree();
      // createCustomTree sets this already; it is set again so an override of createCustomTree
      // still gets it.
      tree.putClientProperty("JTree.expandOnMouseRelease", true); // $NON-NLS-1$
      
      // The overlay renderer is installed only if the overlay cache is set before the tree is
      // first created. It wraps the current renderer, which must be a DefaultTreeCellRenderer.
      if (_overlayCache != null)
      {
        tree.setCellRenderer(new IconOverlayTreeCellRenderer(this,
                              (DefaultTreeCellRenderer)tree.getCellRenderer()));
      }

      String dftName = getDFTName();
      if (dftName != null)
        tree.setName(dftName);
      
      tree.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
      tree.setCellRendererAttributes(getCellRendererAttributes());

      installTreeKeyManager();
      // The root is set before the selection and expansion listeners are registered.
      if (context != null)
      {
        setRoot(annotate(context));
      }
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      tree.setScrollsOnExpand(true);
      tree.addTreeSelectionListener(this);
      tree.addTreeExpansionListener(this);
      tree.setPreMouseListener(this);
      tree.addFocusListener(this);
      
      // replace that action defined by JTree as UIAction
      tree.getActionMap().put(
          20,
          IdeAction.get(20,
                        "oracle.ide.cmd.DeleteTNodeCommand",  // $NON-NLS-1$
                        oracle.ide.resource.ExplorerArb.getString(3)));

      createDragDropSupportIfEnabled();

      _gui.setViewportView(tree);
    }
    else if (context != null)
    {
      // Re-root only when the annotated root element changes, or when
      // re-rooting is forced by the context.
      TNode tnode = getRoot();
      Element oldRoot = (tnode != null) ? tnode.getData() : null;
      Element newRoot = annotate(context);

      // A root element that is the same object, or equal to the old one, keeps the tree and its
      // state as they are.
      if ((newRoot == null) ||
          ((newRoot != oldRoot) && !newRoot.equals(oldRoot)) ||
          context.getBoolean("NAVIGATOR.ForceExplorerReroot"))
      {
        setRoot(newRoot);
      }
    }

    return tree;
  }

  protected void createDragSource()
  {
    new JTreeDragHandler(tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }

  protected void createDropTarget()
  {
    new JTreeDropHandler(tree, DnDConstants.ACTION_COPY_OR_MOVE);
  }

  protected Element annotate(Context context)
  {
    return(context != null ? context.getElement() : null);
  }

  /**
   * The old root's subtree is dropped and the old root is detached before the new root replaces
   * it, so the old nodes stop sending updates here. Expansion and selection are not carried over.
   */
  protected final void setRoot(final Element element)
  {
    // If we're not being entered on the event thread, simply queue an
    // invokeLater and return immediately.
    if (false == SwingUtilities.isEventDispatchThread())
    {
        SwingUtilities.invokeLater(new Runnable()
                                   {
                                     public void run()
                                     {
                                       setRoot(element);
                                     }
                                   });
        return;
    }

    ExplorerNode root = (ExplorerNode)getRoot();

    if (root != null)
    {
      dropNodeSubtree(root);
      root.setOwner(null);
      root.removeNodeUpdateListener(this);
    }

    root = new ExplorerNode(element);
    root.setOwner(this);
    root.addNodeUpdateListener(this);
    addChildren(root);
    // The root's children are loaded before the new model is installed, so the tree's first view
    // of the model already has them.
    tree.setModel(new TreeExplorerModel(root));
  }

  /**
   * A non-leaf target is refreshed only when opened. An unopened node builds its children fresh
   * when it is first opened anyway.
   */
  private void refreshImpl( TNode target, TNode tnode )
  {
    if ((target == null) || target.isLeaf())
    {
      if(tnode != null)
        refreshTNode(tnode);
    }
    else
    {
      if (target.isSet(TNodeConstants.IS_OPENED))
      {
        refreshTNode(target);
      }
    }
  }


  /**
   * Selection and expansion must be saved before the filters are released and the subtree is
   * dropped, and restored only afterwards. In the other order the saved state would describe nodes
   * that no longer exist.
   */
  private void refreshTNode(TNode target)
  {
    List selectedNodes = ExplorerContext.storeSelectionState(this);
    List expandedSet = ExplorerContext.storeExpansionState(target, this);
    releaseFilters(target, false);
    // Collapsing with drop discards the children and clears IS_OPENED. Restoring the expansion
    // state then rebuilds them.
    collapse(target, true);
    ExplorerContext.restoreExpansionState(target, this, expandedSet);
    ExplorerContext.restoreSelectionState(this, selectedNodes);
  }

  /**
   * Breadth-first search matches by reference (==), while the depth-first search matches with
   * equals(). It first flushes pending coalesced updates when on the event thread, so the search
   * sees the tree as it is after them. A null root means the tree root.
   */
  private TNode findNodeBreadthFirst(Element element, TNode root,
                                     boolean searchUnopened)
  {
    if (EventQueue.isDispatchThread())
    {
      updateImpl(); // brute force the events...
    }

    if (root == null)
    {
      root = getRoot();
    }

    List<Object> output = new ArrayList<Object>();
    List<Object> sources = new ArrayList<Object>();
    sources.add(root);

    TNode result = null;
    // Searches one level per pass: each pass fills output with the children of the current level,
    // and an empty output ends the search with null.
    while ((result =
            findNodeBreadthFirst(element, sources, searchUnopened, output))
           == null)
    {
      if (output.size() == 0)
      {
        // Nothing more to search
        return null;
      }

      sources.clear();
      sources.addAll(output);
      output.clear();
    }

    return result;
  }

  /**
   * Depth-first search for an element matched with equals(). A null root means the tree root.
   * Unopened nodes are opened on the way only when searchUnopened is true; otherwise they end the
   * branch.
   */
  private TNode findNodeDepthFirst(Element element, TNode root,
                                   boolean searchUnopened,
                                   Context expansionContext)
  {
    if (EventQueue.isDispatchThread())
    {
      updateImpl(); // brute force the events...
    }

    if (root == null)
    {
      root = getRoot();
    }

    if ((root.getData() != null) && root.getData().equals(element))
    {
      return root;
    }

    // Leaf nodes have no children.
    if (root.isLeaf())
    {
      return null;
    }
    if (!root.isSet (TNodeConstants.IS_OPENED))
    {
      // If not opened, we give up, unless told otherwise...
      if (!searchUnopened || !open(root))
      {
        return null;
      }
    }
    Enumeration children = root.children();
    TNode result = null;
    while (children.hasMoreElements())
    {
      TNode child = (TNode)children.nextElement();
      // ignore child if it is non auto selectable and
      // the reason why the call was made is auto selection
      if (expansionContext == null
          || !wasCalledFromAutoSelectionEvent(expansionContext)
          || wasCalledOnAutoSelectableTData(child))
      {
        result = findNodeDepthFirst(element, child, searchUnopened,
                                    expansionContext);
      }
      // During auto-selection a match below an AutoExpandable child that declines auto-expansion
      // is replaced by that child. The search then stops there rather than revealing the deeper
      // node.
      if (result != null)
      {
        // During auto selection, stop at a child that should not auto expand
        if (expansionContext != null
            && expansionContext.getBoolean(
                   "oracle.ide.model.ProjectContent.AutoSelecter"))
        {
          Element elem = child.getData();
          if (elem instanceof AutoExpandable)
          {
            AutoExpandable autoExpandable = (AutoExpandable)elem;
            if(!autoExpandable.shouldAutoExpand(expansionContext))
              result = child;
          }
        }
        break;
      }
    }
    return result;
  }

  private boolean wasCalledFromAutoSelectionEvent(Context context)
  {
    return context.containsProperty("oracle.ide.model.ProjectContent.AutoSelecter") &&
           context.getBoolean("oracle.ide.model.ProjectContent.AutoSelecter");
  }

  /**
   * A child with no data counts as not auto-selectable and is skipped during auto-selection.
   */
  private boolean wasCalledOnAutoSelectableTData(TNode tnode)
  {
    return (!(tnode.getData() instanceof NonAutoSelectable)) &&
           tnode.getData() != null;
  }

  private static String buildPathKey(TreePath path)
  {
    int count = path.getPathCount();
    StringBuffer tmp = new StringBuffer();

    for (int i = 0; i < count; i++)
    {
      Element elem = ((TNode)path.getPathComponent(i)).getData();
      String label = elem.getLongLabel();
      tmp.append(ModelUtil.hasLength(label) ? label : " "); // $NON-NLS-1$
    }

    return tmp.toString();
  }

  /**
   * The pre-key listener hands keys to the manager before the tree handles them; the post-key
   * listener is this explorer.
   */
  private void installTreeKeyManager()
  {
    KeyNavigationManager.KeyComponentAdapter kca = new CustomTreeKeyNavigation(tree);

    _keyMgr = new KeyNavigationManager(kca);

    tree.setPreKeyListener(new KeyListener()
                           {
                             @Override
                             public void keyPressed(KeyEvent e)
                             {
                               _keyMgr.preKeyPressed(e);
                             }

                             @Override
                             public void keyReleased(KeyEvent e)
                             {
                               _keyMgr.preKeyReleased(e);
                             }

                             @Override
                             public void keyTyped(KeyEvent e)
                             {
                               _keyMgr.preKeyTyped(e);
                             }
                           });

    tree.setPostKeyListener(this);
  }

  protected CustomTree createCustomTree()
  {
    CustomTree newCustomTree = new CustomTree();
    newCustomTree.putClientProperty("JTree.expandOnMouseRelease", true); // $NON-NLS-1$
    return newCustomTree;
  }

  /**
   * The tree's component name is "der-" plus the class's simple name with a lower-case first
   * letter; "ProjectExplorer" gives "der-projectExplorer". Names of one character or fewer,
   * including the empty names of anonymous classes, and names starting with "$" give null.
   */
  protected String getDFTName()
  {
    try
    {
      String simpleName = getClass().getSimpleName();
      // Get the simple name and fix up the first character, so it's lower case.
      if (simpleName.length() <= 1 || simpleName.startsWith("$")) // $NON-NLS-1$
        return null;

      String newName =
        Character.toLowerCase(simpleName.charAt(0))+simpleName.substring(1, simpleName.length());
      return "der-"+newName; // $NON-NLS-1$
    }
    catch(Exception e)
    {
      Assert.printStackTrace(e);
      return(null);
    }
  }

  /**
   * Drag and drop is on unless the disable property is set to true; an unset property counts as
   * false.
   */
  private void createDragDropSupportIfEnabled()
  {
    if( ! Ide.getIdeProperties().isPropertySet(
        DISABLE_EXPLORER_DRAG_AND_DROP_PROP,
        Boolean.toString(true),
        Boolean.toString(false) ) )
    {
      createDragSource();
      createDropTarget();
    }
  }

  /**
   * Only removes this listener from the root and every descendant; the tree and its model stay in
   * place.
   */
  public void dispose()
  {
      ExplorerNode root = (ExplorerNode)getRoot();

      if (root != null)
      {
          root.removeNodeUpdateListener(this);
          if (root.getChildCount() > 0)
          {
              Enumeration descendants = root.breadthFirstEnumeration();

              // Skip past root
              descendants.nextElement();

              while (descendants.hasMoreElements())
              {
                  ExplorerNode descendant = (ExplorerNode)descendants.nextElement();

                  descendant.removeNodeUpdateListener(this);
              }
          }
      }
  }

  // Return the "closest" tnode next to or above the given tnode in
  // the tree. The strategy is:
  //    - next sibling, then previous sibling
  //    - if no siblings, parent
  //    - shouldn't get here, but next node (in top-down, left-to-right order)
  private static final ExplorerNode getClosestTNode(ExplorerNode tnode)
  {
    TreeNode nextTNode = tnode.getNextSibling();
    if (nextTNode == null)
    {
        nextTNode = tnode.getPreviousSibling();
        if (nextTNode == null)
        {
            nextTNode = tnode.getParent();
            if (nextTNode == null)
            {
                nextTNode = tnode.getNextNode();
            }
        }
    }

    return (ExplorerNode)nextTNode;
  }

  /**
   * Nothing fires without a context menu or a selection. The event is consumed only when the menu
   * actually ran an action.
   */
  private void fireDefaultAction(InputEvent e)
  {
    ContextMenu menu = getContextMenu();
    if (menu == null)
      return;

    View view = owner();
    final Context context = (view != null) ? view.getContext(e) : getContext();
    final TNode[] nodes = ExplorerContext.getTNodes(context);

    if (nodes != null && nodes.length > 0)
    {
      if (menu.fireDefaultAction(context))
      {
        e.consume();
      }
    }
  }

  private static String buildPathKey(TNode tnode)
  {
    TreePath path = new TreePath(tnode.getPath());
    return buildPathKey(path);
  }

  private void releaseFilters(TNode tnode, boolean recurse)
  {
    _filterCache.releaseFilters(tnode, recurse);
  }

  private boolean isViewActive()
  {
    // True if the owning view is the last active view.
    return (owner() != null) &&
      (owner() == Ide.getMainWindow().getLastActiveView());
  }

  /**
   * Used by findNodeBreadthFirst() - never call recursively.
   */
  private TNode findNodeBreadthFirst(Element element, List sources,
                                     boolean searchUnopened, List<Object> output)
  {
    Iterator iter = sources.iterator();

    while (iter.hasNext())
    {
      TNode node = (TNode)iter.next();

      if (element == node.getData())
      {
        // Found it
        return node;
      }

      // Leaf-check is dubious - we can't open things that are really leaves.
      if (!node.isLeaf() && (node.isSet(TNodeConstants.IS_OPENED) ||
                         (searchUnopened && open(node))))
      {
        Enumeration children = node.children();

        while (children.hasMoreElements())
        {
          output.add(children.nextElement());
        }
      }
    }

    return null;
  }

  /**
   * Always runs on the event thread. Removes this listener from every descendant, releases their
   * filters and uncaches them from the node's own filter. Then it removes the children and clears
   * IS_OPENED, even when there were no children.
   */
  private void dropNodeSubtree(final ExplorerNode node)
  {
    // If we're not being entered on the event thread, simply queue an
    // invokeLater and return immediately.
    if (false == SwingUtilities.isEventDispatchThread())
    {
        SwingUtilities.invokeLater(new Runnable()
                                   {
                                     public void run()
                                     {
                                       dropNodeSubtree(node);
                                     }
                                   });
        return;
    }

    ChildFilter filter = node.getFilter();

    if (filter != null)
    {
      filter.uncache(node);
    }

    if (node.getChildCount() > 0)
    {
      Enumeration descendants = node.breadthFirstEnumeration();

      // skip over root
      descendants.nextElement();
      while (descendants.hasMoreElements())
      {
        ExplorerNode descendant = (ExplorerNode)descendants.nextElement();
        descendant.removeNodeUpdateListener(this);
        releaseFilters(descendant, false);

        if (filter != null)
          filter.uncache(descendant);
      }
      node.removeAllChildren();
      // Collapsing without drop here avoids re-entering dropNodeSubtree.
      collapse(node, false);
      ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
    }
    node.unsetBit(TNodeConstants.IS_OPENED);
  }

  private void checkLeafState(TNode node)
  {
    if (isHideChildren (node))
      ((ExplorerNode)node).makeLeaf();
  }

  /**
   * Children are hidden only when the renderer attributes, the element's attributes and the
   * element's own report all allow it. Such nodes become leaves at creation.
   */
  private boolean isHideChildren (TNode node)
  {
    Element element = node.getData();
    if ( getCellRendererAttributes().isSet(
           CellRendererAttributes.HIDE_CHILDREN) &&
         element.getAttributes().isSet(
           ElementAttributes.HIDE_CHILDREN) &&
         element.mayHaveChildren())
     return true;
    else
      return false;
  }

  //------------------------- FocusListener --------------------------------

  @Override
  public void focusGained(FocusEvent e)
  {
    // Repaints the root and the last active node; focus loss does the same.
    nodeChanged(getRoot());
    if (_lastActiveNodeWeakRef != null)
    {
      ExplorerNode lastActiveNode = (ExplorerNode)_lastActiveNodeWeakRef.get();
      if (lastActiveNode != null)
      {
        nodeChanged(lastActiveNode);
      }
    }
  }

  @Override
  public void focusLost(FocusEvent e)
  {
    focusGained(e);
  }

  //------------------------ TreeSelectionListener -------------------------

  /**
  * Real time update of selection. A change in selection
  * will cause a change in the wire frame selection.
  */
  @Override
  public void valueChanged(TreeSelectionEvent e)
  {
    scheduleUpdateSelection();
  }

  //------------------------ TreeExpansionListener -------------------------

  @Override
  public void treeExpanded(TreeExpansionEvent event)
   {
     // Opens the node on its first expansion, so children are loaded only when the user asks for
     // them. nodeExpanded runs on every expansion.
     TreePath path = event.getPath();

     final TNode tnode = (TNode)path.getLastPathComponent();

     if (!tnode.isLeaf())
     {
       Runnable runnable = new Runnable()
       {
         public void run()
         {
          String key1 = getClass().getName() + ".treeExpanded.1." + tnode;
          String key2 = getClass().getName() + ".treeExpanded.2." + tnode;
          Assert.startTiming(key1, null, false, false);
          Assert.startTiming(key2, null, false, false);
          final boolean starting = Ide.isStarting();
          final WaitCursor wc = new WaitCursor(Ide.getMainWindow());
          if (!starting)
            wc.show(0);
          final boolean tnodeWasClosed = !tnode.isSet(TNodeConstants.IS_OPENED);
          try
          {
            if (tnodeWasClosed)
            {
              open(tnode);
              IdeMainWindow.updateVisibleActions();
              Assert.execute(new Runnable()
              {
                public void run()
                {
                  final Element data = tnode.getData();
                  if (data instanceof Workspace)
                  {
                    // The workspace auto-expansion runs only when this system property parses as
                    // true.
                    String autoExpandProp = System.getProperty("jdev.autoexpand.workspace"); // $NON-NLS-1$
                    if (Boolean.valueOf(autoExpandProp))
                    {
                      Assert.println("Autoexpanding {0}...", // $NON-NLS-1$
                                     data.getLongLabel());
                      expand(tnode, true);
                      SwingUtilities.invokeLater(new Runnable()
                      {
                        public void run()
                        {
                          Assert.endTiming(key1,
                                           "Autoexpanded "+ // $NON-NLS-1$
                                            data.getLongLabel(),
                                           null, false, false);
                        }
                      });
                    }
                  }
                }
              });
            }
            nodeExpanded(tnode, tnodeWasClosed);
          }
          finally
          {
            if (!starting)
            {
              wc.hide();
              Assert.execute(
                new Runnable()
                {
                  public void run()
                  {
                    if (tnodeWasClosed)
                    {
                      Assert.endTiming(key2,
                                       "Expanded node for "+tnode, // $NON-NLS-1$
                                       null, false, false);
                    }
                  }
                });
            }
          }
         }
       };

       if (SwingUtilities.isEventDispatchThread())
         runnable.run();
       else
         SwingUtilities.invokeLater(runnable);
    }
  }

  protected void nodeExpanded(TNode tnode, boolean expansionAlsoTriggeredOpen)
  {
  }

  @Override
  public void treeCollapsed(final TreeExpansionEvent event)
  {
  }

  //--------------------- KeyListener Interface --------------------------

  @Override
  public void keyPressed(KeyEvent event)
  {
    // The key manager sees the event first. Only unconsumed keys reach the handling below:
    // Alt+Enter runs the enabled properties action, and plain Enter fires the default action.
    _keyMgr.postKeyPressed(event);
    if (!event.isConsumed())
    {
      int keyCode = event.getKeyCode();
      if (keyCode == KeyEvent.VK_ENTER)
      {
        if ((event.getModifiers() & InputEvent.ALT_MASK) != 0)
        {
          // alt-enter - fire edit/properties action
          try
          {
            IdeAction propertiesAction = IdeActions.getEditPropertiesAction();
            propertiesAction.updateAction();
            if (propertiesAction.isEnabled())
              propertiesAction.performAction();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        else
          // enter/return
          fireDefaultAction(event);
      }
    }
  }

  @Override
  public void keyTyped(KeyEvent event)
  {
    _keyMgr.postKeyTyped(event);
  }

  @Override
  public void keyReleased(KeyEvent event)
  {
    _keyMgr.postKeyReleased(event);
  }

  // Handle a double click.
  private void dblClicked(MouseEvent e)
  {
    // Only a left-button double click on a row fires the default action. Clicks with the middle or
    // right button also held are ignored, and third and later clicks are consumed.
    if (e.isConsumed())
      return;

    if (e.getClickCount() == 2)
    {
      // Ignore the click if the middle or right button is also down
      if (!SwingUtilities.isLeftMouseButton(e) ||
          (e.getModifiersEx() & (MouseEvent.BUTTON2_DOWN_MASK |
                                 MouseEvent.BUTTON3_DOWN_MASK)) != 0)
        return;

      // Fire default action for selected node.
      if (tree.getPathForLocation(e.getX(), e.getY()) != null)
      {
        // Only invoke default action when a node is double clicked.
        // (prevents from executing when clicking in empty area)
        final boolean suppressCursorChanges = Ide.isStarting() || !Ide.getIdeArgs().getCreateUI();
        WaitCursor wc = new WaitCursor(Ide.getMainWindow());
        try
        {
          if (!suppressCursorChanges)
            wc.show();

          fireDefaultAction(e);
        }
        finally
        {
          if (!suppressCursorChanges)
            wc.hide();
        }
      }
    }
    else if (e.getClickCount() > 2)
    {
      // Don't process triple-clicks, etc.
      e.consume();
    }
  }


  // ---------- MouseListener ----------

  @Override
  public void mouseClicked(MouseEvent e)
  {
    // single-click
    //   do nothing
  }

  /**
   * The popup is tried on both press and release because platforms differ on which one is the
   * popup trigger.
   */
  @Override
  public void mousePressed(MouseEvent e)
  {
    // Only display the popup on pressed for systems using popup triggers
    // rather than a Windows-like popup track.
    tryPopup(e);
  }

  /**
   * A release with a click count of two goes to double-click handling and never opens a popup.
   */
  @Override
  public void mouseReleased(MouseEvent e)
  {
    if (e.getClickCount() == 2)
      dblClicked(e);
    else
      tryPopup(e);
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
    // do nothing
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    // do nothing
  }

  /**
   * Uses the closest row, so a click beside a row still targets it; null means the tree has no
   * rows. A click on a row that is already selected keeps the whole multi-selection. No menu is
   * shown when the context has no element.
   */
  protected void tryPopup(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      ContextMenu menu = getContextMenu();
      if (menu == null)
      {
          return;
      }

      /* Select the node clicked on. If it is different from
       * the node the context menu was initially activated.
       */
      TreePath clickedPath =
        tree.getClosestPathForLocation(e.getX(), e.getY());
      if (clickedPath == null)
      {
        tryPopupInBlankSpace (menu, e);
        return;
      }
      TreePath[] paths = tree.getSelectionPaths();

      boolean isSelected = false;
      if (paths != null)
      {
          for (int i=0; i<paths.length; i++)
          {
            if ((paths[i].getLastPathComponent() ==
                 clickedPath.getLastPathComponent()))
            {
              isSelected = true;
              break;
            }
          }
      }

      if (!isSelected)
          tree.setSelectionPath(clickedPath);

      // View.getContext sets the owner view on the context, which is crucial
      // for actions like "close" to test if they are enabled or not, and to
      // determine what the owner is at execution time.
      View view = owner();
      Context context = view == null ? getContext(e) : view.getContext(e);
      if (context.getElement() == null)
        return;

      menu.show(context);
    }
  }

  /**
  * Called when a mouse popup is triggered and the mouse is in
  * blank space. Subclasses which want the option to do something
  * extra in this case can override this method.
  */
  protected void tryPopupInBlankSpace(ContextMenu contextMenu, MouseEvent e)
  {
  }

  // ---------- NodeUpdateListener ----------
  private final ArrayList _updates = new ArrayList();

  /**
   * Called for node changes on whatever thread raises them. With the timer, a burst of calls is
   * handled once, 200 ms after the last call, on the event thread. Without it, each change is
   * handled at once on the caller's thread.
   */
  @Override
  public void update(final TNode node, final UpdateMessage change)
  {
    // Each update adds two entries, a node and then its message, and updateImpl reads them back in
    // that order. Both adds sit under one lock so a concurrent drain never sees half a pair.
    synchronized (_updates)
    {
      _updates.add(node);
      _updates.add(change);
    }

    if (_timer != null)
      _timer.restart();
    else
      updateImpl();
  }

  /**
   * Drains the pending updates in one batch. The pairs are copied out under the lock and handled
   * outside it, so a handler that calls update() again only queues onto the live list. An empty
   * list returns at once, which makes the call cheap from the find methods.
   */
  private void updateImpl()
  {
    ArrayList updates = new ArrayList();
    synchronized (_updates)
    {
      if (_updates.isEmpty())
        return;

      updates.addAll(_updates);
      _updates.clear();
    }

    Iterator iter = updates.iterator();
    while (iter.hasNext())
    {
      TNode tnode = (TNode)iter.next();
      UpdateMessage change = (UpdateMessage)iter.next();
      updateImpl(tnode, change);
    }
  }

  // Node node is modified, update the NodeListener trees
  // that depend on this node (subclass of NodeListener)
  private void updateImpl(TNode node, UpdateMessage change)
  {
    DefaultTreeModel model = getTreeModel();

    TreeNode[] p = node.getPath();

    // This can happen if the node was already deleted.
    if (p == null || p.length == 0)
      return;

    // Since TNodeListener update is a common method called
    // from Node update, this may not have anything to do
    // with this NodeListener!  Verify that this node is, indeed,
    // under the root of the tree before proceeding!!!
    if (!p[0].equals(getRoot()))
      return;

    int id = change.getMessageID();

    if (id == UpdateMessage.OBJECT_RENAMED)
    {
      // Even though we're going to update the UI anyway, go
      // ahead and set the label correctly here. Some filters
      // may use this information to reset things, and we
      // don't want them to see the old name.
      nodeChanged(node);

      // A renamed node other than the root is only repainted. A renamed root also updates the
      // title and is selected.
      if (node != getRoot())
      {
        return;
      }

      updateTitle(node);

      // Note that in the case of CHILD_RENAMED we actually
      // fall through to the CHILD_REMOVED and CHILD_ADDED
      // logic below, and that will select the correct
      // TNode.
      setSelected(node);
    }

    // A child rename is handled as a removal followed by an addition. The added node then gets its
    // filters renamed, is repainted and is selected.
    if ((id != UpdateMessage.OBJECT_RENAMED) && (id != UpdateMessage.CHILD_RENAMED))
    {
      if (id == UpdateMessage.CHILD_REMOVED)
      {
        childrenRemoved(change, node, model, node.getChildFilter());
      }
      else if (id == UpdateMessage.CHILD_ADDED)
      {
        // Added children are selected unless the message says otherwise.
        boolean select =
          TreeExplorer.isSelectAddedChild(change, true);
        childrenAdded(change, node, model, node.getChildFilter(), select);
      }
      else if (id == UpdateMessage.STRUCTURE_CHANGED)
      {
        update(node, change, false);
      }
      else if (id == UpdateMessage.PROPERTY_SET)
      {
        update(node, change, true);
      }
      else if (id == UpdateMessage.OBJECT_CLOSED)
      {
        Element data = node.getData();
        Attributes attrs = data.getAttributes();
        if (attrs.isSet(ElementAttributes.COMPOSITE))
        {
          // Composite nodes are not collapsed here.
          return;
        }

        // Filters are released recursively before the collapse drops the subtree, and the node is
        // left unopened so its next expansion rebuilds it.
        releaseFilters(node, true);
        collapse(node, true);

        // Make sure it isn't set!!
        node.unsetBit(TNodeConstants.IS_OPENED);

        // Deferred so the check runs after any tree changes that the collapse queued on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
               if ((node == getRoot()) && !tree.isRootVisible())
               {
                 // We closed the root node, but we really are showing
                 // the node's children. We have to tell the tree that
                 // its root node's data changed, because conceptually
                 // the tree is really pointing to the root's children.
                 EventQueue.invokeLater(new Runnable() {
                   public void run() {
                     UpdateMessage.fireStructureChanged((Subject)node.getData());
                 }});
               }
            }
          });
      }
      else if (id == UpdateMessage.ATTRIBUTE_CHANGED)
      {
        // should redisplay using the "read-only" font if the read only
        // attribute has changed
        nodeChanged(node);
      }
      else
      {
        // work in situ for subclass extensions
        Object owner = owner();
        if (owner instanceof NodeUpdateListener)
        {
          ((NodeUpdateListener)owner).update(node, change);
        }
      }
    }
    else
    {
      ChildFilter filter = node.getChildFilter();

      List removedObjects = change.getRemoveObjects();

      if (removedObjects.size() > 0)
      {
        childrenRemoved(change, node, model, filter);
      }

      List addedObjects = change.getAddObjects();

      if (addedObjects.size() > 0)
      {
        TNode tchild =
          childrenAdded(change, node, model, filter, true);

        if (tchild != null)
        {
          renameFilters(node, tchild, change);
          nodeChanged(tchild);
          setSelected(tchild);
        }
      }
      if (id == UpdateMessage.CHILD_RENAMED)
      {
        // Select the renamed node, so that it is selected and in view
        // after a rename.
        Node rn = RenameMessage.getRenamedNode(change);
        if (rn != null)
        {
           TNode tn = findNodeBreadthFirst(rn, node, false);
           if (tn != null)
              setSelected(tn);
        }
      }
    }
  }

  /**
   * With a filter, a structure change always refreshes the nearest Project ancestor, and a
   * property change does so only when the filter accepts it. Without a filter, any non-leaf node
   * is refreshed.
   */
  private void update(final TNode node,
                      final UpdateMessage change,
                      boolean propertySet)
  {
    final ChildFilter filter = node.getChildFilter();

    if (filter != null)
    {
      if (!propertySet || filter.canUpdate(node, change))
      {
        refresh(node, Project.class);
      }
    }
    else if (!node.isLeaf())
    {
      refresh(node);
    }
  }

  /////////////////ActionListener///////////////////
  @Override
  public void actionPerformed(ActionEvent e)
  {
    updateSelection();
  }

  /**
   * Only the non-caching strategy is returned, so filters are never looked up by path here.
   */
  private static abstract class FilterCache
  {
      private static FilterCache getInstance()
      {
          return NO_CACHING;
      }

      public abstract ChildFilter findCacheFilter(TNode tnode);

      public abstract void cacheFilter(TNode tnode, ChildFilter filter);

      public abstract void saveFilters(PropertyAccess layout);

      public abstract void openFilters(PropertyAccess layout);

      public abstract void renameFilters(TNode parent, TNode child, UpdateMessage rename);

      public abstract void releaseFilters(TNode tnode, boolean recurse);

      // Filters are not cached within the explorer: filters report having
      // children, but then don't report them when the size of the batch
      // changes.
      private static final FilterCache NO_CACHING =
          new FilterCache()
          {
              @Override
              public ChildFilter findCacheFilter(TNode node)
              {
                  return null;
              }

              @Override
              public void cacheFilter(TNode node, ChildFilter filter)
              {
              }

              @Override
              public void saveFilters(PropertyAccess layout)
              {
              }

              @Override
              public void openFilters(PropertyAccess layout)
              {
              }

              @Override
              public void renameFilters(TNode parent, TNode child,
                                        UpdateMessage rename)
              {
              }

              @Override
              public void releaseFilters(TNode tnode, boolean recurse)
              {
                  // Leaves are skipped. Child filters are cleared on every node except Project and
                  // Workspace nodes, whose filters are kept but have their children closed. With
                  // recurse, only opened children are visited.
                  if (tnode.isLeaf())
                  {
                      return;
                  }

                  if (tnode.getData() == null ||
                      (!(tnode.getData() instanceof Project) &&
                       !(tnode.getData() instanceof Workspace)))
                    tnode.setChildFilter(null);

                  ChildFilter childFilter = tnode.getChildFilter();

                  if (childFilter != null)
                  {
                      childFilter.closeChildren();
                  }

                  if (recurse && tnode.isSet(TNodeConstants.IS_OPENED))
                  {
                      Enumeration children = tnode.children();

                      while (children.hasMoreElements())
                      {
                          releaseFilters((TNode)children.nextElement(), true);
                      }
                  }
              }
          };

      private static final FilterCache ORIGINAL_CACHING =
          new FilterCache()
          {
              private final Map<String, FilterInfo> _filterCache = new HashMap<String, FilterInfo>();
              private final Map _filterCache4Rename = new HashMap();

              @Override
              public final void cacheFilter(TNode tnode, ChildFilter filter)
              {
                  if (filter != null)
                  {
                      String key = buildPathKey(tnode);

                      synchronized(_filterCache)
                      {
                          _filterCache.put(key, new FilterInfo(filter));
                      }
                  }
              }

              @Override
              public final ChildFilter findCacheFilter(TNode tnode)
              {
                  String key = buildPathKey(tnode);
                  FilterInfo info;

                  synchronized(_filterCache)
                  {
                      info = _filterCache.get(key);
                  }

                  return(info != null ? info.getFilter() : null);
              }

              @Override
              public final void saveFilters(PropertyAccess layout)
              {
                  synchronized(_filterCache)
                  {
                      int size = _filterCache.size();

                      if (size == 0)
                      {
                          return;
                      }

                      String prop = FILTER_PROP;

                      layout.setProperty(prop, Integer.toString(size));

                      int ctr = 0;
                      Iterator iterator = _filterCache.entrySet().iterator();

                      while (iterator.hasNext())
                      {
                          Map.Entry entry = (Map.Entry)iterator.next();
                          String key = (String)entry.getKey();

                          if (key == null)
                          {
                              continue;
                          }

                          FilterInfo info = (FilterInfo)entry.getValue();
                          String filterClass = null;
                          int filterOptions = 0;

                          if (info != null)
                          {
                              filterClass = info.getClassName();
                              filterOptions = info.getOptions();
                          }

                          prop = new StringBuffer().append(FILTER_PROP).append(ctr).append(KEY_PROP).toString();
                          layout.setProperty(prop, key);
                          prop = new StringBuffer().append(FILTER_PROP).append(ctr).append(FILTER_CLS_PROP).toString();
                          layout.setProperty(prop, filterClass);

                          if (filterOptions != -1)
                          {
                              prop = new StringBuffer().append(FILTER_PROP).append(ctr).append(FILTER_OPTS_PROP).toString();
                              layout.setProperty(prop, Integer.toString(filterOptions));
                          }

                          ctr++;
                      }
                  }
              }

              @Override
              public void openFilters(PropertyAccess layout)
              {
                  String prop = FILTER_PROP;
                  int size = Integer.parseInt(layout.getProperty(prop, "0")); // $NON-NLS-1$

                  if (size == 0)
                  {
                      return;
                  }

                  synchronized(_filterCache)
                  {
                      for (int i = 0; i < size; i++)
                      {
                          prop = new StringBuffer().append(FILTER_PROP).append(i).append(KEY_PROP).toString();
                          String key = layout.getProperty(prop, null);
                          prop = new StringBuffer().append(FILTER_PROP).append(i).append(FILTER_CLS_PROP).toString();
                          String filterCls = layout.getProperty(prop, null);

                          if ((key == null) || (filterCls == null))
                          {
                              continue;
                          }

                          prop = new StringBuffer().append(FILTER_PROP).append(i).append(FILTER_OPTS_PROP).toString();

                          String options = layout.getProperty(prop, null);
                          int filterOptions = (options != null ? Integer.parseInt(options) : 0);
                          FilterInfo info = _filterCache.get(key);

                          // If we don't have a FilterInfo or if the one we do have
                          // doesn't match what we expect to reload, set a new one.
                          if (info != null &&
                              info.getClassName().equals(filterCls) &&
                              info.getOptions() == filterOptions)
                          {
                              // Do nothing
                          }
                          else
                          {
                              _filterCache.put(key, new FilterInfo(filterCls, filterOptions));
                          }
                      } // for
                  } // synchronized
              }

                // Renaming an object may alter its position within the explorer,
                // and thus its cache entry. The rename is handled in two parts:
                // on the pre-rename message, the cached entries below the renamed
                // node are removed from the cache and kept by their key relative
                // to that node; afterwards, they are put back under the new path.
                @Override
                public void renameFilters(TNode parent,
                                          TNode child,
                                          UpdateMessage rename)
                {
                    TreePath path;

                    if (child.getParent() == null)
                    {
                        TreePath parentPath = new TreePath(parent.getPath());

                        path = parentPath.pathByAddingChild(child);
                    }
                    else
                    {
                        path = new TreePath(child.getPath());
                    }

                    String pathKey = buildPathKey(path);

                    if (RenameMessage.isPreRenameMessage(rename))
                    {
                        Map renamedKeys = new HashMap();
                        _filterCache4Rename.put(pathKey, renamedKeys);
                        int pathKeyLength = pathKey.length();

                        for (Iterator i = _filterCache.entrySet().iterator();
                             i.hasNext(); )
                        {
                            Map.Entry entry = (Map.Entry)i.next();
                            String key = (String)entry.getKey();

                            if (key == null)
                            {
                                continue;
                            }

                            if (key.startsWith(pathKey))
                            {
                                i.remove();

                                // shorten it up so that it can relist.
                                key = key.substring(pathKeyLength);
                                _filterCache4Rename.put(key, entry.getValue());
                            }
                        }
                    }
                    else
                    {
                        for (Iterator i = _filterCache4Rename.entrySet().iterator();
                            i.hasNext();)
                        {
                            Map.Entry entry = (Map.Entry)i.next();
                            String key = (String)entry.getKey();
                            FilterInfo info = (FilterInfo)entry.getValue();

                            ChildFilter filter = info.getFilter();

                            if (filter != null)
                            {
                                // use  new path  with  old key for the properties to make the entry
                                _filterCache.put(pathKey + key, new FilterInfo(filter));

                                // The renamed node itself gets its filter back directly.
                                if (key.length() == 0)
                                {
                                    child.setChildFilter(filter);
                                    filter.setOwner(child);

                                    filter.refresh(null);
                                }
                            }
                        }

                        _filterCache4Rename.clear();
                    }
                }

              @Override
              public void releaseFilters(TNode tnode, boolean recurse)
              {
                  if (tnode.isLeaf())
                  {
                      return;
                  }

                  String key = buildPathKey(tnode);
                  FilterInfo info;

                  synchronized(_filterCache)
                  {
                      info = _filterCache.get(key);

                      if (info != null)
                      {
                          if (tnode.getData() == null ||
                              (!(tnode.getData() instanceof Project) &&
                               !(tnode.getData() instanceof Workspace)))
                              tnode.setChildFilter(null);

                          info.releaseFilter();
                      }
                  }

                  if (recurse && tnode.isSet(TNodeConstants.IS_OPENED))
                  {
                      Enumeration children = tnode.children();

                      while (children.hasMoreElements())
                      {
                          releaseFilters((TNode)children.nextElement(), true);
                      }
                  }
              }
          };
  }

  private static final class FilterInfo
  {
      private String _className;
      private int _options;
      private ChildFilter _filter;

      FilterInfo(String className, int options)
      {
          _className = className;
          _options = options;
      }

      FilterInfo(ChildFilter filter)
      {
          _className = filter.getClass().getName();
          _options = filter.getOptions();
          _filter = filter;
      }

      ChildFilter getFilter()
      {
          if (_filter == null)
          {
              try
              {
                  Class filterClass = Class.forName(_className);
                  _filter = (ChildFilter)filterClass.newInstance();
                  _filter.setOptions(_options);

                  return(_filter);
              }
              catch(Exception e)
              {
                  return(null);
              }
          }

          return(_filter);
      }

      String getClassName()
      {
          return(_className);
      }

      int getOptions()
      {
          return(_options);
      }

      ChildFilter releaseFilter()
      {
          ChildFilter filter = _filter;

          _filter = null;

          if (filter != null)
          {
              filter.closeChildren();
          }

          return(filter);
      }
  }

  private final class TreeExplorerModel extends DefaultTreeModel
  {
    private TreeExplorerModel(TreeNode root)
    {
      super(root);
    }

    @Override
    public void insertNodeInto(MutableTreeNode child,
                               MutableTreeNode parent,
                               int index)
    {
      // Inserting under a parent that is not yet opened first discards whatever children it holds,
      // so an inserted child is never mixed with children that addChildren would later rebuild.
      if (parent instanceof ExplorerNode)
      {
        if (!((ExplorerNode)parent).isSet(TNodeConstants.IS_OPENED))
          ((ExplorerNode)parent).removeAllChildren();
      }
      parent.insert(child, index);

      // If anything goes wrong and the child does not become a child
      // of the parent, things can get really confused. So make sure
      // the child got where it was supposed to go.
      int[] childIndices = new int[1];
      // The change event is fired only when the child can be found under the parent after the
      // insert. Otherwise the problem is printed and no event is sent.
      int i = parent.getIndex(child);
      if (i >= 0)
      {
        childIndices[0] = i;
        nodesWereInserted(parent, childIndices);
      }
      else
      {
        Assert.println("Unable to insert child " + child.toString() //$NON-NLS-1$
                       + " into parent " + parent.toString()); //$NON-NLS-1$
      }
    }

    /**
     * Child indices are all read before any child is removed, because each removal shifts later
     * indices, and nodesWereRemoved expects the indices from before the removal. Removing B and C
     * from A, B, C, D reports indices {1, 2}. Callers pass children in tree order, so the indices
     * ascend.
     */
    private void removeNodesFromParent(MutableTreeNode parent,
                                       MutableTreeNode[] children)
    {
      int size = children.length;
      int[] childIndices = new int[size];

      for (int i = 0; i < size; ++i)
      {
        childIndices[i] = parent.getIndex(children[i]);
      }

      for (int i = 0; i < size; ++i)
      {
        parent.remove(children[i]);
      }

      nodesWereRemoved(parent, childIndices, children);
    }
  }

////////////DragDropListener////////////////////////////////////////////////
  @Override
  public Transferable[] dragStarted(final DragGestureEvent event)
  {
    // Check if we're over a TNode
    Point origin = event.getDragOrigin();
    // A drag that does not start over a row yields no transferables.
    if (tree.getPathForLocation(origin.x, origin.y) == null)
    {
     return new Transferable[] {};
    }
    Context context = getContext(event);
    Transferable transferableContext = new TransferableContext(context);

    // Remember that the event that triggered the drag is important; it
    // informs drop targets whether the default action is copy or move.
    final Object inputEvent = event.getTriggerEvent();
    // Carries the triggering input event alongside the context, so drop targets can read it.
    Transferable triggerEventTransferable = new Transferable()
    {
      @Override
      public DataFlavor[] getTransferDataFlavors()
      {
        return new DataFlavor[]{DndUtils.FLAVOR_TRIGGER_EVENT};
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor)
      {
        return DndUtils.FLAVOR_TRIGGER_EVENT.equals(flavor);
      }

      @Override
      public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
      {
        if (isDataFlavorSupported(flavor))
          return inputEvent;
        else
          throw new UnsupportedFlavorException(flavor);
      }
    };
    return new Transferable[] { transferableContext, triggerEventTransferable };
  }

  @Override
  public void dropOccurred(DragSourceDropEvent dsde, Object dropTargetObject)
  {
    // Only a successful drop repaints the target node.
    if (dsde.getDropSuccess())
      nodeChanged((TNode)dropTargetObject);
  }
  
}
