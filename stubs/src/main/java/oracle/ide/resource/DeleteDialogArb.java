// Stand-in of the IDE host: the host's DeleteDialogArb texts, as placeholders "DeleteDialogArb <index>".
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Host bundle DeleteDialogArb; each text is a placeholder made of the bundle name and the index.
 */
public final class DeleteDialogArb extends ArrayResourceBundle {

  private static final DeleteDialogArb INSTANCE = new DeleteDialogArb();

  @Override
  protected Object[] getContents() {
    return Placeholders.texts("DeleteDialogArb", 33, 1, 1, 2, 1, 14, 1, 15, 1, 20, 1, 24, 1, 25, 1);
  }

  /** Returns the text at the index. */
  public static String getString(int index) {
    return INSTANCE.getStringImpl(index);
  }
}
