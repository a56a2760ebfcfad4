// Stand-in of the IDE host: a Transferable carrying an IDE Context.
package oracle.ide.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import oracle.ide.Context;

/**
 * Carries a Context within the IDE under {@link #CONTEXT_FLAVOR}.
 */
public class TransferableContext implements Transferable {

  /** Flavor of a Context dragged within this VM. */
  public static final DataFlavor CONTEXT_FLAVOR =
    new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + Context.class.getName(),
                   "Context");

  private final Context context;

  public TransferableContext(Context context) {
    this.context = context;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { CONTEXT_FLAVOR };
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return CONTEXT_FLAVOR.equals(flavor);
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return context;
  }
}
