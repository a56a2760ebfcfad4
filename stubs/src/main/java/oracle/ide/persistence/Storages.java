// Stand-in of the IDE host: the storage of an application's cached data; nothing is held open here.
package oracle.ide.persistence;

import oracle.ide.model.Workspace;

public final class Storages
{
  private Storages()
  {
  }

  public static ApplicationStorage getApplicationStorage(Workspace workspace)
  {
    return new ApplicationStorage();
  }

  /** The storage of one application. */
  public static final class ApplicationStorage
  {
    private ApplicationStorage()
    {
    }

    /** Runs the task while the storage is closed (it is never open here). */
    public void runWhileClosed(Runnable task)
    {
      task.run();
    }
  }
}
