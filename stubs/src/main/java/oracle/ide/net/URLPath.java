// Stand-in of the IDE host: an ordered list of directory URLs.
package oracle.ide.net;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class URLPath
{
  private final List<URL> _entries = new ArrayList<URL>();

  public URLPath()
  {
  }

  public URLPath(URL url)
  {
    add(url);
  }

  public void add(URL url)
  {
    if (!contains(url))
    {
      _entries.add(url);
    }
  }

  public URL[] getEntries()
  {
    return _entries.toArray(new URL[0]);
  }

  /** True when one of the entries is the URL. */
  public boolean contains(URL url)
  {
    for (URL e : _entries)
    {
      if (URLFileSystem.equals(e, url))
      {
        return true;
      }
    }
    return false;
  }

  /** The path of the URL relative to the first entry holding it ("" for an entry itself), or null. */
  public String toRelativePath(URL url)
  {
    File target = URLFileSystem.toFile(url).getAbsoluteFile();
    for (URL e : _entries)
    {
      String rel = relativePath(URLFileSystem.toFile(e).getAbsoluteFile(), target);
      if (rel != null)
      {
        return rel;
      }
    }
    return null;
  }

  /** The path of the file below the directory with "/" separators, or null when it is not below it. */
  public static String relativePath(File dir, File file)
  {
    String d = dir.getPath();
    String f = file.getPath();
    if (f.equals(d))
    {
      return "";
    }
    String prefix = d.endsWith(File.separator) ? d : d + File.separator;
    if (!f.startsWith(prefix))
    {
      return null;
    }
    return f.substring(prefix.length()).replace(File.separatorChar, '/');
  }
}
