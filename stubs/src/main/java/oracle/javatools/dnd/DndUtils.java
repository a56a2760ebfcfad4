// Stand-in of the IDE host: drag and drop constants.
package oracle.javatools.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;

/**
 * Drag and drop constants.
 */
public final class DndUtils {

  /** Flavor of the input event that started a drag within this VM. */
  public static final DataFlavor FLAVOR_TRIGGER_EVENT =
    new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + InputEvent.class.getName(),
                   "TriggerEvent");

  private DndUtils() {
  }
}
