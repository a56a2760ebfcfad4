// Stand-in of the IDE host: where an application's cache is stored: the application's own folder.
package oracle.ide.persistence;

import java.net.URL;

import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;

public class ApplicationCacheSettings
{
  private final Workspace _workspace;

  private ApplicationCacheSettings(Workspace workspace)
  {
    _workspace = workspace;
  }

  public static ApplicationCacheSettings getInstance(Workspace workspace)
  {
    return new ApplicationCacheSettings(workspace);
  }

  /** The folder of the application file. */
  public URL getStorageURL()
  {
    return URLFileSystem.getParent(_workspace.getURL());
  }
}
