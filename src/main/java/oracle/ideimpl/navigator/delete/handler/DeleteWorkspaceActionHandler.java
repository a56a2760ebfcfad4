/*
 * Deletes one application and its files once the user confirms in the delete dialog. Before the
 * dialog opens, preLaunchDialog starts a background build of a contents tree. That tree supplies
 * the URLs the user excluded, or an error tree that blocks deletion. The fields written by that
 * build are volatile because they are set on an executor thread and read on the event thread and
 * in delete. delete snapshots the workspace and project models, removes the node from the IDE,
 * gathers every URL not excluded, deletes them, and then prunes project and application folders
 * that are left empty.
 */
package oracle.ideimpl.navigator.delete.handler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controls.WaitCursor;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.persistence.ApplicationCacheSettings;
import oracle.ide.persistence.Storages;
import oracle.ide.refactoring.DeleteElementActionHandler;
import oracle.ide.refactoring.SimpleDeleteActionHandler;
import oracle.ide.resource.DeleteDialogArb;
import oracle.ide.util.Assert;
import oracle.ideimpl.navigator.ConcurrencySupport;
import oracle.ideimpl.navigator.delete.model.DeleteFileVisitor;
import oracle.ideimpl.navigator.delete.model.FileSystemModelUtils;
import oracle.ideimpl.navigator.delete.model.ProjectModel;
import oracle.ideimpl.navigator.delete.model.WorkspaceModel;
import oracle.ideimpl.navigator.delete.ui.IdeModelTree;
import oracle.ideimpl.navigator.delete.ui.IdeModelTreeBuilder;
import oracle.ideimpl.navigator.delete.ui.UIUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * Removes an application from the IDE and deletes the files of the
 * application and its projects, except those excluded in the details tree.
 */
public class DeleteWorkspaceActionHandler extends DeleteElementActionHandler<Workspace> {
    /** Set when the contents tree is built. */
    private volatile IdeModelTree m_ideModel = null;
    /** Set when the contents tree is built. */
    private volatile JTree m_contentsTree = null;
    /** Set when building the contents tree fails. */
    private volatile JTree m_errorTree = null;

    /**
     * True only after the background tree build has thrown; delete then refuses to remove
     * anything.
     */
    private boolean hasError() {
        return m_errorTree != null;
    }

    /**
     * Built by createDeleteDetailsComponent, which must run before the background build posts its
     * event-thread update, since that update dereferences the scroll pane and the hint label.
     */
    private JPanel m_detailsPanel = null;

    private JScrollPane m_detailsContents = null;

    private JLabel m_detailsHint = null;

    /**
     * Constructs an instance of this action handler in the specified context
     * 
     * @param context the IDE context containing the selected workspace
     */
    public DeleteWorkspaceActionHandler(Context context) {
        super(context);
    }

