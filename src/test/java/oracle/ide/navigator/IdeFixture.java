package oracle.ide.navigator;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.ide.Ide;
import oracle.ide.Launcher;

/**
 * Test helper: writes applications to disk, starts the IDE stand-in through its launcher and looks
 * up what the main window shows.
 */
public final class IdeFixture {

  private IdeFixture() {
  }

  /** Writes dir/name.jws listing one project a name, each with a src folder holding the given files. */
  public static File writeApplication(File dir, String name, String[] projects, String... files)
      throws IOException {
    StringBuilder jws = new StringBuilder();
    for (String project : projects) {
      File projectDir = new File(dir, project);
      File src = new File(projectDir, "src");
      src.mkdirs();
      Files.writeString(new File(projectDir, project + ".jpr").toPath(), "src\n");
      for (String file : files) {
        Files.writeString(new File(src, file).toPath(), project + " " + file + "\n");
      }
      jws.append(project).append('/').append(project).append(".jpr\n");
    }
    File app = new File(dir, name + ".jws");
    Files.writeString(app.toPath(), jws.toString());
    return app;
  }

  /** Starts the launcher on the event thread and waits until the window has settled. */
  public static void start(File... applications) throws Exception {
    String[] args = new String[applications.length];
    for (int i = 0; i < args.length; i++) {
      args[i] = applications[i].getPath();
    }
    SwingUtilities.invokeAndWait(() -> Launcher.start(args));
    settle();
  }

  /** Lets queued events, timers and background work finish. */
  public static void settle() throws Exception {
    for (int i = 0; i < 6; i++) {
      Thread.sleep(150);
      SwingUtilities.invokeAndWait(() -> { });
    }
  }

  /** Runs code on the event thread and returns its result. */
  public static <T> T onEdt(java.util.concurrent.Callable<T> code) throws Exception {
    Object[] result = new Object[1];
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = code.call();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
    @SuppressWarnings("unchecked")
    T t = (T) result[0];
    return t;
  }

  /** Every showing component of the type in the main window that the test accepts. */
  public static <T extends Component> List<T> find(Class<T> type, Predicate<T> test) {
    List<T> found = new ArrayList<T>();
    collect(Ide.getMainWindow(), type, test, found);
    return found;
  }

  /** Every showing component of the type in any window, dialogs included, that the test accepts. */
  public static <T extends Component> List<T> findInAllWindows(Class<T> type, Predicate<T> test) {
    List<T> found = new ArrayList<T>();
    for (java.awt.Window window : java.awt.Window.getWindows()) {
      collect(window, type, test, found);
    }
    return found;
  }

  private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test,
                                                    List<T> found) {
    if (!c.isShowing()) {
      return;
    }
    if (type.isInstance(c) && test.test(type.cast(c))) {
      found.add(type.cast(c));
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        collect(child, type, test, found);
      }
    }
  }

  /** The labels of the tree's visible rows. */
  public static List<String> rows(JTree tree) {
    List<String> rows = new ArrayList<String>();
    for (int i = 0; i < tree.getRowCount(); i++) {
      rows.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
    }
    return rows;
  }
}
