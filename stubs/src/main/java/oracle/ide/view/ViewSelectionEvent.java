// Stand-in of the IDE host: an event telling that a view's selection changed.
package oracle.ide.view;

import java.util.EventObject;

import oracle.ide.model.Element;

/** Tells that the selection of a view changed. */
public class ViewSelectionEvent extends EventObject {
  public ViewSelectionEvent(View view) {
    super(view);
  }

  public View getView() {
    return (View) getSource();
  }

  /** The view's current selection. */
  public Element[] getSelection() {
    return getView().getSelection();
  }
}
