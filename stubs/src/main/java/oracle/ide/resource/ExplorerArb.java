// Stand-in of the IDE host: the host's ExplorerArb texts, as placeholders "ExplorerArb <index>".
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Host bundle ExplorerArb; each text is a placeholder made of the bundle name and the index.
 */
public final class ExplorerArb extends ArrayResourceBundle {

  private static final ExplorerArb INSTANCE = new ExplorerArb();

  @Override
  protected Object[] getContents() {
    return Placeholders.texts("ExplorerArb", 4);
  }

  /** Returns the text at the index. */
  public static String getString(int index) {
    return INSTANCE.getStringImpl(index);
  }
}
