/*
 * A folder node of the bookmark tree that keeps its children in its own list instead of the one in
 * DefaultMutableTreeNode, so insert, add, remove, removeAllChildren, getIndex, getChildAt and
 * getChildCount all work on that list. The annotated name and children fields are what
 * XMLGenerator writes in toXML. As a Transferable it offers one JVM-local flavor and hands over
 * the folder object itself.
 */
package se.norrotra.swingtail.bookmarks;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.norrotra.standardutils.xml.XMLElement;
import se.norrotra.standardutils.xml.XMLGenerator;

@XMLElement(name="folder")
public class BookmarkFolder extends ElementableTreeNode implements Transferable,CustomBookmarkTreeIcon {

	private static final long serialVersionUID = -8563981891000490516L;
	
	/**
	 * A JVM-local object-reference flavor, so a transfer carries this very object and works only
	 * inside one running JVM.
	 */
	public static final DataFlavor BOOKMARKFOLDER_FLAVOR=new DataFlavor("application/x-java-jvm-local-objectref; class=\""+BookmarkFolder.class.getName()+"\"","BookmarkFolder");
	protected static DataFlavor[] flavors={BOOKMARKFOLDER_FLAVOR};

	private Icon closedIcon;
	private Icon openIcon;	
	
	@XMLElement	
	private String folderName;
	@XMLElement
	private ArrayList<ElementableTreeNode> children;
	
	/**
	 * The no-argument form makes a folder named root and first switches the whole application to
	 * the system look and feel, so the icons read below come from it; if the switch fails, the
	 * error is printed and the current look and feel stays.
	 */
	public BookmarkFolder(){
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		
		this.closedIcon=UIManager.getDefaults().getIcon("Tree.closedIcon");
		this.openIcon=UIManager.getDefaults().getIcon("Tree.openIcon");
		this.children=new ArrayList<ElementableTreeNode>();
		this.folderName="root";
	}
	
	public BookmarkFolder(String folderName){
		// The icons come from whichever look and feel is active when the folder is created.
		this.closedIcon=UIManager.getDefaults().getIcon("Tree.closedIcon");
		this.openIcon=UIManager.getDefaults().getIcon("Tree.openIcon");
		this.children=new ArrayList<ElementableTreeNode>();
		this.folderName=folderName;
	}
	
	/**
	 * Copies the name and the parent. The children list holds copies of the child nodes, each with
	 * this copy as its parent.
	 */
	public BookmarkFolder(BookmarkFolder folder){
		this.closedIcon=UIManager.getDefaults().getIcon("Tree.closedIcon");
		this.openIcon=UIManager.getDefaults().getIcon("Tree.openIcon");
		this.parent=folder.getParent();
		this.folderName=folder.getFolderName();
		this.children=new ArrayList<ElementableTreeNode>();
		for(ElementableTreeNode child : folder.getChildren()){
			this.add(BookmarkTreeTransferHandler.copy(child));
		}
	}
	
	@Override
	public String toString(){
		return folderName;
	}
	
	public Element toXML(Document doc) {
		return XMLGenerator.toXML(this,doc);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for(int i=0;i<flavors.length;i++){
			if(flavors[i].equals(flavor)) return true;
		}
		return false;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if(isDataFlavorSupported(flavor)) return this;
		else throw new UnsupportedFlavorException(flavor);
	}
	
	@Override
	public void insert(MutableTreeNode newChild, int childIndex) {
		// Only Bookmark and BookmarkFolder nodes are inserted, and any other node is ignored;
		// childIndex must lie between 0 and the child count, else ArrayList throws
		// IndexOutOfBoundsException.
		if(newChild instanceof Bookmark){
			final Bookmark child=(Bookmark)newChild;
			children.add(childIndex, child);
			child.setParent(this);
		}else if(newChild instanceof BookmarkFolder){
			final BookmarkFolder child=(BookmarkFolder)newChild;
			children.add(childIndex, child);
			child.setParent(this);
		}
	}
	
	@Override
	public void remove(MutableTreeNode aChild){
		// Removal uses the list's equals-based lookup, so nothing happens when aChild is not a
		// child of this folder.
		children.remove(aChild);
	}
	
	@Override
	public void removeAllChildren(){
		children.clear();
	}
	
	@Override
	public void add(MutableTreeNode newChild){
		// Unlike insert, a node that is not an ElementableTreeNode fails here with a
		// ClassCastException.
		final ElementableTreeNode child=(ElementableTreeNode)newChild;
		children.add(child);
		child.setParent(this);
	}
	
	@Override
	public int getIndex(TreeNode aChild){
		if(aChild==null){
			throw new IllegalArgumentException("argument is null");
		}
		// Returns -1 for a node that is not a child of this folder.
		return children.indexOf(aChild);
	}
	
	@Override
	public TreeNode getChildAt(int index){
		return children.get(index);
	}
	
	@Override
	public int getChildCount(){
		return children.size();
	}
	
	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	/**
	 * Returns the live list, so changes made through it change the tree directly and bypass
	 * setParent.
	 */
	public ArrayList<ElementableTreeNode> getChildren() {
		return children;
	}

	public Icon getClosedIcon() {
		return closedIcon;
	}

	public Icon getOpenIcon() {
		return openIcon;
	}

	/**
	 * The leaf icon is the closed-folder icon, so an empty folder still looks like a folder.
	 */
	@Override
	public Icon getLeafIcon() {
		return closedIcon;
	}
}
