// Stand-in of the IDE host: shows the wait cursor over a window while work runs.
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/** Shows the wait cursor over a window (after an optional delay) until hidden. */
public class WaitCursor {
  private final Component _window;
  private volatile boolean _shown;

  public WaitCursor(Component window) {
    _window = window;
  }

  public void show() {
    show(0);
  }

  /** Shows the wait cursor; the delay (ms) is not waited for. */
  public void show(int delay) {
    _shown = true;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public void hide() {
    if (_shown) {
      _shown = false;
      setCursor(null);
    }
  }

  private void setCursor(Cursor cursor) {
    if (_window == null) {
      return;
    }
    Runnable r = () -> {
      Component glass = _window instanceof RootPaneContainer ? ((RootPaneContainer) _window).getGlassPane() : null;
      if (glass != null) {
        glass.setCursor(cursor);
        glass.setVisible(cursor != null);
      } else {
        _window.setCursor(cursor);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }
}
