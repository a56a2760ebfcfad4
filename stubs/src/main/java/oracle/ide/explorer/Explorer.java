// Stand-in of the IDE host: a view that explores an element, hosted by another view.
package oracle.ide.explorer;

import java.util.EventObject;

import oracle.ide.Context;
import oracle.ide.view.View;

/**
 * A view that shows the structure of the element in its context. It is hosted by an owner view
 * (a navigator or the Structure window), which is the view of the contexts it gives.
 */
public abstract class Explorer extends View
{
  /** The view hosting this explorer. */
  public View owner()
  {
    return getOwner();
  }

  /** A copy of the explorer's context, with the event and the owner (if any) as view. */
  public Context getContext(EventObject event)
  {
    Context context = super.getContext(event);
    if (getOwner() != null)
    {
      context.setView(getOwner());
    }
    return context;
  }

  /** The title of the explored element, or null. */
  public String getTitle()
  {
    return null;
  }

  /** Told when the hosting window shows (0), hides (1) or closes (2) this explorer. */
  public void stateChanged(int state)
  {
  }
}
