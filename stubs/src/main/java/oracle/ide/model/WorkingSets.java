// Stand-in of the IDE host: the working sets of an application; here one editable working set per application.
package oracle.ide.model;

import java.util.Map;
import java.util.WeakHashMap;

public class WorkingSets
{
  /** Name of the working set that shows all files. */
  public static final String ALL_FILES_WORKING_SET_LABEL = "WorkingSets.ALL_FILES";

  private static final Map<Workspace, WorkingSets> _instances = new WeakHashMap<Workspace, WorkingSets>();

  private final WorkingSet _current;

  private WorkingSets(Workspace workspace)
  {
    _current = new WorkingSet(workspace.getShortLabel());
  }

  /** The working sets of the application. */
  public static WorkingSets getInstance(Workspace workspace)
  {
    synchronized (_instances)
    {
      WorkingSets sets = _instances.get(workspace);
      if (sets == null)
      {
        sets = new WorkingSets(workspace);
        _instances.put(workspace, sets);
      }
      return sets;
    }
  }

  /** The application's editable working set. */
  public WorkingSet getCurrentWorkingSet()
  {
    return _current;
  }
}
