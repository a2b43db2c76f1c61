/*
 * Base tree node whose parent is held in its own field typed as BookmarkFolder; setParent,
 * getParent, removeFromParent and isNodeAncestor all use this field instead of the parent kept by
 * DefaultMutableTreeNode.
 */
package se.norrotra.swingtail.bookmarks;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import se.norrotra.standardutils.xml.Elementable;

public abstract class ElementableTreeNode extends DefaultMutableTreeNode implements Elementable  {

	private static final long serialVersionUID = -7025706869512973855L;
	
	protected BookmarkFolder parent;
	
	@Override
	public void setParent(MutableTreeNode newParent){
        // A null argument clears the parent; any parent that is not a BookmarkFolder throws a
        // RuntimeException.
        if(newParent==null){
        	parent=null;
        }else if(newParent instanceof BookmarkFolder){
        	parent=(BookmarkFolder)newParent;
        }else{
        	throw new RuntimeException("Unknown type "+newParent.getClass());
        }
    }
	
	@Override
	public BookmarkFolder getParent(){
		return parent;
	}
	
	@Override
	public void removeFromParent(){
		BookmarkFolder parent=getParent();
        if(parent != null) {
        	parent.remove(this);
        }
	}
	
	@Override
	public boolean isNodeAncestor(TreeNode anotherNode) {
        if (anotherNode == null) {
            return false;
        }
        TreeNode ancestor = this;
        // The walk starts at this node, so a node counts as its own ancestor.
        do {
            if (ancestor == anotherNode) {
                return true;
            }
        } while((ancestor = ancestor.getParent()) != null);
        return false;
    }
	
	
}
