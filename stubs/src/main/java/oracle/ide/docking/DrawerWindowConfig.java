// Stand-in of the IDE host: settings of a drawer window, given when it is made.
package oracle.ide.docking;

import javax.swing.Icon;
import javax.swing.JComponent;

/** The top component of a {@link DrawerWindow}; icon, names and view type are not used here. */
public class DrawerWindowConfig
{
  JComponent _topComponent;

  public DrawerWindowConfig icon(Icon icon)
  {
    return this;
  }

  public DrawerWindowConfig tabName(String tabName)
  {
    return this;
  }

  public DrawerWindowConfig titleName(String titleName)
  {
    return this;
  }

  public DrawerWindowConfig topComponent(JComponent topComponent)
  {
    _topComponent = topComponent;
    return this;
  }

  public DrawerWindowConfig type(int type)
  {
    return this;
  }
}
