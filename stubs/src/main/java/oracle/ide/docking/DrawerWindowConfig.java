// Stand-in of the IDE host: settings of a drawer window, given when it is made.
package oracle.ide.docking;

import javax.swing.Icon;
import javax.swing.JComponent;

/** The icon, names, top component and view type of a {@link DrawerWindow}. */
public class DrawerWindowConfig
{
  Icon _icon;
  String _tabName;
  String _titleName;
  JComponent _topComponent;
  int _type;

  public DrawerWindowConfig()
  {
  }

  public DrawerWindowConfig icon(Icon icon)
  {
    _icon = icon;
    return this;
  }

  public DrawerWindowConfig tabName(String tabName)
  {
    _tabName = tabName;
    return this;
  }

  public DrawerWindowConfig titleName(String titleName)
  {
    _titleName = titleName;
    return this;
  }

  public DrawerWindowConfig topComponent(JComponent topComponent)
  {
    _topComponent = topComponent;
    return this;
  }

  public DrawerWindowConfig type(int type)
  {
    _type = type;
    return this;
  }
}
