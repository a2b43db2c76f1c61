/*
 * Runs the whole program through SwingTail.main and checks what its window shows: menu titles, tab
 * titles, the text in each tab's FileEditorPane and the character colours that filters set. Each
 * test first writes its log or settings files into the per-test home folder with append, then
 * starts the program. Reading and tailing happen outside the test thread, so results are polled
 * with waitForText or waitUntil rather than read once. Work on Swing components goes through
 * onEdt, or through invokeLater where the test must go on while the action is still running.
 */
package se.norrotra.swingtail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;

/**
 * The main window: start, open, tail, drop, filters, Enter and the Bookmarks menu.
 */
public class SwingTailTest extends SwingTailTestSupport {

	@Test
	public void startOpensEachFileArgumentInATab() throws Exception {
		File file = this.append("app.log", "one\n");
		SwingTail swingTail = this.start(file.getPath());

		// The menu bar order is fixed: File at index 0, Bookmarks at index 1.
		assertEquals("SwingTail", swingTail.getTitle());
		assertEquals("File", swingTail.getJMenuBar().getMenu(0).getText());
		assertEquals("Bookmarks", swingTail.getJMenuBar().getMenu(1).getText());
		waitForText(view(swingTail, 0), "one\n");
		assertEquals("app.log", tabs(swingTail).getTitleAt(0));
	}

