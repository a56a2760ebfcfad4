/*
 * Accepts drops onto tree nodes inside a project and adds the dropped content to that project.
 * canTransferData accepts a copy or move that carries a file list or a tree node, provided the
 * target has a Project ancestor. transferData handles exactly one transferable. A single external
 * file goes through transferExternalFileList and an AddContentCommand. A dragged tree node goes
 * through transferTNode, which resolves it to URLs and adds each one to the target project under
 * every content-set key whose set in the source project can hold it. On a move, transferTNode then
 * removes the added nodes from the source project and selects the first of them in the target
 * tree.
 */
package oracle.ideri.navigator.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.AddContentCommand;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.ContentSetProviderReference;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.net.URLFactory;
import oracle.ide.util.Assert;
import oracle.ide.util.dnd.DefaultDropTargetListener;
import oracle.ide.util.dnd.DropHelper;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.javatools.util.ModelUtil;

public class ProjectNodeDropHelper implements DropHelper {
  public static final Class DROP_NODE_TYPE = Project.class;

  public float getWeight() {
    return 10.0f;
  }

  public boolean canTransferData(Object dropTarget, DataFlavor[] xferFlavors, int action) {
    // This is a bitmask test, so copy, move or both pass, while a link-only action fails. The
    // target itself may count as the Project ancestor.
    if(((action & DnDConstants.ACTION_COPY_OR_MOVE) > 0) && (dropTarget instanceof TNode)) { 
      TNode tnode = (TNode)dropTarget;
      TNode nodeAncestor = tnode.getAncestorTNode(Project.class, true);
      if(nodeAncestor != null) { 
        // The first flavor that is either a file list or a tree node accepts the drop; other
        // flavors are ignored.
        for(int i=0; i < xferFlavors.length; i++) { 
          if(xferFlavors[i].equals(DefaultDropTargetListener.JAVA_FILELIST_FLAVOR)) 
            return true;
          else if(xferFlavors[i].equals(TransferableTreeNode.TREE_NODE_FLAVOR)) 
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Assume: This will not be called with modifiers that are not <tt>COPY</tt> or <tt>MOVE</tt>.
   */

  
  public boolean transferData(Object dropTargetNode, Transferable[] selectedNodes, 
                              int action) {
    // A target that is not a TNode is rejected before any transferable is read.
    if(!(dropTargetNode instanceof TNode)) 
      return false;
    try {
        // if more than one element is given, choose not to do the transfer
      if(selectedNodes.length != 1) {
        return false;
      }
      Transferable draggedElement = selectedNodes[0];
      if(draggedElement.isDataFlavorSupported(DefaultDropTargetListener.JAVA_FILELIST_FLAVOR)) { 
        List files = (List)draggedElement.getTransferData(DefaultDropTargetListener.JAVA_FILELIST_FLAVOR);
        // A file list with zero files or with more than one file falls through to return false,
        // and nothing is added.
        if(files.size() == 1) { 
          transferExternalFileList(dropTargetNode, files);
          return true;
        }
      } else if(draggedElement.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR)) { 
        DefaultMutableTreeNode draggedTreeNode = (DefaultMutableTreeNode)draggedElement.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR); 
        // A tree-node payload that is not a TNode cannot be located in a project, so it is
        // rejected.
        if(!(draggedTreeNode instanceof TNode)) {
          return false;
        }
        return transferTNode(dropTargetNode, (TNode)draggedTreeNode, action);
      }
    } catch(Exception exception) {
      // Any failure while reading or transferring is printed, and the drop is reported as not
      // done.
      exception.printStackTrace();
    }
    return false;
  }

  /**
   * Assume: drop target and drop targets are TNodes; furthermore, they are not contiguous (drop target is not the direct parent of the drop source).
   */
  private boolean transferTNode(Object dropTargetTNode, TNode dragSourceTNode, int action) throws Exception { 
    TNode parentProjectNode = dragSourceTNode.getAncestorTNode(Project.class, true);
    // A drop on a node inside a project goes to that project.
    TNode targetNode = ((TNode)dropTargetTNode).getAncestorTNode(Project.class, true);
    // Dropping into the project the source already belongs to does nothing.
    if (ModelUtil.areEqual(targetNode, parentProjectNode)) {
      return false;
    }

    // Don't let the user drag the parent project to a different project
    if(dragSourceTNode == parentProjectNode) {
      return false;
    }
  
    URL[] draggedElementURLs;
    Element draggedElement = dragSourceTNode.getData();
    // A Locatable gives one URL. A RelativeDirectoryContextFolder is flattened into the URLs of
    // all its descendant Locatables. Any other element gives no URLs, so the method returns false.
    if(draggedElement instanceof Locatable) { 
      URL url = ((Locatable)draggedElement).getURL();
      draggedElementURLs = new URL[]{ url };
    } else if(draggedElement instanceof RelativeDirectoryContextFolder) { 
      List collector = new ArrayList();
      addChildren((RelativeDirectoryContextFolder)draggedElement, collector);
      int size = collector.size();
      draggedElementURLs = new URL[size];
      collector.toArray(draggedElementURLs);
    } else {
      draggedElementURLs = new URL[0];
    }

    boolean addedSuccess = false;
    final int elementCount = draggedElementURLs.length;
    if(elementCount > 0) { 
      List collector = new ArrayList(elementCount);
      Element project = dragSourceTNode.getAncestor(Project.class);
      // targetNode is assumed non-null here; canTransferData ensures this by requiring a Project
      // ancestor of the drop target.
      if(project != null) { 
        Project sourceProject = (Project)project;
        ProjectContent projectContent = ProjectContent.getInstance(sourceProject);
        ContentSetProviderReference[] providerReferences = ProjectContent.getContentSetProviderReferences();
        Project targetProject = (Project)targetNode.getData();
        for(int i=0; i < elementCount; i++) { 
          Node node = null;
          try {
              int providerCount = providerReferences.length;
              for(int x=0; x < providerCount; x++) { 
                  ContentSetProviderReference provider = providerReferences[x];
                  String contentSetKey = provider.key();
                  // Example: if a URL fits two content sets, its node is created and collected
                  // once but added to the target under both keys. An exception for one URL is
                  // printed and the loop moves on; a node created before the failure stays
                  // collected.
                  if(projectContent.getContentSet(contentSetKey).canHaveMember(draggedElementURLs[i])) { 
                      if(node == null) {
                          node = NodeFactory.findOrCreate(draggedElementURLs[i]);
                          collector.add(node);
                      }
                      targetProject.add(node, contentSetKey);
                  }
              }              
          } catch(Exception e) {
              Assert.printStackTrace(e);
          }
        }
        int addedCount = collector.size();
        if(addedCount > 0) {
          Element[] addedElements = new Element[addedCount];
          collector.toArray(addedElements);
          // On a move, the removal runs through the action with id 21, on a context whose project
          // is the source project and whose selection is exactly the added nodes.
          if(action == DnDConstants.ACTION_MOVE) {  // then removal should occur
            Context removalContext = new Context(Ide.getActiveWorkspace(), sourceProject);
            removalContext.setSelection(addedElements);
            IdeAction removalAction = IdeAction.find(21);
            removalAction.performAction(removalContext);
          }

          TreeExplorer treeExplorer = targetNode.getOwner();
          // Only the first added element is looked up and selected in the target project's tree.
          TNode newTreeNode = treeExplorer.findTNode(addedElements[0], targetNode);

          treeExplorer.setSelected(newTreeNode);

          addedSuccess = true;
        }
      }
    }
    return addedSuccess;
  }

  private void addChildren(RelativeDirectoryContextFolder folder, List urls) { 
    // Recursion descends into nested folders; contains skips URLs that are already collected.
    for(Iterator i = folder.getChildren(); i.hasNext(); ) { 
      Element child = (Element)i.next();
      if(child instanceof RelativeDirectoryContextFolder) {
        addChildren((RelativeDirectoryContextFolder)child, urls);
      } else if(child instanceof Locatable) { 
        URL url = ((Locatable)child).getURL();
        if(!urls.contains(url))
          urls.add(url);
      }
    } 
  }

  private void transferExternalFileList(Object dropTargetTNode, List list) throws Exception { 
    Iterator iterator = list.iterator();
    List collector = new ArrayList();
    while(iterator.hasNext()) { 
      File f = (File)iterator.next();
      // Each file becomes a file URL and a node; a file that fails is printed and skipped.
      URL url = URLFactory.newFileURL(f);
      try {
          collector.add(NodeFactory.findOrCreate(url));
      } catch(Exception e) { 
          Assert.printStackTrace(e);
      }
    }
    // The add proceeds only when exactly one node was created. It runs an AddContentCommand in the
    // active workspace against the target project, and the new node is selected only if doit
    // returns 0.
    if(collector.size() == 1) { // assume only one file being transferred
      TNode targetNode = ((TNode)dropTargetTNode).getAncestorTNode(Project.class, true);
      Project targetProject = (Project)targetNode.getData();
      Context context = new Context(Ide.getActiveWorkspace(), targetProject);
      context.setNode((Node)collector.get(0));
      AddContentCommand cmd = new AddContentCommand();
      cmd.setContext(context);
      if(cmd.doit(true) == 0) {
        TreeExplorer explorer = targetNode.getOwner(); 
        TNode tnode = explorer.findTNode((Element)collector.get(0), targetNode);
        explorer.setSelected(tnode);
      }
    }
  }
}
