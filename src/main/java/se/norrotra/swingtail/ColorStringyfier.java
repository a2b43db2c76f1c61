/*
 * Turns a Color into its packed RGB int as decimal text, e.g. opaque white gives "-1".
 */
package se.norrotra.swingtail;

import java.awt.Color;

import se.norrotra.standardutils.string.Stringyfier;

public class ColorStringyfier implements Stringyfier<Color> {
	
	@Override
	public String format(Color color) {
	
		return color.getRGB() + "";
		
	}
}
