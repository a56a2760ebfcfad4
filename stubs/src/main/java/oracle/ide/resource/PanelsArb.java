// Stand-in of the IDE host: the host's PanelsArb texts, as placeholders "PanelsArb <index>".
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Host bundle PanelsArb; each text is a placeholder made of the bundle name and the index.
 */
public final class PanelsArb extends ArrayResourceBundle {

  private static final PanelsArb INSTANCE = new PanelsArb();

  @Override
  protected Object[] getContents() {
    return Placeholders.texts("PanelsArb", 12);
  }

  /** Returns the text at the index. */
  public static String getString(int index) {
    return INSTANCE.getStringImpl(index);
  }
}
