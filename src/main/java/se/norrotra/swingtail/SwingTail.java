/*
 * Builds the window and routes its menus. The settings are read when the frame is created, before
 * the menus. The Bookmarks menu is built from the bookmark tree and must be rebuilt through
 * setBookmarkMenu whenever that tree changes. Every open, whether from the command line, the Open
 * dialog or a bookmark, goes through openFile, which adds a tab whose SwingTailTab starts tailing
 * the file at once.
 */
package se.norrotra.swingtail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;
import se.norrotra.swingtail.bookmarks.ElementableTreeNode;

/**
 * The main window and the start: a File menu, a Bookmarks menu and a tab per open file. Each file
 * named on the command line opens in a tab.
 */
public class SwingTail extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Created with the frame, so the settings file is read during construction.
	 */
	private final SettingHandler settingHandler = new SettingHandler();

	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final JMenu fileMenu = new JMenu("File");
	private final JMenuItem openItem = new JMenuItem("Open...");
	private final JMenuItem settingsItem = new JMenuItem("Settings...");
	private final JMenu bookmarkMenu = new JMenu("Bookmarks");
	private final JMenuItem addBookmarkItem = new JMenuItem("Add bookmark...");
	private final JMenuItem bookmarkSettingsItem = new JMenuItem("Bookmark settings...");

	public SwingTail() {

		this.openItem.addActionListener(this);
		this.settingsItem.addActionListener(this);
		this.addBookmarkItem.addActionListener(this);
		this.bookmarkSettingsItem.addActionListener(this);
		this.fileMenu.add(this.openItem);
		this.fileMenu.add(this.settingsItem);
		this.setBookmarkMenu();

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(this.fileMenu);
		menuBar.add(this.bookmarkMenu);
		this.setJMenuBar(menuBar);
		this.getContentPane().add(this.tabbedPane);

		this.setTitle("SwingTail");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setSize(900, 600);
		// Shown before main opens the command-line files, so those tabs appear in a frame that is
		// already visible.
		this.setVisible(true);
	}

	public static void main(final String[] args) {
		// The frame and every tab are built on the event thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				SwingTail swingTail = new SwingTail();
				for (String arg : args) {
					swingTail.openFile(new File(arg), null);
				}
			}
		});
	}

	/**
	 * Opens the file in a new, selected tab titled name, or the file's name when name is null.
	 */
	public void openFile(File file, String name) {
		// Opening the same file twice gives two tabs, each with its own tailer.
		this.tabbedPane.addTab(name == null ? file.getName() : name, new SwingTailTab(this, file));
		// addTab appends, so the last index is the tab just added.
		this.tabbedPane.setSelectedIndex(this.tabbedPane.getTabCount() - 1);
	}

	/**
	 * Rebuilds the Bookmarks menu: its two items, then a submenu per group and an item per
	 * bookmark, nested as in the bookmark tree.
	 */
	public void setBookmarkMenu() {
		// Cleared first so that a rebuild does not repeat entries. The separator takes index 2, so
		// bookmark entries start at item 3.
		this.bookmarkMenu.removeAll();
		this.bookmarkMenu.add(this.addBookmarkItem);
		this.bookmarkMenu.add(this.bookmarkSettingsItem);
		this.bookmarkMenu.addSeparator();
		this.addBookmarks(this.bookmarkMenu, this.settingHandler.getBookmarks());
	}

	private void addBookmarks(JMenu menu, BookmarkFolder folder) {
		for (ElementableTreeNode node : folder.getChildren()) {
			if (node instanceof BookmarkFolder) {
				JMenu groupMenu = new JMenu(node.toString());
				this.addBookmarks(groupMenu, (BookmarkFolder) node);
				menu.add(groupMenu);
			} else {
				final Bookmark bookmark = (Bookmark) node;
				JMenuItem item = new JMenuItem(bookmark.getName());
				// The bookmark's path and name are read when the item is clicked, so an edited
				// bookmark opens at its new path even before a rebuild. The label stays the same
				// until the next rebuild.
				item.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						openFile(new File(bookmark.getFilePath()), bookmark.getName());
					}
				});
				menu.add(item);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(this.openItem)) {
			JFileChooser fileChooser = new JFileChooser(this.settingHandler.getDefaultDirectory());
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				this.openFile(fileChooser.getSelectedFile(), null);
			}
		} else if (e.getSource().equals(this.settingsItem)) {
			new SettingsDialog(this);
		} else if (e.getSource().equals(this.addBookmarkItem)) {
			// The tabbed pane only ever holds SwingTailTab components; with no tab open, the
			// dialog gets a null path.
			SwingTailTab tab = (SwingTailTab) this.tabbedPane.getSelectedComponent();
			new AddBookmarksDialog(this, tab == null ? null : tab.getFile().getAbsolutePath());
		} else if (e.getSource().equals(this.bookmarkSettingsItem)) {
			new BookmarkSettingsDialog(this);
		}
	}

	public SettingHandler getSettinghandler() {
		return this.settingHandler;
	}
}
