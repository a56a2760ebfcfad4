// Stand-in of the IDE host: the event of a NodeListener.
package oracle.ide.model;

import java.util.EventObject;

public class NodeEvent extends EventObject
{
  public NodeEvent(Node node)
  {
    super(node);
  }

  public Node getNode()
  {
    return (Node)getSource();
  }
}
