package oracle.ide.navigator;

import oracle.ide.layout.ViewId;

/**
 * A view hosted as a drawer of a navigator, with the weight that orders the
 * drawers.
 */
public final class HostedView {

  private final ViewId _viewId;
  private final float _weight;

  public HostedView(ViewId viewId, float weight) {
    _viewId = viewId;
    _weight = weight;
  }

  /**
   * Returns the id of the hosted view.
   */
  public ViewId viewId() {
    return _viewId;
  }

  /**
   * Returns the weight of the drawer; lighter drawers come first.
   */
  public float weight() {
    return _weight;
  }
}
