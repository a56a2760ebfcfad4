// Stand-in of the IDE host: display flags shared by a tree explorer and its cell renderer.
package oracle.ide.explorer;

import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;

/** Flags telling a tree renderer how to draw the explorer's nodes. */
public class CellRendererAttributes extends Attributes
{
  /** Elements are shown without their children. */
  public static final int HIDE_CHILDREN = ElementAttributes.HIDE_CHILDREN;

  public CellRendererAttributes()
  {
  }
}
