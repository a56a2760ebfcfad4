// Stand-in of the IDE host: a tree node of an explorer, holding an Element.
package oracle.ide.explorer;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.ide.model.Element;
import oracle.ide.model.Project;

/**
 * A tree node over an {@link Element}, with bit flags, a child filter, a comparator and the
 * owning explorer (kept on the root).
 */
public class TNode extends DefaultMutableTreeNode implements TNodeConstants
{
  private int _bits;
  private ChildFilter _childFilter;
  private Comparator _comparator;
  private TreeExplorer _owner;

  /** A node; a project's node lists the project's content through a child filter of its own. */
  public TNode(Element element)
  {
    super(element);
    if (element instanceof Project)
    {
      _childFilter = new ChildFilter();
      _childFilter.setOwner(this);
    }
  }

  /** The element this node shows. */
  public Element getData()
  {
    return (Element) getUserObject();
  }

  /** The explorer owning the tree; set on the root, found from any node. */
  public TreeExplorer getOwner()
  {
    TreeNode node = this;
    while (node != null)
    {
      if (node instanceof TNode && ((TNode) node)._owner != null)
      {
        return ((TNode) node)._owner;
      }
      node = node.getParent();
    }
    return null;
  }

  public void setOwner(TreeExplorer owner)
  {
    _owner = owner;
  }

  /** The nearest node (this one too when includeSelf) whose element is of the class, or null. */
  public TNode getAncestorTNode(Class cls, boolean includeSelf)
  {
    TreeNode node = includeSelf ? this : getParent();
    while (node != null)
    {
      if (node instanceof TNode)
      {
        Element data = ((TNode) node).getData();
        if (cls == null || cls.isInstance(data))
        {
          return (TNode) node;
        }
      }
      node = node.getParent();
    }
    return null;
  }

  /** The element of {@link #getAncestorTNode(Class, boolean)}, or null. */
  public Element getAncestor(Class cls, boolean includeSelf)
  {
    TNode tnode = getAncestorTNode(cls, includeSelf);
    return tnode != null ? tnode.getData() : null;
  }

  public Element getAncestor(Class cls)
  {
    return getAncestor(cls, true);
  }

  /** The child nodes, in order. */
  public Enumeration getChildTNodes()
  {
    return children();
  }

  public boolean isSet(int bit)
  {
    return (_bits & bit) == bit;
  }

  public void setBit(int bit)
  {
    _bits |= bit;
  }

  public void unsetBit(int bit)
  {
    _bits &= ~bit;
  }

  public ChildFilter getChildFilter()
  {
    return _childFilter;
  }

  public void setChildFilter(ChildFilter filter)
  {
    _childFilter = filter;
    if (filter != null)
    {
      filter.setOwner(this);
    }
  }

  /** This node's filter, else the nearest ancestor's. */
  public ChildFilter findChildFilter()
  {
    TreeNode node = this;
    while (node != null)
    {
      if (node instanceof TNode && ((TNode) node)._childFilter != null)
      {
        return ((TNode) node)._childFilter;
      }
      node = node.getParent();
    }
    return null;
  }

  public void setComparator(Comparator comparator)
  {
    _comparator = comparator;
  }

  /** This node's comparator, else the nearest ancestor's, else null. */
  public Comparator getComparator()
  {
    TreeNode node = this;
    while (node != null)
    {
      if (node instanceof TNode && ((TNode) node)._comparator != null)
      {
        return ((TNode) node)._comparator;
      }
      node = node.getParent();
    }
    return null;
  }

  public String toString()
  {
    Element data = getData();
    return data != null ? data.getShortLabel() : "";
  }
}
