// Stand-in of the IDE host: a component that can show a peek popup.
package oracle.ide.peek;

import java.awt.Point;

/**
 * A component that can preview what lies at a point.
 */
public interface Peekable {

  /** Shows and returns the peek for the screen point, or null if there is nothing to preview. */
  Peek peek(Point screenPoint);
}
