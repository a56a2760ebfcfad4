// Stand-in of the IDE host: image and focus helpers.
package oracle.javatools.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.KeyboardFocusManager;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Image and focus helpers.
 */
public final class GraphicsUtils {

  private GraphicsUtils() {
  }

  /** Returns an icon of the image, loaded completely. */
  public static ImageIcon createImageIcon(Image image) {
    return new ImageIcon(image);
  }

  /**
   * Returns the component when it can take focus, else its first descendant that can (the
   * deepest such one when deepest is true); null if none.
   */
  public static Component getFocusableComponentOrChild(Component c, boolean deepest) {
    if (c == null || !c.isVisible()) {
      return null;
    }
    if (!deepest && c.isFocusable() && c.isEnabled()) {
      return c;
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        Component found = getFocusableComponentOrChild(child, deepest);
        if (found != null) {
          return found;
        }
      }
    }
    return c.isFocusable() && c.isEnabled() ? c : null;
  }

  /** Tells whether the component holds the keyboard focus or contains the component that does. */
  public static boolean isAncestorOfFocusedComponent(Component c) {
    Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    return c != null && focused != null && SwingUtilities.isDescendingFrom(focused, c);
  }

  /** Moves the focus to the component or to its focusable descendant. */
  public static boolean focusComponentOrChild(Component c, boolean deepest) {
    Component target = getFocusableComponentOrChild(c, deepest);
    return target != null && target.requestFocusInWindow();
  }
}
