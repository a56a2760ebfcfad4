// Stand-in of the IDE host: the host's own commands (open, new application, remove, delete, properties).
package oracle.ide.controller;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.OpenCommandData;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.net.URLFactory;
import oracle.ide.refactoring.DeleteHandlerService;
import oracle.ide.refactoring.SimpleDeleteActionHandler;
import oracle.ide.resource.IdeArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The host's own commands, as actions: open an application (9), delete (20) and remove from disk
 * (47) through the delete handler registered for the element's type, remove from IDE (21) with a
 * confirmation and without one, edit properties, and new application (by the name
 * "oracle.jdeveloper.cmd.NewApplicationCommand"). Each is asked after the controllers added to
 * the action and the view's controller.
 */
public final class IdeActions {
  public static final int OPEN_CMD_ID = 9;
  public static final int DELETE_CMD_ID = 20;
  public static final int REMOVE_FROM_IDE_CMD_ID = 21;
  public static final int REMOVE_FROM_DISK_CMD_ID = 47;
  /** Key of the remembered confirmation of remove from IDE (see MessageDialog.getPersistence()). */
  public static final String CONFIRM_REMOVE_KEY = IdeActions.class.getName() + ".removeFromIDE";

  private static final String NEW_APPLICATION = "oracle.jdeveloper.cmd.NewApplicationCommand";
  private static final String REMOVE_NO_CONFIRM = "IdeActions.REMOVE_FROM_IDE_NO_CONFIRM";
  private static final String EDIT_PROPERTIES = "IdeActions.EDIT_PROPERTIES";
  private static final String LAST_DIR = "oracle.ide.cmd.OpenCommand.last-opened-workspace-dir";

  private IdeActions() {
  }

  public static IdeAction getFileRemoveFromIDEAction() {
    return command(REMOVE_FROM_IDE_CMD_ID, 21);
  }

  public static IdeAction getFileRemoveFromIDENoConfirmAction() {
    return command(Ide.findOrCreateCmdID(REMOVE_NO_CONFIRM), 22);
  }

  public static IdeAction getFileRemoveFromDiskAction() {
    return command(REMOVE_FROM_DISK_CMD_ID, 47);
  }

  public static IdeAction getEditPropertiesAction() {
    return command(Ide.findOrCreateCmdID(EDIT_PROPERTIES), 23);
  }

  /** Makes the host's command actions; called when the main window is built. */
  public static void installHostCommands() {
    command(OPEN_CMD_ID, 9);
    command(DELETE_CMD_ID, 20);
    command(Ide.findOrCreateCmdID(NEW_APPLICATION), 24);
    getFileRemoveFromIDEAction();
    getFileRemoveFromIDENoConfirmAction();
    getFileRemoveFromDiskAction();
    getEditPropertiesAction();
  }

  private static synchronized IdeAction command(int cmdId, int nameIndex) {
    IdeAction action = IdeAction.find(cmdId);
    if (action == null) {
      action = IdeAction.get(cmdId, null, IdeArb.getString(nameIndex));
      action.setHostCommand(new HostCommand());
    }
    return action;
  }

  /** The host's handling of its commands. */
  private static final class HostCommand implements Controller {
    public boolean handleEvent(IdeAction action, Context context) {
      int id = action.getCommandId();
      if (id == OPEN_CMD_ID) {
        return onEventThread(() -> openApplication((OpenCommandData) action.getValue("UserData")));
      } else if (id == Ide.findCmdID(NEW_APPLICATION)) {
        return onEventThread(IdeActions::newApplication);
      } else if (id == REMOVE_FROM_IDE_CMD_ID) {
        return onEventThread(() -> removeFromIDE(context, true));
      } else if (id == Ide.findCmdID(REMOVE_NO_CONFIRM)) {
        return onEventThread(() -> removeFromIDE(context, false));
      } else if (id == DELETE_CMD_ID || id == REMOVE_FROM_DISK_CMD_ID) {
        return onEventThread(() -> {
          SimpleDeleteActionHandler handler = DeleteHandlerService.createActionHandler(context);
          return handler != null && handler.handle();
        });
      } else if (id == Ide.findCmdID(EDIT_PROPERTIES)) {
        Project project = context != null ? context.getProject() : null;
        if (project == null) {
          return false;
        }
        ProjectPropertiesDialog.showDialog(context, Ide.getMainWindow(), project, null);
        return true;
      }
      return false;
    }

    public boolean update(IdeAction action, Context context) {
      int id = action.getCommandId();
      if (id == REMOVE_FROM_IDE_CMD_ID || id == Ide.findCmdID(REMOVE_NO_CONFIRM)) {
        action.setEnabled(!targets(context).isEmpty());
        return true;
      } else if (id == Ide.findCmdID(EDIT_PROPERTIES)) {
        action.setEnabled(context != null && context.getProject() != null);
        return true;
      }
      return false;
    }
  }

