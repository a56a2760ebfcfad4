package oracle.ideimpl.explorer.dnd;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;

/**
 * The party that supplies what a tree drags and hears where the drag ended.
 */
public interface DragDropListener
{
  /**
   * Returns what the drag carries; an empty array means no drag starts.
   */
  Transferable[] dragStarted(DragGestureEvent event);

  /**
   * Called when the drag has ended. The target is the tree node the data was dropped on, or
   * null when it landed outside a tree.
   */
  void dropOccurred(DragSourceDropEvent dsde, Object dropTargetObject);
}
