// Stand-in of the IDE host: the host's IdeArb texts, as placeholders "IdeArb <index>".
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Host bundle IdeArb; each text is a placeholder made of the bundle name and the index.
 */
public final class IdeArb extends ArrayResourceBundle {

  private static final IdeArb INSTANCE = new IdeArb();

  @Override
  protected Object[] getContents() {
    return Placeholders.texts("IdeArb", 357, 25, 1, 80, 1, 83, 1);
  }

  /** Returns the text at the index. */
  public static String getString(int index) {
    return INSTANCE.getStringImpl(index);
  }

  /** Returns the text at the index with its arguments filled in. */
  public static String format(int index, Object... arguments) {
    return INSTANCE.formatImpl(index, arguments);
  }
}