    @Override
    protected boolean delete(Workspace node) {
        // When the tree failed, the error tree's root user object holds the failure, so it is
        // logged and false is returned before any file or node is touched.
        if (hasError()) {
            Assert.println("Failed to delete " + node.getURL().getFile() 
                           + " due to " 
                           + ((DefaultMutableTreeNode) m_errorTree.getModel().getRoot()).getUserObject());
            return false;
        }
        // The wait cursor is hidden in the finally block on every exit, including the early false
        // return.
        WaitCursor wc = new WaitCursor(Ide.getMainWindow());
        wc.show();
        try {
            WorkspaceModel workspaceModel = new WorkspaceModel(node);
            // The models are built before deleteNode and the remove action run, so later steps
            // work from this snapshot; LinkedHashMap keeps the workspace's project order.
            Map<Project, ProjectModel> projectModels = new LinkedHashMap<Project, ProjectModel>();
            for (Project project : workspaceModel.getProjects()) {
                projectModels.put(project, new ProjectModel(project));
            }
            // If deleting the node fails, no files are removed and no removal from the IDE is
            // attempted.
            if (!deleteNode(node)) {
                return false;
            }
            IdeAction removeAction = IdeActions.getFileRemoveFromIDENoConfirmAction();
            try {
                // A failure to remove the application is only logged; file deletion still goes
                // ahead.
                removeAction.performAction(newWorkspaceContext(getContext()));
            } catch (Exception e) {
                Assert.println("Failed to remove the application from its container. Continuing ");
                Assert.printStackTrace(e);
            }
            // If the tree was never built, nothing is excluded, so every collected URL is deleted.
            List<URL> exclusions = m_ideModel != null ? m_ideModel.getExcludedURLs() : new ArrayList<URL>();
            final DeleteFileVisitor deletor = new DeleteFileVisitor();

            // A set, so a URL reached through both a project and the workspace is deleted once.
            final Collection<URL> urlsToDelete = new HashSet<URL>();
            collectWorkspaceURLsForDeletion(workspaceModel,
                                            projectModels,
                                            exclusions,
                                            urlsToDelete);
            // The recursive delete runs inside runWhileClosed on the application's storage, so the
            // storage is closed while its files are removed.
            Storages.getApplicationStorage(node).runWhileClosed(new Runnable() {
                public void run() {
                    FileSystemModelUtils.deleteRecursively(urlsToDelete.toArray(new URL[urlsToDelete.size()]), deletor);
                }
            });
            // This must follow the bulk delete, because a project base can only be empty once its
            // collected files are gone.
            for (Project project : workspaceModel.getProjects()) {
                DeleteProjectActionHandler.deleteProjectBaseIfEmpty(projectModels.get(project), deletor);
            }
            File baseDirectory = workspaceModel.getWorkspaceBaseDirectory();
            // The application base folder is checked last, after the project folders that may sit
            // inside it, and removed only if it exists and is empty.
            if (baseDirectory.exists() && FileSystemModelUtils.isFolderEmpty(baseDirectory)) {
                FileSystemModelUtils.deleteRecursively(new URL[] { 
                    URLFactory.newFileURL(baseDirectory)}, deletor);
            }
            // Files the visitor could not delete are reported through getNondeleted, but the
            // method still returns true.
            getNondeleted().addAll(deletor.getUndeleted());
            return true;
        } finally {
            wc.hide();
        }
    }

    /** Discover all the URLs, subject to deletion. */
    private static final void collectWorkspaceURLsForDeletion(WorkspaceModel workspaceModel,
                                                             Map<Project, ProjectModel> projectModels,
                                                             List<URL> exclusions,
                                                             Collection<URL> urlsToDelete) {
        for (Project project : workspaceModel.getProjects()) {
            // Each project contributes its own files, minus the exclusions, through the shared
            // collector in DeleteProjectActionHandler.
            DeleteProjectActionHandler.collectProjectURLsForDeletion(projectModels.get(project), exclusions, urlsToDelete);
        }

        // The application file itself is always added, whatever the exclusions list holds.
        urlsToDelete.add(workspaceModel.getWorkspace().getURL());
        // The ".data" directory in the application's cache storage location.
        ApplicationCacheSettings settings = ApplicationCacheSettings.getInstance(workspaceModel.getWorkspace());
        URL cacheDir = settings.getStorageURL();
        // For example, a storage URL of a cache folder yields that folder's ".data" subdirectory,
        // which is deleted along with the application.
        URL dataDir = URLFactory.newDirURL(cacheDir, ".data");

        urlsToDelete.add(dataDir);

        for (URL contentRootDirectoryURL : workspaceModel.getContentRootDirectories()) {
            // An excluded content root is skipped entirely, including everything under it.
            if (!exclusions.contains(contentRootDirectoryURL)) {
                File contentRootDirectory = FileSystemModelUtils.urlToFile(contentRootDirectoryURL);
                // A content root that is not the base folder is deleted as a whole; one equal to
                // it keeps its subfolders.
                if (!contentRootDirectory.equals(workspaceModel.getWorkspaceBaseDirectory())) {
                    urlsToDelete.add(URLFactory.newFileURL(contentRootDirectory));
                } else {
                    //Leave the base folder, delete only the files directly in it
                    File[] files = contentRootDirectory.listFiles();
                    // listFiles returns null when the path is not a readable directory, so nothing
                    // is added then.
                    if (files != null) {
                        for (File file : files) {
                            if (file.isFile()) {
                                urlsToDelete.add(URLFactory.newFileURL(file));
                            }
                        }
                    }
                }
            }
        }
    }
    
