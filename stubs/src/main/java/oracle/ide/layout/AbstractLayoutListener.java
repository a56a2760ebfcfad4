// Stand-in of the IDE host: helpers that read nodes stored by URL in a layout.
package oracle.ide.layout;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.PropertyAccess;

/** Reads back nodes whose URLs a view stored in a layout. */
public abstract class AbstractLayoutListener
{
  /**
   * The node whose URL is stored under the key, or null. With checkExists, a URL whose file is
   * gone gives null.
   */
  public static Node getNode(String key, PropertyAccess layout, boolean checkExists)
  {
    URL url = URL2String.toURL(layout.getProperty(key, null));
    if (url == null || (checkExists && !URLFileSystem.exists(url)))
    {
      return null;
    }
    return NodeFactory.findOrCreate(url);
  }

  public static Node getNode(String key, PropertyAccess layout)
  {
    return getNode(key, layout, false);
  }

  /** The project stored under "&lt;viewId&gt;.project", or null. */
  public static Project getProject(String viewId, PropertyAccess layout)
  {
    Node node = getNode(viewId + ".project", layout);
    return node instanceof Project ? (Project) node : null;
  }

  /** The application stored under "&lt;viewId&gt;.workspace", or null. */
  public static Workspace getWorkspace(String viewId, PropertyAccess layout)
  {
    Node node = getNode(viewId + ".workspace", layout);
    return node instanceof Workspace ? (Workspace) node : null;
  }
}
