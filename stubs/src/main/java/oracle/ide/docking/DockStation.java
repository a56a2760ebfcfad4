// Stand-in of the IDE host: docks windows into the main window, in columns beside the editors.
package oracle.ide.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

/**
 * The docking system. Docked windows are laid out in columns to the left of the editors; a
 * column stacks its windows from top to bottom, each under a header with its title and a close
 * button. Dockables that are not docked are found through the factory registered for the type
 * of their {@link ViewId}.
 */
public final class DockStation
{
  private static DockStation _instance;

  private final Map<String, DockableFactory> _factories = new HashMap<String, DockableFactory>();
  private final Map<String, Dockable> _known = new HashMap<String, Dockable>();
  private final Map<Dockable, Frame> _frames = new LinkedHashMap<Dockable, Frame>();
  private final List<List<Frame>> _columns = new ArrayList<List<Frame>>();
  private final Map<Dockable, DrawerWindow> _drawerHosts = new HashMap<Dockable, DrawerWindow>();
  private final JPanel _dockPanel = new JPanel(new BorderLayout());
  private JSplitPane _split;

  private DockStation()
  {
  }

  public static synchronized DockStation getDockStation()
  {
    if (_instance == null)
    {
      _instance = new DockStation();
    }
    return _instance;
  }

  /** Registers the factory that makes the dockables of a view type. */
  public void registerDockableFactory(String viewType, DockableFactory factory)
  {
    _factories.put(viewType, factory);
  }

  public DockableFactory getDockableFactory(String viewType)
  {
    return _factories.get(viewType);
  }

  /**
   * The dockable of the id: docked, hosted or known already, else made by its type's factory
   * (with its GUI built).
   */
  public Dockable findDockable(ViewId viewId)
  {
    String id = viewId.getId();
    Dockable found = _known.get(id);
    if (found != null)
    {
      return found;
    }
    DockableFactory factory = viewId.getType() != null ? _factories.get(viewId.getType()) : null;
    found = factory != null ? factory.getDockable(viewId) : null;
    if (found != null)
    {
      _known.put(id, found);
      // A dockable made here is ready to be placed: its GUI is built now.
      found.getGUI();
    }
    return found;
  }

  /** The docked dockables, in docking order. */
  public List<Dockable> getDockables()
  {
    return new ArrayList<Dockable>(_frames.keySet());
  }

  public boolean isDocked(Dockable dockable)
  {
    return _frames.containsKey(dockable);
  }

  /**
   * Docks the dockable where the param says and shows it. Docking one already docked only shows
   * it.
   */
  public void dock(Dockable dockable, DockingParam param)
  {
    _known.put(dockable.getId(), dockable);
    if (_frames.containsKey(dockable))
    {
      setDockableVisible(dockable, true);
      return;
    }
    Frame frame = new Frame(dockable);
    _frames.put(dockable, frame);
    Frame relative = param != null && param.getRelative() != null
      ? _frames.get(param.getRelative()) : null;
    int orientation = param != null ? param.getOrientation() : SwingConstants.CENTER;
    if (relative == null)
    {
      if (_columns.isEmpty())
      {
        _columns.add(new ArrayList<Frame>());
      }
      _columns.get(0).add(frame);
    }
    else
    {
      int col = columnOf(relative);
      List<Frame> column = _columns.get(col);
      int row = column.indexOf(relative);
      switch (orientation)
      {
        case SwingConstants.TOP:
          column.add(row, frame);
          break;
        case SwingConstants.LEFT:
          _columns.add(col, newColumn(frame));
          break;
        case SwingConstants.RIGHT:
          _columns.add(col + 1, newColumn(frame));
          break;
        default:
          column.add(row + 1, frame);
          break;
      }
    }
    frame.visible = true;
    relayout();
    dockable.stateChange(1);
  }

  /** Shows or hides a dockable; showing one not docked docks it on its own. */
  public void setDockableVisible(Dockable dockable, boolean visible)
  {
    DrawerWindow host = _drawerHosts.get(dockable);
    if (host != null && dockable instanceof View)
    {
      if (visible)
      {
        host.expand((View) dockable);
      }
      return;
    }
    Frame frame = _frames.get(dockable);
    if (frame == null)
    {
      if (visible)
      {
        dock(dockable, new DockingParam());
      }
      return;
    }
    if (frame.visible != visible)
    {
      frame.visible = visible;
      relayout();
      dockable.stateChange(visible ? 1 : 2);
    }
  }

  public boolean isDockableVisible(Dockable dockable)
  {
    Frame frame = _frames.get(dockable);
    if (frame != null)
    {
      return frame.visible;
    }
    return _drawerHosts.containsKey(dockable);
  }

