// Stand-in of the IDE host: type-ahead navigation, typing a name's first letters selects it.
package oracle.javatools.ui;

import java.awt.event.KeyEvent;

/**
 * Type-ahead for a list-like component: typed characters gather into a prefix (reset after a
 * pause), and the next row from the selected one whose text starts with the prefix, ignoring
 * case, is selected.
 */
public class KeyNavigationManager {

  /** The component's rows, as the manager sees them. */
  public interface KeyComponentAdapter {
    int getRowCount();

    String getRowText(int row);

    /** Returns the selected row, or -1 if none. */
    int getSelectedRow();

    /** Selects the row and scrolls it into view. */
    void selectRow(int row);
  }

  /** Pause after which typing starts a new prefix. */
  private static final long RESET_MILLIS = 1000L;

  private final KeyComponentAdapter adapter;
  private final StringBuilder prefix = new StringBuilder();
  private long lastTyped;

  public KeyNavigationManager(KeyComponentAdapter adapter) {
    this.adapter = adapter;
  }

  /** Before the component handles a key press; nothing to do. */
  public void preKeyPressed(KeyEvent e) {
  }

  /** Before the component handles a key release; nothing to do. */
  public void preKeyReleased(KeyEvent e) {
  }

  /** Before the component handles a typed key: navigates on printable characters. */
  public void preKeyTyped(KeyEvent e) {
    char c = e.getKeyChar();
    if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)
        || (e.getModifiersEx() & (KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK
                                  | KeyEvent.META_DOWN_MASK)) != 0) {
      return;
    }
    long now = e.getWhen() != 0 ? e.getWhen() : System.currentTimeMillis();
    if (now - lastTyped > RESET_MILLIS) {
      prefix.setLength(0);
    }
    lastTyped = now;
    prefix.append(c);
    if (navigate(prefix.toString())) {
      e.consume();
    }
  }

  /** After the component handled a key press; nothing to do. */
  public void postKeyPressed(KeyEvent e) {
  }

  /** After the component handled a key release; nothing to do. */
  public void postKeyReleased(KeyEvent e) {
  }

  /** After the component handled a typed key; nothing to do. */
  public void postKeyTyped(KeyEvent e) {
  }

  /**
   * Selects the first row at or after the selected one (after it for a one-letter prefix, so
   * repeating a letter cycles) whose text starts with the prefix.
   */
  private boolean navigate(String text) {
    int count = adapter.getRowCount();
    if (count == 0) {
      return false;
    }
    String p = text.toLowerCase();
    int selected = adapter.getSelectedRow();
    int start = selected < 0 ? 0 : (text.length() == 1 ? selected + 1 : selected);
    for (int i = 0; i < count; i++) {
      int row = (start + i) % count;
      String rowText = adapter.getRowText(row);
      if (rowText != null && rowText.toLowerCase().startsWith(p)) {
        if (row != selected) {
          adapter.selectRow(row);
        }
        return true;
      }
    }
    return false;
  }
}
