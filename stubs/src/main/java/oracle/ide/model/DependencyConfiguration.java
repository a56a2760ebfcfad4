// Stand-in of the IDE host: the dependencies of a project; the project file holds none, so the list is empty.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;

public class DependencyConfiguration
{
  private DependencyConfiguration()
  {
  }

  public static DependencyConfiguration getInstance(Project project)
  {
    return new DependencyConfiguration();
  }

  public List getAllDependenciesList()
  {
    return new ArrayList<Dependable>();
  }
}
