// Stand-in of the IDE host: base of the managers that make, dock and show one kind of dockable view.
package oracle.ide.docking;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingConstants;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.controller.MenuManager;
import oracle.ide.layout.ViewId;

/**
 * Manages one kind of dockable view: its show action and toolbar toggle (in the View menu), the
 * views it made, and where they dock. Subclasses make the views ({@link #createDockableView}).
 */
public abstract class DockableViewManager implements Controller
{
  private static final String TOOLBAR_PROP = ".toolbarVisible";

  private final List<DockableView> _views = new ArrayList<DockableView>();
  private IdeAction _showAction;
  private IdeAction _toggleToolbarAction;
  private DockableView _lastView;
  private boolean _initialized;

  /**
   * Creates the show and toggle-toolbar actions, puts them in the View menu and registers the
   * dockable factory with the dock station for the type of the default view id (installing it,
   * which docks the default views, is left to the caller). Later calls do nothing.
   */
  public void initialize()
  {
    if (_initialized)
    {
      return;
    }
    _initialized = true;
    _showAction = createShowAction();
    _toggleToolbarAction = createToggleToolbarAction();
    Menubar menubar = Ide.getIdeArgs().getCreateUI() ? Ide.getMenubar() : null;
    JMenu viewMenu = menubar != null ? MenuManager.getJMenu("View") : null;
    for (IdeAction action : new IdeAction[] { _showAction, _toggleToolbarAction })
    {
      if (action != null)
      {
        // An action already answered by a controller of the subclass is left to it.
        if (!action.update(Context.newIdeContext()))
        {
          action.addController(this);
        }
        if (viewMenu != null)
        {
          menubar.add(menubar.createMenuItem(action, getToggleToolbarMenuWeight()), viewMenu);
        }
      }
    }
    DockableFactory factory = getDockableFactory();
    DockStation.getDockStation().registerDockableFactory(getDefaultViewId().getType(),
      factory != null ? factory : new DockableFactory()
      {
        public void install()
        {
        }

        public Dockable getDockable(ViewId viewId)
        {
          return register(createDockableView(null, viewId));
        }
      });
  }

  /** The action that shows the view. */
  protected abstract IdeAction createShowAction();

  /** The action that shows or hides the views' toolbars; none by default. */
  protected IdeAction createToggleToolbarAction()
  {
    return null;
  }

  /** The weight of this manager's items in the View menu. */
  protected float getToggleToolbarMenuWeight()
  {
    return 0f;
  }

  /** Makes the view of the id; null when none can be made. */
  protected abstract DockableView createDockableView(Context context, ViewId viewId);

  /** The factory that docks and restores the views; by default the manager itself makes them. */
  protected DockableFactory getDockableFactory()
  {
    return null;
  }

  /** The type part of the views' ids. */
  protected String getViewCategory()
  {
    return getClass().getName();
  }

  /** The name part of the default view's id. */
  protected String getDefaultName()
  {
    return "Default";
  }

  /** The id of the default view. */
  public ViewId getDefaultViewId()
  {
    return new ViewId(getViewCategory(), getDefaultName());
  }

  /** The id of the view for the context; the default view's by default. */
  public ViewId getViewId(Context context)
  {
    return getDefaultViewId();
  }

  /** The view a new view docks next to; the last one shown by default. */
  protected DockableView getRelativeView(Context context, ViewId viewId)
  {
    return getLastView();
  }

  /** The side of the relative view to dock on, a SwingConstants value. */
  protected int getOrientation(ViewId viewId, DockableView relative)
  {
    return relative == null ? SwingConstants.CENTER : SwingConstants.BOTTOM;
  }

  /** The view shown last, or null. */
  public DockableView getLastView()
  {
    return _lastView;
  }

  /** The context menu of the views; none by default. */
  public ContextMenu getContextMenu()
  {
    return null;
  }

  /** Whether the views show their toolbars (kept in the IDE properties). */
  protected boolean isToolbarVisible()
  {
    return Boolean.parseBoolean(
      Ide.getIdeProperties().getProperty(getViewCategory() + TOOLBAR_PROP, "true"));
  }

  /** Shows or hides the toolbar of every view of this manager. */
  protected void setToolbarVisible(boolean visible)
  {
    Ide.getIdeProperties().setProperty(getViewCategory() + TOOLBAR_PROP, Boolean.toString(visible));
    for (DockableView view : _views)
    {
      view.setToolbarVisible(visible);
    }
  }

  /**
   * Shows the view for the context: found or made, docked next to its relative view when not yet
   * docked, then made visible and active.
   */
  public DockableView showView(Context context)
  {
    ViewId viewId = getViewId(context);
    if (viewId == null)
    {
      viewId = getDefaultViewId();
    }
    DockableView view = getOrCreateView(context, viewId);
    if (view == null)
    {
      return null;
    }
    DockStation station = DockStation.getDockStation();
    if (!station.isDocked(view) && !station.isDockableVisible(view))
    {
      DockableView relative = getRelativeView(context, viewId);
      DockingParam param = new DockingParam();
      param.setPosition(relative, getOrientation(viewId, relative));
      station.dock(view, param);
    }
    DockUtil.showDockableWindow(view);
    _lastView = view;
    return view;
  }

  /** The view made before for the id, else the default one from the dock station, else a new one. */
  private DockableView getOrCreateView(Context context, ViewId viewId)
  {
    for (DockableView view : _views)
    {
      if (viewId.getId().equals(view.getId()))
      {
        return view;
      }
    }
    Dockable known = getDockableFactory() != null && viewId.equals(getDefaultViewId())
      ? DockStation.getDockStation().findDockable(viewId) : null;
    return register(known instanceof DockableView ? (DockableView) known
                                                  : createDockableView(context, viewId));
  }

  private DockableView register(DockableView view)
  {
    if (view != null && !_views.contains(view))
    {
      _views.add(view);
      view.setToolbarVisible(isToolbarVisible());
    }
    return view;
  }

  /** Shows the view for the show action; flips the toolbars for the toggle action. */
  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action != null && action == _showAction)
    {
      showView(context);
      return true;
    }
    if (action != null && action == _toggleToolbarAction)
    {
      setToolbarVisible(!isToolbarVisible());
      return true;
    }
    return false;
  }

  /** Enables this manager's actions; the toggle action is checked while toolbars show. */
  public boolean update(IdeAction action, Context context)
  {
    if (action != null && action == _showAction)
    {
      action.setEnabled(true);
      return true;
    }
    if (action != null && action == _toggleToolbarAction)
    {
      action.setEnabled(true);
      action.setState(isToolbarVisible());
      return true;
    }
    return false;
  }
}
