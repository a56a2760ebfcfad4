// Stand-in of the IDE host: runs undoable commands and keeps their undo and redo history.
package oracle.ide.controller;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The IDE's undo and redo history. A command that has been done is recorded as an UndoableEdit
 * with {@link #addEdit(UndoableEdit)}; undo and redo then reverse and repeat the last ones. The
 * argument of the queries (the part of the IDE asked about) is not used: there is one history.
 */
public final class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  private final History _history = new History();

  private static final class History extends UndoManager {
    String undoName() {
      return canUndo() ? editToBeUndone().getPresentationName() : "";
    }

    String redoName() {
      return canRedo() ? editToBeRedone().getPresentationName() : "";
    }
  }

  private CommandProcessor() {
  }

  public static CommandProcessor getInstance() {
    return INSTANCE;
  }

  /** Records a command that has been done. */
  public synchronized void addEdit(UndoableEdit edit) {
    _history.addEdit(edit);
  }

  public synchronized boolean canUndo(Object scope) {
    return _history.canUndo();
  }

  public synchronized boolean canRedo(Object scope) {
    return _history.canRedo();
  }

  /** The name of the command that undo reverses, or "". */
  public synchronized String getUndoLabel(Object scope) {
    return _history.undoName();
  }

  /** The name of the command that redo repeats, or "". */
  public synchronized String getRedoLabel(Object scope) {
    return _history.redoName();
  }

  public synchronized void undo(Object scope) {
    _history.undo();
  }

  public synchronized void redo(Object scope) {
    _history.redo();
  }
}
