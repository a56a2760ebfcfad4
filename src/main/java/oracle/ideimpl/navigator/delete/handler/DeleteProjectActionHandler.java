package oracle.ideimpl.navigator.delete.handler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.Context;
import oracle.ide.controller.IdeActions;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.ActionDescriptionPanel;
import oracle.ide.refactoring.DeleteElementActionHandler;
import oracle.ide.refactoring.SimpleDeleteActionHandler;
import oracle.ide.resource.DeleteDialogArb;
import oracle.ide.util.Assert;
import oracle.ide.view.View;
import oracle.ideimpl.navigator.ConcurrencySupport;
import oracle.ideimpl.navigator.delete.model.DeleteFileVisitor;
import oracle.ideimpl.navigator.delete.model.FileSystemModelUtils;
import oracle.ideimpl.navigator.delete.model.IdeUtils;
import oracle.ideimpl.navigator.delete.model.ProjectModel;
import oracle.ideimpl.navigator.delete.ui.IdeModelTree;
import oracle.ideimpl.navigator.delete.ui.IdeModelTreeBuilder;
import oracle.ideimpl.navigator.delete.ui.UIUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * The handler for the "Project->Delete" menu item.
 * 
 */
public final class DeleteProjectActionHandler extends DeleteElementActionHandler<Project> {

    /**
     * The dialog lists these in reverse order; selectedOption(int) maps its indexes to them.
     */
    private enum DeleteOption {
        EraseFromDisk,
        RemoveFromParent,
        RemoveFromWorkingSet;
        
        /**
         * Per-option key for the confirmation persistence: the enum's class name, a dot, then the
         * constant name.
         */
        String key() {
            return getClass().getName() + "." + toString();
        }
    }

    /** True if we are allowed to remove the project from the context WorkingSet. */
    private final boolean m_canRemoveFromWorkingSet;
    /** The workspace that was open when the handler was invoked. */
    private final Workspace m_activeWorkspace;

    /** True if we have started looking for the project contents.
     *  Only needs to be done once per dialog.
     *  After that we'll have a m_contentsTree.
     */
    private volatile boolean m_startedBuildingContentsTree = false;
    /** For showing details on the IdeModelTree */
    private JScrollPane m_detailsContents = null;
    private JLabel m_detailsHint = null;

    /** For showing a tree of all the files in the project. */
    private volatile JTree m_contentsTree = null;

    /** For handling the checkboxes for optional files in a deletion */
    private volatile IdeModelTree m_ideModel = null;

    /* The selected delete option. */
    private DeleteOption selectedOption = null;

    /* The error tree to display when an exception occurs in updating the project contents tree */
    private JTree m_errorTree = null;
    /**
     * @return true if building the project contents tree failed
     */
    private boolean hasError() {
        return m_errorTree != null;
    }

    private static final Logger LOG = Logger.getLogger(DeleteProjectActionHandler.class.getName());

    /**
     * DeleteProjectActionHandler constructor.
     */
    public DeleteProjectActionHandler(Context context) {
        super(context);
        m_activeWorkspace = context.getWorkspace();
        m_canRemoveFromWorkingSet =
              WorkingSets.getInstance(m_activeWorkspace).
                getCurrentWorkingSet().
                  isEditable();
        // Must match option 0, which createDialogContent selects initially. When the working set
        // option is hidden, option 0 is RemoveFromParent.
        selectedOption = m_canRemoveFromWorkingSet ? 
                           DeleteOption.RemoveFromWorkingSet 
                         : DeleteOption.RemoveFromParent;

        // Set default selections.
        // Removing from the working set or from the workspace needs no confirmation.
        MessageDialog.getPersistence().setConfirmed(DeleteOption.RemoveFromWorkingSet.key(), Boolean.TRUE);
        // Only the two non-destructive options are marked confirmed. EraseFromDisk is not set
        // here, so its confirmation is not skipped by this constructor.
        MessageDialog.getPersistence().setConfirmed(DeleteOption.RemoveFromParent.key(), Boolean.TRUE);
    }

