/*
 * Wraps one tree node so it can be moved by drag-and-drop or the clipboard inside the same JVM. It
 * advertises three flavors: folder, bookmark and its own. getTransferData hands back the same
 * wrapped node for any of them and throws only for other flavors.
 */
package se.norrotra.swingtail.bookmarks;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class TransferableBookmarkNode implements Transferable, Serializable {

	private static final long serialVersionUID = 3687443170466713010L;

	/**
	 * The JVM-local MIME type passes the object reference itself rather than a serialized copy, so
	 * this flavor works only within this Java process.
	 */
	public static final DataFlavor TRANSFERABLEBOOKMARK_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType  + "; class=\"" + TransferableBookmarkNode.class.getName() + "\"", "transferablebookmark");

	protected static DataFlavor[] flavors = { BookmarkFolder.BOOKMARKFOLDER_FLAVOR, 
		Bookmark.bookmark_FLAVOR,
		TRANSFERABLEBOOKMARK_FLAVOR
	};

	private ElementableTreeNode node;

	public TransferableBookmarkNode(ElementableTreeNode node){
		this.node = node;
	}

	public ElementableTreeNode getNode() {

		return node;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// DataFlavor.equals compares MIME type and representation class, not the human-readable
		// name.
		for (DataFlavor flav : flavors) {
			if (flav.equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if(!this.isDataFlavorSupported(flavor)){
			throw new UnsupportedFlavorException(flavor);
		}

		// The node is returned whichever flavor was asked for, so the receiver must check whether
		// it is a folder or a bookmark.
		return node;
	}

}
