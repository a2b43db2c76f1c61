/*
 * Makes an editor pane take dropped files while keeping its normal text copy. The constructor
 * saves the transfer handler the pane already has. It then installs one that accepts only file
 * lists and hands each dropped file, in list order, to the subclass's openFile. Copying to the
 * clipboard goes back to the saved handler.
 */
package se.norrotra.swingtail;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.TransferHandler;

/**
 * Editor pane that opens every file dropped onto it through openFile. Copying text out of it is
 * left to the text transfer handler it was made with.
 */
public abstract class DropTargetJEditorPane extends JEditorPane {

	private static final long serialVersionUID = 1L;

	public DropTargetJEditorPane() {

		// Taken before setTransferHandler replaces it, since after that it could no longer be
		// reached for copying.
		final TransferHandler textHandler = this.getTransferHandler();

		this.setTransferHandler(new TransferHandler() {

			private static final long serialVersionUID = 1L;

			@Override
			public boolean canImport(TransferSupport support) {
				return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
			}

			@Override
			public boolean importData(TransferSupport support) {
				if (!this.canImport(support)) {
					return false;
				}
				try {
					// The list holds File objects, one per dropped file.
					for (Object file : (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
						openFile((File) file);
					}
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
				textHandler.exportToClipboard(comp, clip, action);
			}
		});
	}

	protected abstract void openFile(File file);
}
