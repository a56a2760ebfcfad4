package oracle.ideimpl.navigator.delete.model;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;

/**
 * What an application is made of on disk: its file, its folder, its
 * projects and its content roots. The values are taken when the model is
 * made, so the model stays usable after the application is removed from the IDE.
 */
public final class WorkspaceModel {

  private final Workspace m_workspace;
  private final File m_workspaceBaseDirectory;
  private final List<Project> m_projects;
  private final List<URL> m_contentRootDirectories;

  /**
   * @param workspace the application to describe
   */
  public WorkspaceModel(Workspace workspace) {
    m_workspace = workspace;
    m_workspaceBaseDirectory = FileSystemModelUtils.urlToFile(workspace.getURL()).getParentFile();
    m_projects = Collections.unmodifiableList(new ArrayList<Project>(workspace.projects()));
    // An application lists no content roots of its own: its folder is its content root.
    m_contentRootDirectories =
      Collections.singletonList(URLFactory.newFileURL(m_workspaceBaseDirectory));
  }

  /**
   * @return the application
   */
  public Workspace getWorkspace() {
    return m_workspace;
  }

  /**
   * @return the directory that holds the application file
   */
  public File getWorkspaceBaseDirectory() {
    return m_workspaceBaseDirectory;
  }

  /**
   * @return the projects of the application
   */
  public List<Project> getProjects() {
    return m_projects;
  }

  /**
   * @return the URLs of the application's content root directories
   */
  public List<URL> getContentRootDirectories() {
    return m_contentRootDirectories;
  }
}
