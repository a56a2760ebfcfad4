package oracle.ideimpl.navigator;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work of the navigator: one shared executor whose daemon threads
 * are made as needed and dropped when idle.
 */
public final class ConcurrencySupport {

  private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

  private static final ExecutorService SHARED_EXECUTOR =
    Executors.newCachedThreadPool(new ThreadFactory() {
      public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "Navigator-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
      }
    });

  private ConcurrencySupport() {
  }

  /**
   * Returns the executor shared by the navigator's background tasks.
   */
  public static Executor getSharedExecutor() {
    return SHARED_EXECUTOR;
  }
}
