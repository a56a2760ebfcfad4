/*
 * Routes navigator commands by their numeric command id. handleEvent first lets the asynchronous
 * base class try the action, then runs the show-view, undo and redo commands itself. The annotated
 * handlers run delete (through the remove-from-disk action) and refresh. update sets each
 * command's enabled state from the current context, and for undo and redo also its label. Both
 * handleEvent and update return false for any id they do not recognise.
 */
package oracle.ideri.navigator;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.controller.AsynchronousController;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.resource.IdeArb;
import oracle.ide.view.View;
import oracle.ideimpl.navigator.RefreshSupport;

final class NavigatorController extends AsynchronousController {

  public NavigatorController() {
    super(true);
  }

  /**
   * Performs the show view, undo and redo actions.
   *
   * @param action  Current action to be processed
   * @param context The context for the action to be processed
   */
  @Override
  public final boolean handleEvent(IdeAction action, Context context) {
    // The base class gets the first chance at the action; if it reports the action handled, the id
    // checks below are skipped.
    if (super.handleEvent(action, context)) {
      return true;
    }

    if (action == null) {
      return false;
    }

    int cmdId = action.getCommandId();
    // Id 67 is reported handled even when the context, the view or the manager is missing, so
    // nothing else runs it.
    if (cmdId == 67) {
      if (context != null) {
        View view = context.getView();
        if (view instanceof NavigatorWindow) {
          NavigatorWindow navWin = (NavigatorWindow)view;
          NavigatorManager navMgr = navWin.getManager();
          if (navMgr != null) {
            navMgr.showView(context);
          }
        }
      }
      return true;
    } else if (cmdId == 5) {
      // A failing undo or redo is only printed; the command is still reported handled.
      try {
          CommandProcessor.getInstance().undo(null);
      } catch (Exception e){
          e.printStackTrace();
      }
      return true;
    } else if (cmdId == 6) {
      try {
          CommandProcessor.getInstance().redo(null);
      } catch (Exception e){
          e.printStackTrace();
      }
      return true;
    }
    
    return false;
  }

  @AsynchronousController.Handler(ids=20)
  public boolean handleDelete(IdeAction action, Context context,
                              AsynchronousController.TaskInfo task) {
    // The "delete" key should remove a file from disk.
    IdeAction removeFromDiskAction = IdeActions.getFileRemoveFromDiskAction();
    // If the remove-from-disk action throws, the exception is printed and false is returned, so
    // the delete counts as not handled.
    try {
        removeFromDiskAction.performAction(context);
        return true;
    } catch (Exception e){
        e.printStackTrace();
    }
    return false;
  }

  
  @AsynchronousController.Handler(ids=51)
  public boolean handleRefresh(IdeAction action, Context context,
                               AsynchronousController.TaskInfo taskInfo) {
    // Refresh needs a context; with a null context the method returns false and no refresh task
    // runs.
    if (context != null) {
      RefreshSupport.refresh(context, taskInfo);
      return true;
    }
    return false;
  }

