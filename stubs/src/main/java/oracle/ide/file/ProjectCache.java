// Stand-in of the IDE host: answers path questions about the projects of an application.
package oracle.ide.file;

import java.util.ArrayList;
import java.util.Collection;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.ContentSetProviderReference;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLPath;

public class ProjectCache
{
  private ProjectCache()
  {
  }

  public static ProjectCache getInstance(Workspace workspace)
  {
    return new ProjectCache();
  }

  /** The projects the project depends on; project files name none, so it is empty. */
  public Collection<Project> getTransitiveDependencies(Project project) throws InterruptedException
  {
    return new ArrayList<Project>();
  }

  /** The content-root directories of all the project's content sets; empty for no project. */
  public Path getContentPath(Project project)
  {
    URLPath roots = new URLPath();
    if (project != null)
    {
      for (ContentSetProviderReference ref : ProjectContent.getContentSetProviderReferences())
      {
        for (java.net.URL root : ContentSet.getInstance(project, ref.key()).getAllRootDirs().getEntries())
        {
          roots.add(root);
        }
      }
    }
    return new Path(roots);
  }

  public void close()
  {
  }
}
