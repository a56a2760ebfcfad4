package oracle.ideri.navigator.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.dnd.DropHelper;
import oracle.ide.util.dnd.TransferableTreeNode;

   /**
    * Accepts project transfers onto tree nodes. At transfer time the target node must hold a
    * Workspace.
    */
   public class WorkspaceNodeDropHelper implements DropHelper 
   {
  public static final Class DROP_TARGET_TYPE = Workspace.class; 

       /**
        * Provides the weight associated with this DropHelper.
        */
  public float getWeight() {
    return 1.0f;
  }

       /**
     * Determine whether drop action can be performed for the given drop
     * target. This method should not have any side effects, as it can be called
     * multiple times per drop operation.
     * 
     * @param dropTarget The drop target Object (TNode) over which a
     * transfer request is occurring.
       * @param xferFlavors The list of DataFlavors present.
       * @param action The action that could be performed.
       */
  public boolean canTransferData(Object dropTarget, DataFlavor[] xferFlavors, int action) {
    // remember dropTarget may be null
    if(!(dropTarget instanceof TNode)) 
      return false;
    
    // The action is not checked here; doTransfer ignores anything other than copy or move.
    for(int i=0; i < xferFlavors.length; i++) { 
      if(xferFlavors[i].equals(TransferableProject.PROJECT_NODE_FLAVOR)) 
        return true;
    }
    return false;
  }

  /**
   * Assume: This will not be called with modifiers that are not <tt>COPY</tt> or <tt>MOVE</tt>.
   */
  public boolean transferData(Object dropTarget, Transferable[] transferables, int action) 
  {
    if(transferables.length == 0)
      return false;
    if(!(dropTarget instanceof TNode)) 
        return false;

    TNode dropTargetAsTNode = (TNode)dropTarget;
    {
        final Element targetElement = dropTargetAsTNode.getData();
        if(!(targetElement instanceof Workspace)) 
            return false;
        final Workspace newParent = (Workspace)targetElement;
        try {
            // Transferables that fail the check or the transfer are skipped. The result is true
            // once the loop completes, even if nothing moved.
            for(int i=0; i < transferables.length; i++) { 
                Transferable transferable = transferables[i];
                // check again if the transferable can be transfered. This is needed
                // since the canTransferData could be called with multiple xferFlavors 
                // instead of just one.
                if(!canTransferData(dropTarget, transferable.getTransferDataFlavors(), action))
                    continue;
                if(!doTransfer(newParent, transferable, action)) 
                    continue;     // then DnD failed
            }
            return true;
        } catch(Exception exception) {
            exception.printStackTrace();
        } 
        return false;
    }
  }

  private boolean doTransfer(Workspace newParent, Transferable transferable, int action) 
    throws IOException, UnsupportedFlavorException 
  {
    if(action == DnDConstants.ACTION_MOVE || action == DnDConstants.ACTION_COPY) { 
        Project project = (Project)transferable.getTransferData(TransferableProject.PROJECT_NODE_FLAVOR);

        // A copy always goes to the target, even within the same workspace, and leaves the
        // original project where it is.
        if (action==DnDConstants.ACTION_COPY) {
            project.open(); // in case this project was not opened yet.
            Project copy = (Project) project.copyTo( null );
            newParent.add( copy, true );            
            return true;
        } else if (transferable.isDataFlavorSupported( TransferableTreeNode.TREE_NODE_FLAVOR )) {

            DefaultMutableTreeNode originatingNode = (DefaultMutableTreeNode)
                transferable.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);

            Workspace oldParent = getWorkspaceForProjectNode(originatingNode);
            // A workspace is compared by identity. A project already in the target is not moved
            // again.
            if (oldParent==newParent) {
                return false;
            } else if (newParent.containsChild( project )) {
                // If the project is already in the target then we shouldn't move it.
                return false;
            }

            // move the Project
            oldParent.remove( project, true );
            // The project is removed from its old workspace before it is added to the new one.
            newParent.add( project, true );
            return true;
        }
    }

    return false;
    
  }
   
    private Workspace getWorkspaceForProjectNode(
                                                 DefaultMutableTreeNode node)
    {

      // getPath runs from the root to the node, so walking backwards finds the nearest enclosing
      // workspace. Null is returned when there is none.
      TreeNode[] nodes = node.getPath();
      int len = nodes.length;
      // walk up from the node to the nearest workspace
      for (int i = len - 1; i >= 0; i--) {
        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)nodes[i];
        Object userData = childNode.getUserObject();
        if(userData instanceof Workspace){
          return (Workspace)userData;
        }
      }

      return null;
    }

}
