// Stand-in of the IDE host: the list of a context menu's listeners, each with the element type it is for.
package oracle.ide.controller;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.util.Pair;

/** Holds context menu listeners, each with the element type it is for (null for every element). */
public abstract class ContextMenuListenerSupport {

  /** A new, empty support. */
  public static ContextMenuListenerSupport createInstance() {
    return new ContextMenuListenerSupport() {
      private final List<Pair<Class, ContextMenuListener>> _listeners = new ArrayList<>();

      public synchronized void addContextMenuListener(ContextMenuListener l, Class type) {
        _listeners.add(new Pair<Class, ContextMenuListener>(type, l));
      }

      public synchronized void removeContextMenuListener(ContextMenuListener l) {
        _listeners.removeIf(p -> p.second == l);
      }

      public synchronized List<Pair<Class, ContextMenuListener>> getContextMenuListeners() {
        return new ArrayList<>(_listeners);
      }
    };
  }

  public abstract void addContextMenuListener(ContextMenuListener l, Class type);

  public abstract void removeContextMenuListener(ContextMenuListener l);

  /** The listeners with their element types, in the order they were added. */
  public abstract List<Pair<Class, ContextMenuListener>> getContextMenuListeners();
}
