package oracle.ideimpl.navigator.delete.ui;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ideimpl.navigator.delete.model.FileSystemModelUtils;
import oracle.ideimpl.navigator.delete.model.ProjectModel;
import oracle.ideimpl.navigator.delete.model.WorkspaceModel;

/**
 * Builds the {@link IdeModelTree} of the files that deleting some projects
 * or applications removes. It reads the disk, so it is meant to run off the
 * event thread.
 */
public final class IdeModelTreeBuilder {

  /** Directories first, then by name. */
  private static final Comparator<File> FILE_ORDER = new Comparator<File>() {
    public int compare(File a, File b) {
      if (a.isDirectory() != b.isDirectory()) {
        return a.isDirectory() ? -1 : 1;
      }
      return a.getName().compareToIgnoreCase(b.getName());
    }
  };

  private final List<Project> m_projects = new ArrayList<Project>();
  private final List<Workspace> m_workspaces = new ArrayList<Workspace>();

  /**
   * Adds a project whose files are to be shown.
   * @param project the project
   * @return this builder
   */
  public IdeModelTreeBuilder project(Project project) {
    m_projects.add(project);
    return this;
  }

  /**
   * Adds an application whose files, and its projects' files, are to be shown.
   * @param workspace the application
   * @return this builder
   */
  public IdeModelTreeBuilder workspace(Workspace workspace) {
    m_workspaces.add(workspace);
    return this;
  }

  /**
   * Reads the disk and makes the tree.
   * @return the tree of the added applications and projects
   */
  public IdeModelTree build() {
    IdeModelTree.Item root = new IdeModelTree.Item("", null, null, false);
    for (Workspace workspace : m_workspaces) {
      root.add(workspaceItem(new WorkspaceModel(workspace)));
    }
    for (Project project : m_projects) {
      root.add(projectItem(new ProjectModel(project)));
    }
    return new IdeModelTree(root);
  }

  /**
   * An application: its file, its content roots (only the files directly in
   * its own folder) and its projects.
   */
  private static IdeModelTree.Item workspaceItem(WorkspaceModel model) {
    Workspace workspace = model.getWorkspace();
    IdeModelTree.Item item =
      new IdeModelTree.Item(workspace.getShortLabel(), workspace.getIcon(), null, false);
    File workspaceFile = FileSystemModelUtils.urlToFile(workspace.getURL());
    item.add(fileItem(workspaceFile));
    File baseDirectory = model.getWorkspaceBaseDirectory();
    for (URL url : model.getContentRootDirectories()) {
      File root = FileSystemModelUtils.urlToFile(url);
      if (root == null || !root.isDirectory()) {
        continue;
      }
      IdeModelTree.Item rootItem =
        new IdeModelTree.Item(label(root, baseDirectory), folderIcon(), url, true);
      if (root.equals(baseDirectory)) {
        for (File file : listFiles(root)) {
          if (file.isFile() && !file.equals(workspaceFile)) {
            rootItem.add(fileItem(file));
          }
        }
      } else {
        addChildren(rootItem, root);
      }
      item.add(rootItem);
    }
    for (Project project : model.getProjects()) {
      item.add(projectItem(new ProjectModel(project)));
    }
    return item;
  }

  /**
   * A project: its file, its output directory and its content roots, directories
   * with the files in them and single files.
   */
  private static IdeModelTree.Item projectItem(ProjectModel model) {
    Project project = model.getProject();
    IdeModelTree.Item item =
      new IdeModelTree.Item(project.getShortLabel(), project.getIcon(), null, false);
    File projectFile = FileSystemModelUtils.urlToFile(project.getURL());
    item.add(fileItem(projectFile));
    File outputDirectory = model.getOutputDirectory();
    if (outputDirectory.isDirectory()) {
      IdeModelTree.Item outputItem =
        new IdeModelTree.Item(label(outputDirectory, model.getProjectBaseDirectory()), folderIcon(), null, false);
      addChildren(outputItem, outputDirectory);
      item.add(outputItem);
    }
    for (URL url : model.getContentRootDirectories()) {
      File root = FileSystemModelUtils.urlToFile(url);
      if (root == null || !root.exists()) {
        continue;
      }
      // A single file added to the project is a content root of its own.
      IdeModelTree.Item rootItem = new IdeModelTree.Item(label(root, model.getProjectBaseDirectory()),
                                                         root.isDirectory() ? folderIcon() : fileIcon(), url, true);
      addChildren(rootItem, root, projectFile, outputDirectory);
      item.add(rootItem);
    }
    return item;
  }

  /**
   * The text of a directory row: its path relative to the base directory
   * when it lies in it, the base directory's name when it is the base
   * directory, else its full path.
   */
  private static String label(File directory, File baseDirectory) {
    if (directory.equals(baseDirectory)) {
      return directory.getName();
    }
    Path base = baseDirectory.toPath();
    Path path = directory.toPath();
    return path.startsWith(base) ? base.relativize(path).toString() : directory.getPath();
  }

  private static IdeModelTree.Item fileItem(File file) {
    return new IdeModelTree.Item(file.getName(), fileIcon(), null, false);
  }

  /**
   * Adds the files and folders below a directory, which go or stay with it,
   * except the given ones, which are always deleted and shown elsewhere.
   */
  private static void addChildren(IdeModelTree.Item parent, File directory, File... always) {
    for (File file : listFiles(directory)) {
      if (Arrays.asList(always).contains(file)) {
        continue;
      }
      if (file.isDirectory()) {
        IdeModelTree.Item child = new IdeModelTree.Item(file.getName(), folderIcon(), null, false);
        if (!Files.isSymbolicLink(file.toPath())) {
          addChildren(child, file, always);
        }
        parent.add(child);
      } else {
        parent.add(fileItem(file));
      }
    }
  }

  private static List<File> listFiles(File directory) {
    File[] files = directory.listFiles();
    if (files == null) {
      return new ArrayList<File>();
    }
    Arrays.sort(files, FILE_ORDER);
    return Arrays.asList(files);
  }

  private static Icon folderIcon() {
    return UIManager.getIcon("FileView.directoryIcon");
  }

  private static Icon fileIcon() {
    return UIManager.getIcon("FileView.fileIcon");
  }
}
