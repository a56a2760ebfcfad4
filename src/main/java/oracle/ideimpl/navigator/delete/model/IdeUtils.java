package oracle.ideimpl.navigator.delete.model;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Helpers that act on the IDE's model.
 */
public final class IdeUtils {

  private IdeUtils() {
  }

  /**
   * Takes the project out of the application of the context, if that
   * application holds it.
   * @param project the project to remove
   * @param context the context the delete was asked in
   */
  public static void removeFromOwner(Project project, Context context) {
    Workspace workspace = context.getWorkspace();
    if (workspace != null && workspace.containsChild(project)) {
      workspace.remove(project, true);
    }
  }
}
