// Stand-in of the IDE host: records timings and logs them through java.util.logging.
package oracle.ide.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collects timings by key and writes them to the "oracle.ide.performance" logger at FINE level.
 */
public final class PerformanceLogger {

  private static final PerformanceLogger INSTANCE = new PerformanceLogger();
  private static final Logger LOG = Logger.getLogger("oracle.ide.performance");

  private final Map<String, Long> starts = new ConcurrentHashMap<String, Long>();

  private PerformanceLogger() {
  }

  public static PerformanceLogger get() {
    return INSTANCE;
  }

  /** Starts timing the key. */
  public void startTiming(String key) {
    starts.put(key, System.nanoTime());
  }

  /** Stops timing the key and logs it with the message when it took at least thresholdMs. */
  public void stopTiming(String key, String message, long thresholdMs) {
    Long start = starts.remove(key);
    if (start != null) {
      long elapsed = System.nanoTime() - start;
      if (elapsed / 1000000L >= thresholdMs) {
        log(key, message, elapsed);
      }
    }
  }

  /** Logs a duration in nanoseconds for the key. */
  public void log(String key, String detail, long nanos) {
    if (LOG.isLoggable(Level.FINE)) {
      LOG.fine(key + " " + detail + ": " + nanos / 1000000L + " ms");
    }
  }
}
