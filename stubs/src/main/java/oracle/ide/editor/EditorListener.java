// Stand-in of the IDE host: listener of the editors' life.
package oracle.ide.editor;

/** Listener of editors being opened, activated, deactivated and closed. */
public interface EditorListener {
  void editorOpened(Editor editor);

  void editorActivated(Editor editor);

  void editorDeactivated(Editor editor);

  void editorClosed(Editor editor);
}
