// Stand-in of the IDE host: delete handler for the selected elements of one model type.
package oracle.ide.refactoring;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Delete handler working on the selected elements its service registration maps to it: after
 * the dialog it calls {@link #delete} for each of them and then lists the files left on disk.
 */
public abstract class DeleteElementActionHandler<T extends Element> extends SimpleDeleteActionHandler {

  private final List<URL> nondeleted = new ArrayList<URL>();

  protected DeleteElementActionHandler(Context context) {
    super(context);
  }

  /** Deletes one selected element. */
  protected abstract boolean delete(T node);

  /** Returns the selected elements this handler deletes. */
  @SuppressWarnings("unchecked")
  public List<T> getNodes() {
    List<T> nodes = new ArrayList<T>();
    Element[] selection = getContext().getSelection();
    if (selection == null || selection.length == 0) {
      selection = new Element[] { getContext().getElement() };
    }
    for (Element e : selection) {
      if (e != null && DeleteHandlerService.getActionHandlerClass(e.getClass()) == getClass()) {
        nodes.add((T) e);
      }
    }
    return nodes;
  }

  /** Returns the files that could not be deleted; delete adds to it. */
  public List<URL> getNondeleted() {
    return nondeleted;
  }

  /**
   * Removes a node from the IDE: closes it and drops it from the node cache. Its files are left
   * to the caller.
   *
   * @return true if the node is gone from the IDE
   */
  protected static <T extends Element> boolean deleteNode(T element) {
    if (!(element instanceof Node)) {
      return false;
    }
    Node node = (Node) element;
    node.close();
    NodeFactory.uncache(node.getURL());
    return true;
  }

  @Override
  protected boolean performDelete() {
    boolean deleted = true;
    for (T node : getNodes()) {
      deleted &= delete(node);
    }
    if (!nondeleted.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      for (URL url : nondeleted) {
        sb.append(url).append('\n');
      }
      MessageDialog.information(Ide.getMainWindow(), sb.toString(),
                                dialogTitle(), null);
    }
    return deleted;
  }
}
