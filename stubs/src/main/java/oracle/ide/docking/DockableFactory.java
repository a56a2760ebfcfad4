// Stand-in of the IDE host: makes the dockables of one view type.
package oracle.ide.docking;

import oracle.ide.layout.ViewId;

/** Makes and installs the dockables of one view type (the type part of their {@link ViewId}). */
public interface DockableFactory
{
  /** Docks the factory's default dockables. */
  void install();

  /** The dockable of the id, made when needed; null when there is none. */
  Dockable getDockable(ViewId viewId);
}
