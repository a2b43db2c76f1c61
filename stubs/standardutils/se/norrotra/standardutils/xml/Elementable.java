/*
 * Stand-in for the maker's own library se.norrotra.standardutils, which no registry serves:
 * only the members SwingTail calls.
 */
package se.norrotra.standardutils.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An object that writes itself as an element of the given document.
 */
public interface Elementable {

	public abstract Element toXML(Document doc);

}
