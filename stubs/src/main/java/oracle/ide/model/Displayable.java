// Stand-in of the IDE host: something shown with labels, an icon and a tool tip.
package oracle.ide.model;

import javax.swing.Icon;

public interface Displayable
{
  String getShortLabel();

  String getLongLabel();

  Icon getIcon();

  String getToolTipText();
}
