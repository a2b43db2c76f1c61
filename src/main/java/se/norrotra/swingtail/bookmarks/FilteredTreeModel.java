/*
 * Presents a bookmark tree to Swing with every Bookmark hidden, so only folders show. Each child
 * query rebuilds the list of a folder's folder children, which keeps the index, count and leaf
 * answers consistent with one another. Parents are cast to BookmarkFolder, so only folders may be
 * passed as parents.
 */
package se.norrotra.swingtail.bookmarks;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class FilteredTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = -7561002217790647816L;

	public FilteredTreeModel(TreeNode root) {
		super(root);
	}

	@Override
	public Object getChild(Object parent, int index) {
		return this.getFolders((BookmarkFolder) parent).get(index);
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Bookmarks are never among the filtered children, so they are reported as not found.
		if (child instanceof Bookmark) {
			return -1;
		}
		return this.getFolders((BookmarkFolder) parent).indexOf(child);
	}

	@Override
	public int getChildCount(Object parent) {
		return this.getFolders((BookmarkFolder) parent).size();
	}

	/**
	 * Keeps folders in getChildren order; children [folder A, bookmark, folder B] give [A, B], so
	 * index 1 is B.
	 */
	private ArrayList<BookmarkFolder> getFolders(BookmarkFolder parent) {
		ArrayList<BookmarkFolder> folders = new ArrayList<BookmarkFolder>();
		Iterator it = parent.getChildren().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof BookmarkFolder) {
				folders.add((BookmarkFolder) obj);
			}
		}

		return folders;

	}

	@Override
	public boolean isLeaf(Object node) {
		if (node instanceof Bookmark) {
			return true;
		} else if (node instanceof BookmarkFolder && this.getFolders((BookmarkFolder) node).isEmpty()) {
			return true;
		}
		return false;
	}

}
