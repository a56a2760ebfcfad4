// Stand-in of the IDE host: explorer data carried in a Context, and saved tree expansion/selection.
package oracle.ide.explorer;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

/**
 * Reads and writes the explorer data of a {@link Context} (its selected tree nodes and the
 * explorer type wanted), and stores and restores the expansion and selection of a tree explorer.
 * The expansion is kept as {@link ExpandInfo}s whose node path names each node below the root by
 * its element's URL, or by its label when it has no URL; the selection as tree paths, found again
 * by their elements.
 */
public final class ExplorerContext
{
  private static final String TNODES = "ExplorerContext.TNodes";
  private static final String EXPLORER_TYPE = "ExplorerContext.ExplorerType";

  private ExplorerContext()
  {
  }

  /** One expanded node: its node path and the URL of its element, if any. */
  public static final class ExpandInfo
  {
    public String _nodePath;
    public URL _url;

    public ExpandInfo(String nodePath)
    {
      _nodePath = nodePath;
    }
  }

  public static void setTNodes(Context context, TNode[] tnodes)
  {
    context.setProperty(TNODES, tnodes);
  }

  /** The selected tree nodes of the context, or null when it has none set. */
  public static TNode[] getTNodes(Context context)
  {
    Object tnodes = context != null ? context.getProperty(TNODES) : null;
    return tnodes instanceof TNode[] ? (TNode[]) tnodes : null;
  }

  /** Whether the context's tree nodes do not all share one parent. */
  public static boolean hasNonSiblingTNodes(Context context)
  {
    TNode[] tnodes = getTNodes(context);
    if (tnodes == null)
    {
      return false;
    }
    for (TNode tnode : tnodes)
    {
      if (tnode.getParent() != tnodes[0].getParent())
      {
        return true;
      }
    }
    return false;
  }

  public static void setExplorerType(Context context, Class explorerType)
  {
    context.setProperty(EXPLORER_TYPE, explorerType);
  }

  /** The explorer type the context asks for, or null. */
  public static Class getExplorerType(Context context)
  {
    Object type = context != null ? context.getProperty(EXPLORER_TYPE) : null;
    return type instanceof Class ? (Class) type : null;
  }

  /**
   * The path under root that leads to the same elements as oldPath (which may hold nodes no
   * longer in the tree). When exact, null unless the whole path is found; otherwise the longest
   * part found, or null when not even the root matches.
   */
  public static TreePath findNewPath(TNode root, TreePath oldPath, boolean exact)
  {
    return oldPath == null ? null : find(root, oldPath.getPath(), exact, null);
  }

  /** The path search of findNewPath; opens each node on the way when an explorer is given. */
  private static TreePath find(TNode root, Object[] old, boolean exact, TreeExplorer explorer)
  {
    if (root == null || !sameElement(root, old[0]))
    {
      return null;
    }
    TreePath path = new TreePath(root);
    TNode current = root;
    for (int i = 1; i < old.length; i++)
    {
      if (explorer != null)
      {
        explorer.open(current);
      }
      Object oldNode = old[i];
      TNode next = child(current, c -> sameElement(c, oldNode));
      if (next == null)
      {
        return exact ? null : path;
      }
      path = path.pathByAddingChild(next);
      current = next;
    }
    return path;
  }

  private static boolean sameElement(TNode tnode, Object oldNode)
  {
    if (tnode == oldNode)
    {
      return true;
    }
    Element data = tnode.getData();
    Object oldData = oldNode instanceof TNode ? ((TNode) oldNode).getData() : null;
    return data != null && data.equals(oldData);
  }

