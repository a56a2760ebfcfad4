// Stand-in of the IDE host: listener that fills a context menu and may handle the default action.
package oracle.ide.controller;

import oracle.ide.Context;

/** Fills a context menu before it shows, and may handle the default action (double-click, Enter). */
public interface ContextMenuListener {
  void menuWillShow(ContextMenu menu);

  void menuWillHide(ContextMenu menu);

  /** True when the listener handled the default action for the context. */
  boolean handleDefaultAction(Context context);
}
