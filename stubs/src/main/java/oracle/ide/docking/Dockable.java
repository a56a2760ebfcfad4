// Stand-in of the IDE host: something the dock station can place in the main window.
package oracle.ide.docking;

import java.awt.Component;

import javax.swing.Icon;

/** A view the {@link DockStation} can dock: an id "Type:Name", a GUI, a title and a tab. */
public interface Dockable
{
  String getId();

  Component getGUI();

  String getTitleName();

  String getTabName();

  Icon getTabIcon();

  /** Told when it is shown (1), hidden (2) or closed (3). */
  void stateChange(int state);
}
