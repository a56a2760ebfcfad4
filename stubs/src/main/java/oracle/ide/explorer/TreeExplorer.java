// Stand-in of the IDE host: base of explorers that show their element as a Swing tree.
package oracle.ide.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.View;

/**
 * An explorer shown as a tree of {@link TNode}s. Selection changes are gathered by a short timer
 * and then reported to the view selection listeners.
 */
public abstract class TreeExplorer extends Explorer implements IconOverlayConsumer
{
  /** Boolean property of an update message's context telling whether to select added children. */
  public static final String SELECT_ADDED_CHILD = "TreeExplorer.selectAddedChild";

  /** The node put in the context when the selection has none. */
  protected Node defaultNode;

  private final Timer _selectionTimer;

  protected TreeExplorer()
  {
    _selectionTimer = new Timer(100, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateSelection();
      }
    });
    _selectionTimer.setRepeats(false);
  }

  /** Asks for {@link #updateSelection()} shortly, once however often it is called meanwhile. */
  protected void scheduleUpdateSelection()
  {
    _selectionTimer.restart();
  }

  /** Whether children added by the message are to be selected (the default when it does not say). */
  public static boolean isSelectAddedChild(UpdateMessage msg, boolean defaultValue)
  {
    Context context = msg != null ? msg.getContext() : null;
    if (context != null && context.containsProperty(SELECT_ADDED_CHILD))
    {
      return context.getBoolean(SELECT_ADDED_CHILD);
    }
    return defaultValue;
  }

  /**
   * Also takes the context's node as the default node. A context without an element explores
   * its node.
   */
  public void setContext(Context context)
  {
    if (context != null && context.getElement() == null)
    {
      context.setElement(context.getNode());
    }
    super.setContext(context);
    defaultNode = context != null ? context.getNode() : null;
  }

  /**
   * A copy of the explorer's context whose selection is the tree's selection and whose element
   * is the first selected element (none without a selection).
   */
  public Context getContext(EventObject event)
  {
    Context context = super.getContext(event);
    Element[] selection = getSelection();
    context.setSelection(selection);
    context.setElement(selection.length > 0 ? selection[0] : null);
    return context;
  }

  /** The owner's context menu. */
  public ContextMenu getContextMenu()
  {
    View owner = owner();
    return owner != null ? owner.getContextMenu() : null;
  }

  public abstract TNode getRoot();

  public abstract JTree getJTree();

  public abstract DefaultTreeModel getTreeModel();

  public abstract TNode findTNode(Element element, TNode root);

  public abstract TNode findTNode(Element element, TNode root, Context context);

  public abstract TNode searchTNode(Element element, TNode root, Context context);

  public abstract void setSelected(TNode tnode);

  /** Loads the node's children if needed; true when it did. */
  public abstract boolean open(TNode tnode);

  public abstract void addChildren(TNode tnode);

  public abstract void refresh(TNode tnode, Class cls);

  public abstract boolean canRefresh(TNode tnode, Class cls);

  public abstract Comparator getComparator();

  public abstract void setComparator(Comparator comparator);

  public abstract void cacheFilter(TNode tnode, ChildFilter filter);

  public abstract ChildFilter findCacheFilter(TNode tnode);

  public abstract void saveFilters(PropertyAccess layout);

  public abstract void openFilters(PropertyAccess layout);

  public abstract IconOverlayCache getOverlayCache();
}
