// Stand-in of the IDE host: a set of a project's content: root directories, less the URLs removed from it.
package oracle.ide.model;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

public class ContentSet
{
  private final List<URL> _roots = new ArrayList<URL>();
  private final Set<File> _excluded = new HashSet<File>();

  ContentSet()
  {
  }

  /** The content set of the key in the project. */
  public static ContentSet getInstance(Project project, String key)
  {
    return ProjectContent.getInstance(project).getContentSet(key);
  }

  /** The root directories. */
  public URLPath getAllRootDirs()
  {
    URLPath path = new URLPath();
    for (URL root : roots())
    {
      path.add(root);
    }
    return path;
  }

  List<URL> roots()
  {
    synchronized (_roots)
    {
      return new ArrayList<URL>(_roots);
    }
  }

  void setRoots(List<URL> roots)
  {
    synchronized (_roots)
    {
      _roots.clear();
      _roots.addAll(roots);
      _excluded.clear();
    }
  }

  /** True when the URL lies in (or is) one of the root directories. */
  public boolean canHaveMember(URL url)
  {
    return url != null && rootOf(url) != null;
  }

  /** True when the URL lies in a root directory and was not removed from the set. */
  public boolean contains(URL url)
  {
    if (!canHaveMember(url))
    {
      return false;
    }
    synchronized (_roots)
    {
      for (File f = URLFileSystem.toFile(url).getAbsoluteFile(); f != null; f = f.getParentFile())
      {
        if (_excluded.contains(f))
        {
          return false;
        }
      }
    }
    return true;
  }

  /** The URL of a path relative to a root directory, under the first root where it exists; else null. */
  public URL toQualifiedURL(String relativePath)
  {
    for (URL root : roots())
    {
      URL url = URLFactory.newURL(root, relativePath);
      if (URLFileSystem.exists(url))
      {
        return url;
      }
    }
    return null;
  }

  /** The root directory holding the URL, or null. */
  URL rootOf(URL url)
  {
    File file = URLFileSystem.toFile(url).getAbsoluteFile();
    for (URL root : roots())
    {
      if (URLPath.relativePath(URLFileSystem.toFile(root).getAbsoluteFile(), file) != null)
      {
        return root;
      }
    }
    return null;
  }

  /** Adds the URL: one removed before is put back; one outside the roots becomes a root itself. */
  public void add(URL url)
  {
    synchronized (_roots)
    {
      if (canHaveMember(url))
      {
        for (File f = URLFileSystem.toFile(url).getAbsoluteFile(); f != null; f = f.getParentFile())
        {
          _excluded.remove(f);
        }
      }
      else
      {
        _roots.add(URLFactory.newFileURL(URLFileSystem.toFile(url)));
      }
    }
  }

  /** Removes the URL: the roots in it are dropped, and a URL inside a root is left out of the set. */
  public void remove(URL url)
  {
    File file = URLFileSystem.toFile(url).getAbsoluteFile();
    synchronized (_roots)
    {
      boolean droppedRoot = false;
      for (URL root : new ArrayList<URL>(_roots))
      {
        if (URLPath.relativePath(file, URLFileSystem.toFile(root).getAbsoluteFile()) != null)
        {
          _roots.remove(root);
          droppedRoot = true;
        }
      }
      if (!droppedRoot && canHaveMember(url))
      {
        _excluded.add(file);
      }
    }
  }
}