    @Override
    protected boolean delete(Project project) {
        switch( selectedOption )
        {
          case EraseFromDisk: return deleteFromDisk(project);    
          case RemoveFromParent: return deleteFromWorkspaceOnly(project);
          case RemoveFromWorkingSet: return removeFromWorkingSet(project);
          default: throw new IllegalArgumentException("Project should be removed from disk, removed from the workspace, or removed from the Working Set");
        }
    }

    /**
     * Performs the actual work of deleting the project.
     * Called once per project in the selection.
     * Only Called from the handler after
     * the user has confirmed at the deletion dialog.
     * @param project The Project to be deleted from disk. Could be part of a larger selection.
     * @return false if the project contents could not be determined, true otherwise.
     */
    private boolean deleteFromDisk(Project project)
    {
        // A failed contents build means the project's files are unknown, so nothing is deleted and
        // false is returned.
        if ( hasError() )
        {
            Assert.println("Failed to delete " + project.getURL().getFile() + " due to " + ((DefaultMutableTreeNode)m_errorTree.getModel().getRoot()).getUserObject() );
            return false;
        }
        // The project is removed from its owner before its files are deleted.
        IdeUtils.removeFromOwner(project, getContext());

        DeleteFileVisitor deletor = new DeleteFileVisitor();
        // m_ideModel is null if the contents tree never finished, and then nothing is excluded.
        deleteProject(project, 
                      m_ideModel != null ? m_ideModel.getExcludedURLs() : new ArrayList<URL>(), 
                      deletor
                      );
        // Collects files that could not be removed, across every project in the selection.
        getNondeleted().addAll(deletor.getUndeleted());
        return true;
    }

    /**
     * Removes the project from the workspace without touching the disk.
     * @param projectToDelete the project to be removed from the workspace only.
     * @return always true
     */
    private boolean deleteFromWorkspaceOnly(final Project projectToDelete)
    {
        final Context currentContext = getContext();
        // Works on a copy so that only this project's node is passed to the remove action. The
        // shared context is left unchanged for the other projects in the selection.
        final Context copyContext = new Context(currentContext);

        // Identify and set the project in the context
        final TNode[] selectedNodes = ExplorerContext.getTNodes(currentContext);
        for (TNode tn : selectedNodes) {
            // If several selected nodes hold the project, the last one wins.
            if (projectToDelete.equals(tn.getData())) {
                ExplorerContext.setTNodes(copyContext, new TNode[] {tn});
            }
        }

        // Do the deletion
        try {
            IdeActions.getFileRemoveFromIDEAction().performAction(copyContext);
        } catch (Exception e) {
            // Failures are reported but not returned, so this path always yields true.
            FeedbackManager.reportException("Failed to delete project from workspace", e);
        }

        return true;
    }

    private boolean removeFromWorkingSet(final Project project) {
        // Get the Working Set from which we are removing the project.
        WorkingSet currentWorkingSet = 
                  WorkingSets.
                    getInstance(m_activeWorkspace).
                      getCurrentWorkingSet();

        // Excluding the project refreshes the navigator, which resets
        // the selection, so restore a sensible selection afterwards.
        currentWorkingSet.excludeProject(project, Collections.<URL>emptySet());
        UpdateMessage.fireStructureChanged(m_activeWorkspace);
        restoreNavSelection(project,currentWorkingSet);
        return true;
    }

