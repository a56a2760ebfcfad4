// Stand-in of the IDE host: the task that scans projects for their technologies (finds none here).
package oracle.ideimpl.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Scans the projects of an application for the technologies they use. No technology is known
 * here, so the scan finds nothing; its listeners are told when it ends.
 */
public class TechnologyScanTask implements Runnable
{
  private final List<TechnologyScanningTaskListener> _listeners =
    new ArrayList<TechnologyScanningTaskListener>();

  public TechnologyScanTask(Workspace workspace, Collection<Project> projects,
                            TechnologyScopeUpdateMigrator migrator)
  {
  }

  public void addTaskListener(TechnologyScanningTaskListener listener)
  {
    _listeners.add(listener);
  }

  public void run()
  {
    for (TechnologyScanningTaskListener l : _listeners)
    {
      l.taskFinished();
    }
  }
}
