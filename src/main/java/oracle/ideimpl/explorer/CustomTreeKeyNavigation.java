package oracle.ideimpl.explorer;

import javax.swing.tree.TreePath;

import oracle.javatools.ui.KeyNavigationManager;

/**
 * Lets the key navigation manager read and select the visible rows of a tree by their labels,
 * so typing the first letters of a label selects its row.
 */
public class CustomTreeKeyNavigation implements KeyNavigationManager.KeyComponentAdapter
{
  private final CustomTree _tree;

  public CustomTreeKeyNavigation(CustomTree tree)
  {
    _tree = tree;
  }

  @Override
  public int getRowCount()
  {
    return _tree.getRowCount();
  }

  /**
   * Returns the label of the row's node.
   */
  @Override
  public String getRowText(int row)
  {
    TreePath path = _tree.getPathForRow(row);
    if (path == null)
    {
      return "";
    }
    return _tree.convertValueToText(path.getLastPathComponent(), _tree.isRowSelected(row),
                                    _tree.isExpanded(row), _tree.getModel().isLeaf(
                                      path.getLastPathComponent()), row, false);
  }

  @Override
  public int getSelectedRow()
  {
    return _tree.getLeadSelectionRow();
  }

  /**
   * Selects the row and scrolls it into view.
   */
  @Override
  public void selectRow(int row)
  {
    _tree.setSelectionRow(row);
    _tree.scrollRowToVisible(row);
  }
}
