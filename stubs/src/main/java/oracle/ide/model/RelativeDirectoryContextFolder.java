// Stand-in of the IDE host: a directory shown as a folder; its children are the files and directories in it, listed on demand.
package oracle.ide.model;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

public class RelativeDirectoryContextFolder extends Node implements Folder
{
  private ContentSet _contentSet;
  private URL _root;

  public RelativeDirectoryContextFolder(URL url)
  {
    super(url);
  }

  /** Sets the content set and the root directory the folder is shown in. */
  void setContentSet(ContentSet contentSet, URL root)
  {
    _contentSet = contentSet;
    _root = root;
  }

  /** The path of the directory relative to its content root ("" for a root itself or when none is known). */
  public String getRelativePath()
  {
    if (_root == null)
    {
      return "";
    }
    String rel = URLPath.relativePath(URLFileSystem.toFile(_root).getAbsoluteFile(),
                                      URLFileSystem.toFile(getURL()).getAbsoluteFile());
    return rel != null ? rel : "";
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  /**
   * The files and directories in the directory, read now; project and application files, and
   * what was removed from the content set, are left out.
   */
  public Iterator getChildren()
  {
    List<Node> children = new ArrayList<Node>();
    for (URL url : URLFileSystem.list(getURL()))
    {
      if (_contentSet != null && !_contentSet.contains(url))
      {
        continue;
      }
      Node node = NodeFactory.findOrCreate(url);
      if (node instanceof Project || node instanceof Workspace)
      {
        continue;
      }
      if (node instanceof RelativeDirectoryContextFolder)
      {
        ((RelativeDirectoryContextFolder)node).setContentSet(_contentSet, _root);
      }
      children.add(node);
    }
    return children.iterator();
  }

  /** True when the element is a file or directory in this directory. */
  public boolean containsChild(Element element)
  {
    if (!(element instanceof Locatable) || ((Locatable)element).getURL() == null)
    {
      return false;
    }
    File file = URLFileSystem.toFile(((Locatable)element).getURL()).getAbsoluteFile();
    return URLFileSystem.toFile(getURL()).getAbsoluteFile().equals(file.getParentFile());
  }

  /** A child can be removed from the project content when the folder belongs to a project. */
  public boolean canRemove(Element element)
  {
    return _contentSet != null && containsChild(element);
  }
}
