package oracle.ideimpl.navigator.delete.model;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File system helpers for deleting the files of projects and applications.
 */
public final class FileSystemModelUtils {

  private FileSystemModelUtils() {
  }

  /**
   * @param folder a directory
   * @return true if the directory has no entries
   */
  public static boolean isFolderEmpty(File folder) {
    String[] names = folder.list();
    return names != null && names.length == 0;
  }

  /**
   * Deletes the files and directories at the given URLs, with everything
   * below them. Files that cannot be deleted are recorded by the visitor.
   * @param urls the files and directories to delete
   * @param visitor deletes each file and records the failures
   */
  public static void deleteRecursively(URL[] urls, DeleteFileVisitor visitor) {
    for (URL url : urls) {
      if (url == null) {
        continue;
      }
      File file = urlToFile(url);
      if (file != null && exists(file)) {
        deleteRecursively(file, visitor);
      }
    }
  }

  /**
   * Deletes a file, or a directory after its contents. Symbolic links are
   * deleted, not followed.
   */
  private static void deleteRecursively(File file, DeleteFileVisitor visitor) {
    if (file.isDirectory() && !isSymbolicLink(file)) {
      File[] children = file.listFiles();
      if (children != null) {
        for (File child : children) {
          deleteRecursively(child, visitor);
        }
      }
    }
    visitor.visit(file);
  }

  private static boolean exists(File file) {
    return file.exists() || isSymbolicLink(file);
  }

  private static boolean isSymbolicLink(File file) {
    return Files.isSymbolicLink(file.toPath());
  }

  /**
   * @param url a file URL
   * @return the file at the URL, or null if the URL is not a file URL
   */
  public static File urlToFile(URL url) {
    if (!"file".equals(url.getProtocol())) {
      return null;
    }
    try {
      return new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
    }
  }
}
