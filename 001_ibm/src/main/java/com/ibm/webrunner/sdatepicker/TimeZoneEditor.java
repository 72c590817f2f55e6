package com.ibm.webrunner.sdatepicker;

import java.beans.PropertyEditorSupport;
import java.util.TimeZone;

/**
 * Property editor for time zone IDs.
 */
public class TimeZoneEditor extends PropertyEditorSupport {
	private static final String COPYRIGHT =
	"Licensed Material - Property of Example Corp.\n" +
	"Example(R) VisualAge(TM) for Java(TM) Version 2.0\n" +
	"(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	"restricted by GSA ADP Schedule Contract with Example Corp.";
	private String selectedValue;
	/**
	 * Tags are every time zone ID the runtime knows, read once per editor instance.
	 */
	String zones[] = TimeZone.getAvailableIDs();
/**
 * Returns the string tags
 */
public String[] getTags()
{
	return zones;
}
/**
 * Returns the Java Object for the value
 */
public Object getValue()
{
	return selectedValue;
}
/**
 * Sets the Java Object for the value.
 */
public void setValue(Object value)	{
	// Does not notify listeners; only setAsText fires a change.
	selectedValue = (String)value;
}
/**
 * Gets the current value as text
 */
public String getAsText()
{
	return selectedValue;
}
/**
 * Sets the current value as text
 */
public void setAsText(String text) throws IllegalArgumentException
{
	for(int i=0; i < zones.length; i++ ) {
		// Only an exact, case-sensitive ID is accepted. Anything else throws and leaves the value
		// unchanged.
		if( zones[i].equals(text) )
		{
			setValue(text);
			firePropertyChange();
			return;
		}
	}
	throw new IllegalArgumentException(text);
}
/**
 * Returns the Java source string for the current value
 */
public String getJavaInitializationString() {
	// Emitted as a Java string literal, so generated code passes the ID as a String.
	return "\"" + selectedValue + "\"";

}
}
