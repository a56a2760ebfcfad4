// Stand-in of the IDE host: the flavors the host's drop targets know.
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;

/**
 * Flavors known to the host's drop targets.
 */
public class DefaultDropTargetListener {

  /** Files dropped from outside the IDE. */
  public static final DataFlavor JAVA_FILELIST_FLAVOR = DataFlavor.javaFileListFlavor;
}
