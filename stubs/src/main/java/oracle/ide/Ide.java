// Stand-in of the IDE host: the static facade of the IDE (main window, applications, properties, command ids).
package oracle.ide;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.controller.IdeActions;
import oracle.ide.controller.Menubar;
import oracle.ide.layout.Layout;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.view.View;

/**
 * The IDE: its main window (built on first use), the open applications and the active one, the
 * IDE properties, the listeners, and the command ids by name. {@link #getMainWindow()} builds the
 * main window with its menus and the host's commands; {@link #setStarting(boolean)} marks startup.
 */
public final class Ide {
  private static final Map<String, Integer> CMD_IDS = new HashMap<>();
  private static int _nextCmdId = 1000;
  private static final List<IdeListener> LISTENERS = new CopyOnWriteArrayList<>();
  private static final IdeArgs ARGS = new IdeArgs(!GraphicsEnvironment.isHeadless());
  private static final EnvironOptions ENVIRON_OPTIONS = new EnvironOptions();
  private static final DTCache DT_CACHE = new DTCache();
  private static IdeMainWindow _mainWindow;
  private static Workspaces _workspaces;
  private static Layout _ideProperties;
  private static volatile boolean _starting;
  private static volatile boolean _quitting;

  private Ide() {
  }

  /** The main window, built with its menus and the host's commands on first use. */
  public static synchronized IdeMainWindow getMainWindow() {
    if (_mainWindow == null && ARGS.getCreateUI()) {
      _mainWindow = new IdeMainWindow();
      IdeActions.installHostCommands();
    }
    return _mainWindow;
  }

  public static Menubar getMenubar() {
    IdeMainWindow window = getMainWindow();
    return window != null ? window.getMenubar() : null;
  }

  public static StatusBar getStatusBar() {
    return getMainWindow().getStatusBar();
  }

  /** The last active navigator view, or null. */
  public static View getLastActiveNavigator() {
    IdeMainWindow window = getMainWindow();
    return window != null ? window.getLastActiveNavigator() : null;
  }

  /** The open applications. */
  public static synchronized Workspaces getWorkspaces() {
    if (_workspaces == null) {
      _workspaces = new Workspaces();
    }
    return _workspaces;
  }

  public static Workspace getActiveWorkspace() {
    return getWorkspaces().getActiveWorkspace();
  }

  public static void setActiveWorkspace(Workspace workspace) {
    getWorkspaces().setActiveWorkspace(workspace);
  }

  /** The active project of the active application. */
  public static Project getActiveProject() {
    Workspace workspace = getActiveWorkspace();
    return workspace != null ? workspace.currentActiveProject() : null;
  }

  /** The IDE's property store. */
  public static synchronized Layout getIdeProperties() {
    if (_ideProperties == null) {
      _ideProperties = new Layout();
    }
    return _ideProperties;
  }

  /** An IDE property, read from the system properties. */
  public static String getProperty(String name) {
    return System.getProperty(name);
  }

  public static IdeArgs getIdeArgs() {
    return ARGS;
  }

  public static EnvironOptions getEnvironOptions() {
    return ENVIRON_OPTIONS;
  }

  public static DTCache getDTCache() {
    return DT_CACHE;
  }

  /** The id of the named command, made the first time the name is asked for. */
  public static synchronized int findOrCreateCmdID(String name) {
    Integer id = CMD_IDS.get(name);
    if (id == null) {
      id = _nextCmdId++;
      CMD_IDS.put(name, id);
    }
    return id;
  }

  /** The id of the named command, or -1 when no command has that name. */
  public static synchronized int findCmdID(String name) {
    Integer id = CMD_IDS.get(name);
    return id != null ? id : -1;
  }

  public static boolean isStarting() {
    return _starting;
  }

  /** Marks the IDE as starting (true) or started (false). */
  public static void setStarting(boolean starting) {
    _starting = starting;
  }

  public static boolean isQuitting() {
    return _quitting;
  }

  public static void addIdeListener(IdeListener listener) {
    LISTENERS.add(listener);
  }

  static void fireMainWindowClosing() {
    _quitting = true;
    IdeEvent e = new IdeEvent(_mainWindow);
    for (IdeListener l : LISTENERS) {
      l.mainWindowClosing(e);
    }
  }
}
