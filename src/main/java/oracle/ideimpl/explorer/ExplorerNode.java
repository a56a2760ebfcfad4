package oracle.ideimpl.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeConstants;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

/**
 * The tree node of an explorer. It shows one element, observes it while it has update listeners,
 * and passes each change on to them. Children are listed on demand, sorted with the comparator in
 * effect for the node.
 */
public class ExplorerNode extends TNode
{
  private final CopyOnWriteArrayList<NodeUpdateListener> _listeners =
    new CopyOnWriteArrayList<NodeUpdateListener>();

  /**
   * Observes the element; kept apart so the node itself is no Observer.
   */
  private final Observer _observer = new Observer()
  {
    @Override
    public void update(Object observed, UpdateMessage change)
    {
      for (NodeUpdateListener listener : _listeners)
      {
        listener.update(ExplorerNode.this, change);
      }
    }
  };

  private boolean _permanentLeaf;

  /**
   * Creates a node for the element, which may be null.
   */
  public ExplorerNode(Element element)
  {
    super(element);
  }

  /**
   * Adds a listener. The first listener starts the observation of the element.
   */
  public void addNodeUpdateListener(NodeUpdateListener listener)
  {
    if (_listeners.addIfAbsent(listener) && _listeners.size() == 1)
    {
      Element element = getData();
      if (element instanceof Subject)
      {
        ((Subject)element).attach(_observer);
      }
    }
  }

  /**
   * Removes a listener. Removing the last one stops the observation of the element.
   */
  public void removeNodeUpdateListener(NodeUpdateListener listener)
  {
    if (_listeners.remove(listener) && _listeners.isEmpty())
    {
      Element element = getData();
      if (element instanceof Subject)
      {
        ((Subject)element).detach(_observer);
      }
    }
  }

  /**
   * A leaf is a node made a leaf, a node with no children once opened, or an unopened node whose
   * element cannot have children.
   */
  @Override
  public boolean isLeaf()
  {
    if (_permanentLeaf)
    {
      return true;
    }
    if (getChildCount() > 0)
    {
      return false;
    }
    if (isSet(TNodeConstants.IS_OPENED))
    {
      return true;
    }
    Element element = getData();
    return element == null || !element.mayHaveChildren();
  }

  /**
   * Makes this node a leaf for good; its children are never shown.
   */
  public void makeLeaf()
  {
    _permanentLeaf = true;
  }

  /**
   * Returns the child elements of the element, sorted with the comparator of this node or of its
   * nearest ancestor, else with the owner's. Null when the element cannot list them.
   */
  public Iterator getChildNodes()
  {
    Element element = getData();
    if (element == null)
    {
      return Collections.emptyIterator();
    }
    Iterator children = element.getChildren();
    if (children == null)
    {
      return null;
    }
    List list = new ArrayList();
    while (children.hasNext())
    {
      list.add(children.next());
    }
    Comparator comparator = getComparator();
    if (comparator == null)
    {
      TreeExplorer owner = getOwner();
      if (owner != null)
      {
        comparator = owner.getComparator();
      }
    }
    if (comparator != null)
    {
      Collections.sort(list, comparator);
    }
    return list.iterator();
  }

  /**
   * Returns the filter that governs this node: the child filter in effect for its parent, or for
   * a root its own.
   */
  public ChildFilter getFilter()
  {
    TNode parent = (TNode)getParent();
    return parent != null ? parent.findChildFilter() : findChildFilter();
  }
}
