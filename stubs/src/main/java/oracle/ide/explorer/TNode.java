// Stand-in of the IDE host: a tree node of an explorer, holding an Element.
package oracle.ide.explorer;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.function.Function;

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
    return nearest(n -> n._owner);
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
    return nearest(n -> n._childFilter);
  }

  public void setComparator(Comparator comparator)
  {
    _comparator = comparator;
  }

  /** This node's comparator, else the nearest ancestor's, else null. */
  public Comparator getComparator()
  {
    return nearest(n -> n._comparator);
  }

  /** The first non-null value of the field on this node or its nearest ancestor, or null. */
  private <T> T nearest(Function<TNode, T> field)
  {
    for (TreeNode node = this; node != null; node = node.getParent())
    {
      T value = node instanceof TNode ? field.apply((TNode) node) : null;
      if (value != null)
      {
        return value;
      }
    }
    return null;
  }

  public String toString()
  {
    Element data = getData();
    return data != null ? data.getShortLabel() : "";
  }
}
