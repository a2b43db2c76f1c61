package se.norrotra.swingtail;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyledEditorKit;

/**
 * Read-only styled view that keeps only a bounded number of rows and styles each appended line by
 * the active filters that match it.
 */
public class FileEditorPane extends DropTargetJEditorPane {

	private static final long serialVersionUID = 1L;

	private SettingHandler settingHandler;
	private SwingTailTab owner;

	private boolean muted = true;
	
	public FileEditorPane(SettingHandler settingHandler, SwingTailTab owner) {

		super();

		this.setDocument(new DefaultStyledDocument(settingHandler.getStyleContext()));

		this.settingHandler = settingHandler;
		this.owner = owner;

		this.setEditable(false);
		this.setBounds(getBounds());
		this.setEditorKit(new StyledEditorKit());
		this.setFont(settingHandler.getFont());

		// Keep sound warnings muted for the first two seconds after creation
		new Thread(new Runnable(){

			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				muted = false;
			}

		}).start();
	}

	// Removes the first line of the document
	private void trim(){

		Document doc = this.getDocument();
		// Element 0 of the root is the oldest line, including its line break.
		Element element = doc.getDefaultRootElement().getElement(0);
		
		try {
			doc.remove(element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	public void append(String text) {

		if(text != null){

			Document doc = this.getDocument();

			// Drops the oldest lines until the element count is below getRowsToShow(), leaving
			// room for the line about to be inserted, or until the document is empty.
			while(doc.getLength() > 0 && doc.getDefaultRootElement().getElementCount() >= settingHandler.getRowsToShow()){

				this.trim();
			}

			Style style = null;

			// Every matching filter may sound, but the last matching filter with a style sets it.
			for(Filter filter : this.settingHandler.getActiveFilters()) {

				if(filter.matches(text)){

					// Sounds stay silent during the muted period after creation.
					if(filter.isSoundWarning() && !muted){
						filter.playSound();
					}

					Style filterStyle = filter.getStyle();

					if(filterStyle != null){

						style = filterStyle;
					}
				}
			}

			if(style == null) {

				style = this.settingHandler.getDefaultStyle();
			}

			try {

				doc.insertString(doc.getLength(), text + "\n", style);
				// Moving the caret to the end keeps the newest line in view.
				this.setCaretPosition(this.getDocument().getLength());

			} catch (BadLocationException e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	protected void openFile(File droppedFile) {
		owner.getSwingTail().openFile(droppedFile, null);
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {

		// Enter presses go only to the registered key listeners, never to the default handling
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_PRESSED) {
			// Listeners run in registration order; the first to consume the event stops the rest.
			for (KeyListener keyListener : this.getKeyListeners()) {

				keyListener.keyPressed(e);
				if (e.isConsumed()) {
					return;
				}
			}
		} else {
			super.processKeyEvent(e);
		}
	}
}
