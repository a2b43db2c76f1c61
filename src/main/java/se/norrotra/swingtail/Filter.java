/*
 * Decides whether a log line is highlighted and how. matches tests a line. initStyle must run
 * before getStyle returns anything but null, and the style it builds carries the font plus
 * whichever colours are set. XMLGenerator writes the trigger, both colours and the sound flag, but
 * not the style.
 */
package se.norrotra.swingtail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.norrotra.standardutils.xml.Elementable;
import se.norrotra.standardutils.xml.XMLElement;
import se.norrotra.standardutils.xml.XMLGenerator;

/**
 * Colours the lines that contain its trigger value, and may beep for them. Written into a filter
 * element with its colours as ARGB ints.
 */
@XMLElement(name="filter")
public class Filter implements Elementable {

	@XMLElement
	private String triggerValue;
	@XMLElement(stringyfier=ColorStringyfier.class)
	private Color foreground;
	@XMLElement(stringyfier=ColorStringyfier.class)
	private Color background;
	@XMLElement
	private boolean soundWarning;

	/**
	 * Null until initStyle runs.
	 */
	private Style style;

	/**
	 * A null colour leaves that colour to the view.
	 */
	public Filter(String triggerValue, Color foreground, Color background, boolean soundWarning) {
		this.triggerValue = triggerValue;
		this.foreground = foreground;
		this.background = background;
		this.soundWarning = soundWarning;
	}

	public boolean matches(String line) {
		// A plain case-sensitive substring test: the trigger "ERROR" matches "12:00 ERROR x" but
		// not "error".
		return line.contains(this.triggerValue);
	}

	/**
	 * Builds the style lines are shown in: the font's family and size, and this filter's colours.
	 */
	public void initStyle(StyleContext styleContext, Font font) {
		// An unnamed style with no parent, so nothing is inherited from the context's default
		// style; calling initStyle again replaces it with a new style.
		this.style = styleContext.addStyle(null, null);
		StyleConstants.setFontFamily(this.style, font.getFamily());
		StyleConstants.setFontSize(this.style, font.getSize());
		if (this.foreground != null) {
			StyleConstants.setForeground(this.style, this.foreground);
		}
		if (this.background != null) {
			StyleConstants.setBackground(this.style, this.background);
		}
	}

	public void playSound() {
		Toolkit.getDefaultToolkit().beep();
	}

	public Element toXML(Document doc) {
		return XMLGenerator.toXML(this, doc);
	}

	public String getTriggerValue() {
		return this.triggerValue;
	}

	public Style getStyle() {
		return this.style;
	}

	public boolean isSoundWarning() {
		return this.soundWarning;
	}
}
