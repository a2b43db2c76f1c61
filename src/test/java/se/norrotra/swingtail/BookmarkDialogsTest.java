/*
 * Drives the bookmark dialogs through the real window, each test starting a SwingTail from the
 * shared support class. Results are checked by reading a new SettingHandler, so a change only
 * passes once it is saved to the settings file. They are also checked against the rebuilt
 * Bookmarks menu.
 */
package se.norrotra.swingtail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import se.norrotra.swingtail.bookmarks.Bookmark;
import se.norrotra.swingtail.bookmarks.BookmarkFolder;

/**
 * Adding bookmarks, editing them in the bookmark settings, and the copy a drop makes.
 */
public class BookmarkDialogsTest extends SwingTailTestSupport {

	@Test
	public void addBookmarkAddsTheOpenFileToTheRootAndTheMenu() throws Exception {
		final File file = this.append("app.log", "one\n");
		final SwingTail swingTail = this.start(file.getPath());
		onEdt(new Runnable() {

			public void run() {
				// Menu 1 is Bookmarks, and its item 0 is Add bookmark.
				swingTail.getJMenuBar().getMenu(1).getItem(0).doClick();
			}
		});
		final AddBookmarksDialog dialog = find(null, AddBookmarksDialog.class, null);
		final BookmarkFolder root = swingTail.getSettinghandler().getBookmarks();
		// The tree starts with the root selected, so OK needs no click on it.
		assertSame(root, find(dialog, JTree.class, null).getLastSelectedPathComponent());
		onEdt(new Runnable() {

			public void run() {
				// The second text field holds the path, filled from the open tab.
				assertEquals(file.getAbsolutePath(), findAll(dialog, JTextField.class, null).get(1).getText());
				findAll(dialog, JButton.class, "OK").get(0).doClick();
			}
		});

		assertEquals(file.getAbsolutePath(), ((Bookmark) new SettingHandler().getBookmarks().getChildAt(0)).getFilePath());
		JMenu menu = swingTail.getJMenuBar().getMenu(1);
		// The new bookmark is appended to the root, so it is the menu's last entry, named after
		// the file.
		assertEquals("app.log", menu.getItem(menu.getItemCount() - 1).getText());
	}

