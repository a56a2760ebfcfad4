// Stand-in of the IDE host: answers the library and JDK paths of projects; project files name no library.
package oracle.jdeveloper.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.file.LibraryPaths;
import oracle.ide.file.Path;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;

public class JavaProjectCache
{
  private JavaProjectCache()
  {
  }

  public static JavaProjectCache getInstance(Workspace workspace)
  {
    return new JavaProjectCache();
  }

  /** The project's libraries: none. */
  public List<LibraryPaths> getLibraryPaths(Project project)
  {
    return new ArrayList<LibraryPaths>();
  }

  /** The running JDK, named by its home directory, with that directory as class path and no sources. */
  public LibraryPaths getJdkPaths(Project project)
  {
    File home = new File(System.getProperty("java.home"));
    return new LibraryPaths(home.getPath(), new Path(new URLPath()),
                            new Path(new URLPath(URLFactory.newFileURL(home))));
  }

  public void close()
  {
  }
}
