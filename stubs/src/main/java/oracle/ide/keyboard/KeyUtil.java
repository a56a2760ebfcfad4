// Stand-in of the IDE host: helpers for key bindings.
package oracle.ide.keyboard;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** Helpers for key bindings. */
public final class KeyUtil {
  private KeyUtil() {
  }

  /**
   * Unbinds the key strokes in a component's input map for a condition; a binding inherited from
   * the look and feel's shared map is masked in the component's own map.
   */
  public static void removeKeyStrokesFromInputMap(JComponent component, KeyStroke[] keyStrokes,
                                                  int condition) {
    InputMap map = component.getInputMap(condition);
    for (KeyStroke ks : keyStrokes) {
      map.remove(ks);
      if (map.get(ks) != null) {
        map.put(ks, "none");
      }
    }
  }
}