  /** Shows the dockable (or the drawer hosting it) and makes it the active view with the focus. */
  public void activateDockable(Dockable dockable)
  {
    DrawerWindow host = _drawerHosts.get(dockable);
    if (host != null && dockable instanceof View)
    {
      host.expand((View) dockable);
      host.activate((View) dockable, true);
      return;
    }
    setDockableVisible(dockable, true);
    if (dockable instanceof View)
    {
      ((View) dockable).activate();
    }
    Component gui = dockable.getGUI();
    if (gui != null)
    {
      gui.requestFocusInWindow();
    }
  }

  /** Refreshes the header of a docked dockable. */
  public void updateTitle(Dockable dockable)
  {
    Frame frame = _frames.get(dockable);
    if (frame != null)
    {
      frame.updateHeader();
    }
    DrawerWindow host = _drawerHosts.get(dockable);
    if (host != null)
    {
      host.updateHeaders();
    }
  }

  /** Records that a drawer window hosts the dockable (null host: no longer hosted). */
  void setDrawerHost(Dockable dockable, DrawerWindow host)
  {
    if (host == null)
    {
      _drawerHosts.remove(dockable);
    }
    else
    {
      _drawerHosts.put(dockable, host);
      _known.put(dockable.getId(), dockable);
    }
  }

  private static List<Frame> newColumn(Frame frame)
  {
    List<Frame> column = new ArrayList<Frame>();
    column.add(frame);
    return column;
  }

  private int columnOf(Frame frame)
  {
    for (int i = 0; i < _columns.size(); i++)
    {
      if (_columns.get(i).contains(frame))
      {
        return i;
      }
    }
    return -1;
  }

  /** Rebuilds the split panes of the visible frames and puts them beside the editors. */
  private void relayout()
  {
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(this::relayout);
      return;
    }
    Component columns = null;
    for (List<Frame> column : _columns)
    {
      Component stack = null;
      for (Frame frame : column)
      {
        if (frame.visible)
        {
          stack = join(stack, frame.getPanel(), JSplitPane.VERTICAL_SPLIT);
        }
      }
      if (stack != null)
      {
        columns = join(columns, stack, JSplitPane.HORIZONTAL_SPLIT);
      }
    }
    _dockPanel.removeAll();
    if (columns != null)
    {
      _dockPanel.add(columns, BorderLayout.CENTER);
    }
    _dockPanel.setVisible(columns != null);
    attachToMainWindow();
    _dockPanel.revalidate();
    _dockPanel.repaint();
  }

  private static Component join(Component first, Component second, int orientation)
  {
    if (first == null)
    {
      return second;
    }
    JSplitPane split = new JSplitPane(orientation, first, second);
    split.setResizeWeight(0.5);
    split.setBorder(null);
    return split;
  }

  private void attachToMainWindow()
  {
    IdeMainWindow window = Ide.getMainWindow();
    if (window == null || _split != null)
    {
      return;
    }
    Container area = window.getDockArea();
    JComponent editors = window.getEditorArea();
    area.remove(editors);
    _split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _dockPanel, editors);
    _split.setResizeWeight(0.25);
    _split.setDividerLocation(300);
    _split.setBorder(null);
    area.add(_split, BorderLayout.CENTER);
    area.revalidate();
  }

  /** A docked dockable under its header. */
  private final class Frame
  {
    final Dockable dockable;
    boolean visible;
    private JPanel panel;
    private JLabel title;

    Frame(Dockable dockable)
    {
      this.dockable = dockable;
    }

    JPanel getPanel()
    {
      if (panel == null)
      {
        panel = new JPanel(new BorderLayout());
        JPanel header = new JPanel(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
        title = new JLabel();
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        header.add(title, BorderLayout.CENTER);
        JButton close = new JButton("\u00d7");
        close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        close.setContentAreaFilled(false);
        close.addActionListener(e -> setDockableVisible(dockable, false));
        header.add(close, BorderLayout.EAST);
        header.addMouseListener(new MouseAdapter()
        {
          public void mousePressed(MouseEvent e)
          {
            activateDockable(dockable);
          }
        });
        panel.add(header, BorderLayout.NORTH);
        Component gui = dockable.getGUI();
        if (gui != null)
        {
          panel.add(gui, BorderLayout.CENTER);
        }
        if (dockable instanceof View)
        {
          panel.putClientProperty(View.VIEW_PROPERTY, dockable);
        }
        updateHeader();
      }
      return panel;
    }

    void updateHeader()
    {
      if (title != null)
      {
        title.setText(dockable.getTitleName());
        title.setIcon(dockable.getTabIcon());
      }
    }
  }
}
