// Stand-in of the IDE host: maps model types to their delete handler classes.
package oracle.ide.refactoring;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * Registry of delete handlers: one handler class per model type. A handler class has a public
 * constructor taking the Context.
 */
public final class DeleteHandlerService {

  private static final Map<Class, Class> HANDLERS = new LinkedHashMap<Class, Class>();

  private DeleteHandlerService() {
  }

  /** Registers the handler class for elements of the model type and its subtypes. */
  public static synchronized void registerActionHandler(Class modelType, Class handlerType) {
    HANDLERS.put(modelType, handlerType);
  }

  /**
   * Returns the handler class registered for the element class, or for its nearest registered
   * superclass or interface; null if none.
   */
  public static synchronized Class getActionHandlerClass(Class elementClass) {
    for (Class c = elementClass; c != null; c = c.getSuperclass()) {
      Class handler = HANDLERS.get(c);
      if (handler != null) {
        return handler;
      }
    }
    for (Map.Entry<Class, Class> e : HANDLERS.entrySet()) {
      if (e.getKey().isAssignableFrom(elementClass)) {
        return e.getValue();
      }
    }
    return null;
  }

  /**
   * Creates the handler for the context's first selected element (or its element when nothing is
   * selected); null if no handler is registered for it.
   */
  public static SimpleDeleteActionHandler createActionHandler(Context context) {
    Element[] selection = context.getSelection();
    Element element = selection != null && selection.length > 0 ? selection[0] : context.getElement();
    if (element == null) {
      return null;
    }
    Class handlerType = getActionHandlerClass(element.getClass());
    if (handlerType == null) {
      return null;
    }
    try {
      Constructor ctor = handlerType.getConstructor(Context.class);
      return (SimpleDeleteActionHandler) ctor.newInstance(context);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