    private void restoreNavSelection(final Project project,
                                     final WorkingSet workingSet) {
        // Restore the selection.
        View v = getContext().getView();
        if ( v instanceof NavigatorWindow )
        {
            final TreeExplorer explorer = ((NavigatorWindow)v).getTreeExplorer();
            // Select a neighbouring project that is still in the working set,
            // once pending UI events have been processed.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Walks the navigator's top-level nodes in order. It keeps the last
                        // project still in the working set before the removed one and stops at the
                        // removed one; if none came before, it takes the first included project
                        // after it. Example: A, P, B selects A; P, B selects B. If the removed
                        // project is no longer in the tree, the last included project is selected.
                        boolean foundProjectNode = false;
                        TNode activeProjectNode = null;
                        Enumeration tNodes = explorer.getRoot().getChildTNodes();
                        while( tNodes.hasMoreElements() )
                        {
                            TNode next = (TNode)tNodes.nextElement();
                            if ( !foundProjectNode && 
                                 (next.getData() == project)
                                  )
                            {
                                foundProjectNode = true;
                                // Already have a neighbour above the removed project, so stop;
                                // otherwise keep looking below it.
                                if ( activeProjectNode == null ) continue;
                                else break;
                            }
                            else if ( !(next.getData() instanceof Project ) )
                            {
                                continue;
                            }
                            else
                            {
                                Project p = (Project)next.getData();
                                if ( workingSet.isIncluded(p))
                                {
                                    activeProjectNode = next;
                                    if ( foundProjectNode ) break;
                                }
                            }
                        }
                        if ( activeProjectNode != null )
                        {
                            explorer.setSelected(activeProjectNode);
                        }
                    }
                });
        }
    }

    /**
     * Collect the URLs for the files and directories
     * that will be deleted.
     * @param projectModel The Project that holds the tree of files
     * @param exclusions The subfolders of the contents that are not to be deleted
     * @param urlsToDelete Receives the URLs for files and folders that
     *         will be deleted.
     */
    static final void collectProjectURLsForDeletion(ProjectModel projectModel,
                                                    List<URL> exclusions,
                                                    Collection<URL> urlsToDelete)
    {
        // take the root
        urlsToDelete.add(projectModel.getProject().getURL());
        // take the output URL
        urlsToDelete.add(URLFactory.newFileURL(projectModel.getOutputDirectory()));
        // add the additional directories
        for (URL url : (projectModel.getContentRootDirectories())) {
            // Exclusions apply only to content roots; the project file and the output directory
            // are always added.
            if (!exclusions.contains(url)) {
                urlsToDelete.add(url);
            }
        }        
    }

    /**
     * Deletes the project's files and directories from disk.
     *
     * @param project The Project that holds the tree of files
     * @param exclusions The URLs that are not to be deleted
     * @param deletor A cumulative listing of what we've already
     *                tried to delete.
     */
    private static void deleteProject(Project project,
                                      List<URL> exclusions,
                                      DeleteFileVisitor deletor)
    {
        // Files on disk are touched only when deleteNode reports success.
        if ( deleteNode(project) )
        {
            ProjectModel projectModel = new ProjectModel(project);
            Collection<URL> urlsToDelete = new ArrayList<URL>();

            collectProjectURLsForDeletion(projectModel, exclusions, urlsToDelete);
            FileSystemModelUtils.deleteRecursively(urlsToDelete.toArray(new URL[urlsToDelete.size()]), 
                                                   deletor);

            // Runs after the recursive delete, so the base folder is removed only if nothing, such
            // as excluded content, is left in it.
            deleteProjectBaseIfEmpty(projectModel, deletor);
       }
    }

    /**
     * Delete the containing <b>project</b> folder if it's empty.
     *
     * @param projectModel The Project that's just been deleted.
     * @param deletor A cumulative listing of what we've already
     *                tried to delete.
     */
    static final void deleteProjectBaseIfEmpty(ProjectModel projectModel,
                                               DeleteFileVisitor deletor)
    {
        File baseDirectory = projectModel.getProjectBaseDirectory();
        // Non-empty folders are kept, so unrelated or excluded files there survive.
        if ( baseDirectory.exists() &&
             FileSystemModelUtils.isFolderEmpty(baseDirectory))
        {
            // try to delete the project's /project directory
            FileSystemModelUtils.deleteRecursively(new URL[] {URLFactory.newFileURL(baseDirectory)},
                                                   deletor);
        }
    }

    /**
     * Rebuilds the contents tree and
     * the hint box that goes with it.
     * This is an asychronous operation.
     */
    private void buildProjectContentsTree()
    {
         // Runs off the event thread on the shared executor. Results reach the UI through the
         // volatile fields, and Swing is touched only inside invokeLater.
         Runnable rebuildRunnable = new Runnable()
         {
             public void run()
             {
                 try {
                     final IdeModelTreeBuilder treeBuilder = new IdeModelTreeBuilder();
                     for( Project p : getNodes() )
                     {
                         treeBuilder.project(p);
                     }
                     // m_ideModel supplies the excluded URLs at deletion time, and its tree is
                     // the one displayed.
                     m_ideModel = treeBuilder.build();
                     m_contentsTree = m_ideModel.getTree();
                 }
                 catch( Throwable t )
                 {
                     // The error tree also becomes m_contentsTree, so the build counts as done.
                     // With m_errorTree set, hasError() makes deleteFromDisk refuse to delete.
                     m_errorTree = UIUtils.createErrorTree(t);
                     m_contentsTree = m_errorTree;
                     LOG.log(Level.WARNING, t.toString(), t);
                 }
                 finally
                 {
                     // In finally so the dialog always leaves the busy state, whether the build
                     // succeeded or failed.
                     SwingUtilities.invokeLater(new Runnable() {
                             public void run()
                             {
                                 m_detailsContents.
                                     setViewportView(m_contentsTree);
                                 // m_ideModel stays null when the build failed. The hint is shown
                                 // only when there are optional items to uncheck.
                                 if ( (m_ideModel != null) &&
                                      m_ideModel.hasOptionalItems() )
                                 {
                                     m_detailsHint.setText(DeleteDialogArb.
                                                           getString(18));
                                 }
                                 deleteDetailsAvailable(true);
                                 clearStatus();
                             }
                         });

                 }
             }
         };

        // Use the common Executor.
        ConcurrencySupport.getSharedExecutor().execute(rebuildRunnable);
    }


    /**
     * Creates the panel that shows the project contents and a hint.
     * @return the details panel
     */
    protected Component createDeleteDetailsComponent()
    {
        JPanel detailsPanel = new JPanel(new GridBagLayout());

        // Created here and filled later by the background build's UI callback, so this panel must
        // exist before that callback runs.
        m_detailsHint = new JLabel();
        m_detailsContents = new JScrollPane();

        detailsPanel.add(m_detailsContents,
                         new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 0), 0, 0));

        detailsPanel.add(m_detailsHint,
                         new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                                GridBagConstraints.SOUTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(4, 0, 8, 0), 0, 0));

        return detailsPanel;
    }

    
    /**
     * Populate the dialog text strings.
     * @return A DialogTextConfig object.
     * @see oracle.ide.refactoring.SimpleDeleteActionHandler.DialogTextConfig
     */
    protected SimpleDeleteActionHandler.DialogTextConfig createDialogTextConfig()
    {
        List<Project> projectsToBeDeleted = getNodes();
        SimpleDeleteActionHandler.DialogTextConfig textConfig = 
            new SimpleDeleteActionHandler.DialogTextConfig()
                .title(DeleteDialogArb.getString(0))
                .showDetails(DeleteDialogArb.getString(7))
                .hideDetails(DeleteDialogArb.getString(8))
                .confirmTitle(DeleteDialogArb.getString(0))
                .confirmMessage(DeleteDialogArb.getString(11));
        
        // A single project gets a header with its name; several get a comma-separated list of
        // names.
        final boolean singleProjectSelected = (projectsToBeDeleted.size() == 1); 
        if (singleProjectSelected) {
            textConfig
                .header(MessageFormat.format(DeleteDialogArb.getString(1),
                                             IdeModelTree.trimExtension(projectsToBeDeleted.
                                                                        get(0).
                                                                        getShortLabel())))
                .description(MessageFormat.format(m_canRemoveFromWorkingSet ? 
                                                    DeleteDialogArb.getString(24)
                                                  : DeleteDialogArb.getString(2),
                                                  m_activeWorkspace
                                                  ))
                .options(new String[] {DeleteDialogArb.getString(26), 
                                       DeleteDialogArb.getString(3),
                                       DeleteDialogArb.getString(5)
                                       });
        }
        else 
        {
            textConfig.header(MessageFormat.format(DeleteDialogArb.getString(14),
                                                   buildProjectList(projectsToBeDeleted.
                                                                          toArray(new Project[projectsToBeDeleted.
                                                                                              size()]))))
                .description(MessageFormat.format(m_canRemoveFromWorkingSet ?
                                                    DeleteDialogArb.getString(25)
                                                  : DeleteDialogArb.getString(15),
                                                  IdeModelTree.trimExtension(m_activeWorkspace.getShortLabel())
                                                   ))
                .options(new String[] {DeleteDialogArb.getString(27),
                                       DeleteDialogArb.getString(16),
                                       DeleteDialogArb.getString(17)});
            
        }
        // Drops the first entry, the working set text, and keeps the other two in order. This
        // matches the index shift in selectedOption(int), and assumes exactly three options were
        // set above.
        if ( !m_canRemoveFromWorkingSet )
        {
          // Drop the working set option.
          String[] options = textConfig.getOptions();
          String[] newOptions = new String[2];
          System.arraycopy(options,1,newOptions,0,2);
          textConfig.options(newOptions);
        }
        textConfig.helpTopicId("f1_idedconfirmprojectdelete_html");
        return textConfig;
    }
    

    /**
     * Returns the skipVerifyKey for the selected delete option.
     * A user choosing to erase
     * from disk will
     * have to go through the verification dialog.
     */
    protected String getConfirmationDlgSkipKey()
    {
        // Key of the currently selected option; see the constructor for which options are preset
        // as confirmed.
        return selectedOption.key();
    }

    /**
     * Builds a comma separated list of the project names.
     * @param projects the projects to list
     * @return the project names without extensions
     */
    private static String buildProjectList(Project... projects)
    {
        StringBuilder sb = new StringBuilder();
        for( Project p : projects )
        {
            // Separator goes before every name but the first, e.g. "A, B, C"; an empty array gives
            // "".
            if( sb.length() != 0 )
                sb.append(", ");

            sb.append(IdeModelTree.trimExtension(p.getShortLabel()));
        }
        return sb.toString();
    }
    
    /**
     * This method is called every time the delete option is changed on the dialog.
     * We listen to this so that we can store the selected option.
     * We only want to build the model tree when the user
     * selects the option to delete from disk.
     */
    private void selectedOptionChanged(DeleteOption deleteOption) {
        selectedOption = deleteOption;
        // Only erasing from disk needs the contents tree and the details area.
        if( deleteOption == DeleteOption.EraseFromDisk ) {
            if ( !doneBuildingProjectContentsTree() )
            {
                deleteDetailsAvailable(false);
                setStatus(DeleteDialogArb.getString(13), 
                          OracleIcons.getIcon("throbber.gif"));
                // If it was never started, start it.
                if ( !m_startedBuildingContentsTree )
                {
                    m_startedBuildingContentsTree = true;
                    buildProjectContentsTree();
                }
            }
            else
            {
                // Tree already built, or replaced by an error tree, so the details can show at
                // once.
                deleteDetailsAvailable(true);
                clearStatus();
            }
        }
        else
        {
            deleteDetailsAvailable(false);
        }
    }
    
    /** 
     * The tree might not be available yet
     * because it is built
     * in a thread.
     * If we have an error tree instead 
     * that is also "done"
     */
    private boolean doneBuildingProjectContentsTree()
    {
        // Null until the background build ends. An error tree also counts as done.
        return m_contentsTree != null;
    }
    
    /**
     * Maps a dialog option index to a DeleteOption.
     */
    private DeleteOption selectedOption(final int optionIndex)
    {
      int adjustedOptionIndex = optionIndex;
      
      // Without the working set option the first option shown is RemoveFromParent.
      if ( !m_canRemoveFromWorkingSet )
          adjustedOptionIndex++;
          
      switch (adjustedOptionIndex)
      {
          case 0:  return DeleteOption.RemoveFromWorkingSet;
          case 1:  return DeleteOption.RemoveFromParent;
          case 2:  return DeleteOption.EraseFromDisk;
          // Any index beyond the three known options.
          default: throw new IllegalComponentStateException("Option selected was in an unknown state:"+adjustedOptionIndex);
      }
    }

    protected Component createDialogContent()
    {
        ActionDescriptionPanel actionDescriptionPanel =
              createDefaultDialogContent();
        // Option 0 matches the default set in the constructor.
        actionDescriptionPanel.setSelectedOption(0);
        actionDescriptionPanel.
            addSelectionChangedListener(new ActionDescriptionPanel.OptionSelectionChangedListener() {
                    public void selectionChanged(ActionDescriptionPanel.OptionSelectionChangedEvent e)
                    {
                        selectedOptionChanged(selectedOption(e.getSelectedIndex()));
                    }
                });
        return actionDescriptionPanel;
    }
}
