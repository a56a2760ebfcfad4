// Stand-in of the IDE host: decides and tracks which children a tree node shows.
package oracle.ide.explorer;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * Lists the children of its owner node. This plain filter lists all children of the owner's
 * element; on a change of them it has the explorer list them again.
 */
public class ChildFilter
{
  private TNode _owner;
  private int _options;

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

  /** This plain filter keeps no nodes, so there is nothing to forget. */
  public void closeChildren()
  {
  }

  /** This plain filter keeps no nodes. */
  public void cache(TNode tnode)
  {
  }

  /** This plain filter keeps no nodes. */
  public void uncache(TNode tnode)
  {
  }

  /** Lists the parent's children again; returns the node of the last added object. */
  public TNode childrenAdded(UpdateMessage msg, TNode parent, TreeExplorer explorer)
  {
    explorer.refresh(parent, null);
    List added = msg.getAddObjects();
    return added.isEmpty() ? null : explorer.findTNode((Element)added.get(added.size() - 1), parent);
  }

  /** Lists the parent's children again once the removal is done (it is told before it). */
  public TNode childrenRemoved(UpdateMessage msg, TNode parent, TreeExplorer explorer)
  {
    SwingUtilities.invokeLater(() -> explorer.refresh(parent, null));
    return null;
  }

  /** Its children can always be listed again. */
  public boolean canRefresh(TNode[] tnodes)
  {
    return true;
  }

  public void refresh(TNode[] tnodes)
  {
  }

  public boolean canUpdate(TNode tnode, UpdateMessage msg)
  {
    return true;
  }
}
