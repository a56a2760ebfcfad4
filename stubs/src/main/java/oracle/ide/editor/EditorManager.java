// Stand-in of the IDE host: opens nodes in editors shown as tabs of the main window.
package oracle.ide.editor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;

/**
 * The open editors: one per node, each a tab of the main window's editor area. Opening a node
 * already open activates its editor.
 */
public final class EditorManager {
  private static final EditorManager INSTANCE = new EditorManager();

  private final List<Editor> _editors = new ArrayList<>();
  private final List<EditorListener> _listeners = new CopyOnWriteArrayList<>();
  private Editor _current;

  private EditorManager() {
  }

  public static EditorManager getEditorManager() {
    return INSTANCE;
  }

  public void addEditorListener(EditorListener l) {
    _listeners.add(l);
  }

  /** The active editor, or null. */
  public Editor getCurrentEditor() {
    return _current;
  }

  private synchronized List<Editor> getEditors() {
    return new ArrayList<>(_editors);
  }

  /** Opens the context's node in an editor (or activates the one showing it) and returns it. */
  public Editor openDefaultEditorInFrame(Context context) {
    Node node = context != null ? context.getNode() : null;
    if (node == null) {
      return null;
    }
    Editor editor = findEditor(node);
    if (editor == null) {
      editor = new Editor(new Context(context));
      synchronized (this) {
        _editors.add(editor);
      }
      JTabbedPane tabs = tabs();
      if (tabs != null) {
        tabs.addTab(node.getShortLabel(), editor.getGUI());
      }
      for (EditorListener l : _listeners) {
        l.editorOpened(editor);
      }
    }
    activate(editor);
    return editor;
  }

  /** Gives the editors that show the old context's node the new context. */
  public void replaceEditors(Context oldContext, Context newContext) {
    Node node = oldContext != null ? oldContext.getNode() : null;
    for (Editor editor : getEditors()) {
      if (node != null && editor.getNode() == node) {
        editor.setContext(newContext);
        editor.reload();
      }
    }
  }

  /** Activates the editor whose GUI contains the component. */
  public void activateEditorHasComponent(Component component) {
    for (Editor editor : getEditors()) {
      if (component != null && SwingUtilities.isDescendingFrom(component, editor.getGUI())) {
        activate(editor);
        return;
      }
    }
  }

  private synchronized Editor findEditor(Node node) {
    for (Editor editor : _editors) {
      if (editor.getNode() == node) {
        return editor;
      }
    }
    return null;
  }

  private void activate(Editor editor) {
    Editor previous = _current;
    if (previous == editor) {
      return;
    }
    _current = editor;
    if (previous != null) {
      for (EditorListener l : _listeners) {
        l.editorDeactivated(previous);
      }
    }
    JTabbedPane tabs = tabs();
    if (tabs != null) {
      tabs.setSelectedComponent(editor.getGUI());
    }
    for (EditorListener l : _listeners) {
      l.editorActivated(editor);
    }
  }

  private static JTabbedPane tabs() {
    return Ide.getMainWindow() != null ? Ide.getMainWindow().getEditorArea() : null;
  }
}
