// Stand-in of the IDE host: stacked drawers, each a hosted window under a header that expands it.
package oracle.ide.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.layout.ViewId;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.View;

/**
 * A stack of drawers inside its owner window, under an optional top component. Each drawer hosts
 * a {@link DockableWindow} under a header; clicking the header expands or collapses the drawer.
 * Expanded drawers share the height. The layout keeps the drawers' ids and expanded state; after
 * the drawers' own layouts the owner's layout is loaded or saved again (its second call).
 */
public class DrawerWindow
{
  private static final String DRAWERS_PROP = ".drawers";
  private static final String EXPANDED_PROP = ".expanded";

  private final String _id;
  private final View _owner;
  private final List<Drawer> _drawers = new ArrayList<Drawer>();
  private JComponent _topComponent;
  private JPanel _gui;
  private JPanel _stack;
  private Drawer _active;

  public DrawerWindow(String id, View owner, DrawerWindowConfig config)
  {
    _id = id;
    _owner = owner;
    _topComponent = config._topComponent;
  }

  /** The controller of the active drawer, then of the other expanded drawers. */
  public Controller getController()
  {
    return new Controller()
    {
      public boolean handleEvent(IdeAction action, Context context)
      {
        for (Controller c : controllers())
        {
          if (c.handleEvent(action, context))
          {
            return true;
          }
        }
        return false;
      }

      public boolean update(IdeAction action, Context context)
      {
        for (Controller c : controllers())
        {
          if (c.update(action, context))
          {
            return true;
          }
        }
        return false;
      }
    };
  }

  private List<Controller> controllers()
  {
    List<Controller> result = new ArrayList<Controller>();
    if (_active != null && _active.window.getController() != null)
    {
      result.add(_active.window.getController());
    }
    for (Drawer d : _drawers)
    {
      Controller c = d.window.getController();
      if (d != _active && d.expanded && c != null)
      {
        result.add(c);
      }
    }
    return result;
  }

  /** Replaces the component shown above the drawers. */
  public void topComponent(JComponent component)
  {
    if (_gui != null && _topComponent != null)
    {
      _gui.remove(_topComponent);
    }
    _topComponent = component;
    if (_gui != null)
    {
      if (component != null)
      {
        _gui.add(component, BorderLayout.NORTH);
      }
      _gui.revalidate();
      _gui.repaint();
    }
  }

  /** Adds a drawer, ordered by weight (lower first, ties in adding order); it starts collapsed. */
  public void addDrawer(DockableWindow window, float weight)
  {
    int index = 0;
    while (index < _drawers.size() && _drawers.get(index).weight <= weight)
    {
      index++;
    }
    _drawers.add(index, new Drawer(window, weight));
    DockStation.getDockStation().setDrawerHost(window, this);
    rebuild();
  }

  /** Removes the window's drawer, if it has one. */
  public void removeIfPresent(DockableWindow window)
  {
    Drawer d = find(window);
    if (d != null)
    {
      _drawers.remove(d);
      if (_active == d)
      {
        _active = null;
      }
      DockStation.getDockStation().setDrawerHost(window, null);
      if (d.expanded)
      {
        window.stateChange(2);
      }
      rebuild();
    }
  }

  /** The hosted views, in drawer order. */
  public List<View> drawerViews()
  {
    List<View> views = new ArrayList<View>();
    for (Drawer d : _drawers)
    {
      views.add(d.window);
    }
    return views;
  }

  /** Whether the view has a drawer (a drawer is shown while it is present). */
  public boolean showing(View view)
  {
    return find(view) != null;
  }

  /** Drawers are never hidden here, so there is nothing to show again. */
  public void show(View view)
  {
  }

  /** Expands the view's drawer. */
  public void expand(View view)
  {
    Drawer d = find(view);
    if (d != null)
    {
      setExpanded(d, true);
    }
  }

  /** Makes the view the active one, optionally giving its GUI the focus. */
  public void activate(View view, boolean focus)
  {
    Drawer d = find(view);
    if (d == null)
    {
      return;
    }
    _active = d;
    d.window.activate();
    if (focus)
    {
      Component gui = d.window.getGUI();
      if (gui != null)
      {
        gui.requestFocusInWindow();
      }
    }
  }

  /** Expands the first drawer. */
  public void expandFirstDrawer()
  {
    if (!_drawers.isEmpty())
    {
      setExpanded(_drawers.get(0), true);
    }
  }

  /** Collapses every drawer. */
  public void closeAllExpandedDrawers()
  {
    for (Drawer d : _drawers)
    {
      setExpanded(d, false);
    }
  }

  /** Refreshes the drawers' headers and the actions shown. */
  public void updateVisibleActions(UpdateMessage message)
  {
    updateHeaders();
    IdeMainWindow.updateVisibleActions();
  }

  void updateHeaders()
  {
    for (Drawer d : _drawers)
    {
      d.updateHeader();
    }
  }

  /** The component with the top component and the drawers. */
  public Component getGUI()
  {
    if (_gui == null)
    {
      _gui = new JPanel(new BorderLayout());
      _gui.setOpaque(false);
      _stack = new JPanel(new GridBagLayout());
      _stack.setOpaque(false);
      if (_topComponent != null)
      {
        _gui.add(_topComponent, BorderLayout.NORTH);
      }
      _gui.add(_stack, BorderLayout.CENTER);
      rebuild();
    }
    return _gui;
  }

