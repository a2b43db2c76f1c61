/*
 * Checks the settings dialog and the settings file. The dialog tests fill the fields through save
 * and read the result back with a new SettingHandler, which loads the file in its constructor. The
 * last test skips the dialog and round-trips settings, a filter and nested bookmark folders
 * through saveSettings.
 */
package se.norrotra.swingtail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;

/**
 * The settings dialog, and the settings file written and read back.
 */
public class SettingsTest extends SwingTailTestSupport {

	/**
	 * Fills the dialog's Initial Buffer, Row Buffer, Polltime and directory fields, picks
	 * Monospaced 16 and presses Save.
	 */
	private void save(final SwingTail swingTail, final String... fields) throws Exception {
		onEdt(new Runnable() {

			public void run() {
				// Menu 0 is File, and its item 1 is Settings.
				swingTail.getJMenuBar().getMenu(0).getItem(1).doClick();
			}
		});
		final SettingsDialog dialog = find(null, SettingsDialog.class, null);
		onEdt(new Runnable() {

			public void run() {
				List<JTextField> textFields = findAll(dialog, JTextField.class, null);
				// Fields are filled in the order given; with fewer values, the later fields stay
				// as they were.
				for (int i = 0; i < fields.length; i++) {
					textFields.get(i).setText(fields[i]);
				}
				List<JList> lists = findAll(dialog, JList.class, null);
				// List 0 holds font names and list 1 holds sizes.
				lists.get(0).setSelectedValue(Font.MONOSPACED, false);
				lists.get(1).setSelectedValue(16, false);
				findAll(dialog, JButton.class, "Save").get(0).doClick();
			}
		});
	}

	@Test
	public void saveStoresTheSettingsAndAppliesTheFont() throws Exception {
		SwingTail swingTail = this.start();
		SettingHandler settingHandler = swingTail.getSettinghandler();
		Filter filter = new Filter("ERROR", Color.RED, null, false);
		settingHandler.getActiveFilters().add(filter);
		this.save(swingTail, "7", "50", "100", "/var/log");

		// Saving reapplies the font to the default style and to the styles of filters already in
		// the list.
		assertEquals(16, StyleConstants.getFontSize(settingHandler.getDefaultStyle()));
		assertEquals(16, StyleConstants.getFontSize(filter.getStyle()));
		SettingHandler read = new SettingHandler();
		assertEquals(7, read.getRowsToRead());
		assertEquals(50, read.getRowsToShow());
		assertEquals(100, read.getPolltimeMS());
		assertEquals("/var/log", read.getDefaultDirectory());
		assertEquals(16, read.getFont().getSize());
	}

	@Test
	public void emptyNegativeOrNonNumberFieldsKeepTheirOldValues() throws Exception {
		SwingTail swingTail = this.start();
		this.save(swingTail, "", "-5", "abc", "/var/log");

		SettingHandler read = new SettingHandler();
		// 100, 1000 and 500 are SettingHandler's defaults, so the empty, negative and non-number
		// entries were not stored, while the directory was.
		assertEquals(100, read.getRowsToRead());
		assertEquals(1000, read.getRowsToShow());
		assertEquals(500, read.getPolltimeMS());
		assertEquals("/var/log", read.getDefaultDirectory());
	}

	@Test
	public void savedSettingsFiltersAndNestedBookmarksAreReadBack() throws Exception {
		SettingHandler settingHandler = new SettingHandler();
		settingHandler.setRowsToRead(3);
		settingHandler.setFont(new Font(Font.SERIF, Font.PLAIN, 14));
		// Alpha 4 must survive the round trip, which it does because colours are read back with
		// alpha.
		settingHandler.getActiveFilters().add(new Filter("WARN", new Color(1, 2, 3, 4), Color.YELLOW, true));
		BookmarkFolder group = new BookmarkFolder("Group");
		BookmarkFolder inner = new BookmarkFolder("Inner");
		settingHandler.getBookmarks().add(group);
		group.add(inner);
		inner.add(new Bookmark("Server", "/var/log/server.log"));
		settingHandler.saveSettings();

		SettingHandler read = new SettingHandler();
		assertEquals(3, read.getRowsToRead());
		// Font equality compares name, style and size.
		assertEquals(new Font(Font.SERIF, Font.PLAIN, 14), read.getFont());
		Filter filter = read.getActiveFilters().get(0);
		assertEquals("WARN", filter.getTriggerValue());
		assertEquals(true, filter.isSoundWarning());
		// The style exists because the constructor builds one for every filter it reads.
		assertEquals(new Color(1, 2, 3, 4), StyleConstants.getForeground(filter.getStyle()));
		assertEquals(Color.YELLOW, StyleConstants.getBackground(filter.getStyle()));
		// Group holds Inner, which holds the bookmark, so two levels of folders are read back.
		BookmarkFolder readInner = (BookmarkFolder) read.getBookmarks().getChildAt(0).getChildAt(0);
		assertEquals("Inner", readInner.getFolderName());
		Bookmark bookmark = (Bookmark) readInner.getChildAt(0);
		assertEquals("Server", bookmark.getName());
		assertEquals("/var/log/server.log", bookmark.getFilePath());
	}
}
