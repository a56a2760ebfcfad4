// Stand-in of the IDE host: the environment preferences.
package oracle.ide;

/** Environment preferences, read from the system property "ide.rememberNavigatorExpansionState" (default true). */
public class EnvironOptions {
  /** Whether the navigators restore their expansion state at startup. */
  public boolean isRememberNavigatorExpansionState() {
    return Boolean.parseBoolean(System.getProperty("ide.rememberNavigatorExpansionState", "true"));
  }
}
