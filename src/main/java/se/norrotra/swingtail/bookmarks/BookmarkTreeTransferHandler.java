/*
 * Drag-and-drop support for a BookmarkTree. A drag exports the selected bookmark or folder wrapped
 * in a TransferableBookmarkNode. A drop inserts a copy of the dragged node into the target folder,
 * and after a move the exportDone of the source tree's handler removes the original. The static
 * nodeToRemove links these two steps, so importData must run before exportDone.
 */
package se.norrotra.swingtail.bookmarks;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class BookmarkTreeTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 6607480148825277577L;

	protected BookmarkTree tree;
	
	/**
	 * Node read in the last import into any bookmark tree. exportDone of the tree it was dragged
	 * from removes it from its old parent after a move.
	 */
	private static ElementableTreeNode nodeToRemove;
	
	public BookmarkTreeTransferHandler(BookmarkTree tree){
		this.tree=tree;
	}
	
	public int getSourceActions(JComponent c) { 
    	return COPY_OR_MOVE; 
    }

    protected Transferable createTransferable(JComponent c) {
    	// Exports the tree's current selection; for a node of any other type it returns null, so
    	// no drag starts.
    	TreePath selectionPath=((BookmarkTree)c).getSelectionPath();
    	if(selectionPath.getLastPathComponent() instanceof Bookmark){
    		return new TransferableBookmarkNode((Bookmark)selectionPath.getLastPathComponent());
    	}else if(selectionPath.getLastPathComponent() instanceof BookmarkFolder){
    		return new TransferableBookmarkNode((BookmarkFolder)selectionPath.getLastPathComponent());
    	}else{
    		return null;
    	}
    	
    } 

    protected void exportDone(JComponent c, Transferable t, int action) {
    	// For COPY the original stays where it was; for MOVE it is removed from its old folder
    	// once its copy has been placed.
    	if((action & MOVE)==MOVE){
    		nodeToRemove.removeFromParent();
    	}
    	tree.updateUI();
    }

	@Override
	public boolean canImport(TransferSupport support){
		if(!support.isDrop()) return false;
		if(!support.isDataFlavorSupported(TransferableBookmarkNode.TRANSFERABLEBOOKMARK_FLAVOR)) return false;
		
        ElementableTreeNode dropNode=(ElementableTreeNode)((JTree.DropLocation)support.getDropLocation()).getPath().getLastPathComponent();
        Transferable transData=support.getTransferable();
       	ElementableTreeNode dragNode;
       	
		try {
			dragNode = (ElementableTreeNode)transData.getTransferData(TransferableBookmarkNode.TRANSFERABLEBOOKMARK_FLAVOR);
			// isNodeAncestor is true when the dragged node is the drop node or lies above it, so
			// dropping a folder onto itself or into one of its subfolders is refused.
			if(dropNode.isNodeAncestor(dragNode)) return false;
		} catch (UnsupportedFlavorException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// When the transfer data cannot be read, the error is printed and the drop is still
		// allowed.
		return true;
	}
	
	@Override
	public boolean importData(TransferSupport support){
		if(canImport(support)){
			try {
				Transferable t=support.getTransferable();
				ElementableTreeNode node=(ElementableTreeNode)t.getTransferData(TransferableBookmarkNode.TRANSFERABLEBOOKMARK_FLAVOR);
				BookmarkFolder dropnode;
				nodeToRemove=node;
				TreePath droplocation=((JTree.DropLocation)support.getDropLocation()).getPath();
				int dropposition=((JTree.DropLocation)support.getDropLocation()).getChildIndex();
				
				// Dropping onto a bookmark puts the node right after it in that bookmark's folder:
				// a bookmark at index 2 gives position 3.
				if(droplocation.getLastPathComponent() instanceof Bookmark){
					dropnode=((Bookmark)droplocation.getLastPathComponent()).getParent();
					dropposition=dropnode.getIndex((Bookmark)droplocation.getLastPathComponent())+1;
				}else if(droplocation.getLastPathComponent() instanceof BookmarkFolder){
					dropnode=((BookmarkFolder)droplocation.getLastPathComponent());
				}else{
					throw new RuntimeException("Unknown type: "+droplocation.getLastPathComponent());
				}
				
				// A child index of -1 means the drop landed on a folder itself, so the copy is
				// appended at the end.
				if(dropposition>=0){
					dropnode.insert(copy(node), dropposition);
				}else{
					dropnode.add(copy(node));
				}
				
				
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Copies through the copy constructors, so a folder is copied with all its descendants; any
	 * other node type throws.
	 */
	static ElementableTreeNode copy(ElementableTreeNode node){
		if(node instanceof Bookmark){
			return new Bookmark((Bookmark)node);
		}else if(node instanceof BookmarkFolder){
			return new BookmarkFolder((BookmarkFolder)node);
		}else{
			throw new RuntimeException("Unknown type: "+node);
		}
	}
}
