/*
 * Stand-in for the maker's own library se.norrotra.standardutils, which no registry serves:
 * only the members SwingTail calls.
 */
package se.norrotra.standardutils.string;

/**
 * Writes a value as text.
 */
public interface Stringyfier<T> {

	public abstract String format(T value);

}
