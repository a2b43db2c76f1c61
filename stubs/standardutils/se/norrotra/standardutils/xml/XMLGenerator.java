/*
 * Stand-in for the maker's own library se.norrotra.standardutils, which no registry serves:
 * only the members SwingTail calls.
 */
package se.norrotra.standardutils.xml;

import java.lang.reflect.Field;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.norrotra.standardutils.string.Stringyfier;

/**
 * Builds an element from an object's XMLElement annotations: one child element per annotated
 * field that is not null, holding its text, an Elementable's element or each item of a collection.
 */
public class XMLGenerator {

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Element toXML(Object object, Document doc) {

		Element element = doc.createElement(object.getClass().getAnnotation(XMLElement.class).name());

		for (Field field : object.getClass().getDeclaredFields()) {

			XMLElement annotation = field.getAnnotation(XMLElement.class);
			if (annotation == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(object);
				if (value == null) {
					continue;
				}
				Element child = doc.createElement(annotation.name().equals("") ? field.getName() : annotation.name());
				if (value instanceof Elementable) {
					child.appendChild(((Elementable) value).toXML(doc));
				} else if (value instanceof Collection) {
					for (Object item : (Collection) value) {
						child.appendChild(((Elementable) item).toXML(doc));
					}
				} else if (annotation.stringyfier() != Stringyfier.class) {
					child.setTextContent(annotation.stringyfier().newInstance().format(value));
				} else {
					child.setTextContent(String.valueOf(value));
				}
				element.appendChild(child);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return element;
	}
}
