// Stand-in of the IDE host: a strip of tabs, one per page of a list model, one selected.
package oracle.ide.controls.customtab;

import java.awt.FlowLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A strip of tabs: one toggle button per page of its list model, one selected. Selecting a page
 * (by a click or setSelectedPage) tells the selection listeners with a ListSelectionEvent whose
 * first index is the selected page.
 */
public class CustomTab extends JPanel {
  private final List<ListSelectionListener> _listeners = new CopyOnWriteArrayList<>();
  private ListModel _model = new DefaultListModel();
  private int _selected = -1;
  private boolean _showIcons = true;

  /** A strip with tabs of the given style (not used by the stand-in). */
  public CustomTab(int style) {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
  }

  public void setShowIcons(boolean show) {
    _showIcons = show;
    rebuild();
  }

  /** The gap before the first tab. */
  public void setGapBeforeTabs(int gap) {
    ((FlowLayout) getLayout()).setHgap(Math.max(gap, 0));
  }

  /** The offset of the selected tab (not used by the stand-in). */
  public void setOffsetSelected(int offset) {
  }

  /** The component the tabs belong to (not used by the stand-in). */
  public void setTabComponentOwner(JComponent owner) {
  }

  public void addSelectionListener(ListSelectionListener l) {
    _listeners.add(l);
  }

  public void removeSelectionListener(ListSelectionListener l) {
    _listeners.remove(l);
  }

  public void setModel(ListModel model) {
    _model = model;
    _selected = model.getSize() > 0 ? 0 : -1;
    rebuild();
  }

  public void removeAllPages() {
    setModel(new DefaultListModel());
  }

  public int getPageCount() {
    return _model.getSize();
  }

  public CustomTabPage getPage(int index) {
    return index >= 0 && index < _model.getSize() ? (CustomTabPage) _model.getElementAt(index) : null;
  }

  /** The index of a page, or -1. */
  public int searchPage(CustomTabPage page) {
    for (int i = 0; i < _model.getSize(); i++) {
      if (_model.getElementAt(i) == page) {
        return i;
      }
    }
    return -1;
  }

  public int getSelectedPage() {
    return _selected;
  }

  /** Selects a page and, when it changed, tells the listeners. */
  public void setSelectedPage(int index) {
    if (index < 0 || index >= _model.getSize() || index == _selected) {
      return;
    }
    _selected = index;
    ((JToggleButton) getComponent(index)).setSelected(true);
    ListSelectionEvent e = new ListSelectionEvent(this, index, index, false);
    for (ListSelectionListener l : _listeners) {
      l.valueChanged(e);
    }
  }

  private void rebuild() {
    removeAll();
    ButtonGroup group = new ButtonGroup();
    for (int i = 0; i < _model.getSize(); i++) {
      CustomTabPage page = getPage(i);
      JToggleButton button = new JToggleButton(page.getLabel());
      if (_showIcons && page instanceof DefaultCustomTabPage) {
        button.setIcon(((DefaultCustomTabPage) page).getIcon());
      }
      if (page instanceof DefaultCustomTabPage) {
        button.setToolTipText(((DefaultCustomTabPage) page).getToolTip());
      }
      button.setSelected(i == _selected);
      final int index = i;
      button.addActionListener(e -> setSelectedPage(index));
      group.add(button);
      add(button);
    }
    revalidate();
    repaint();
  }
}
