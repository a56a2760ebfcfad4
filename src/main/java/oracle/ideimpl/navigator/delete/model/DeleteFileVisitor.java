package oracle.ideimpl.navigator.delete.model;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.net.URLFactory;

/**
 * Deletes the files it visits and remembers the ones that could not be
 * deleted. One visitor can be used for several deletions; it accumulates.
 */
public final class DeleteFileVisitor {

  private final List<URL> m_undeleted = new ArrayList<URL>();

  /**
   * Deletes one file or empty directory, recording it when it stays.
   * @param file the file to delete
   */
  void visit(File file) {
    if (file.delete() || !file.exists()) {
      return;
    }
    URL url = URLFactory.newFileURL(file);
    if (!m_undeleted.contains(url)) {
      m_undeleted.add(url);
    }
  }

  /**
   * @return the URLs of the files and directories that could not be deleted
   */
  public List<URL> getUndeleted() {
    return m_undeleted;
  }
}
