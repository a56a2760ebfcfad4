// Stand-in of the IDE host: the host's NavigatorArb texts, as placeholders "NavigatorArb <index>".
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Host bundle NavigatorArb; each text is a placeholder made of the bundle name and the index.
 */
public final class NavigatorArb extends ArrayResourceBundle {

  private static final NavigatorArb INSTANCE = new NavigatorArb();

  @Override
  protected Object[] getContents() {
    return Placeholders.texts("NavigatorArb", 22, 21, 2);
  }

  /** Returns the text at the index. */
  public static String getString(int index) {
    return INSTANCE.getStringImpl(index);
  }

  /** Returns the bundle. */
  public static NavigatorArb getInstance() {
    return INSTANCE;
  }
}
