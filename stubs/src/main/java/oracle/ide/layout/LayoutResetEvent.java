// Stand-in of the IDE host: tells that the window layout was reset.
package oracle.ide.layout;

import java.util.EventObject;

/** Sent after the layouts were reset; the source is the {@link Layouts}. */
public class LayoutResetEvent extends EventObject
{
  public LayoutResetEvent(Object source)
  {
    super(source);
  }
}
