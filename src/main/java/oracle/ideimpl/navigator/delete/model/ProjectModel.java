package oracle.ideimpl.navigator.delete.model;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetProviderReference;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;

/**
 * What a project is made of on disk: its file, its folder, its output
 * directory and its content roots. The values are taken when the model is
 * made, so the model stays usable after the project is removed from the IDE.
 */
public final class ProjectModel {

  /** Name of the output directory, in the project folder. */
  private static final String OUTPUT_DIRECTORY_NAME = "classes";

  private final Project m_project;
  private final File m_projectBaseDirectory;
  private final File m_outputDirectory;
  private final List<URL> m_contentRootDirectories;

  /**
   * @param project the project to describe
   */
  public ProjectModel(Project project) {
    m_project = project;
    m_projectBaseDirectory = FileSystemModelUtils.urlToFile(project.getURL()).getParentFile();
    m_outputDirectory = new File(m_projectBaseDirectory, OUTPUT_DIRECTORY_NAME);
    m_contentRootDirectories = Collections.unmodifiableList(collectContentRoots(project));
  }

  /**
   * The root directories of all the project's content sets, each once.
   */
  private static List<URL> collectContentRoots(Project project) {
    Set<URL> roots = new LinkedHashSet<URL>();
    ProjectContent projectContent = ProjectContent.getInstance(project);
    for (ContentSetProviderReference ref : ProjectContent.getContentSetProviderReferences()) {
      ContentSet contentSet = projectContent.getContentSet(ref.key());
      if (contentSet != null) {
        for (URL url : contentSet.getAllRootDirs().getEntries()) {
          roots.add(url);
        }
      }
    }
    return new ArrayList<URL>(roots);
  }

  /**
   * @return the project
   */
  public Project getProject() {
    return m_project;
  }

  /**
   * @return the directory that holds the project file
   */
  public File getProjectBaseDirectory() {
    return m_projectBaseDirectory;
  }

  /**
   * @return the directory the project's build output goes to, the
   *         "classes" folder in the project folder
   */
  public File getOutputDirectory() {
    return m_outputDirectory;
  }

  /**
   * @return the URLs of the project's content root directories
   */
  public List<URL> getContentRootDirectories() {
    return m_contentRootDirectories;
  }
}
