// Stand-in of the IDE host: told about drawers of a drawer window whose view is loaded late.
package oracle.ide.docking;

import oracle.ide.view.View;

/** The owner of a {@link DrawerWindow}, told when a drawer's view is loaded or replaced. */
public interface LazyDrawerUpdateProvider
{
  void afterLazyDrawerLoaded(View view);

  void replaceHostedView(View oldView, View newView);
}
