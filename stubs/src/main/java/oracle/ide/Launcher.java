// Stand-in of the IDE host: the launcher that loads the add-ins and shows the main window.
package oracle.ide;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;

import javax.swing.SwingUtilities;

import oracle.ide.controller.IdeActions;
import oracle.ide.docking.DockStation;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.Layouts;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorManager;

/**
 * Builds the main window with its menus, loads the add-ins as the host does, opens the
 * application files named on the command line, installs the Applications navigator and the
 * Structure window, restores the saved layout, and shows the main window, which saves the layout
 * when it closes.
 */
public final class Launcher {

  private static final String EXPLORER_MANAGER_CLASS = "oracle.ideimpl.explorer.ExplorerManagerImpl";
  private static final String NAVIGATOR_ADDIN_CLASS = "oracle.ideimpl.navigator.NavigatorAddin";
  private static final String STRUCTURE_EXPLORER_CLASS = "oracle.ideimpl.explorer.BaseTreeExplorer";
  private static final String LAYOUT_FILE = ".navigator-layout.properties";

  private Launcher() {
  }

  public static void main(String[] args) throws Exception {
    SwingUtilities.invokeAndWait(() -> start(args));
  }

  /** Starts the IDE on the given application files; call it on the event thread. */
  public static IdeMainWindow start(String... applicationFiles) {
    try {
      Ide.setStarting(true);
      IdeMainWindow mainWindow = Ide.getMainWindow();
      ((Addin) loadAddin(NAVIGATOR_ADDIN_CLASS)).initialize();
      loadAddin(EXPLORER_MANAGER_CLASS);
      for (String file : applicationFiles) {
        IdeActions.openApplicationFile(new File(file));
      }
      NavigatorManager navigatorManager = NavigatorManager.getWorkspaceNavigatorManager();
      navigatorManager.initialize();
      DockStation.getDockStation()
          .getDockableFactory(navigatorManager.getDefaultViewId().getType()).install();
      ExplorerManager explorerManager = ExplorerManager.getExplorerManager();
      explorerManager.register(Node.class, Class.forName(STRUCTURE_EXPLORER_CLASS), null);
      explorerManager.showView(Context.newIdeContext());
      File layout = new File(System.getProperty("user.home"), LAYOUT_FILE);
      if (layout.exists()) {
        Layouts.getLayouts().restore(layout);
      }
      Ide.setStarting(false);
      if (mainWindow != null) {
        mainWindow.addWindowListener(new WindowAdapter() {
          @Override
          public void windowClosing(WindowEvent e) {
            try {
              Layouts.getLayouts().save(layout);
            } catch (IOException x) {
              throw new UncheckedIOException(x);
            }
          }
        });
        mainWindow.setVisible(true);
      }
      return mainWindow;
    } catch (ReflectiveOperationException | IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Creates an add-in the way the host's loader does: through its no-argument constructor. */
  private static Object loadAddin(String className) throws ReflectiveOperationException {
    Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }
}
