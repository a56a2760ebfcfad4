// Stand-in of the IDE host: an explorer description that can weigh a node in its context.
package oracle.ide.explorer;

import oracle.ide.Context;
import oracle.ide.model.Element;

/** An {@link ExplorerInfo} that can also weigh a node with its context. */
public abstract class AbstractExplorerInfo implements ExplorerInfo
{
  /** The weight for the node in the context; NaN (the default) falls back to the node alone. */
  public float getExplorerWeigth(Element node, Context context)
  {
    return Float.NaN;
  }
}
