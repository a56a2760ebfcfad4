// Stand-in of the IDE host: gives menu items distinct mnemonics.
package oracle.ide.util;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

/**
 * Assigns each button or menu item of a container a mnemonic from its text that no earlier item
 * uses, keeping mnemonics already set when they are still free.
 */
public class MnemonicSolver {

  private final Container container;

  public MnemonicSolver() {
    this(null);
  }

  public MnemonicSolver(Container container) {
    this.container = container;
  }

  /** Solves the mnemonics of the container's items. */
  public void solve() {
    if (container != null) {
      solve(container instanceof JMenu ? ((JMenu) container).getMenuComponents()
                                       : container.getComponents());
    }
  }

  private static void solve(Component[] components) {
    Set<Character> used = new HashSet<Character>();
    for (Component c : components) {
      if (c instanceof AbstractButton) {
        int m = ((AbstractButton) c).getMnemonic();
        if (m != 0 && !used.add(Character.toUpperCase((char) m))) {
          ((AbstractButton) c).setMnemonic(0);
        }
      }
    }
    for (Component c : components) {
      if (c instanceof AbstractButton && ((AbstractButton) c).getMnemonic() == 0) {
        AbstractButton b = (AbstractButton) c;
        String text = b.getText();
        if (text == null) {
          continue;
        }
        for (int i = 0; i < text.length(); i++) {
          char ch = Character.toUpperCase(text.charAt(i));
          if (Character.isLetterOrDigit(ch) && used.add(ch)) {
            b.setMnemonic(ch);
            b.setDisplayedMnemonicIndex(i);
            break;
          }
        }
      }
    }
  }
}
