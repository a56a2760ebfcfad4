package oracle.ideimpl.explorer;

import oracle.ide.explorer.TNode;
import oracle.ide.model.UpdateMessage;

/**
 * Receives the changes of the element that a tree node shows. ExplorerNode calls it on whatever
 * thread raised the change.
 */
public interface NodeUpdateListener
{
  /**
   * Called when the element of <code>node</code> changes.
   */
  void update(TNode node, UpdateMessage change);
}
