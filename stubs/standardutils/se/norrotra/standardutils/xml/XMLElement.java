/*
 * Stand-in for the maker's own library se.norrotra.standardutils, which no registry serves:
 * only the members SwingTail calls.
 */
package se.norrotra.standardutils.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import se.norrotra.standardutils.string.Stringyfier;

/**
 * Marks a type, or a field, that XMLGenerator writes as an element. An empty name on a field means
 * the field's own name; a stringyfier other than Stringyfier itself writes the field's value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface XMLElement {

	String name() default "";

	@SuppressWarnings("rawtypes")
	Class<? extends Stringyfier> stringyfier() default Stringyfier.class;

}
