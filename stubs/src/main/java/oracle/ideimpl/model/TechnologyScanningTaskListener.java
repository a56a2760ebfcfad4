// Stand-in of the IDE host: waits for a technology scan to finish.
package oracle.ideimpl.model;

import java.awt.Component;
import java.util.concurrent.CountDownLatch;

/** Follows a {@link TechnologyScanTask}; {@link #startAndBlock()} waits until it has finished. */
public class TechnologyScanningTaskListener
{
  private final CountDownLatch _done = new CountDownLatch(1);

  public TechnologyScanningTaskListener(Component parent, int projectCount)
  {
  }

  void taskFinished()
  {
    _done.countDown();
  }

  /** Blocks until the scan has finished. */
  public void startAndBlock()
  {
    try
    {
      _done.await();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
