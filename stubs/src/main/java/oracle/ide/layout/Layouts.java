// Stand-in of the IDE host: the active window layout, saved to and restored from a file.
package oracle.ide.layout;

import java.io.File;
import java.io.IOException;

import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableView;
import oracle.ide.docking.DockingParam;

/**
 * The active layout: which dockables are docked and visible, and each one's own state (written
 * by its saveLayout). It is saved to and restored from a properties file.
 */
public final class Layouts
{
  private static final String DOCKED_PROP = "Layouts.docked";
  private static final String VISIBLE_PROP = ".visible";
  private static Layouts _instance;

  private final Layout _active = new Layout();

  private Layouts()
  {
  }

  public static synchronized Layouts getLayouts()
  {
    if (_instance == null)
    {
      _instance = new Layouts();
    }
    return _instance;
  }

  /** The layout is never reset here, so the listener is never told. */
  public void addLayoutResetListener(LayoutResetListener listener)
  {
  }

  /** Writes the docked dockables, their visibility and their own state to the file. */
  public void save(File file) throws IOException
  {
    DockStation station = DockStation.getDockStation();
    StringBuilder ids = new StringBuilder();
    for (Dockable dockable : station.getDockables())
    {
      if (ids.length() > 0)
      {
        ids.append('|');
      }
      ids.append(dockable.getId());
      _active.setProperty(dockable.getId() + VISIBLE_PROP,
                          Boolean.toString(station.isDockableVisible(dockable)));
      if (dockable instanceof DockableView)
      {
        ((DockableView) dockable).saveLayout(_active);
      }
    }
    _active.setProperty(DOCKED_PROP, ids.toString());
    _active.save(file);
  }

  /**
   * Reads the file and docks the dockables it lists (found through the dock station). Each
   * docked dockable is hidden, loads its state, and is shown again if it was saved visible (else
   * as its default visibility says).
   */
  public void restore(File file) throws IOException
  {
    _active.load(file);
    DockStation station = DockStation.getDockStation();
    String ids = _active.getProperty(DOCKED_PROP, "");
    for (String id : ids.split("\\|"))
    {
      if (!id.isEmpty())
      {
        Dockable dockable = station.findDockable(new ViewId(id));
        if (dockable != null && !station.isDocked(dockable))
        {
          station.dock(dockable, new DockingParam());
        }
      }
    }
    for (Dockable dockable : station.getDockables())
    {
      String visible = _active.getProperty(dockable.getId() + VISIBLE_PROP, null);
      boolean show = visible != null ? Boolean.parseBoolean(visible)
        : !(dockable instanceof DockableView)
          || ((DockableView) dockable).getDefaultVisibility(_active) == DockableView.VISIBLE;
      station.setDockableVisible(dockable, false);
      if (dockable instanceof DockableView)
      {
        ((DockableView) dockable).loadLayout(_active);
      }
      station.setDockableVisible(dockable, show);
    }
  }
}
