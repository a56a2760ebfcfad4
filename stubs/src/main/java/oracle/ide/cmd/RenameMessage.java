// Stand-in of the IDE host: the message of a node's rename (OBJECT_RENAMED / CHILD_RENAMED).
package oracle.ide.cmd;

import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;

public class RenameMessage extends UpdateMessage
{
  private final Node _node;
  private final boolean _pre;

  public RenameMessage(int id, Node node, boolean pre)
  {
    super(id);
    _node = node;
    _pre = pre;
  }

  /** The node renamed by the message, or null when it is no rename message. */
  public static Node getRenamedNode(UpdateMessage msg)
  {
    return msg instanceof RenameMessage ? ((RenameMessage)msg)._node : null;
  }

  /** True for the message sent before the rename happens. */
  public static boolean isPreRenameMessage(UpdateMessage msg)
  {
    return msg instanceof RenameMessage && ((RenameMessage)msg)._pre;
  }
}
