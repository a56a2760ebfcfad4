// Stand-in of the IDE host: registry of drag and drop helpers by the class of the dragged or target object.
package oracle.ide.util.dnd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.model.Element;

/**
 * Holds the drag helpers and drop helpers registered for classes. A helper applies to every
 * object that is an instance of its class; a tree node is looked up by the element it holds.
 */
public final class DragDropManager {

  private static final DragDropManager INSTANCE = new DragDropManager();

  private final Map<Class, List<DragHelper>> dragHelpers =
    new ConcurrentHashMap<Class, List<DragHelper>>();
  private final Map<Class, List<DropHelper>> dropHelpers =
    new ConcurrentHashMap<Class, List<DropHelper>>();

  private DragDropManager() {
  }

  public static DragDropManager getInstance() {
    return INSTANCE;
  }

  /** Registers the drag helper for instances of the class. */
  public void registerDragHelperForInstance(DragHelper helper, Class type) {
    dragHelpers.computeIfAbsent(type, k -> new CopyOnWriteArrayList<DragHelper>()).add(helper);
  }

  /** Registers the drop helper for instances of the class. */
  public void registerDropHelperForInstance(DropHelper helper, Class type) {
    dropHelpers.computeIfAbsent(type, k -> new CopyOnWriteArrayList<DropHelper>()).add(helper);
  }

  /** Returns the drag helpers that apply to the object, or to the element a tree node holds. */
  public List<DragHelper> getDragHelpers(Object source) {
    return find(dragHelpers, source);
  }

  /**
   * Returns the drop helpers that apply to the target, or to the element a tree node holds,
   * heaviest first.
   */
  public List<DropHelper> getDropHelpers(Object target) {
    List<DropHelper> helpers = find(dropHelpers, target);
    Collections.sort(helpers, (a, b) -> Float.compare(b.getWeight(), a.getWeight()));
    return helpers;
  }

  private static <H> List<H> find(Map<Class, List<H>> registry, Object o) {
    List<H> found = new ArrayList<H>();
    Object data = o;
    if (o instanceof DefaultMutableTreeNode
        && ((DefaultMutableTreeNode) o).getUserObject() instanceof Element) {
      data = ((DefaultMutableTreeNode) o).getUserObject();
    }
    if (data == null) {
      return found;
    }
    for (Map.Entry<Class, List<H>> e : registry.entrySet()) {
      if (e.getKey().isInstance(data)) {
        found.addAll(e.getValue());
      }
    }
    return found;
  }
}
