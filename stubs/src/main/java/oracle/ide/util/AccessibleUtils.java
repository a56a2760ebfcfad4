// Stand-in of the IDE host: accessibility helpers.
package oracle.ide.util;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/**
 * Accessibility helpers.
 */
public final class AccessibleUtils {

  private AccessibleUtils() {
  }

  /**
   * Sets the component's accessible name; when onlyIfUnset, an existing name is kept.
   */
  public static void updateAccessibleName(JComponent component, String name, boolean onlyIfUnset) {
    if (component == null) {
      return;
    }
    AccessibleContext ac = component.getAccessibleContext();
    if (ac != null && (!onlyIfUnset || ac.getAccessibleName() == null)) {
      ac.setAccessibleName(name);
    }
  }
}
