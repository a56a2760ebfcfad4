// Stand-in of the IDE host: look-and-feel themes; this host is not themed.
package oracle.javatools.ui.themes;

/**
 * Themes of the host's look and feel.
 */
public final class Themes {

  private Themes() {
  }

  /** Tells whether a theme is active; never in this host. */
  public static boolean isThemed() {
    return false;
  }
}
