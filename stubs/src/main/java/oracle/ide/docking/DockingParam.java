// Stand-in of the IDE host: where to dock a dockable.
package oracle.ide.docking;

import javax.swing.SwingConstants;

/**
 * Where to dock: next to a relative dockable, on a side given as a {@link SwingConstants} value
 * (TOP 1, LEFT 2, BOTTOM 3, RIGHT 4), or on its own (CENTER 0, no relative).
 */
public class DockingParam
{
  private Dockable _relative;
  private int _orientation = SwingConstants.CENTER;

  public DockingParam()
  {
  }

  public void setPosition(Dockable relative, int orientation)
  {
    _relative = relative;
    _orientation = orientation;
  }

  public Dockable getRelative()
  {
    return _relative;
  }

  public int getOrientation()
  {
    return _orientation;
  }
}
