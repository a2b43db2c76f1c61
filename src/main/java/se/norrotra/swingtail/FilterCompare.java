/*
 * Orders filters by comparing their trigger values with those values' own compareTo.
 */
package se.norrotra.swingtail;

import java.util.Comparator;

public class FilterCompare implements Comparator<Filter> {
	
	@Override
	public int compare(Filter o1, Filter o2) {
		
		return o1.getTriggerValue().compareTo(o2.getTriggerValue());
		
	}
}
