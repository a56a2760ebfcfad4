// Stand-in of the IDE host: makes what a dragged tree node carries.
package oracle.ide.util.dnd;

import java.awt.datatransfer.Transferable;

/**
 * Supplies the Transferable for a dragged source of the type it is registered for.
 */
public interface DragHelper {

  /** Returns what the drag of the source carries, or null. */
  Transferable createTransferable(Object dragSource);
}
