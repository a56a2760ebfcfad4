// Stand-in of the IDE host: the host's ModelArb texts, as placeholders "ModelArb <index>".
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;

/**
 * Host bundle ModelArb; each text is a placeholder made of the bundle name and the index.
 */
public final class ModelArb extends ArrayResourceBundle {

  private static final ModelArb INSTANCE = new ModelArb();

  @Override
  protected Object[] getContents() {
    return contents();
  }

  /** Returns the text at the index. */
  public static String getString(int index) {
    return INSTANCE.getStringImpl(index);
  }

  /** Returns the text at the index with its arguments filled in. */
  public static String format(int index, Object... arguments) {
    return INSTANCE.formatImpl(index, arguments);
  }

  /** Returns the icon at the index. */
  public static Icon getIcon(int index) {
    return INSTANCE.getIconImpl(index);
  }

  private static Object[] contents() {
    Object[] contents = Placeholders.texts("ModelArb", 63, 60, 1);
    contents[12] = OracleIcons.getIcon("ModelArb 12");
    return contents;
  }
}
