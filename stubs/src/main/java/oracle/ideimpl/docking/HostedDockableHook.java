// Stand-in of the IDE host: registry of views to be hosted as drawers inside another dockable.
package oracle.ideimpl.docking;

import oracle.ide.layout.ViewId;
import oracle.ide.navigator.HostedView;

/**
 * The registry of views hosted inside other dockables. Nothing registers one with this host,
 * so a listener is never told.
 */
public final class HostedDockableHook
{
  private static final HostedDockableHook INSTANCE = new HostedDockableHook();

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

  public void addHostedDockableRegistrationListener(HostedDockableRegistrationListener listener)
  {
  }
}
