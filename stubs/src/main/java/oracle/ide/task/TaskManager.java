// Stand-in of the IDE host: runs background tasks one at a time.
package oracle.ide.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the enqueued tasks one at a time on a background thread. */
public final class TaskManager {
  private static final TaskManager INSTANCE = new TaskManager();

  private final ExecutorService _executor = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "TaskManager");
    t.setDaemon(true);
    return t;
  });

  private TaskManager() {
  }

  public static TaskManager getInstance() {
    return INSTANCE;
  }

  /** Runs the task after the ones enqueued before it. */
  public void enqueueTask(Runnable task) {
    _executor.execute(task);
  }
}
