/*
 * Collects a bookmark's name, file path and target group, and adds the bookmark to the bookmark
 * tree kept by the SwingTail settings handler. The constructor builds the whole form, prefills it
 * from the given path and shows the dialog itself, so callers only construct it. All four buttons
 * route through actionPerformed: Browse fills both text fields, Add group inserts a folder under
 * the selected one, OK adds the bookmark to the selected folder and saves the settings, and Cancel
 * just disposes. However the dialog closes, windowClosed then rebuilds the main bookmark menu.
 */
package se.norrotra.swingtail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;
import se.norrotra.swingtail.bookmarks.BookmarkTree;

public class AddBookmarksDialog extends JDialog implements ActionListener, WindowListener {

	private static final long serialVersionUID = 442361895428648188L;
	private final JPanel mainPanel = new JPanel();
	private final Container cont = getContentPane();
	/**
	 * Supplies the settings handler, the window icons and the bookmark menu rebuild; set once in
	 * the constructor.
	 */
	private SwingTail swingTail;
	private final JPanel namePanel = new JPanel();
	private final JPanel bookmarkNameTextFieldPanel = new JPanel();
	private final JLabel bookmarkNameLabel = new JLabel("Bookmark name:");
	private final JTextField bookmarkNameTextField = new JTextField();
	private final JPanel filePanel = new JPanel();
	private final JPanel filepathTextFieldPanel = new JPanel();
	private final JLabel fileLabel = new JLabel("Filepath:");
	private final JTextField filepathTextField = new JTextField();
	private final JButton browseFileButton = new JButton("Browse...");
	private final JPanel groupPanel = new JPanel();
	private final JPanel bookmarkGroupLabelPanel = new JPanel();
	private final JLabel bookmarkGroupLabel = new JLabel("Bookmark group:");
	private final JButton addGroupButton = new JButton("Add group");
	/**
	 * Tree over the settings handler's bookmarks; its last selected node decides where OK and Add
	 * group put new entries.
	 */
	private JTree bookmarkGroupTree;
	private JScrollPane bookmarkGroupScrollPane;
	private final JPanel buttonPanel = new JPanel();
	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton("Cancel");
	/**
	 * A fresh chooser is created on each Browse click, so its start directory follows whatever is
	 * in the path field at that moment.
	 */
	private JFileChooser fileChooser;

