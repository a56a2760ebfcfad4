package oracle.ide.navigator;

import oracle.ide.Context;

/**
 * Builds a {@link NavigatorInit} for a navigator window.
 */
public interface NavigatorInitFactory {

  /**
   * Returns a new init for the window.
   *
   * @param navWin the navigator window the init serves
   * @param context the context the window is created with
   */
  NavigatorInit newNavigatorInit(NavigatorWindow navWin, Context context);
}
