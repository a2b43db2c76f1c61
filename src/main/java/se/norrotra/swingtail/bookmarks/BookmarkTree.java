package se.norrotra.swingtail.bookmarks;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class BookmarkTree extends JTree{

	
	private static final long serialVersionUID = 7168709179363409642L;

	/**
	 * Starts with the root selected and only one node selectable at a time. When showBookmarks is
	 * false, the model is replaced with a FilteredTreeModel over the same root before the root is
	 * selected, since setModel clears the selection.
	 */
	public BookmarkTree(BookmarkFolder folder, Boolean showBookmarks){
		super(folder);
		if(!showBookmarks){
			this.setModel(new FilteredTreeModel(folder));
		}
		this.setExpandsSelectedPaths(true);
		this.getSelectionModel().setSelectionPath(new TreePath(folder));
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setDragEnabled(true);
		this.setDropMode(DropMode.ON_OR_INSERT);
		this.setCellRenderer(new CustomIconRenderer());
		this.setTransferHandler(new BookmarkTreeTransferHandler(this));
	}
}
