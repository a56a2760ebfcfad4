// Stand-in of the IDE host: an item of the model shown in trees, with attributes and children.
package oracle.ide.model;

import java.util.Iterator;

public interface Element extends Displayable
{
  Attributes getAttributes();

  Object getData();

  boolean mayHaveChildren();

  Iterator getChildren();
}
