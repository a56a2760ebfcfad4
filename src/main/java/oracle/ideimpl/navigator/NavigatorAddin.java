package oracle.ideimpl.navigator;

import oracle.ide.Addin;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.refactoring.DeleteHandlerService;
import oracle.ideimpl.navigator.delete.handler.DeleteProjectActionHandler;
import oracle.ideimpl.navigator.delete.handler.DeleteWorkspaceActionHandler;

/**
 * Addin whose initialize only registers delete handler classes, keyed by model type, one for
 * Project and one for Workspace.
 */
public final class NavigatorAddin implements Addin {

  @Override
  public void initialize() {
    // delete handlers over the navigator node
    DeleteHandlerService.registerActionHandler(Project.class,
                                               DeleteProjectActionHandler.class);
    DeleteHandlerService.registerActionHandler(Workspace.class,
                                               DeleteWorkspaceActionHandler.class);
  }
}
