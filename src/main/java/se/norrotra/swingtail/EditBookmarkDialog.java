/*
 * Edits one node of the bookmark tree in place: either a bookmark's name and file path, or a
 * folder's name. The constructor picks the node's kind, builds a form with a path row and Browse
 * button only for bookmarks, and shows the dialog. Nothing changes until OK, which writes the
 * fields back into the node, asks the owning BookmarkSettingsDialog to repaint its tree and then
 * disposes. Closing with the close box discards the edits. This dialog never saves; the settings
 * dialog saves when it closes.
 */
package se.norrotra.swingtail;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;
import se.norrotra.swingtail.bookmarks.ElementableTreeNode;

public class EditBookmarkDialog extends JDialog implements ActionListener {
	

	private static final long serialVersionUID = 4536427725491029140L;
	private final Container cont = getContentPane();
	private final JPanel mainPanel = new JPanel();
	private final JPanel fillPanel = new JPanel();
	/**
	 * The constructor sets exactly one of these two flags, matching which of bookmark and
	 * bookmarkFolder it fills in.
	 */
	private boolean isBookmark = false;
	private boolean isFolder = false;
	private Bookmark bookmark;
	private BookmarkFolder bookmarkFolder;
	private BookmarkSettingsDialog bookmarkSettingsDialog;
	private SwingTail swingTail;
	private final JPanel namePanel = new JPanel();
	private final JLabel nameLabel = new JLabel("Name");
	private final JTextField nameTextField = new JTextField();
	/**
	 * The node's current name, read once and used only to prefill the name field.
	 */
	private String name;
	private final JPanel filePanel = new JPanel();
	private final JLabel fileLabel = new JLabel("Filepath");
	private final JTextField filepathTextField = new JTextField();
	private final JButton browseFileButton = new JButton("Browse...");
	private final JPanel buttonPanel = new JPanel();
	private final JButton okButton = new JButton();
	private JFileChooser fileChooser;

	/**
	 * node must be a Bookmark or a BookmarkFolder; anything else, including null, throws a
	 * RuntimeException before any component is built.
	 */
	public EditBookmarkDialog(SwingTail swingTail,
			BookmarkSettingsDialog dialog, ElementableTreeNode node) {
		
		this.swingTail = swingTail;
		this.bookmarkSettingsDialog = dialog;
		
		if (node instanceof Bookmark) {
			this.bookmark = (Bookmark) node;
			this.name = this.bookmark.getName();
			this.setTitle("Swingtails - Edit Bookmark");
			this.setMinimumSize(new Dimension(400, 150));
			this.isBookmark = true;
		} else if (node instanceof BookmarkFolder) {
			this.bookmarkFolder = (BookmarkFolder) node;
			this.name = this.bookmarkFolder.getFolderName();
			this.setTitle("Swingtails - Edit Bookmarkfolder");
			// The folder form is 30 pixels shorter than the bookmark form (120 vs 150) because it
			// has no path row.
			this.setMinimumSize(new Dimension(400, 120));
			this.isFolder = true;
		} else {
			throw new RuntimeException("Unknown type " + node);
		}
		
		this.mainPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		this.mainPanel.setLayout(new BoxLayout(this.mainPanel, BoxLayout.PAGE_AXIS));

		this.nameTextField.setText(name);
		this.nameLabel.setMinimumSize(new Dimension(50,25));
		this.nameLabel.setPreferredSize(new Dimension(50,25));
		this.nameLabel.setMaximumSize(new Dimension(50,25));
		this.namePanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		this.namePanel.setMinimumSize(new Dimension(300, 25));
		this.namePanel.setPreferredSize(new Dimension(300, 25));
		this.namePanel.setMaximumSize(new Dimension(5000, 25));
		this.namePanel.setLayout(new BoxLayout(this.namePanel, BoxLayout.X_AXIS));
		this.namePanel.add(nameLabel);
		this.namePanel.add(nameTextField);
		
		this.mainPanel.add(namePanel);

		// Only bookmarks have a file path, so folders get no path row and no Browse button.
		if (isBookmark) {
			
			this.fileLabel.setMinimumSize(new Dimension(50,25));
			this.fileLabel.setPreferredSize(new Dimension(50,25));
			this.fileLabel.setMaximumSize(new Dimension(50,25));
			this.filepathTextField.setText(bookmark.getFilePath());
			this.filePanel.setMinimumSize(new Dimension(300, 35));
			this.filePanel.setPreferredSize(new Dimension(300, 35));
			this.filePanel.setMaximumSize(new Dimension(5000, 35));
			this.filePanel.setLayout(new BoxLayout(this.filePanel, BoxLayout.X_AXIS));
			this.filePanel.setBorder(new EmptyBorder(10, 5, 0, 5));
			this.filePanel.add(fileLabel);
			this.filePanel.add(filepathTextField);
			// Browse goes into the button row to the left of OK, because it is added before the OK
			// button.
			this.buttonPanel.add(this.browseFileButton);
			
			this.mainPanel.add(filePanel);
		}

		// An empty panel with zero gaps sits between the fields and the buttons as a spacer.
		FlowLayout fillPanelLayout = (FlowLayout) this.fillPanel.getLayout();		
		fillPanelLayout.setVgap(0);
		fillPanelLayout.setHgap(0);
		this.mainPanel.add(fillPanel);

		this.okButton.setText("OK");
		this.okButton.addActionListener(this);

		FlowLayout buttonPanelLayout = (FlowLayout) this.buttonPanel.getLayout();
		buttonPanelLayout.setVgap(0);
		buttonPanelLayout.setAlignment(FlowLayout.RIGHT);
		// Registered for folders too, but there the button is never added to any panel, so it
		// cannot fire.
		this.browseFileButton.addActionListener(this);

		this.buttonPanel.add(this.okButton);
		this.buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		this.buttonPanel.setMaximumSize(new Dimension(5000, 35));
		this.mainPanel.add(buttonPanel);
		
		this.cont.add(this.mainPanel, BorderLayout.CENTER);
		
		Point point = this.getLocation();
		point.x += 100;
		point.y += 100;
		this.setLocation(point);
		this.setResizable(true);
		// With DISPOSE_ON_CLOSE and no Cancel button, the close box is the way to drop the edits,
		// and nothing is written to the node.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		this.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource().equals(browseFileButton)) {
			// The chooser starts from the current path, or from the default directory when the
			// path field is empty.
			if (!filepathTextField.getText().equalsIgnoreCase("")) {
				fileChooser = new JFileChooser(filepathTextField.getText());
			}
			else {
				fileChooser = new JFileChooser(swingTail.getSettinghandler().getDefaultDirectory());
			}
			
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int result = fileChooser.showOpenDialog(this.mainPanel);
			
			if (result == JFileChooser.APPROVE_OPTION) {
				filepathTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
				// The name field is overwritten with the chosen file's name.
				nameTextField.setText(fileChooser.getSelectedFile().getName());
			}
		}
		else if (e.getSource() == this.okButton) {
				// The fields are handed to the setters as typed, without checks.
				if (this.isBookmark) {
					this.bookmark.setName(this.nameTextField.getText());
					this.bookmark.setFilePath(this.filepathTextField.getText());
				} else if (this.isFolder) {
					this.bookmarkFolder.setFolderName(this.nameTextField.getText());
				}
			// Repaints the settings dialog's tree so the new values show; they are saved only when
			// that dialog closes.
			this.bookmarkSettingsDialog.updateTreeUI();
			this.dispose();
		}
	}
}