  /**
   * Updates the enabled state, and for undo and redo the label, of the
   * actions handled by this controller.
   *
   * @param action  Current action to be updated
   * @param context The context for the action to be updated
   */
  @Override
  public final boolean update(IdeAction action, Context context) {
    int cmdId = action.getCommandId();
    // Ids 20, 47 and 21 share one rule: every selected tree node must pass, and the first failure
    // disables the action and stops the scan.
    if (cmdId == 20 || cmdId == 47 || 
        cmdId == 21) {
      boolean enabled = false;
      // A selection whose tree nodes are not siblings leaves the action disabled.
      if (context != null && !ExplorerContext.hasNonSiblingTNodes(context)) {
        TNode[] nodes = ExplorerContext.getTNodes(context);

        if (nodes != null && nodes.length > 0) {
          // disable actions if nodes are root elements or if they cannot both be
          // removed from their document and erased from their last book
          enabled = true;
        
          // enabled starts true, so it stays on only if every node passes; each failing branch
          // resets it to false and breaks out of the loop.
          for (int i = 0; i < nodes.length; ++i) {
            TNode node = nodes[i];
            if (node != null && !node.isRoot()) {
            
              Element element = node.getData();
              boolean canDelete = 
                element.getAttributes().isSet(ElementAttributes.DELETEABLE);
              boolean canErase = 
                element.getAttributes().isSet(ElementAttributes.ERASEABLE);
              boolean canRemove = 
                element.getAttributes().isSet(ElementAttributes.REMOVEABLE);
              
              // Determine if its a file or another folder.
              if (canDelete || canErase || canRemove) {
              
                // Example: a Node that is only ERASEABLE fails id 21, which needs DELETEABLE or
                // REMOVEABLE, and falls to the else branch; ids 47 and 20 accept it.
                if (element instanceof Node || element instanceof RelativeDirectoryContextFolder) {
                  // are all the nodes deleteable/erasable/removable and belong
                  // to a folder
                  if ((cmdId == 21) && (canDelete || canRemove)) {
                    enabled = true;
                  } else if ((cmdId == 47) && (canDelete || canErase)) {
                    enabled = true;
                  } else if ((cmdId == 20) && (canDelete || canErase)) {
                    enabled = true;
                  }
                  else {
                    enabled = false;
                    break;
                  }
                }
                else if (cmdId == 21) {
                  enabled = false;
                  break;
                }
                else if (cmdId == 47) {
                  enabled = false;
                  break;
                }
                else if (canDelete) {
                  enabled = true;
                }
                
              }
              else {
                enabled = false;
                break;
              }
              
              // Even an element that passes the flag test is refused unless the nearest Folder
              // ancestor, searched from the parent tree node, agrees to remove it. A node with no
              // parent, or no Folder above it, disables the action.
              Folder parentFolder = null;
              TNode parNode = (TNode)node.getParent();
              if (parNode != null) {
                parentFolder = (Folder)parNode.getAncestor(Folder.class, true);
              }

              if (parentFolder == null ||
                  element == null || !parentFolder.canRemove(element)) {
                enabled = false;
                break;
              }
            }
            else {
                // A null node or a root node anywhere in the selection disables the action.
                enabled = false;
                break;
            }
          }
        } else {
          // acquire the context selection
          Element[] selection = context.getSelection();
          enabled = selection != null && selection.length > 0 &&
                    selection[0] instanceof Workspace;
        }
      }

      action.setEnabled(enabled);
      return true;
    } else if (cmdId == 51) {
      boolean enabled = false;
      // Refresh is enabled only when the context has a project and the explorer owning the first
      // tree node can refresh it relative to Project. Later nodes are not checked.
      if (context != null && context.getProject() != null) {
        TNode[] tnodes = ExplorerContext.getTNodes(context);
        if (tnodes != null && tnodes.length > 0) {
          TreeExplorer explorer = tnodes[0].getOwner();
          enabled =
              explorer != null ? explorer.canRefresh(tnodes[0], Project.class) :
              false;
        }
      }
      action.setEnabled(enabled);
      return true;
    } else if (cmdId == 67) {
      // Id 67 is always shown disabled here, although handleEvent still runs it if it is invoked.
      action.setEnabled(false);
      return true;
    } else if (cmdId == 5) {
        boolean enabled = false;
        // Undo is enabled only when the command processor reports something to undo. The name is
        // rebuilt on every update from the processor's undo label, with its mnemonic stripped; if
        // there is no processor, an empty string is formatted in.
        CommandProcessor cp = CommandProcessor.getInstance();
        if(cp != null) {
            enabled = cp.canUndo(null);
        }
        action.setEnabled(enabled);
        action.putValue("Name",
                          StringUtils.stripMnemonic(IdeArb.format(80,
                                                                    cp!=null?cp.getUndoLabel(null):"")));
        return true;
    } else if (cmdId == 6) {
        boolean enabled = false;
        // Same scheme as undo, using the processor's redo state and redo label.
        CommandProcessor cp = CommandProcessor.getInstance();
        if(cp != null) {
            enabled = cp.canRedo(null);
        }
        action.setEnabled(enabled);
        action.putValue("Name",
                          StringUtils.stripMnemonic(IdeArb.format(83,
                                                                    cp!=null?cp.getRedoLabel(null):"")));
        return true;
    } else {
        // Unknown ids are left untouched and reported as not handled.
        return false;
    }

  }
}
