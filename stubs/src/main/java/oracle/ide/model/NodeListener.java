// Stand-in of the IDE host: told when a node opens, closes or changes its dirty state.
package oracle.ide.model;

public class NodeListener
{
  public void nodeWillOpen(NodeEvent event)
  {
  }

  public void nodeWillClose(NodeEvent event)
  {
  }

  public void nodeDirtyStateChanged(NodeEvent event, boolean isNowDirty)
  {
  }
}
