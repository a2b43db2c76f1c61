/*
 * Lets a bookmark tree node supply its own closed, open and leaf icons.
 */
package se.norrotra.swingtail.bookmarks;

import javax.swing.Icon;

public interface CustomBookmarkTreeIcon {
	public Icon getClosedIcon();
	public Icon getOpenIcon();
	public Icon getLeafIcon();
}
