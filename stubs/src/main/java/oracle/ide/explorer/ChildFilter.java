// Stand-in of the IDE host: decides and tracks which children a tree node shows.
package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * Lists the children of its owner node. This plain filter lists all children of the owner's
 * element and leaves tree updates to the explorer's own handling.
 */
public class ChildFilter
{
  private TNode _owner;
  private int _options;
  private final List<TNode> _cached = new ArrayList<TNode>();

  public ChildFilter()
  {
  }

  public TNode getOwner()
  {
    return _owner;
  }

  public void setOwner(TNode owner)
  {
    _owner = owner;
  }

  public int getOptions()
  {
    return _options;
  }

  public void setOptions(int options)
  {
    _options = options;
  }

  /** The children of the owner's element, or null when there is none. */
  public Iterator getChildren()
  {
    Element data = _owner != null ? _owner.getData() : null;
    return data != null ? data.getChildren() : null;
  }

  public void closeChildren()
  {
    _cached.clear();
  }

  public void cache(TNode tnode)
  {
    _cached.add(tnode);
  }

  public void uncache(TNode tnode)
  {
    _cached.remove(tnode);
  }

  /** Adds nodes for the message's added objects under parent; returns the last node added. */
  public TNode childrenAdded(UpdateMessage msg, TNode parent, TreeExplorer explorer)
  {
    return null;
  }

  /** Removes the nodes of the message's removed objects; returns a node near the removal. */
  public TNode childrenRemoved(UpdateMessage msg, TNode parent, TreeExplorer explorer)
  {
    return null;
  }

  public boolean canRefresh(TNode[] tnodes)
  {
    return false;
  }

  public void refresh(TNode[] tnodes)
  {
  }

  public boolean canUpdate(TNode tnode, UpdateMessage msg)
  {
    return true;
  }
}
