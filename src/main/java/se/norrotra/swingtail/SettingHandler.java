/*
 * Loads and stores the application settings. The constructor reads the file by walking its DOM by
 * hand, using the element names XMLGenerator writes for the annotated fields. It then puts the
 * font into the style context's default style and builds every filter's style with it.
 * saveSettings writes the whole object back with XMLGenerator, so a field read here must keep the
 * name it is written under.
 */
package se.norrotra.swingtail;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.norrotra.standardutils.xml.XMLElement;
import se.norrotra.standardutils.xml.XMLGenerator;
import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;

/**
 * Holds the settings, the filters and the bookmarks, and keeps them in .swingtail.xml in the
 * user's home directory: read when created, written by saveSettings.
 */
@XMLElement(name="swingtail")
public class SettingHandler {

	/**
	 * A fixed path under the user's home, used both for reading and for saving.
	 */
	private final File settingsFile = new File(System.getProperty("user.home"), ".swingtail.xml");

	@XMLElement
	private int rowsToRead = 100;
	@XMLElement
	private int rowsToShow = 1000;
	@XMLElement
	private int polltimeMS = 500;
	@XMLElement
	private String defaultDirectory = System.getProperty("user.home");
	@XMLElement
	private String fontName = Font.MONOSPACED;
	@XMLElement
	private int fontSize = 12;
	@XMLElement
	private ArrayList<Filter> filters = new ArrayList<Filter>();
	@XMLElement
	private BookmarkFolder bookmarks = new BookmarkFolder();

	/**
	 * Shared by the default style and by every filter style the constructor builds.
	 */
	private final StyleContext styleContext = new StyleContext();

	public SettingHandler() {

		if (this.settingsFile.exists()) {
			// Fields are read in order, and any failure ends the read there, such as a missing
			// element handing parseInt a null. Values read before it stay, the rest keep their
			// defaults, and the error is printed.
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(this.settingsFile).getDocumentElement();
				this.rowsToRead = Integer.parseInt(this.text(root, "rowsToRead"));
				this.rowsToShow = Integer.parseInt(this.text(root, "rowsToShow"));
				this.polltimeMS = Integer.parseInt(this.text(root, "polltimeMS"));
				this.defaultDirectory = this.text(root, "defaultDirectory");
				this.fontName = this.text(root, "fontName");
				this.fontSize = Integer.parseInt(this.text(root, "fontSize"));
				for (Element filter : this.children(this.child(root, "filters"))) {
					this.filters.add(new Filter(this.text(filter, "triggerValue"), this.color(filter, "foreground"),
							this.color(filter, "background"), Boolean.parseBoolean(this.text(filter, "soundWarning"))));
				}
				// Sorted once here with FilterCompare; this class does not re-sort filters added
				// later.
				Collections.sort(this.filters, new FilterCompare());
				// The bookmarks element wraps the root folder's element. That folder's own name is
				// not read; only its contents go into the existing root.
				this.readFolder(this.children(this.child(root, "bookmarks")).get(0), this.bookmarks);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not the file was read, so the default style always holds the current
		// font.
		Font font = this.getFont();
		this.setFont(font);
		for (Filter filter : this.filters) {
			filter.initStyle(this.styleContext, font);
		}
	}

	/**
	 * Adds the folder element's bookmarks and groups, with theirs, to the folder.
	 */
	private void readFolder(Element element, BookmarkFolder folder) {
		for (Element child : this.children(this.child(element, "children"))) {
			// Any tag other than bookmark is taken as a folder and read recursively.
			if (child.getTagName().equals("bookmark")) {
				folder.add(new Bookmark(this.text(child, "name"), this.text(child, "filePath")));
			} else {
				BookmarkFolder subFolder = new BookmarkFolder(this.text(child, "folderName"));
				folder.add(subFolder);
				this.readFolder(child, subFolder);
			}
		}
	}

	/**
	 * The element's child elements; none when the element is null.
	 */
	private ArrayList<Element> children(Element element) {
		ArrayList<Element> children = new ArrayList<Element>();
		// Text nodes, such as the indentation in the saved file, are skipped.
		for (Node node = element == null ? null : element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private Element child(Element element, String name) {
		// Only direct children are searched, and the first match wins.
		for (Element child : this.children(element)) {
			if (child.getTagName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The text of the named child element, or null when there is none.
	 */
	private String text(Element element, String name) {
		Element child = this.child(element, name);
		return child == null ? null : child.getTextContent();
	}

	private Color color(Element element, String name) {
		String argb = this.text(element, name);
		// The stored value is ARGB with alpha, parsed as a signed int: opaque red, 0xFFFF0000, is
		// stored as -65536 and read back with alpha 255.
		return argb == null ? null : new Color(Integer.parseInt(argb), true);
	}

	public void saveSettings() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(XMLGenerator.toXML(this, doc));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Overwrites the whole file; an error is printed, not thrown.
			transformer.transform(new DOMSource(doc), new StreamResult(this.settingsFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public StyleContext getStyleContext() {
		return this.styleContext;
	}

	public Style getDefaultStyle() {
		return this.styleContext.getStyle(StyleContext.DEFAULT_STYLE);
	}

	public Font getFont() {
		// Always a plain style; only the name and the size are kept.
		return new Font(this.fontName, Font.PLAIN, this.fontSize);
	}

	/**
	 * Also sets the default style's font family and size.
	 */
	public void setFont(Font font) {
		// The name is what gets saved and what getFont uses; the default style gets the family.
		this.fontName = font.getName();
		this.fontSize = font.getSize();
		StyleConstants.setFontFamily(this.getDefaultStyle(), font.getFamily());
		StyleConstants.setFontSize(this.getDefaultStyle(), font.getSize());
	}

	public int getRowsToRead() {
		return this.rowsToRead;
	}

	public void setRowsToRead(int rowsToRead) {
		this.rowsToRead = rowsToRead;
	}

	public int getRowsToShow() {
		return this.rowsToShow;
	}

	public void setRowsToShow(int rowsToShow) {
		this.rowsToShow = rowsToShow;
	}

	public int getPolltimeMS() {
		return this.polltimeMS;
	}

	public void setPolltimeMS(int polltimeMS) {
		this.polltimeMS = polltimeMS;
	}

	public String getDefaultDirectory() {
		return this.defaultDirectory;
	}

	public void setDefaultDirectory(String defaultDirectory) {
		this.defaultDirectory = defaultDirectory;
	}

	public ArrayList<Filter> getActiveFilters() {
		// The live list: adding to it changes what saveSettings writes, but a new filter has no
		// style until its initStyle is called.
		return this.filters;
	}

	public BookmarkFolder getBookmarks() {
		return this.bookmarks;
	}
}
