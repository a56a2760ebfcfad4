// Stand-in of the IDE host: a dockable tool window (navigator, structure ...).
package oracle.ide.docking;

/** A dockable tool window. It can also be hosted as a drawer of a {@link DrawerWindow}. */
public abstract class DockableWindow extends DockableView
{
  protected DockableWindow()
  {
  }

  protected DockableWindow(String viewId)
  {
    super(viewId);
  }
}
