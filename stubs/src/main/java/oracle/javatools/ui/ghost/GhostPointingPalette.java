// Stand-in of the IDE host: the panel of a popup palette.
package oracle.javatools.ui.ghost;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel of a popup palette showing one component inside a line border.
 */
public class GhostPointingPalette extends JPanel {

  public GhostPointingPalette(Component content) {
    super(new BorderLayout());
    setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
    add(content, BorderLayout.CENTER);
  }
}
