// Stand-in of the IDE host: a context menu, a popup filled by its listeners for a context.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.util.MnemonicSolver;
import oracle.javatools.util.Pair;

/**
 * A context menu: a popup that its listeners fill for a context before it shows (each listener is
 * asked when the context's element is of its type, or always when it has none). The default action
 * asks the listeners, then opens the context's element, when it is a file node, in an editor.
 */
public class ContextMenu {
  private final JPopupMenu _popup = new JPopupMenu();
  private final ContextMenuListenerSupport _support;
  private Context _context;

  public ContextMenu() {
    this(new MnemonicSolver(), ContextMenuListenerSupport.createInstance());
  }

  public ContextMenu(MnemonicSolver solver, ContextMenuListenerSupport support) {
    _support = support;
    _popup.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        for (ContextMenuListener l : listeners(_context)) {
          l.menuWillHide(ContextMenu.this);
        }
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
  }

  /** The context the menu was last prepared for. */
  public Context getContext() {
    return _context;
  }

  public void addContextMenuListener(ContextMenuListener l) {
    addContextMenuListener(l, null);
  }

  /** Adds a listener asked only for elements of a type (every element when null). */
  public void addContextMenuListener(ContextMenuListener l, Class type) {
    _support.addContextMenuListener(l, type);
  }

  public void removeContextMenuListener(ContextMenuListener l) {
    _support.removeContextMenuListener(l);
  }

  /** The popup. */
  public Component getGUI(boolean create) {
    return _popup;
  }

  /** Adds an item to the menu; for listeners, while the menu is prepared. */
  public void add(JMenuItem item) {
    _popup.add(item);
  }

  /** A menu item for an action. */
  public JMenuItem createMenuItem(IdeAction action) {
    Menubar menubar = Ide.getMenubar();
    return menubar != null ? menubar.createMenuItem(action) : new JMenuItem(action);
  }

  /** Empties the menu, lets the listeners fill it for the context, and updates its actions. */
  public void prepareShow(Context context) {
    _context = context;
    _popup.removeAll();
    for (ContextMenuListener l : listeners(context)) {
      l.menuWillShow(this);
    }
    for (Component c : _popup.getComponents()) {
      if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof IdeAction) {
        IdeAction action = (IdeAction) ((JMenuItem) c).getAction();
        try {
          action.update(context);
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /** Prepares the menu and shows it where the context's mouse event happened. */
  public void show(Context context) {
    prepareShow(context);
    if (_popup.getComponentCount() == 0) {
      return;
    }
    EventObject event = context.getEvent();
    if (event instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) event;
      _popup.show(me.getComponent(), me.getX(), me.getY());
    } else if (event != null && event.getSource() instanceof Component) {
      _popup.show((Component) event.getSource(), 0, 0);
    } else if (context.getView() != null && context.getView().getGUI() != null) {
      _popup.show(context.getView().getGUI(), 0, 0);
    }
  }

  /** Asks the listeners to handle the default action, then opens the context's node in an editor. */
  public boolean fireDefaultAction(Context context) {
    _context = context;
    for (ContextMenuListener l : listeners(context)) {
      if (l.handleDefaultAction(context)) {
        return true;
      }
    }
    Element element = unwrapDecoratedElement(context.getElement());
    if (element instanceof Node && !(element instanceof Folder)) {
      Context editorContext = new Context(context);
      editorContext.setNode((Node) element);
      return EditorManager.getEditorManager().openDefaultEditorInFrame(editorContext) != null;
    }
    return false;
  }

  /** The element that a decorating element stands for, or the element itself. */
  public static Element unwrapDecoratedElement(Element element) {
    if (element != null && element.getAttributes() != null &&
        element.getAttributes().isSet(ElementAttributes.DECORATES_DATA_ELEMENT) &&
        element.getData() instanceof Element) {
      return (Element) element.getData();
    }
    return element;
  }

  /** The listeners asked for the context: those of the type of its element, and those of no type. */
  private List<ContextMenuListener> listeners(Context context) {
    Element element = context != null ? context.getElement() : null;
    List<ContextMenuListener> result = new ArrayList<>();
    for (Pair<Class, ContextMenuListener> p : _support.getContextMenuListeners()) {
      if (p.second != null && (p.first == null || p.first.isInstance(element))) {
        result.add(p.second);
      }
    }
    return result;
  }
}
