// Stand-in of the IDE host: a project read from and written to its *.jpr file (its content roots, one relative path a line).
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

public class Project extends Node implements Folder
{
  private ProjectContent _content;
  private Workspace _workspace;

  public Project(URL url)
  {
    super(url);
  }

  /** The content of the project, read from its file on first use. */
  synchronized ProjectContent getProjectContent()
  {
    if (_content == null)
    {
      _content = new ProjectContent(this);
      _content.getContentSet(ProjectContent.CONTENT_SET_KEY).setRoots(readRoots());
    }
    return _content;
  }

  /** The content roots the file lists; the project's own folder when it lists none. */
  private List<URL> readRoots()
  {
    List<URL> roots = new ArrayList<URL>();
    File file = URLFileSystem.toFile(getURL());
    File dir = file.getAbsoluteFile().getParentFile();
    if (file.isFile())
    {
      try
      {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        {
          line = line.trim();
          if (line.length() > 0)
          {
            roots.add(URLFactory.newFileURL(new File(dir, line).toPath().normalize().toFile()));
          }
        }
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    }
    if (roots.isEmpty())
    {
      roots.add(URLFactory.newFileURL(dir));
    }
    return roots;
  }

  protected void openImpl() throws IOException
  {
    getProjectContent();
  }

  /** Forgets the content read, so the next use reads the file again. */
  protected synchronized void closeImpl()
  {
    _content = null;
  }

  /** Writes the content roots relative to the project's folder; nothing when the only root is that folder. */
  protected void saveImpl() throws IOException
  {
    File file = URLFileSystem.toFile(getURL()).getAbsoluteFile();
    File dir = file.getParentFile();
    dir.mkdirs();
    List<URL> roots = getProjectContent().getContentSet(ProjectContent.CONTENT_SET_KEY).roots();
    StringBuilder text = new StringBuilder();
    if (!(roots.size() == 1 && URLFileSystem.toFile(roots.get(0)).getAbsoluteFile().equals(dir)))
    {
      for (URL root : roots)
      {
        String rel = dir.toPath().relativize(URLFileSystem.toFile(root).getAbsoluteFile().toPath())
          .toString().replace(File.separatorChar, '/');
        text.append(rel.length() == 0 ? "." : rel).append('\n');
      }
    }
    Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** The application the project belongs to, or null. */
  public Workspace getWorkspace()
  {
    return _workspace;
  }

  void setWorkspace(Workspace workspace)
  {
    _workspace = workspace;
  }

  /** The file name without ".jpr". */
  public String getShortLabel()
  {
    String name = super.getShortLabel();
    return name.endsWith(".jpr") ? name.substring(0, name.length() - 4) : name;
  }

  /** A project counts as migrated, so no migration runs. */
  public boolean isMigrating()
  {
    return false;
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  /** The folder nodes of the content-root directories and the nodes of the content-root files that exist. */
  public Iterator getChildren()
  {
    List<Element> children = new ArrayList<Element>();
    for (ContentSet set : getProjectContent().contentSets())
    {
      for (URL root : set.roots())
      {
        if (URLFileSystem.isDirectory(root))
        {
          Node node = NodeFactory.findOrCreate(root);
          if (node instanceof RelativeDirectoryContextFolder && !children.contains(node))
          {
            ((RelativeDirectoryContextFolder)node).setContentSet(set, root);
            children.add(node);
          }
        }
        else if (URLFileSystem.exists(root))
        {
          Node node = NodeFactory.findOrCreate(root);
          if (!children.contains(node))
          {
            children.add(node);
          }
        }
      }
    }
    return children.iterator();
  }

  /** True when the element's URL is in one of the content sets. */
  public boolean containsChild(Element element)
  {
    if (!(element instanceof Locatable))
    {
      return false;
    }
    URL url = ((Locatable)element).getURL();
    for (ContentSet set : getProjectContent().contentSets())
    {
      if (set.contains(url))
      {
        return true;
      }
    }
    return false;
  }

  /** Adds the node's URL to the content set of the key (when not in it) and fires CHILD_ADDED where it shows. */
  public void add(Node node, String contentSetKey)
  {
    ContentSet set = getProjectContent().getContentSet(contentSetKey);
    if (set.contains(node.getURL()))
    {
      return;
    }
    boolean newRoot = !set.canHaveMember(node.getURL());
    set.add(node.getURL());
    markDirty(true);
    if (newRoot)
    {
      URL root = set.rootOf(node.getURL());
      Node folder = NodeFactory.findOrCreate(root);
      if (folder instanceof RelativeDirectoryContextFolder)
      {
        ((RelativeDirectoryContextFolder)folder).setContentSet(set, root);
      }
      UpdateMessage.fireChildAdded(this, folder);
    }
    else
    {
      fireContentChange(node.getURL(), set, true);
    }
  }

  public boolean canRemove(Element element)
  {
    return containsChild(element);
  }

  /** Removes the element's URL from every content set and fires CHILD_REMOVED where it showed. */
  public boolean remove(Element element)
  {
    if (!containsChild(element))
    {
      return false;
    }
    removeContent(((Locatable)element).getURL());
    return true;
  }

  void removeContent(URL url)
  {
    for (ContentSet set : getProjectContent().contentSets())
    {
      if (set.contains(url))
      {
        fireContentChange(url, set, false);
        set.remove(url);
      }
    }
    markDirty(true);
  }

  private void fireContentChange(URL url, ContentSet set, boolean added)
  {
    URL root = set.rootOf(url);
    Subject parent = null;
    Node child = NodeFactory.findOrCreate(url);
    if (root != null && URLFileSystem.equals(root, url))
    {
      parent = this;
    }
    else if (root != null)
    {
      Node dir = NodeFactory.find(URLFileSystem.getParent(url));
      parent = dir instanceof RelativeDirectoryContextFolder ? (Subject)dir : null;
    }
    if (parent == null)
    {
      UpdateMessage.fireStructureChanged(this);
    }
    else if (added)
    {
      UpdateMessage.fireChildAdded(parent, child);
    }
    else
    {
      UpdateMessage.fireChildRemoved(parent, child);
    }
  }

  /** Runs the changes, then fires one STRUCTURE_CHANGED on the project. */
  public void applyBatchChanges(Runnable changes)
  {
    changes.run();
    UpdateMessage.fireStructureChanged(this);
  }

  /**
   * Copies the project to a new project file with the same content roots; with a null URL,
   * beside this one with the first free name "&lt;name&gt;Copy&lt;n&gt;.jpr".
   */
  public Node copyTo(URL newURL) throws IOException
  {
    if (newURL == null)
    {
      File dir = URLFileSystem.toFile(getURL()).getAbsoluteFile().getParentFile();
      File file = new File(dir, getShortLabel() + "Copy.jpr");
      for (int i = 2; file.exists(); i++)
      {
        file = new File(dir, getShortLabel() + "Copy" + i + ".jpr");
      }
      newURL = URLFactory.newFileURL(file);
    }
    Project copy = new Project(newURL);
    copy.getProjectContent().getContentSet(ProjectContent.CONTENT_SET_KEY)
      .setRoots(getProjectContent().getContentSet(ProjectContent.CONTENT_SET_KEY).roots());
    copy.save();
    NodeFactory.cache(copy);
    return copy;
  }
}
