/*
 * Shows the whole bookmark tree for editing. The user can remove nodes, add folders, open
 * AddBookmarksDialog for a new bookmark, or double-click a node to open EditBookmarkDialog.
 * Changes made here act directly on the tree nodes and only repaint the tree. The settings are
 * saved when the dialog is closed by either the Close button or the close box, and both of these
 * also rebuild the main bookmark menu. updateTreeUI is the hook that the child dialogs use to make
 * their edits show up, and the constructor shows the dialog itself.
 */
package se.norrotra.swingtail;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;
import se.norrotra.swingtail.bookmarks.BookmarkTree;
import se.norrotra.swingtail.bookmarks.ElementableTreeNode;

public class BookmarkSettingsDialog extends JDialog implements ActionListener,
		MouseListener, WindowListener {

	private static final long serialVersionUID = 8671397832402591024L;
	final static String CHANGENAME = "Change name panel";
	final static String NEWBOOKMARK = "New bookmark panel";
	private final JPanel mainPanel = new JPanel();
	private final JPanel buttonRow = new JPanel();
	
	private final Container cont = getContentPane();
	private SwingTail swingTail;
	/**
	 * Built with true as its second argument, where AddBookmarksDialog passes false; its last
	 * selected node drives every button and the double-click.
	 */
	private BookmarkTree bookmarkTree;
	private JScrollPane bookmarkTreeScrollPane;
	private final JPanel treeScrollPanePanel = new JPanel();
	private final JButton removeButton = new JButton("Remove");
	private final JButton addGroupButton = new JButton("Add group");
	private final JButton closeButton = new JButton("Close");
	private final JButton addBookmarkButton = new JButton("Add bookmark");

	public BookmarkSettingsDialog(final SwingTail swingTail) {

		this.swingTail = swingTail;

		this.cont.add(this.mainPanel);
		
		mainPanel.setLayout(new BoxLayout(this.mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.setMinimumSize(new Dimension(400, 400));
		mainPanel.setPreferredSize(new Dimension(500, 400));

		this.bookmarkTree = new BookmarkTree(swingTail.getSettinghandler()
				.getBookmarks(), true);

		this.bookmarkTree.setExpandsSelectedPaths(true);
		// A toggle click count of 0 stops double-clicks from expanding or collapsing folders,
		// which leaves double-click free for mouseClicked to open the editor.
		this.bookmarkTree.setToggleClickCount(0);
		this.bookmarkTree.addMouseListener(this);

		this.bookmarkTreeScrollPane = new JScrollPane(bookmarkTree);

		this.treeScrollPanePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.treeScrollPanePanel.setLayout(new BoxLayout(this.treeScrollPanePanel,
				BoxLayout.X_AXIS));
		this.treeScrollPanePanel.add(bookmarkTreeScrollPane);

		mainPanel.add(treeScrollPanePanel);

		this.addBookmarkButton
				.setToolTipText("Add a new bookmark to the selected group");
		this.addBookmarkButton.addActionListener(this);

		this.removeButton
				.setToolTipText("Removes the selected group or bookmark");
		this.removeButton.addActionListener(this);
		
		// Buttons are added in the order they appear, right aligned: Remove, Add group, Add
		// bookmark, Close.
		FlowLayout buttonRowLayout = (FlowLayout) buttonRow.getLayout();
		buttonRowLayout.setAlignment(FlowLayout.RIGHT);
		
		this.buttonRow.add(this.removeButton);
		
		this.addGroupButton
				.setToolTipText("Add a new group under the selected group");
		this.addGroupButton.addActionListener(this);
		
		this.buttonRow.add(this.addGroupButton);
		this.buttonRow.add(this.addBookmarkButton);

		this.closeButton.addActionListener(this);

		this.buttonRow.add(this.closeButton);
		this.buttonRow.setBorder(new EmptyBorder(0,0,5,0));
		buttonRow.setMinimumSize(new Dimension(400, 40));
		buttonRow.setPreferredSize(new Dimension(500, 40));
		buttonRow.setMaximumSize(new Dimension(2000, 40));
		mainPanel.add(buttonRow);

		this.addWindowListener(this);

		this.setIconImages(swingTail.getIconImages());

		this.setTitle("Swingtails - Bookmark settings");

		this.setResizable(true);

		Point point = this.getLocation();
		point.x += 100;
		point.y += 100;
		this.setLocation(point);

		this.setMinimumSize(new Dimension(510, 470));

		this.setVisible(true);
	}

	/**
	 * Repaints the tree after its nodes change. EditBookmarkDialog and the Add bookmark close
	 * listener call it because they change nodes from outside this class.
	 */
	public void updateTreeUI() {
		bookmarkTree.updateUI();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {

		// A removal only detaches the node from its parent; it reaches the saved settings when
		// this dialog closes.
		if (e.getSource().equals(this.removeButton)) {

			if (this.bookmarkTree.getLastSelectedPathComponent() instanceof BookmarkFolder) {
				BookmarkFolder nodeToRemove = (BookmarkFolder) this.bookmarkTree
						.getLastSelectedPathComponent();
				nodeToRemove.removeFromParent();
			} else if (this.bookmarkTree.getLastSelectedPathComponent() instanceof Bookmark) {
				Bookmark nodeToRemove = (Bookmark) this.bookmarkTree
						.getLastSelectedPathComponent();
				nodeToRemove.removeFromParent();
			} else if (this.bookmarkTree.getLastSelectedPathComponent() == null) {
				JOptionPane.showMessageDialog(mainPanel,
						"You need to select a Bookmark or Bookmark Group");
			} else {
				throw new RuntimeException(
						"Unknown type "
								+ this.bookmarkTree.getLastSelectedPathComponent());
			}

			// Runs on every branch that returns normally, including the no-selection hint.
			this.updateTreeUI();

		} else if (e.getSource().equals(this.addBookmarkButton)) {
			// AddBookmarksDialog saves the settings itself when its OK is pressed. It is modeless,
			// so the tree is repainted when it closes.
			new AddBookmarksDialog(this.swingTail, null).addWindowListener(new WindowAdapter() {

				// Added after the constructor has already shown the dialog; it only needs the
				// later windowClosed event.
				@Override
				public void windowClosed(WindowEvent e) {
					updateTreeUI();
				}
			});

		} else if (e.getSource().equals(this.addGroupButton)) {

			// A folder must be selected as the parent; like removals, the new folder is saved only
			// when this dialog closes.
			if (this.bookmarkTree.getLastSelectedPathComponent() instanceof BookmarkFolder) {
				BookmarkFolder parentFolder = (BookmarkFolder) this.bookmarkTree
						.getLastSelectedPathComponent();
				String groupName = JOptionPane.showInputDialog(this.mainPanel,
						"Name the new group:", "Swingtail - Add group",
						JOptionPane.PLAIN_MESSAGE);
				// A null name means the input dialog was cancelled
				if (groupName != null) {
					BookmarkFolder folder = new BookmarkFolder(groupName);
					parentFolder.add(folder);
					this.updateTreeUI();
				}
			} else {
				JOptionPane.showMessageDialog(mainPanel,
						"You need to select a Bookmark Group");
			}
		} else if (e.getSource().equals(this.closeButton)) {
			// Same steps as windowClosing: save, rebuild the main menu, then dispose.
			swingTail.getSettinghandler().saveSettings();
			this.swingTail.setBookmarkMenu();
			this.dispose();
		}

	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		// Only a click count of exactly 2 opens the editor, acting on the last selected node. The
		// cast assumes every tree node is an ElementableTreeNode, and nothing opens when no node
		// is selected.
		if (e.getClickCount() == 2) {
			ElementableTreeNode node = (ElementableTreeNode) this.bookmarkTree
					.getLastSelectedPathComponent();
			if (node != null) {
				// The editor receives this dialog so that its OK can call updateTreeUI.
				new EditBookmarkDialog(this.swingTail, this, node);
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The close box only hides a JDialog by default, so it disposes here as well. dispose()
		// fires only windowClosed, which is empty, so settings are saved once on either path.
		swingTail.getSettinghandler().saveSettings();
		this.swingTail.setBookmarkMenu();
		this.dispose();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}
}
