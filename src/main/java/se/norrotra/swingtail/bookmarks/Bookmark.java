/*
 * Bookmark data and its drag-and-drop form. It carries a name, shown as its tree label, and a file
 * path. As a Transferable it offers only its own flavor and hands back itself, so a drop receives
 * the dragged node rather than a copy. The icon is read from the look and feel when the bookmark
 * is made, used in every tree state, and not written to XML.
 */
package se.norrotra.swingtail.bookmarks;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.norrotra.standardutils.xml.XMLElement;
import se.norrotra.standardutils.xml.XMLGenerator;

/**
 * Bookmark tree leaf naming one file. Its name and filePath are written into a bookmark element.
 */
@XMLElement(name="bookmark")
public class Bookmark extends ElementableTreeNode implements Transferable,CustomBookmarkTreeIcon {

	private static final long serialVersionUID = 2281342637811459473L;

	/**
	 * A JVM-local object reference flavor, so a transfer hands over this same instance.
	 */
	public static final DataFlavor bookmark_FLAVOR=new DataFlavor("application/x-java-jvm-local-objectref; class=\""+Bookmark.class.getName()+"\"","Bookmark");

	private Icon leafIcon;

	@XMLElement
	private String name;
	@XMLElement
	private String filePath;

	public Bookmark(String name, String filePath){
		// Read once, so a later look-and-feel change does not reach existing bookmarks.
		this.leafIcon=UIManager.getDefaults().getIcon("Tree.leafIcon");
		this.name=name;
		this.filePath=filePath;
	}

	/**
	 * Copies the name, the file path and the parent.
	 */
	public Bookmark(Bookmark bookmark){
		this(bookmark.getName(),bookmark.getFilePath());
		// Set as a plain field, so the copy points at the same parent while that parent's children
		// do not include it.
		this.parent=bookmark.getParent();
	}

	@Override
	public String toString(){
		return name;
	}

	public Element toXML(Document doc) {
		return XMLGenerator.toXML(this,doc);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{bookmark_FLAVOR};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return bookmark_FLAVOR.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if(isDataFlavorSupported(flavor)) return this;
		else throw new UnsupportedFlavorException(flavor);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public Icon getClosedIcon() {
		return leafIcon;
	}

	@Override
	public Icon getOpenIcon() {
		return leafIcon;
	}

	@Override
	public Icon getLeafIcon() {
		return leafIcon;
	}
}
