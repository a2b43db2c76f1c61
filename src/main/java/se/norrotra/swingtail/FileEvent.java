/*
 * Names four kinds of file event as constants, with no other state.
 */
package se.norrotra.swingtail;

public enum FileEvent{
	
	NOT_FOUND,
    ROTATED,
    APPEND, 
    EXCEPTION
    
}
