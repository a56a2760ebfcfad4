// Stand-in of the IDE host: a dockable factory that can be reinstalled and hears of layout restores.
package oracle.ide.docking;

/** A {@link DockableFactory} told once the startup layout is restored. */
public interface DockableFactory3 extends DockableFactory
{
  /** Whether install may run again, e.g. after a layout reset. */
  boolean canReinstall();

  void notifyAfterStartupLayoutRestored();
}