	@Test
	public void bookmarkSettingsEditsRemovesAndSavesOnClose() throws Exception {
		final SwingTail swingTail = this.start();
		final BookmarkFolder group = new BookmarkFolder("Logs");
		final Bookmark bookmark = new Bookmark("app", "/var/log/app.log");
		swingTail.getSettinghandler().getBookmarks().add(group);
		final BookmarkFolder old = new BookmarkFolder("Old");
		swingTail.getSettinghandler().getBookmarks().add(old);
		group.add(bookmark);
		onEdt(new Runnable() {

			public void run() {
				// Item 1 opens the bookmark settings dialog.
				swingTail.getJMenuBar().getMenu(1).getItem(1).doClick();
			}
		});
		final BookmarkSettingsDialog dialog = find(null, BookmarkSettingsDialog.class, null);
		final JTree tree = find(dialog, JTree.class, null);
		onEdt(new Runnable() {

			public void run() {
				tree.clearSelection();
			}
		});
		// Posted without waiting, so the test thread is free to find the message this click raises
		// while it is still open.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				findAll(dialog, JButton.class, "Remove").get(0).doClick();
			}
		});
		final JOptionPane message = find(null, JOptionPane.class, null);
		assertEquals("You need to select a Bookmark or Bookmark Group", message.getMessage());
		onEdt(new Runnable() {

			public void run() {
				SwingUtilities.getWindowAncestor(message).dispose();
				tree.setSelectionPath(new TreePath(bookmark.getPath()));
				// A double click, click count 2, on the selected bookmark opens its edit dialog.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
			}
		});
		final EditBookmarkDialog edit = find(null, EditBookmarkDialog.class, null);
		onEdt(new Runnable() {

			public void run() {
				findAll(edit, JTextField.class, null).get(0).setText("renamed");
				findAll(edit, JButton.class, "OK").get(0).doClick();
				tree.setSelectionPath(new TreePath(old.getPath()));
				findAll(dialog, JButton.class, "Remove").get(0).doClick();
				findAll(dialog, JButton.class, "Close").get(0).doClick();
			}
		});

		BookmarkFolder read = new SettingHandler().getBookmarks();
		// Old is gone and only Logs remains at the root, with the renamed bookmark saved inside
		// it.
		assertEquals(1, read.getChildCount());
		assertEquals("renamed", read.getChildAt(0).getChildAt(0).toString());
		// Index 3 skips the two fixed items and the separator, so it is the first entry built from
		// the tree.
		assertEquals("Logs", swingTail.getJMenuBar().getMenu(1).getItem(3).getText());
	}

	@Test
	public void aGroupDraggedIntoTheAddBookmarkTreeLeavesTheSettingsTree() throws Exception {
		final SwingTail swingTail = this.start();
		final BookmarkFolder root = swingTail.getSettinghandler().getBookmarks();
		final BookmarkFolder logs = new BookmarkFolder("Logs");
		final BookmarkFolder old = new BookmarkFolder("Old");
		root.add(logs);
		root.add(old);
		onEdt(new Runnable() {

			public void run() {
				swingTail.getJMenuBar().getMenu(1).getItem(1).doClick();
			}
		});
		final BookmarkSettingsDialog dialog = find(null, BookmarkSettingsDialog.class, null);
		onEdt(new Runnable() {

			public void run() {
				findAll(dialog, JButton.class, "Add bookmark").get(0).doClick();
			}
		});
		final AddBookmarksDialog add = find(null, AddBookmarksDialog.class, null);
		final Point[] points = new Point[2];
		onEdt(new Runnable() {

			public void run() {
				// The add dialog is placed to the right of the settings dialog so neither tree
				// covers the other during the drag. The sleep lets the move take effect before
				// positions are taken.
				add.setLocation(dialog.getX() + dialog.getWidth() + 20, dialog.getY());
			}
		});
		Thread.sleep(500);
		final JTree from = find(dialog, JTree.class, null);
		final JTree to = find(add, JTree.class, null);
		onEdt(new Runnable() {

			public void run() {
				// Screen points are read on the event thread, where the trees' layout is current.
				points[0] = centre(from, old);
				points[1] = centre(to, logs);
			}
		});
		Robot robot = new Robot();
		robot.setAutoDelay(50);
		robot.mouseMove(points[0].x, points[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The press is followed by 20 small moves so that a drag gesture is recognised; step 10
		// lands halfway between the two points.
		for (int step = 1; step <= 20; step++) {
			robot.mouseMove(points[0].x + (points[1].x - points[0].x) * step / 20,
					points[0].y + (points[1].y - points[0].y) * step / 20);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

		waitUntil(new Callable<Boolean>() {

			public Boolean call() {
				// A move, not a copy: Logs gains Old and the root loses it, leaving one child.
				return logs.getChildCount() == 1 && root.getChildCount() == 1;
			}
		});
	}

	private static Point centre(JTree tree, BookmarkFolder folder) {
		// Path bounds are in the tree's coordinates and are turned into screen coordinates for the
		// Robot.
		Rectangle bounds = tree.getPathBounds(new TreePath(folder.getPath()));
		Point point = new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
		SwingUtilities.convertPointToScreen(point, tree);
		return point;
	}

	@Test
	public void aCopiedFolderHoldsItsOwnChildren() {
		BookmarkFolder folder = new BookmarkFolder("Logs");
		folder.add(new Bookmark("app", "/var/log/app.log"));
		BookmarkFolder copy = new BookmarkFolder(folder);

		Bookmark child = (Bookmark) copy.getChildAt(0);
		// The child belongs to the copy, and removing it leaves the original's child in place.
		assertSame(copy, child.getParent());
		child.removeFromParent();
		assertEquals(0, copy.getChildCount());
		assertEquals(1, folder.getChildCount());
	}
}
