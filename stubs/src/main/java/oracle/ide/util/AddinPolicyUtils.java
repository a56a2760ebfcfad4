// Stand-in of the IDE host: runs add-in code under the host's add-in policy.
package oracle.ide.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs add-in code so that a failure in it is logged instead of breaking the caller.
 */
public final class AddinPolicyUtils {

  private AddinPolicyUtils() {
  }

  /** Runs the runnable now, logging what it throws. */
  public static void runRunnable(Runnable runnable) {
    try {
      runnable.run();
    } catch (RuntimeException e) {
      Logger.getLogger(AddinPolicyUtils.class.getName()).log(Level.WARNING, e.toString(), e);
    }
  }
}
