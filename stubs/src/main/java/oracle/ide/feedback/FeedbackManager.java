// Stand-in of the IDE host: logs a feedback report for an unexpected exception.
package oracle.ide.feedback;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports unexpected exceptions: each report is logged to the "oracle.ide.feedback" logger.
 */
public final class FeedbackManager {

  private static final Logger LOG = Logger.getLogger("oracle.ide.feedback");

  private FeedbackManager() {
  }

  /** Reports the exception. */
  public static void reportException(Throwable t) {
    reportException(null, t);
  }

  /** Reports the exception with a message. */
  public static void reportException(String message, Throwable t) {
    LOG.log(Level.SEVERE, "Feedback report: " + (message != null ? message : String.valueOf(t)), t);
  }
}