	@Test
	public void openStartsInTheDefaultDirectoryAndOpensTheChosenFile() throws Exception {
		final File file = this.append("chosen.log", "chosen\n");
		final SwingTail swingTail = this.start();
		// invokeLater returns at once, so the test can go on to find and drive the chooser while
		// the click is still being handled on the Event Dispatch Thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				swingTail.getJMenuBar().getMenu(0).getItem(0).doClick();
			}
		});
		final JFileChooser chooser = find(null, JFileChooser.class, null);
		// No settings file is written here, so the chooser is expected to start in the home folder
		// that pointHome set. Canonical files are compared so that two spellings of the same
		// folder still match.
		assertEquals(this.home.getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
		onEdt(new Runnable() {

			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		// Opening the approved file happens after approveSelection returns, so the tab count is
		// polled.
		waitUntil(new Callable<Boolean>() {

			public Boolean call() {
				return tabs(swingTail).getTabCount() == 1;
			}
		});
		assertEquals("chosen.log", tabs(swingTail).getTitleAt(0));
		waitForText(view(swingTail, 0), "chosen\n");
	}

	@Test
	public void tailShowsTheLastInitialBufferLinesThenAppendedLinesWithinTheRowBuffer() throws Exception {
		final File file = this.append("app.log", "1\n2\n3\n");
		final SwingTail swingTail = this.start();
		// Set on the test thread before openFile, so the first read of the file already uses these
		// limits.
		swingTail.getSettinghandler().setRowsToRead(2);
		// The view keeps fewer rows than this: the count includes the empty row after the last line.
		swingTail.getSettinghandler().setRowsToShow(3);
		onEdt(new Runnable() {

			public void run() {
				swingTail.openFile(file, null);
			}
		});
		waitForText(view(swingTail, 0), "2\n3\n");
		this.append("app.log", "4\n5");
		waitForText(view(swingTail, 0), "3\n4\n");
		// The one row left when the view is empty cannot be trimmed, so a Row Buffer of 1 keeps the newest line.
		swingTail.getSettinghandler().setRowsToShow(1);
		this.append("app.log", "\n");
		waitForText(view(swingTail, 0), "5\n");
	}

	@Test
	public void droppedFileOpensInANewTabAndTextStillCopies() throws Exception {
		final SwingTail swingTail = this.start(this.append("app.log", "one\n").getPath());
		final FileEditorPane view = view(swingTail, 0);
		waitForText(view, "one\n");
		final File dropped = this.append("dropped.log", "dropped\n");
		// Offers the file as javaFileListFlavor, the flavor a file drop carries.
		final Transferable files = new Transferable() {

			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(dropped);
			}
		};
		// A private clipboard keeps the copy check off the system clipboard.
		final Clipboard clipboard = new Clipboard("test");
		onEdt(new Runnable() {

			public void run() {
				// Calls the view's handler directly with a TransferSupport, so no real drag
				// gesture is needed.
				assertTrue(view.getTransferHandler().importData(new TransferHandler.TransferSupport(view, files)));
				view.selectAll();
				// The copy must still give this view's own text, "one\n", and not the dropped
				// file's text.
				view.getTransferHandler().exportToClipboard(view, clipboard, TransferHandler.COPY);
			}
		});
		// Checked straight after onEdt with no polling, so the new tab must exist by the time
		// importData returns.
		assertEquals("dropped.log", tabs(swingTail).getTitleAt(1));
		waitForText(view(swingTail, 1), "dropped\n");
		assertEquals("one\n", clipboard.getData(DataFlavor.stringFlavor));
	}

	@Test
	public void filtersColourMatchingLinesAndTheLastMatchWins() throws Exception {
		// Out of FilterCompare order on purpose: ERR sorts before ERROR, so ERROR is applied last.
		this.append(".swingtail.xml", "<swingtail><rowsToRead>10</rowsToRead><rowsToShow>100</rowsToShow>"
				+ "<polltimeMS>100</polltimeMS><defaultDirectory>/</defaultDirectory><fontName>Monospaced</fontName>"
				+ "<fontSize>12</fontSize><filters>"
				+ "<filter><triggerValue>ERROR</triggerValue><foreground>-65536</foreground><soundWarning>false</soundWarning></filter>"
				+ "<filter><triggerValue>ERR</triggerValue><foreground>-16776961</foreground><soundWarning>false</soundWarning></filter>"
				+ "</filters><bookmarks><folder><folderName>root</folderName><children/></folder></bookmarks></swingtail>");
		// The foreground values are packed colour ints, which the assertions below read back as
		// RED and BLUE.
		SwingTail swingTail = this.start(this.append("app.log", "ERROR x\nERR y\nok\n").getPath());
		FileEditorPane view = view(swingTail, 0);
		waitForText(view, "ERROR x\nERR y\nok\n");

		// Offset 0 lies in "ERROR x", which matches both ERROR and ERR. Red there shows that
		// ERROR's colour was applied last.
		assertEquals(Color.RED, StyleConstants.getForeground(this.attributes(view, 0)));
		// "ERROR x\n" is 8 characters long, so offset 8 is the first E of "ERR y". Offset 14 (8 +
		// 6) is the o of "ok", which matches no filter.
		assertEquals(Color.BLUE, StyleConstants.getForeground(this.attributes(view, 8)));
		assertFalse(this.attributes(view, 14).isDefined(StyleConstants.Foreground));
	}

	private AttributeSet attributes(FileEditorPane view, int offset) {
		// Reads the attributes of the character element holding the offset. This needs the view's
		// document to be a StyledDocument.
		return ((StyledDocument) view.getDocument()).getCharacterElement(offset).getAttributes();
	}

	@Test
	public void enterAppendsAnEmptyLineAndIsConsumed() throws Exception {
		SwingTail swingTail = this.start(this.append("app.log", "one\n").getPath());
		final FileEditorPane view = view(swingTail, 0);
		waitForText(view, "one\n");
		final KeyEvent enter = new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
		onEdt(new Runnable() {

			public void run() {
				// Sends the event straight into the view, so any listener or key binding runs
				// synchronously before the checks.
				view.processKeyEvent(enter);
			}
		});
		assertTrue(enter.isConsumed());
		// Exactly one empty line is added, so the Enter key was turned into one newline and was
		// not handled twice.
		assertEquals("one\n\n", text(view));
	}

	@Test
	public void bookmarksMenuNestsGroupsAndOpensABookmarkUnderItsName() throws Exception {
		final SwingTail swingTail = this.start();
		BookmarkFolder group = new BookmarkFolder("Group");
		BookmarkFolder inner = new BookmarkFolder("Inner");
		// Group goes under the root folder and Inner under Group, giving two levels of submenus.
		swingTail.getSettinghandler().getBookmarks().add(group);
		group.add(inner);
		inner.add(new Bookmark("Server", this.append("server.log", "up\n").getPath()));
		onEdt(new Runnable() {

			public void run() {
				swingTail.setBookmarkMenu();
				// Index 3 is expected to be the first bookmark entry. Indices 0 to 2 hold what the
				// menu shows before the bookmark tree.
				JMenu groupMenu = (JMenu) swingTail.getJMenuBar().getMenu(1).getItem(3);
				assertEquals("Group", groupMenu.getText());
				((JMenu) groupMenu.getItem(0)).getItem(0).doClick();
			}
		});
		// The tab is titled with the bookmark's name, "Server", not with the file name server.log.
		assertEquals("Server", tabs(swingTail).getTitleAt(0));
		waitForText(view(swingTail, 0), "up\n");
	}
}
