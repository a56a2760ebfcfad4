// Stand-in of the IDE host: small value helpers.
package oracle.javatools.util;

/**
 * Small value helpers.
 */
public final class ModelUtil {

  private ModelUtil() {
  }

  /** Tells whether both are null or equal. */
  public static boolean areEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /** Tells whether the string is not null and not empty. */
  public static boolean hasLength(String s) {
    return s != null && s.length() > 0;
  }
}
