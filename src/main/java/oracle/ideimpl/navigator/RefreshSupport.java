package oracle.ideimpl.navigator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.controller.AsynchronousController;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Project;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;

/**
 * Refreshes the projects of a navigator context from disk: each project node
 * of the selection (or the context's project) is read again, keeping the
 * tree's expansion and selection, so files created outside the IDE show up.
 */
public final class RefreshSupport {

  private RefreshSupport() {
  }

  /**
   * Refreshes the projects of the context, telling the task what it does.
   */
  public static void refresh(final Context context,
                             final AsynchronousController.TaskInfo taskInfo) {
    setMessage(taskInfo, NavigatorArb.getString(NavigatorArb.REFRESHING));
    runOnEventThread(new Runnable() {
      public void run() {
        List<TNode> targets = findTargets(context);
        for (TNode target : targets) {
          if (taskInfo != null && taskInfo.isCancelled()) {
            break;
          }
          TreeExplorer explorer = target.getOwner();
          if (explorer == null) {
            continue;
          }
          setMessage(taskInfo, NavigatorArb.getString(NavigatorArb.REFRESHING_PROJECT) +
                     " " + target.getData().getShortLabel());
          explorer.refresh(target, Project.class);
        }
      }
    });
    setMessage(taskInfo, null);
  }

  /**
   * Returns the project nodes to refresh: those holding the selected nodes,
   * else the node of the context's project in the context's navigator.
   */
  private static List<TNode> findTargets(Context context) {
    List<TNode> targets = new ArrayList<TNode>();
    TNode[] tnodes = ExplorerContext.getTNodes(context);
    if (tnodes != null) {
      for (TNode tnode : tnodes) {
        if (tnode == null) {
          continue;
        }
        TNode target = tnode.getAncestorTNode(Project.class, true);
        if (target == null) {
          target = tnode;
        }
        if (!targets.contains(target)) {
          targets.add(target);
        }
      }
    }
    Project project = context.getProject();
    View view = context.getView();
    if (targets.isEmpty() && project != null && view instanceof NavigatorWindow) {
      TreeExplorer explorer = ((NavigatorWindow)view).getTreeExplorer();
      if (explorer != null) {
        TNode target = explorer.findTNode(project, null);
        if (target != null) {
          targets.add(target);
        }
      }
    }
    return targets;
  }

  private static void setMessage(AsynchronousController.TaskInfo taskInfo, String message) {
    if (taskInfo != null) {
      taskInfo.setMessage(message);
    }
  }

  private static void runOnEventThread(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
    }
  }
}
