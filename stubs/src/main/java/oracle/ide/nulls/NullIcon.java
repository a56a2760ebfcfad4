// Stand-in of the IDE host: an empty icon.
package oracle.ide.nulls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that paints nothing and takes 16 by 16 pixels.
 */
public class NullIcon implements Icon {

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return 16;
  }

  @Override
  public int getIconHeight() {
    return 16;
  }
}
