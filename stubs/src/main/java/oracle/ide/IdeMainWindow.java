// Stand-in of the IDE host: the main window (menus, docking area with the editors, status bar).
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.Menubar;
import oracle.ide.resource.IdeArb;
import oracle.ide.view.View;

/**
 * The IDE's main window: a frame with the menubar, a docking area whose center holds the editor
 * tabs, and the status bar. The host's key map binds Delete in trees to the delete command (20). It tracks the last active view: the focus moving into a component
 * marked with {@link View#VIEW_PROPERTY} activates that view.
 */
public class IdeMainWindow extends JFrame {
  private final Menubar _menubar = new Menubar();
  private final StatusBar _statusBar = new StatusBar();
  private final JPanel _dockingArea = new JPanel(new BorderLayout());
  private final JTabbedPane _editorArea = new JTabbedPane();
  private final View _mainWindowView = new MainWindowView();
  private View _lastActiveView;
  private View _lastActiveNavigator;

  IdeMainWindow() {
    super(IdeArb.getString(0));
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setJMenuBar(_menubar.getJMenuBar());
    _dockingArea.add(_editorArea, BorderLayout.CENTER);
    getContentPane().add(_dockingArea, BorderLayout.CENTER);
    getContentPane().add(_statusBar, BorderLayout.SOUTH);
    setSize(1000, 700);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        Ide.fireMainWindowClosing();
      }
    });
    Object treeKeys = UIManager.get("Tree.focusInputMap");
    if (treeKeys instanceof InputMap) {
      ((InputMap) treeKeys).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                                IdeActions.DELETE_CMD_ID);
    }
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
        "permanentFocusOwner", evt -> {
          View view = findView((Component) evt.getNewValue());
          if (view != null && view != _lastActiveView) {
            view.activate();
          }
        });
  }

  /**
   * The view marked with {@link View#VIEW_PROPERTY} on the component or its nearest ancestor (a
   * popup menu's ancestors are those of its invoker), or null.
   */
  public static View findView(Component c) {
    for (; c != null; c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent()) {
      if (c instanceof JComponent) {
        Object view = ((JComponent) c).getClientProperty(View.VIEW_PROPERTY);
        if (view instanceof View) {
          return (View) view;
        }
      }
    }
    return null;
  }

  /** Updates every action shown in menus and toolbars from its controllers. */
  public static void updateVisibleActions() {
    IdeAction.updateAllActions();
  }

  /** The view that was activated last. */
  public View getLastActiveView() {
    return _lastActiveView;
  }

  /** Records the active view, deactivating the previous one. */
  public void setLastActiveView(View view) {
    View previous = _lastActiveView;
    if (previous == view) {
      return;
    }
    _lastActiveView = view;
    if (view instanceof oracle.ide.navigator.NavigatorWindow) {
      _lastActiveNavigator = view;
    }
    if (previous != null) {
      previous.deactivate();
    }
    updateVisibleActions();
  }

  View getLastActiveNavigator() {
    return _lastActiveNavigator;
  }

  /** The view standing for the main window itself, owner of the top-level views. */
  public View getIdeMainWindowView() {
    return _mainWindowView;
  }

  /** The area where views are docked (a BorderLayout); its center holds the editor tabs. */
  public Container getDockArea() {
    return _dockingArea;
  }

  /** The tabs of the open editors. */
  public JTabbedPane getEditorArea() {
    return _editorArea;
  }

  Menubar getMenubar() {
    return _menubar;
  }

  StatusBar getStatusBar() {
    return _statusBar;
  }

  private final class MainWindowView extends View {
    MainWindowView() {
      setId("IdeMainWindow");
    }

    @Override
    public Component getGUI() {
      return getRootPane();
    }
  }
}