  /**
   * Saves the drawers' ids and expanded state and each drawer's own layout, then the owner's
   * layout.
   */
  public void saveLayout(PropertyAccess layout)
  {
    StringBuilder ids = new StringBuilder();
    for (Drawer d : _drawers)
    {
      String id = d.window.getId();
      if (ids.length() > 0)
      {
        ids.append('|');
      }
      ids.append(id);
      layout.setProperty(id + EXPANDED_PROP, Boolean.toString(d.expanded));
      d.window.saveLayout(layout);
    }
    layout.setProperty(_id + DRAWERS_PROP, ids.toString());
    if (_owner instanceof DockableView)
    {
      ((DockableView) _owner).saveLayout(layout);
    }
  }

  /**
   * Restores the saved drawers (found through the dock station; a drawer made here is reported to
   * an owner that is a {@link LazyDrawerUpdateProvider}), their expanded state and layouts, then
   * loads the owner's layout.
   */
  public void loadLayout(PropertyAccess layout)
  {
    String ids = layout.getProperty(_id + DRAWERS_PROP, null);
    List<View> loaded = new ArrayList<View>();
    if (ids != null && ids.length() > 0)
    {
      float weight = 0;
      for (String id : ids.split("\\|"))
      {
        View present = null;
        for (Drawer d : _drawers)
        {
          if (id.equals(d.window.getId()))
          {
            present = d.window;
          }
        }
        if (present == null)
        {
          Dockable dockable = DockStation.getDockStation().findDockable(new ViewId(id));
          if (dockable instanceof DockableWindow)
          {
            addDrawer((DockableWindow) dockable, weight);
            loaded.add((View) dockable);
          }
        }
        weight++;
      }
    }
    for (Drawer d : _drawers)
    {
      String expanded = layout.getProperty(d.window.getId() + EXPANDED_PROP, null);
      if (expanded != null)
      {
        setExpanded(d, Boolean.parseBoolean(expanded));
      }
      d.window.loadLayout(layout);
    }
    if (_owner instanceof LazyDrawerUpdateProvider)
    {
      for (View view : loaded)
      {
        ((LazyDrawerUpdateProvider) _owner).afterLazyDrawerLoaded(view);
      }
    }
    if (_owner instanceof DockableView)
    {
      ((DockableView) _owner).loadLayout(layout);
    }
  }

  private Drawer find(Object view)
  {
    for (Drawer d : _drawers)
    {
      if (d.window == view)
      {
        return d;
      }
    }
    return null;
  }

  private void setExpanded(Drawer d, boolean expanded)
  {
    if (d.expanded != expanded)
    {
      d.expanded = expanded;
      rebuild();
      d.window.stateChange(expanded ? 1 : 2);
    }
  }

  /** Lays the drawers out again: headers keep their height, expanded GUIs share the rest. */
  private void rebuild()
  {
    if (_stack == null)
    {
      return;
    }
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(this::rebuild);
      return;
    }
    _stack.removeAll();
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1;
    c.fill = GridBagConstraints.BOTH;
    boolean anyExpanded = false;
    for (Drawer d : _drawers)
    {
      c.weighty = 0;
      _stack.add(d.getHeader(), c);
      c.gridy++;
      if (d.expanded)
      {
        c.weighty = 1;
        _stack.add(d.getContent(), c);
        c.gridy++;
        anyExpanded = true;
      }
    }
    if (!anyExpanded)
    {
      c.weighty = 1;
      JPanel filler = new JPanel();
      filler.setOpaque(false);
      _stack.add(filler, c);
    }
    _stack.revalidate();
    _stack.repaint();
  }

  /** One hosted window with its header. */
  private final class Drawer
  {
    final DockableWindow window;
    final float weight;
    boolean expanded;
    private JLabel header;
    private JPanel content;

    Drawer(DockableWindow window, float weight)
    {
      this.window = window;
      this.weight = weight;
    }

    JLabel getHeader()
    {
      if (header == null)
      {
        header = new JLabel();
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        header.setBorder(BorderFactory.createCompoundBorder(
          BorderFactory.createMatteBorder(1, 0, 0, 0, header.getForeground().brighter()),
          BorderFactory.createEmptyBorder(3, 4, 3, 4)));
        header.addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            setExpanded(Drawer.this, !expanded);
            if (expanded)
            {
              activate(window, true);
            }
          }
        });
        header.putClientProperty(View.VIEW_PROPERTY, window);
      }
      updateHeader();
      return header;
    }

    JPanel getContent()
    {
      if (content == null)
      {
        content = new JPanel(new BorderLayout());
        content.setOpaque(false);
        Component gui = window.getGUI();
        if (gui != null)
        {
          content.add(gui, BorderLayout.CENTER);
        }
        content.putClientProperty(View.VIEW_PROPERTY, window);
      }
      return content;
    }

    void updateHeader()
    {
      if (header != null)
      {
        header.setText((expanded ? "\u25be " : "\u25b8 ") + window.getTabName());
        header.setIcon(window.getTabIcon());
      }
    }
  }
}
