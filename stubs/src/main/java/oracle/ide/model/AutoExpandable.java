// Stand-in of the IDE host: an element that may decline to be expanded during auto-selection.
package oracle.ide.model;

import oracle.ide.Context;

public interface AutoExpandable
{
  boolean shouldAutoExpand(Context context);
}
