// Stand-in of the IDE host: the Structure window base, following the selection of other views.
package oracle.ide.explorer;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.icons.OracleIcons;

/**
 * A dockable window showing an explorer for the node selected in another view. While shown it
 * follows the last active view that it supports and the selection changes of that view, unless
 * it is pinned. It observes the node it shows, for renames and closes.
 */
public abstract class ExplorerWindow extends DockableWindow
  implements ViewSelectionListener, Observer
{
  /** Pin states. */
  public static final int UNPINNED = 0;
  public static final int PINNED = 2;

  protected boolean isToolbarVisible = true;
  protected Toolbar toolbar;
  /** The node shown, observed while shown. */
  protected Node _node;

  private Context _context;
  private int _pinState = UNPINNED;
  private View _followed;
  private boolean _following;
  private JToggleButton _pinButton;
  private final PropertyChangeListener _focusListener =
    evt -> SwingUtilities.invokeLater(this::followActiveView);

  protected ExplorerWindow(String viewId)
  {
    super(viewId);
  }

  /** Switches to the explorer of the type. */
  public abstract void toggleExplorer(Class explorerType);

  public void setToolbarVisible(boolean visible)
  {
    isToolbarVisible = visible;
  }

  public Toolbar getToolbar()
  {
    return toolbar;
  }

  /** Adds the window's own actions (the pin button) to the toolbar. */
  protected void updateToolbarActions(Toolbar toolbar)
  {
    if (toolbar == null)
    {
      return;
    }
    if (_pinButton == null)
    {
      _pinButton = new JToggleButton(OracleIcons.getIcon("pin.png"));
      _pinButton.setFocusable(false);
      _pinButton.addActionListener(e ->
      {
        setPinState(_pinButton.isSelected() ? PINNED : UNPINNED);
        persistPinTarget();
        if (!isPinned())
        {
          followActiveView();
        }
      });
    }
    _pinButton.setSelected(isPinned());
    toolbar.add(_pinButton);
  }

  public Context getContext()
  {
    return _context != null ? _context : super.getContext();
  }

  /** Shows the explorer for the context. */
  public void setContext(Context context)
  {
    viewSelectionChanged(context);
  }

  /** Takes the context as the one shown and observes its node. */
  protected void viewSelectionChanged(Context newContext)
  {
    _context = newContext;
    Node node = newContext != null ? newContext.getNode() : null;
    if (node == null && newContext != null)
    {
      Element element = newContext.getElement();
      node = element instanceof Node ? (Node) element : null;
    }
    setNode(node);
    updateTitle(getTitleName());
  }

  private void setNode(Node node)
  {
    if (_node == node)
    {
      return;
    }
    if (_node != null)
    {
      _node.detach(this);
    }
    _node = node;
    if (_node != null)
    {
      _node.attach(this);
    }
  }

  /** A selection change in the followed view is shown unless pinned. */
  public void viewSelectionChanged(ViewSelectionEvent event)
  {
    View view = event.getView();
    if (view != this && !isPinned() && isViewSupported(view))
    {
      viewSelectionChanged(view.getContext());
    }
  }

  /** Whether the window follows the view; every view by default. */
  protected boolean isViewSupported(View view)
  {
    return true;
  }

  /**
   * Starts following views when shown (1), after showing the remembered target while pinned,
   * and stops when hidden (2) or closed (3).
   */
  public void stateChange(int state)
  {
    if (state == 1)
    {
      startFollowing();
      SwingUtilities.invokeLater(() ->
      {
        if (isPinned())
        {
          if (_context != null)
          {
            // A pinned target restored here is explored at its node, not at the element shown.
            _context = new Context(_context);
            _context.setElement(null);
          }
          restorePinTarget();
        }
        followActiveView();
      });
    }
    else if (state == 2 || state == 3)
    {
      stopFollowing();
    }
  }

  private void startFollowing()
  {
    if (!_following)
    {
      _following = true;
      KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .addPropertyChangeListener("permanentFocusOwner", _focusListener);
    }
  }

  private void stopFollowing()
  {
    if (_following)
    {
      _following = false;
      KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .removePropertyChangeListener("permanentFocusOwner", _focusListener);
      if (_followed != null)
      {
        _followed.removeViewSelectionListener(this);
        _followed = null;
      }
    }
  }

  /** Follows the main window's last active view, when supported and not this window. */
  private void followActiveView()
  {
    IdeMainWindow window = Ide.getMainWindow();
    View view = window != null ? window.getLastActiveView() : null;
    if (!_following || view == null || view == this || view.getOwner() == this
        || !isViewSupported(view))
    {
      return;
    }
    if (view != _followed)
    {
      if (_followed != null)
      {
        _followed.removeViewSelectionListener(this);
      }
      _followed = view;
      view.addViewSelectionListener(this);
    }
    if (!isPinned())
    {
      viewSelectionChanged(view.getContext());
    }
  }

  public int getPinState()
  {
    return _pinState;
  }

  public void setPinState(int pinState)
  {
    _pinState = pinState;
    if (_pinButton != null)
    {
      _pinButton.setSelected(isPinned());
    }
    updateTitle(getTitleName());
  }

  public boolean isPinned()
  {
    return _pinState != UNPINNED;
  }

  /** Remembers the pinned target, after the pin state changed. */
  protected void persistPinTarget()
  {
  }

  /** Shows the remembered pinned target again, if any. */
  protected void restorePinTarget()
  {
  }

  /** Forgets the node shown. */
  protected void clear()
  {
    setNode(null);
    _context = null;
    updateTitle(getTitleName());
  }

  /** The shown node closed: the window is cleared. */
  protected void objectClosed(Object subject, UpdateMessage msg)
  {
    clear();
  }

  /** The shown node was renamed: the title is refreshed. */
  protected void objectRenamed(Object subject, UpdateMessage msg)
  {
    updateTitle(getTitleName());
  }

  /** Dispatches the shown node's closes and renames. */
  public void update(Object subject, UpdateMessage msg)
  {
    int id = msg != null ? msg.getMessageID() : -1;
    if (id == UpdateMessage.OBJECT_CLOSED)
    {
      objectClosed(subject, msg);
    }
    else if (id == UpdateMessage.OBJECT_RENAMED)
    {
      objectRenamed(subject, msg);
    }
  }
}
