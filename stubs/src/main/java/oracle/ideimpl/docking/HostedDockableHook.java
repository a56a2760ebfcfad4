// Stand-in of the IDE host: registry of views to be hosted as drawers inside another dockable.
package oracle.ideimpl.docking;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.layout.ViewId;
import oracle.ide.navigator.HostedView;

/**
 * Records which views are hosted inside which dockable, and tells the listeners of every
 * registration (those made before a listener was added too).
 */
public final class HostedDockableHook
{
  private static final HostedDockableHook INSTANCE = new HostedDockableHook();

  private final List<ViewId> _hostIds = new ArrayList<ViewId>();
  private final List<HostedView> _hostedViews = new ArrayList<HostedView>();
  private final List<HostedDockableRegistrationListener> _listeners =
    new ArrayList<HostedDockableRegistrationListener>();

  /** Told when a view is registered to be hosted by the dockable of hostId. */
  public interface HostedDockableRegistrationListener
  {
    void hostedDockableRegistered(ViewId hostId, HostedView hostedView);
  }

  private HostedDockableHook()
  {
  }

  public static HostedDockableHook get()
  {
    return INSTANCE;
  }

  public synchronized void addHostedDockableRegistrationListener(
    HostedDockableRegistrationListener listener)
  {
    _listeners.add(listener);
    for (int i = 0; i < _hostIds.size(); i++)
    {
      listener.hostedDockableRegistered(_hostIds.get(i), _hostedViews.get(i));
    }
  }

  /** Registers a view to be hosted by the dockable of hostId. */
  public synchronized void registerHostedDockable(ViewId hostId, HostedView hostedView)
  {
    _hostIds.add(hostId);
    _hostedViews.add(hostedView);
    for (HostedDockableRegistrationListener listener : new ArrayList<>(_listeners))
    {
      listener.hostedDockableRegistered(hostId, hostedView);
    }
  }
}
