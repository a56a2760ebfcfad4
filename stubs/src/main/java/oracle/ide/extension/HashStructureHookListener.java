// Stand-in of the IDE host: listener of a HashStructureHook.
package oracle.ide.extension;

import java.util.EventListener;

/**
 * Listener of a {@link HashStructureHook}.
 */
public interface HashStructureHookListener extends EventListener {

  /** An extension's element was read into the combined structure. */
  void elementVisited(HashStructureHookEvent e);

  /** The listener was attached; the combined structure holds what was read so far. */
  void listenerAttached(HashStructureHookEvent e);
}