    /** Builds the contents tree of the selected applications in the background. */
    private void buildWorkspaceContentsTree() {
        // The builder visits every selected workspace, not just the first, into one tree.
        final Runnable buildAppTreeRunnable = new Runnable() {
            public void run() {
                IdeModelTreeBuilder treeBuilder = new IdeModelTreeBuilder();
                try {
                    for (Workspace w : getNodes()) {
                        treeBuilder.workspace(w);
                    }
                    m_ideModel = treeBuilder.build();
                    m_contentsTree = m_ideModel.getTree();
                } catch (Throwable t) {
                    m_errorTree = UIUtils.createErrorTree(t);
                    m_contentsTree = m_errorTree;
                } finally {
                    // The finally block always posts the UI update, so the details are enabled and
                    // the status cleared whether the build succeeded or failed.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_detailsContents.setViewportView(m_contentsTree);
                            // The hint text is set only for a successful model with optional
                            // items; otherwise the label stays empty.
                            if (m_ideModel != null && m_ideModel.hasOptionalItems()) {
                                m_detailsHint.setText(DeleteDialogArb.getString(32));
                            }
                            deleteDetailsAvailable(true);
                            clearStatus();
                        }
                    });
                }
            }
        };
        // Build the tree off the event thread; the UI is updated afterwards
        // on the event thread.
        ConcurrencySupport.getSharedExecutor().execute(buildAppTreeRunnable);
    }

    @Override
    protected Component createDeleteDetailsComponent() {
        m_detailsPanel = new JPanel(new GridBagLayout());
        m_detailsHint = new JLabel();
        m_detailsContents = new JScrollPane();
        // The scroll pane takes all spare space (weights 1.0, fill BOTH), and the hint sits below
        // it in row 1 at its natural size, anchored bottom-left with 4 pixels above and 8 below.
        m_detailsPanel.add(m_detailsContents, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                                     GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                                                                     0));
        m_detailsPanel.add(m_detailsHint, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                                                                 GridBagConstraints.NONE, new Insets(4, 0, 8, 0), 0, 0));
        return m_detailsPanel;
    }

    @Override
    protected SimpleDeleteActionHandler.DialogTextConfig createDialogTextConfig() {
        // The header is formatted with the first selected workspace only.
        return new SimpleDeleteActionHandler.DialogTextConfig().title(DeleteDialogArb.getString(19)).header(MessageFormat.format(DeleteDialogArb.getString(20),
                                                                                                                            getNodes().get(0))).description(DeleteDialogArb.getString(21)).showDetails(DeleteDialogArb.getString(22)).hideDetails(DeleteDialogArb.getString(23)).confirmTitle(DeleteDialogArb.getString(29)).confirmMessage(DeleteDialogArb.getString(30)).helpTopicId("f1_idedconfirmdeleteapp_html");
    }

    @Override
    protected void preLaunchDialog() {
        // The details stay unavailable and a throbber status shows until the background build
        // re-enables them on the event thread.
        super.preLaunchDialog();
        deleteDetailsAvailable(false);
        setStatus(DeleteDialogArb.getString(31), OracleIcons.getIcon("throbber.gif"));
        buildWorkspaceContentsTree();
    }
    
    /**
     * Copies the base context but points node and element at the workspace and clears the project
     * and explorer nodes, so the remove action sees only the workspace as its target.
     */
    private static Context newWorkspaceContext(Context baseContext) {
        Context context = new Context(baseContext);
        Workspace workspace = baseContext.getWorkspace();
        context.setNode(workspace);
        context.setElement(workspace);
        context.setProject(null);
        ExplorerContext.setTNodes(context, new TNode[0]);
        return context;
    }
}
