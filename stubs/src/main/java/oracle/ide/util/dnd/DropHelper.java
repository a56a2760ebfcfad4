// Stand-in of the IDE host: accepts drops on targets of the type it is registered for.
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Decides on and performs drops onto a target of the type it is registered for.
 */
public interface DropHelper {

  /** Weight; among helpers for a target the heavier is asked first. */
  float getWeight();

  /** Tells whether data of those flavors can be dropped on the target with the DnD action. */
  boolean canTransferData(Object dropTarget, DataFlavor[] flavors, int action);

  /** Drops the data on the target; returns true when done. */
  boolean transferData(Object dropTarget, Transferable[] data, int action);
}
