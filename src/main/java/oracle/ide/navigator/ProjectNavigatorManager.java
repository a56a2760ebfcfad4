package oracle.ide.navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ideimpl.navigator.NavigatorArb;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;

/**
 * The manager of the Applications navigator: its system window is the
 * {@link ApplicationNavigatorWindow}, which hosts as a drawer the Projects
 * navigator ({@link ProjectNavigatorWindow}) showing the projects of the
 * current application.
 */
public final class ProjectNavigatorManager extends DefaultNavigatorManager {

  private static final String VIEW_TYPE = "ApplicationNavigator";

  private static final String APPLICATION_NAVIGATOR_NAME = "ApplicationNavigatorName";

  private static final ViewId PROJECT_NAVIGATOR_ID =
    new ViewId(VIEW_TYPE, "ProjectNavigatorName");

  private static final String SHOW_NAVIGATOR_CMD =
    ProjectNavigatorManager.class.getName() + ".SHOW_NAVIGATOR_CMD_ID";

  private static ProjectNavigatorManager _instance;

  /**
   * Builds the inits of the Projects navigator: the display options first,
   * then the application / directory view switch, which uses the display
   * options button.
   */
  private static final List<NavigatorInitFactory> PROJECT_NAVIGATOR_INITS =
    List.of(ContentSetSupport::new, ViewSupport::new);

  private final ApplicationWrapper _projectsRoot = new ApplicationWrapper();

  private ProjectNavigatorWindow _projectNavigator;

  /**
   * Returns the manager, created on first use.
   */
  static synchronized ProjectNavigatorManager getInstance() {
    if (_instance == null) {
      _instance = new ProjectNavigatorManager();
    }
    return _instance;
  }

  private ProjectNavigatorManager() {
    ContentSetSupport.init();
    ViewSupport.init();
  }

  /**
   * Refreshes every project shown in the Projects navigator, so that changed
   * display options take effect.
   */
  public static void refreshAllProjectsInNavigator(Context context) {
    ProjectNavigatorManager manager = getInstance();
    List<Project> projects = new ArrayList<Project>();
    for (Iterator iter = manager._projectsRoot.getChildren(); iter.hasNext(); ) {
      Object child = iter.next();
      if (child instanceof Project) {
        projects.add((Project)child);
      }
    }
    for (Project project : projects) {
      UpdateMessage.fireStructureChanged(project);
    }
  }

  protected IdeAction createShowNavigatorAction() {
    String label = NavigatorArb.getString(NavigatorArb.APP_NAVIGATOR_TOOLBAR);
    String mnemonic = NavigatorArb.getString(NavigatorArb.APP_NAVIGATOR_TOOLBAR_MNEMONIC);
    return IdeAction.get(Ide.findOrCreateCmdID(SHOW_NAVIGATOR_CMD), null, label, null,
                         mnemonic.length() > 0 ? mnemonic.charAt(0) : 0,
                         null, null, null, true);
  }

  protected String getViewCategory() {
    return VIEW_TYPE;
  }

  protected String getDefaultName() {
    return APPLICATION_NAVIGATOR_NAME;
  }

  /**
   * Returns the Applications window, created on first use.
   */
  public NavigatorWindow getNavigatorWindow() {
    NavigatorWindow window = super.getNavigatorWindow();
    if (window == null) {
      Context context = new Context();
      context.setElement(new ApplicationWrapper());
      getNewView(context, getDefaultViewId());
      window = super.getNavigatorWindow();
    }
    return window;
  }

  /**
   * Hosts the Projects navigator as the drawer of the Applications window.
   */
  public List<HostedView> getHostedViews() {
    return Collections.singletonList(new HostedView(PROJECT_NAVIGATOR_ID, 0.0f));
  }

  /**
   * Creates the Applications window for the system id (once), the Projects
   * navigator for its id, and a navigator rooted at the context's folder for
   * any other id.
   */
  protected NavigatorWindow createNavigatorWindow(Context context, ViewId viewId) {
    if (isSystemNavigator(viewId) && super.getNavigatorWindow() == null) {
      return new ApplicationNavigatorWindow(context, viewId.getId());
    }
    if (PROJECT_NAVIGATOR_ID.equals(viewId)) {
      return getProjectNavigatorWindow();
    }
    return super.createNavigatorWindow(context, viewId);
  }

  /**
   * The Projects navigator is set up when it is made; it keeps its root
   * hidden.
   */
  protected void initNavigatorWindow(DefaultNavigatorWindow navigator, Context ctx,
                                     ViewId viewId) {
    if (navigator instanceof ProjectNavigatorWindow) {
      return;
    }
    super.initNavigatorWindow(navigator, ctx, viewId);
  }

  /**
   * Showing the Applications navigator gives the focus to the Projects tree.
   */
  protected NavigatorWindow getShowTarget(NavigatorWindow initial) {
    synchronized (this) {
      return _projectNavigator != null ? _projectNavigator : initial;
    }
  }

  /**
   * Returns the Projects navigator, created on first use.
   */
  private synchronized ProjectNavigatorWindow getProjectNavigatorWindow() {
    if (_projectNavigator == null) {
      Context context = new Context();
      ProjectNavigatorWindow navigator =
        new ProjectNavigatorWindow(_projectsRoot, context, PROJECT_NAVIGATOR_ID,
                                   PROJECT_NAVIGATOR_INITS);
      navigator.setManager(this);
      initNavigatorWindowComparator(navigator);
      navigator.setToolbarVisible(true);
      _projectNavigator = navigator;
    }
    return _projectNavigator;
  }
}