  private interface Body {
    boolean run() throws Exception;
  }

  /** Runs a command on the event thread; exceptions are shown in a dialog. */
  private static boolean onEventThread(Body body) {
    boolean[] result = new boolean[1];
    Runnable r = () -> {
      try {
        result[0] = body.run();
      } catch (Exception e) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } catch (InvocationTargetException e) {
        e.getCause().printStackTrace();
      }
    }
    return result[0];
  }

  private static JFileChooser applicationChooser(String title, URL directory) throws URISyntaxException {
    JFileChooser chooser = new JFileChooser();
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setFileFilter(new FileNameExtensionFilter("*.jws", "jws"));
    if (title != null) {
      chooser.setDialogTitle(title);
    }
    if (directory == null) {
      directory = Ide.getDTCache().getURL(LAST_DIR);
    }
    if (directory != null && "file".equals(directory.getProtocol())) {
      chooser.setCurrentDirectory(new File(directory.toURI()));
    }
    return chooser;
  }

  /** Lets the user choose an application file (.jws) and opens it. */
  private static boolean openApplication(OpenCommandData data) throws Exception {
    // The chooser in this stub accepts only .jws application files. JDeveloper's Open command can
    // open other kinds of files as well.
    JFileChooser chooser = applicationChooser(data != null ? data.dialogTitle : null,
                                              data != null ? data.directoryURL : null);
    if (chooser.showOpenDialog(Ide.getMainWindow()) != JFileChooser.APPROVE_OPTION) {
      return true;
    }
    openApplicationFile(chooser.getSelectedFile());
    return true;
  }

  /** Lets the user choose where to create an application file, creates it empty and opens it. */
  private static boolean newApplication() throws Exception {
    // In this stub, new application only asks where to save a .jws file, creates it empty when it
    // does not exist, and opens it. JDeveloper's own New Application command runs a wizard
    // instead.
    JFileChooser chooser = applicationChooser(null, null);
    if (chooser.showSaveDialog(Ide.getMainWindow()) != JFileChooser.APPROVE_OPTION) {
      return true;
    }
    File file = chooser.getSelectedFile();
    if (!file.getName().endsWith(".jws")) {
      file = new File(file.getParentFile(), file.getName() + ".jws");
    }
    if (!file.exists()) {
      if (file.getParentFile() != null) {
        Files.createDirectories(file.getParentFile().toPath());
      }
      Files.createFile(file.toPath());
    }
    openApplicationFile(file);
    return true;
  }

  /** Opens an application file, adds it to the open applications and makes it the active one. */
  public static void openApplicationFile(File file) throws IOException {
    URL url = URLFactory.newFileURL(file.getAbsoluteFile());
    Workspace workspace = (Workspace) NodeFactory.findOrCreate(url);
    workspace.open();
    Ide.getDTCache().putURL(LAST_DIR, URLFactory.newFileURL(file.getAbsoluteFile().getParentFile()));
    Ide.setActiveWorkspace(workspace);
  }

  /** The applications and projects that remove from IDE works on. */
  private static List<Element> targets(Context context) {
    List<Element> targets = new ArrayList<>();
    if (context == null) {
      return targets;
    }
    TNode[] tnodes = ExplorerContext.getTNodes(context);
    if (tnodes != null && tnodes.length > 0) {
      for (TNode tnode : tnodes) {
        targets.add(tnode.getData());
      }
    } else if (context.getSelection() != null && context.getSelection().length > 0) {
      for (Element e : context.getSelection()) {
        targets.add(e);
      }
    } else if (context.getElement() != null) {
      targets.add(context.getElement());
    }
    targets.removeIf(e -> !(e instanceof Workspace || e instanceof Project));
    return targets;
  }

  /** Removes the context's applications from the IDE and its projects from their application. */
  private static boolean removeFromIDE(Context context, boolean confirm) {
    List<Element> targets = targets(context);
    if (targets.isEmpty()) {
      return false;
    }
    if (confirm) {
      StringBuilder names = new StringBuilder();
      for (Element e : targets) {
        names.append(names.length() > 0 ? ", " : "").append(e.getShortLabel());
      }
      if (!MessageDialog.optionalConfirm(CONFIRM_REMOVE_KEY, Ide.getMainWindow(),
                                         IdeArb.format(25, names), IdeArb.getString(26), null)) {
        return true;
      }
    }
    Workspaces workspaces = Ide.getWorkspaces();
    for (Element e : targets) {
      if (e instanceof Workspace) {
        Workspace workspace = (Workspace) e;
        workspaces.remove(workspace);
        workspace.close();
      } else {
        Project project = (Project) e;
        Workspace workspace = context.getWorkspace();
        if (workspace != null && workspace.containsChild(project)) {
          workspace.remove(project);
        }
      }
    }
    return true;
  }
}
