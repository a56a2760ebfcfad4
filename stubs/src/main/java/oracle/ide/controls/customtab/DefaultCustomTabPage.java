// Stand-in of the IDE host: a tab page with an icon, a label, a tooltip and a user object.
package oracle.ide.controls.customtab;

import javax.swing.Icon;

/** A tab page with an icon, a label, a tooltip and a user object. */
public class DefaultCustomTabPage implements CustomTabPage {
  private final Icon _icon;
  private final String _toolTip;
  private final Object _userObject;
  private String _label;

  public DefaultCustomTabPage(Icon icon, String toolTip, Object userObject) {
    _icon = icon;
    _toolTip = toolTip;
    _userObject = userObject;
  }

  public String getLabel() {
    return _label;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public Icon getIcon() {
    return _icon;
  }

  public String getToolTip() {
    return _toolTip;
  }

  public Object getUserObject() {
    return _userObject;
  }
}
