// Stand-in of the IDE host: an event about a view (activated, deactivated, closed).
package oracle.ide.view;

import java.util.EventObject;

/** An event about a view. */
public class ViewEvent extends EventObject {
  public ViewEvent(View view) {
    super(view);
  }

  public View getView() {
    return (View) getSource();
  }
}
