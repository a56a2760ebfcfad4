// Stand-in of the IDE host: an event about the IDE as a whole.
package oracle.ide;

import java.util.EventObject;

/** An event fired by the IDE to its listeners. */
public class IdeEvent extends EventObject {
  public IdeEvent(Object source) {
    super(source);
  }
}
