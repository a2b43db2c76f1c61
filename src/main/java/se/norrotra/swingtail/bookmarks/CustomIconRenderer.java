/*
 * Swaps the tree's standard icon for a node's own. The default renderer first sets the text, the
 * colours and the standard icon. Then, for a CustomBookmarkTreeIcon, the leaf state is checked
 * before expansion to pick the icon, and other nodes keep the standard one.
 */
package se.norrotra.swingtail.bookmarks;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that shows a CustomBookmarkTreeIcon node's own leaf, open or closed icon.
 */
public class CustomIconRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -3207415880143215316L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if(value instanceof CustomBookmarkTreeIcon){
			CustomBookmarkTreeIcon node=(CustomBookmarkTreeIcon)value;
			this.setIcon(leaf ? node.getLeafIcon() : expanded ? node.getOpenIcon() : node.getClosedIcon());
		}
		return this;
	}
}
