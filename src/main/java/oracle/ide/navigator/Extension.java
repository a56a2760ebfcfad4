package oracle.ide.navigator;

import oracle.ide.Context;
import oracle.ide.explorer.TNode;

/**
 * Rewrites the context a navigator builds for the elements of one class.
 * Registered through the navigator manager's registerExtension.
 */
public interface Extension {

  /**
   * Returns the context to use, the given one or a new one.
   *
   * @param context the context the navigator built
   * @param tnodes the selected tree nodes
   */
  Context updateContext(Context context, TNode[] tnodes);
}
