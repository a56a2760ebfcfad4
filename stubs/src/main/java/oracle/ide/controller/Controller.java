// Stand-in of the IDE host: the handler that actions ask to update and to perform.
package oracle.ide.controller;

import oracle.ide.Context;

/** Handles and updates actions for a context; true means it took care of the action. */
public interface Controller {
  boolean handleEvent(IdeAction action, Context context);

  boolean update(IdeAction action, Context context);
}
