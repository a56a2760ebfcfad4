// Stand-in of the IDE host: listens for resets of the window layout.
package oracle.ide.layout;

import java.util.EventListener;

/** Told after the window layout was reset. */
public interface LayoutResetListener extends EventListener
{
  void afterLayoutReset(LayoutResetEvent e);
}
