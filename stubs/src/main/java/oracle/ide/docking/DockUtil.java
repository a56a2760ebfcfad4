// Stand-in of the IDE host: helpers to show docked windows.
package oracle.ide.docking;

/** Helpers around the {@link DockStation}. */
public final class DockUtil
{
  private DockUtil()
  {
  }

  /** Docks the window when needed, shows it and makes it the active view. */
  public static void showDockableWindow(Dockable dockable)
  {
    DockStation station = DockStation.getDockStation();
    station.setDockableVisible(dockable, true);
    station.activateDockable(dockable);
  }
}
