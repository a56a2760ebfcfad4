// Stand-in of the IDE host: the base of every view (a window part showing a GUI with a selection).
package oracle.ide.view;

import java.awt.Component;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;

/**
 * Base of every view: an id, a type, an owner view, a GUI, a context built from the selection,
 * view and selection listeners, and activation. The main window tracks the last activated view;
 * a GUI component carrying the client property {@link #VIEW_PROPERTY} (set by whoever places the
 * GUI on screen) makes its view the active one when the focus moves into it.
 */
public abstract class View {
  /** Client property naming the View that a GUI component belongs to. */
  public static final String VIEW_PROPERTY = "oracle.ide.view.View";

  private String _id;
  private int _type;
  private View _owner;
  private Context _context;
  private final List<ViewListener> _viewListeners = new CopyOnWriteArrayList<>();
  private final List<ViewSelectionListener> _selectionListeners = new CopyOnWriteArrayList<>();

  public String getId() {
    return _id;
  }

  public void setId(String id) {
    _id = id;
  }

  public int getType() {
    return _type;
  }

  public void setType(int type) {
    _type = type;
  }

  public View getOwner() {
    return _owner;
  }

  public void setOwner(View owner) {
    _owner = owner;
  }

  /** The component that shows this view. */
  public abstract Component getGUI();

  /** The context of this view: the view, its workspace, project and selection. */
  public Context getContext() {
    return getContext(null);
  }

  /**
   * The context of this view for an event: a copy of the context set on the view, or a new IDE
   * context, with this view and the event.
   */
  public Context getContext(EventObject event) {
    if (_context == null) {
      return Context.newIdeContext(this, event);
    }
    Context context = new Context(_context);
    context.setView(this);
    context.setEvent(event);
    return context;
  }

  /** Sets the context the view shows. */
  public void setContext(Context context) {
    _context = context;
  }

  /** The help of this view; none by default. */
  public HelpInfo getHelpInfo() {
    return null;
  }

  /** The title of this view; none by default. */
  protected String getTitle() {
    return null;
  }

  /** The controller asked for the actions performed while this view is active; none by default. */
  public Controller getController() {
    return null;
  }

  /** The context menu of this view; none by default. */
  public ContextMenu getContextMenu() {
    return null;
  }

  /** The view itself; decorating views answer the view they decorate. */
  public View getViewWithoutDecoration() {
    return this;
  }

  /** The selected elements. */
  public Element[] getSelection() {
    Element[] selection = getSelectionFromUI();
    return selection != null ? selection : new Element[0];
  }

  /** The selection read from the GUI; none by default. */
  protected Element[] getSelectionFromUI() {
    return new Element[0];
  }

  /** Tells the selection listeners that the selection changed. */
  public void updateSelection() {
    fireViewSelectionChanged(new ViewSelectionEvent(this));
  }

  /** Changes the title shown for this view; the base view has none. */
  public void updateTitle(Object title) {
  }

  /** Shows the view's GUI. */
  public void show() {
    Component gui = getGUI();
    if (gui != null) {
      gui.setVisible(true);
    }
  }

  /** Whether the view's GUI is on screen. */
  public boolean isVisible() {
    Component gui = getGUI();
    return gui != null && gui.isShowing();
  }

  /** Makes this the active view and tells the view listeners. */
  public void activate() {
    Component gui = getGUI();
    if (gui instanceof JComponent) {
      ((JComponent) gui).putClientProperty(VIEW_PROPERTY, this);
    }
    if (Ide.getMainWindow() != null) {
      Ide.getMainWindow().setLastActiveView(this);
    }
    ViewEvent e = new ViewEvent(this);
    for (ViewListener l : _viewListeners) {
      l.viewActivated(e);
    }
  }

  /** Tells the view listeners that this view is no longer active. */
  public void deactivate() {
    ViewEvent e = new ViewEvent(this);
    for (ViewListener l : _viewListeners) {
      l.viewDeactivated(e);
    }
  }

  public void addViewListener(ViewListener l) {
    _viewListeners.add(l);
  }

  public void removeViewListener(ViewListener l) {
    _viewListeners.remove(l);
  }

  public void addViewSelectionListener(ViewSelectionListener l) {
    _selectionListeners.add(l);
  }

  public void removeViewSelectionListener(ViewSelectionListener l) {
    _selectionListeners.remove(l);
  }

  /** Tells the selection listeners, then updates the actions that depend on the selection. */
  public void fireViewSelectionChanged(ViewSelectionEvent e) {
    for (ViewSelectionListener l : _selectionListeners) {
      l.viewSelectionChanged(e);
    }
    if (Ide.getMainWindow() != null && Ide.getMainWindow().getLastActiveView() == this) {
      oracle.ide.IdeMainWindow.updateVisibleActions();
    }
  }
}