  /** The expanded nodes at and under root, as node paths, outermost first. */
  public static List storeExpansionState(TNode root, TreeExplorer explorer)
  {
    List result = new ArrayList();
    JTree tree = explorer.getJTree();
    if (root == null || tree == null)
    {
      return result;
    }
    Enumeration<TreePath> expanded = tree.getExpandedDescendants(new TreePath(root.getPath()));
    if (expanded == null)
    {
      return result;
    }
    List<TreePath> paths = new ArrayList<TreePath>();
    while (expanded.hasMoreElements())
    {
      paths.add(expanded.nextElement());
    }
    paths.sort((a, b) -> a.getPathCount() - b.getPathCount());
    for (TreePath path : paths)
    {
      TNode tnode = (TNode) path.getLastPathComponent();
      ExpandInfo info = new ExpandInfo(nodePath(root, tnode));
      Element data = tnode.getData();
      if (data instanceof Locatable)
      {
        info._url = ((Locatable) data).getURL();
      }
      result.add(info);
    }
    return result;
  }

  /** Opens and expands the nodes of the stored paths that are still found under root. */
  public static void restoreExpansionState(TNode root, TreeExplorer explorer, List expansionState)
  {
    JTree tree = explorer.getJTree();
    if (root == null || tree == null || expansionState == null)
    {
      return;
    }
    for (Object o : expansionState)
    {
      String nodePath = ((ExpandInfo) o)._nodePath;
      TNode tnode = findNode(root, nodePath, explorer);
      if (tnode != null)
      {
        explorer.open(tnode);
        tree.expandPath(new TreePath(tnode.getPath()));
      }
    }
  }

  /** The selected tree paths of the explorer. */
  public static List storeSelectionState(TreeExplorer explorer)
  {
    List result = new ArrayList();
    JTree tree = explorer.getJTree();
    TreePath[] paths = tree != null ? tree.getSelectionPaths() : null;
    if (paths != null)
    {
      result.addAll(Arrays.asList(paths));
    }
    return result;
  }

  /**
   * Selects the nodes that stand now for the stored paths' elements (opening nodes on the way),
   * and scrolls to the first.
   */
  public static void restoreSelectionState(TreeExplorer explorer, List selectionState)
  {
    JTree tree = explorer.getJTree();
    TNode root = explorer.getRoot();
    if (tree == null || root == null || selectionState == null)
    {
      return;
    }
    List<TreePath> paths = new ArrayList<TreePath>();
    for (Object o : selectionState)
    {
      TreePath path = find(root, ((TreePath) o).getPath(), true, explorer);
      if (path != null)
      {
        paths.add(path);
      }
    }
    if (!paths.isEmpty())
    {
      tree.setSelectionPaths(paths.toArray(new TreePath[0]));
      tree.scrollPathToVisible(paths.get(0));
    }
  }

  private static String nodePath(TNode root, TNode tnode)
  {
    List<String> names = new ArrayList<String>();
    for (TreeNode n = tnode; n != null && n != root; n = n.getParent())
    {
      names.add(0, URLEncoder.encode(segment((TNode) n), StandardCharsets.UTF_8));
    }
    return String.join("/", names);
  }

  private static TNode findNode(TNode root, String nodePath, TreeExplorer explorer)
  {
    TNode current = root;
    if (nodePath == null || nodePath.isEmpty())
    {
      return current;
    }
    for (String part : nodePath.split("/"))
    {
      String name = URLDecoder.decode(part, StandardCharsets.UTF_8);
      explorer.open(current);
      TNode next = child(current, c -> name.equals(segment(c)));
      if (next == null)
      {
        return null;
      }
      current = next;
    }
    return current;
  }

  /** The first child of the parent that passes the test, or null. */
  private static TNode child(TNode parent, Predicate<TNode> test)
  {
    for (Enumeration e = parent.children(); e.hasMoreElements(); )
    {
      TNode child = (TNode) e.nextElement();
      if (test.test(child))
      {
        return child;
      }
    }
    return null;
  }

  private static String segment(TNode tnode)
  {
    Element data = tnode.getData();
    if (data instanceof Locatable && ((Locatable) data).getURL() != null)
    {
      return ((Locatable) data).getURL().toExternalForm();
    }
    return data != null ? String.valueOf(data.getShortLabel()) : "";
  }
}
