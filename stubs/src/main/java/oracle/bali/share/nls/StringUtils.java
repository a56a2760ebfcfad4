// Stand-in of the IDE host: helpers for texts whose mnemonic is marked with '&'.
package oracle.bali.share.nls;

/**
 * Texts mark their mnemonic with '&' before a character; "&&" stands for a plain '&'.
 */
public final class StringUtils {

  private StringUtils() {
  }

  /** Returns the text without its mnemonic marker. */
  public static String stripMnemonic(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length()) {
        i++;
        c = text.charAt(i);
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /** Returns the key code of the marked mnemonic character, or 0 when there is none. */
  public static int getMnemonicKeyCode(String text) {
    if (text != null) {
      for (int i = 0; i + 1 < text.length(); i++) {
        if (text.charAt(i) == '&') {
          if (text.charAt(i + 1) != '&') {
            return java.awt.event.KeyEvent.getExtendedKeyCodeForChar(text.charAt(i + 1));
          }
          i++;
        }
      }
    }
    return 0;
  }
}