	/**
	 * filePath may be null, as when opened from the settings dialog, and then the name field stays
	 * empty. The dialog is never made modal, so the constructor returns as soon as it has shown
	 * it.
	 */
	public AddBookmarksDialog(SwingTail swingTail, String filePath) {

		this.swingTail = swingTail;

		mainPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.setMinimumSize(new Dimension(300, 370));
		bookmarkNameLabel.setPreferredSize(new Dimension(100, 25));
		
		// The name defaults to the last path element, e.g. "/var/log/syslog" gives "syslog".
		if (filePath != null)
			bookmarkNameTextField.setText(new File(filePath)
					.getName());

		namePanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		namePanel.setMinimumSize(new Dimension(300, 30));
		namePanel.setPreferredSize(new Dimension(300, 30));
		namePanel.setMaximumSize(new Dimension(2000, 30));
		// A one-column GridLayout lets the text field take up the rest of the row beside the
		// 100-pixel label.
		bookmarkNameTextFieldPanel.setLayout(new GridLayout(0, 1, 0, 0));
		bookmarkNameTextFieldPanel.add(bookmarkNameTextField);
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
		namePanel.add(bookmarkNameLabel);
		namePanel.add(bookmarkNameTextFieldPanel);

		fileLabel.setMinimumSize(new Dimension(100, 25));
		fileLabel.setPreferredSize(new Dimension(100, 25));
		fileLabel.setMaximumSize(new Dimension(100, 25));
		filepathTextField.setText(filePath);

		filePanel.setBorder(new EmptyBorder(5, 5, 0, 5));
		filePanel.setMinimumSize(new Dimension(300, 30));
		filePanel.setPreferredSize(new Dimension(300, 30));
		filePanel.setMaximumSize(new Dimension(2000, 30));
		filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
		filepathTextFieldPanel.setLayout(new GridLayout(0, 1, 0, 0));
		filepathTextFieldPanel.add(filepathTextField);
		filepathTextFieldPanel.setBorder(new EmptyBorder(0, 0, 0, 5));

		browseFileButton.addActionListener(this);

		filePanel.add(fileLabel);
		filePanel.add(filepathTextFieldPanel);
		filePanel.add(browseFileButton);

		groupPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
		groupPanel.setMinimumSize(new Dimension(300, 200));
		groupPanel.setPreferredSize(new Dimension(300, 200));
		groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.X_AXIS));

		bookmarkGroupLabel.setVerticalAlignment(SwingConstants.TOP);
		bookmarkGroupLabel.setPreferredSize(new Dimension(100, 25));

		bookmarkGroupTree = new BookmarkTree(swingTail.getSettinghandler()
				.getBookmarks(), false);

		bookmarkGroupScrollPane = new JScrollPane(bookmarkGroupTree);
		bookmarkGroupScrollPane.setMinimumSize(new Dimension(200, 200));
		bookmarkGroupScrollPane.setPreferredSize(new Dimension(200, 200));

		// A JPanel's default layout is a FlowLayout, which is why this cast holds; zero gaps and
		// left alignment keep the label flush in the panel's corner.
		FlowLayout bookmarkGroupLabelPanelLayout = (FlowLayout) bookmarkGroupLabelPanel
				.getLayout();
		bookmarkGroupLabelPanelLayout.setHgap(0);
		bookmarkGroupLabelPanelLayout.setVgap(0);
		bookmarkGroupLabelPanelLayout.setAlignment(FlowLayout.LEFT);

		// Caps the label column at 100 pixels wide, the width also given to the name and path
		// labels, so the tree lines up with the text fields above it.
		bookmarkGroupLabelPanel.setMaximumSize(new Dimension(100, 5000));
		bookmarkGroupLabelPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		bookmarkGroupLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		bookmarkGroupLabelPanel.add(bookmarkGroupLabel);

		groupPanel.add(bookmarkGroupLabelPanel);
		groupPanel.add(bookmarkGroupScrollPane);

		addGroupButton
				.setToolTipText("Add a new group under the selected group");
		addGroupButton.addActionListener(this);

		cancelButton.addActionListener(this);
		okButton.addActionListener(this);

		FlowLayout buttonPanelLayout = (FlowLayout) buttonPanel.getLayout();
		buttonPanelLayout.setAlignment(FlowLayout.RIGHT);

		buttonPanel.setMinimumSize(new Dimension(300, 30));
		buttonPanel.setPreferredSize(new Dimension(300, 30));
		buttonPanel.setMaximumSize(new Dimension(2000, 30));
		buttonPanel.add(addGroupButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		mainPanel.add(namePanel);
		mainPanel.add(filePanel);
		mainPanel.add(groupPanel);
		mainPanel.add(buttonPanel);

		cont.add(mainPanel);

		addWindowListener(this);
		setIconImages(swingTail.getIconImages());
		setTitle("Swingtails - Add bookmark");
		// Shifts the dialog 100 pixels right and down from its current location before packing and
		// showing it.
		Point point = this.getLocation();
		point.x += 100;
		point.y += 100;
		this.setLocation(point);
		setMinimumSize(new Dimension(400, 400));
		setResizable(true);
		pack();
		setVisible(true);

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The event source picks the branch; each branch handles one of the four buttons
		// registered in the constructor.
		if (e.getSource().equals(this.browseFileButton)) {

			// An empty path field makes the chooser start in the settings' default directory
			// instead.
			if (!filepathTextField.getText().equalsIgnoreCase("")) {
				fileChooser = new JFileChooser(filepathTextField.getText());
			} else {
				fileChooser = new JFileChooser(swingTail.getSettinghandler()
						.getDefaultDirectory());
			}

			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int result = fileChooser.showOpenDialog(this.mainPanel);

			// Choosing a file overwrites both fields, replacing any name the user typed with the
			// file's own name.
			if (result == JFileChooser.APPROVE_OPTION) {
				filepathTextField.setText(fileChooser.getSelectedFile()
						.getAbsolutePath());
				bookmarkNameTextField.setText(fileChooser.getSelectedFile()
						.getName());
			}

		} else if (e.getSource().equals(this.okButton)) {

			// Anything that is not a BookmarkFolder, including no selection (null), shows the
			// message and leaves the dialog open.
			if (bookmarkGroupTree.getLastSelectedPathComponent() instanceof BookmarkFolder) {
				BookmarkFolder folder = (BookmarkFolder) bookmarkGroupTree
						.getLastSelectedPathComponent();
				// The two fields are passed on exactly as typed, with no checks.
				folder.add(new Bookmark(bookmarkNameTextField.getText(),
						filepathTextField.getText()));
				// Saving before dispose means the settings are already saved when windowClosed
				// rebuilds the menu.
				swingTail.getSettinghandler().saveSettings();
				this.dispose();
			} else {
				JOptionPane.showMessageDialog(mainPanel,
						"You need to select a Bookmark Group");
			}

		} else if (e.getSource().equals(this.addGroupButton)) {

			// Only a folder can be a parent. Nothing in this branch saves; within this dialog only
			// OK calls saveSettings.
			if (bookmarkGroupTree.getLastSelectedPathComponent() instanceof BookmarkFolder) {
				String groupName = JOptionPane.showInputDialog(this.mainPanel,
						"Name the new group:", "Swingtail - Add group",
						JOptionPane.PLAIN_MESSAGE);
				// A null name means the input dialog was cancelled
				if (groupName != null) {
					BookmarkFolder parentFolder = (BookmarkFolder) bookmarkGroupTree
							.getLastSelectedPathComponent();
					// Only a cancelled prompt (null) is rejected, so an empty name still adds a
					// folder.
					parentFolder.add(new BookmarkFolder(groupName));
					// Refreshes the tree so the folder inserted above shows up under its parent.
					bookmarkGroupTree.updateUI();
				}
			} else {
				JOptionPane.showMessageDialog(mainPanel,
						"You need to select a Bookmark Group");
			}
		} else if (e.getSource().equals(this.cancelButton)) {
			// Cancel saves nothing, but dispose still fires windowClosed, which rebuilds the menu.
			this.dispose();
		}
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * The close box only hides a JDialog by default, so it disposes the dialog here, and
	 * windowClosed refreshes the menu.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		this.dispose();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// Runs after each dispose call in this class, whether from OK, Cancel or the close box.
		this.swingTail.setBookmarkMenu();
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
