// Stand-in of the IDE host: the host's named icons, as blank placeholder icons.
package oracle.javatools.icons;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * Named icons of the host; every one is a blank 16 by 16 placeholder carrying its name as
 * description.
 */
public final class OracleIcons {

  private static final Map<String, ImageIcon> ICONS = new ConcurrentHashMap<String, ImageIcon>();

  private OracleIcons() {
  }

  /** Returns the icon of the name. */
  public static ImageIcon getIcon(String name) {
    return ICONS.computeIfAbsent(name, n -> new ImageIcon(
        new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), n));
  }
}
