/*
 * Joins one file's Tailer to its view. The Tailer calls the listener methods on its own thread,
 * and each line or notice is posted to the event thread before it reaches the editor pane. The
 * Tailer is started last, after the view is in place.
 */
package se.norrotra.swingtail;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * One tab: the view of one file, fed by the Tailer of that file. Enter in the view appends an empty
 * line, a marker between old and new output.
 */
public class SwingTailTab extends JScrollPane implements TailerListener {

	private static final long serialVersionUID = 1L;

	private final SwingTail swingTail;
	private final File file;
	private final FileEditorPane fileEditorPane;

	public SwingTailTab(SwingTail swingTail, File file) {

		this.swingTail = swingTail;
		this.file = file;
		this.fileEditorPane = new FileEditorPane(swingTail.getSettinghandler(), this);
		this.fileEditorPane.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Consumed so that the pane's own Enter handling does not also act on the key.
					fileEditorPane.append("");
					e.consume();
				}
			}
		});
		this.setViewportView(this.fileEditorPane);
		new Tailer(file, swingTail.getSettinghandler(), this);
	}

	/**
	 * Nothing is kept: nothing stops a tab's Tailer or asks it anything.
	 */
	public void init(Tailer tailer) {
	}

	public void fileNotFound() {
		// Notices go through handle, so they too reach the pane on the event thread.
		this.handle("File not found: " + this.file.getAbsolutePath());
	}

	public void fileRotated() {
		this.handle("File rotated: " + this.file.getAbsolutePath() + ", read again from its start");
	}

	/**
	 * Appends the line on the event thread.
	 */
	public void handle(final String line) {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				fileEditorPane.append(line);
			}
		});
	}

	public void handle(Exception ex) {
		// Errors are only printed; the view shows nothing of them.
		ex.printStackTrace();
	}

	public SwingTail getSwingTail() {
		return this.swingTail;
	}

	public File getFile() {
		return this.file;
	}
}
