// Stand-in of the IDE host: a controller whose annotated handler methods run on a background thread.
package oracle.ide.controller;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;

/**
 * A controller whose methods annotated with {@link Handler} handle the listed command ids. A
 * handler method takes (IdeAction, Context, TaskInfo) and returns boolean. When the controller is
 * asynchronous the handler runs on a background thread and the action counts as handled at once;
 * otherwise it runs on the caller's thread and its result is returned.
 */
public abstract class AsynchronousController implements Controller {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "AsynchronousController");
    t.setDaemon(true);
    return t;
  });

  private final boolean _async;

  /** Marks a method handling the given command ids. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  public @interface Handler {
    int[] ids();
  }

  /** The task of a running handler: its progress message (shown in the status bar); nothing cancels it here. */
  public static class TaskInfo {
    /** Shows the task's progress in the status bar. */
    public void setMessage(String message) {
      if (Ide.getMainWindow() != null) {
        SwingUtilities.invokeLater(() -> Ide.getStatusBar().setText(message));
      }
    }

    public boolean isCancelled() {
      return false;
    }
  }

  protected AsynchronousController(boolean async) {
    _async = async;
  }

  private Method findHandler(int cmdId) {
    for (Method m : getClass().getMethods()) {
      Handler handler = m.getAnnotation(Handler.class);
      if (handler != null) {
        for (int id : handler.ids()) {
          if (id == cmdId) {
            return m;
          }
        }
      }
    }
    return null;
  }

  /** Runs the handler method for the action's command id; false when there is none. */
  public boolean handleEvent(IdeAction action, Context context) {
    if (action == null) {
      return false;
    }
    Method handler = findHandler(action.getCommandId());
    if (handler == null) {
      return false;
    }
    TaskInfo task = new TaskInfo();
    if (_async) {
      EXECUTOR.execute(() -> invoke(handler, action, context, task));
      return true;
    }
    return invoke(handler, action, context, task);
  }

  private boolean invoke(Method handler, IdeAction action, Context context, TaskInfo task) {
    try {
      handler.setAccessible(true);
      return Boolean.TRUE.equals(handler.invoke(this, action, context, task));
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return false;
  }

  /** Handles no update by default. */
  public boolean update(IdeAction action, Context context) {
    return false;
  }
}
