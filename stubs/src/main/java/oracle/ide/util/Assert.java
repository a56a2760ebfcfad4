// Stand-in of the IDE host: debug checks, messages and timings written to standard error.
package oracle.ide.util;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Debug helpers. Checks and timings are active only when Java assertions are enabled for this
 * class; messages and stack traces are always printed to standard error.
 */
public final class Assert {

  private static final boolean DEBUG = Assert.class.desiredAssertionStatus();

  private static final Map<String, Long> TIMINGS = new ConcurrentHashMap<String, Long>();

  private Assert() {
  }

  /** Fails with an AssertionError when debugging and the condition is false. */
  public static void check(boolean condition) {
    if (DEBUG && !condition) {
      throw new AssertionError();
    }
  }

  /** Prints the message. */
  public static void println(String message) {
    System.err.println(message);
  }

  /** Prints the message with its {n} slots filled by the arguments. */
  public static void println(String pattern, Object... arguments) {
    System.err.println(MessageFormat.format(pattern, arguments));
  }

  /** Prints the stack trace. */
  public static void printStackTrace(Throwable t) {
    t.printStackTrace();
  }

  /** Runs the debug-only code when debugging. */
  public static void execute(Runnable runnable) {
    if (DEBUG) {
      runnable.run();
    }
  }

  /** Starts the timing of the key when debugging. */
  public static void startTiming(String key, String message, boolean log, boolean dump) {
    if (DEBUG) {
      TIMINGS.put(key, System.nanoTime());
      if (message != null) {
        println(message);
      }
    }
  }

  /** Ends the timing of the key and prints the elapsed time with the message when debugging. */
  public static void endTiming(String key, String message, String threshold, boolean log,
                               boolean dump) {
    if (DEBUG) {
      Long start = TIMINGS.remove(key);
      if (start != null) {
        println(message + ": " + (System.nanoTime() - start) / 1000000L + " ms");
      }
    }
  }
}
