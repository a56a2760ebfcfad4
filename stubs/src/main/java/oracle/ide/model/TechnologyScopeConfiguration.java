// Stand-in of the IDE host: the technologies of a project; none is unknown.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collection;

public class TechnologyScopeConfiguration
{
  private TechnologyScopeConfiguration()
  {
  }

  public static TechnologyScopeConfiguration getInstance(Project project)
  {
    return new TechnologyScopeConfiguration();
  }

  public Collection<String> getUnknownTechnologies()
  {
    return new ArrayList<String>();
  }
}
