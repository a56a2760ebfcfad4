// Stand-in of the IDE host: a view that gives cells to the status bar.
package oracle.ide.view;

import javax.swing.JComponent;

/** A view that gives extra cells to the status bar. */
public interface StatusProvider {
  JComponent[] getCustomCells();

  boolean isExpandable(JComponent customCell);
}
