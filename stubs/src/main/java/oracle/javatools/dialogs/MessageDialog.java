// Stand-in of the IDE host: modal message and confirmation dialogs that remember confirmations.
package oracle.javatools.dialogs;

import java.awt.Component;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JOptionPane;

/**
 * Message and confirmation dialogs. A confirmation asked under a key is skipped while the
 * persistence holds that key as confirmed.
 */
public final class MessageDialog {

  /** Remembered confirmations by key. */
  public static final class Persistence {
    private final Map<String, Boolean> confirmed = new ConcurrentHashMap<String, Boolean>();

    /** Remembers the answer for the key; null forgets it. */
    public void setConfirmed(String key, Boolean value) {
      if (value == null) {
        confirmed.remove(key);
      } else {
        confirmed.put(key, value);
      }
    }

    /** Returns the remembered answer for the key, or null. */
    public Boolean isConfirmed(String key) {
      return confirmed.get(key);
    }
  }

  private static final Persistence PERSISTENCE = new Persistence();

  private MessageDialog() {
  }

  public static Persistence getPersistence() {
    return PERSISTENCE;
  }

  /** Shows an information message. */
  public static void information(Component parent, String message, String title, String helpTopicId) {
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  /** Asks the question; returns true if the user says yes. */
  public static boolean confirm(Component parent, String message, String title, String helpTopicId) {
    return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  /**
   * Returns true at once when the key is remembered as confirmed, otherwise asks the question.
   */
  public static boolean optionalConfirm(String key, Component parent, String message, String title,
                                        String helpTopicId) {
    if (Boolean.TRUE.equals(PERSISTENCE.isConfirmed(key))) {
      return true;
    }
    return confirm(parent, message, title, helpTopicId);
  }
}
