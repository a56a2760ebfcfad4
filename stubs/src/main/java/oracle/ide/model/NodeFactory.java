// Stand-in of the IDE host: one node per URL, its type chosen by the URL (.jws, .jpr, directory, file).
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

public final class NodeFactory
{
  private static final Map<String, Node> _cache = new HashMap<String, Node>();

  private NodeFactory()
  {
  }

  /** The node cached for the URL, or null. */
  public static Node find(URL url)
  {
    if (url == null)
    {
      return null;
    }
    synchronized (_cache)
    {
      return _cache.get(key(url));
    }
  }

  /** The node cached for the URL, created (not opened) when there is none. */
  public static Node findOrCreate(URL url)
  {
    synchronized (_cache)
    {
      String key = key(url);
      Node node = _cache.get(key);
      if (node == null)
      {
        node = create(url);
        _cache.put(key, node);
      }
      return node;
    }
  }

  /** Forgets the node of the URL. */
  public static void uncache(URL url)
  {
    synchronized (_cache)
    {
      _cache.remove(key(url));
    }
  }

  /** Caches a node made elsewhere (a copy) for its URL. */
  static void cache(Node node)
  {
    synchronized (_cache)
    {
      _cache.put(key(node.getURL()), node);
    }
  }

  /** Moves a renamed node to its new URL. */
  static void recache(Node node, URL oldURL)
  {
    synchronized (_cache)
    {
      if (oldURL != null && _cache.get(key(oldURL)) == node)
      {
        _cache.remove(key(oldURL));
      }
      if (node.getURL() != null)
      {
        _cache.put(key(node.getURL()), node);
      }
    }
  }

  private static Node create(URL url)
  {
    String path = url.getPath();
    if (path.endsWith(".jws"))
    {
      return new Workspace(url);
    }
    if (path.endsWith(".jpr"))
    {
      return new Project(url);
    }
    if (URLFileSystem.isDirectory(url))
    {
      return new RelativeDirectoryContextFolder(url);
    }
    return new Node(url);
  }

  private static String key(URL url)
  {
    if ("file".equals(url.getProtocol()))
    {
      return URLFileSystem.toFile(url).getAbsolutePath();
    }
    return url.toExternalForm();
  }
}
