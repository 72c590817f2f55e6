/*
 * Supplies the key/value table that DatePickerBeanInfo reads to describe the DatePicker bean.
 * "bean.value." keys become bean descriptor values, "icon." keys name the image files, each
 * "prop.<name>.display" and "prop.<name>.short" pair declares a property and its labels, and
 * "editor.<name>" binds a property editor class. Because the bean info builds its property list
 * from the "prop." key prefixes, adding or removing a pair here adds or removes that property.
 */
package com.ibm.webrunner.sdatepicker;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the DatePicker component.
 */
public class DatePickerBeanInfoResources extends ListResourceBundle {
	private static final String COPYRIGHT =
	"Licensed Material - Property of Example Corp.\n" +
	"Example(R) VisualAge(TM) for Java(TM) Version 2.0\n" +
	"(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	"restricted by GSA ADP Schedule Contract with Example Corp.";
/**
 * Each row is {String key, value}. A property name must match an accessor on DatePicker, or the
 * bean info logs the failure and skips that property. Flags such as "prop.<name>.hidden" are
 * tested only for presence, so any value turns them on. The editor value is a fully qualified
 * class name, so Class.forName can load it.
 */
public static final Object[][] CONTENTS = {
	// LOCALIZE THIS
	{ "bean.value.isContainer",		Boolean.FALSE },
	{ "icon.mono16x16",			"DatePickerIconMono16.gif" },
	{ "icon.mono32x32",			"DatePickerIconMono32.gif" },
	{ "icon.color16x16",			"DatePickerIconColor16.gif" },
	{ "icon.color32x32",			"DatePickerIconColor32.gif" },

	{ "prop.version.display",		"Version" },
	{ "prop.version.short",			"Version" },
	// Properties
	{ "prop.enabled.display",		"Enabled"},
	{ "prop.enabled.short",			"Enable or Disable the DatePicker"},
	{ "prop.dateFormatString.display",	"Date Format String"},
	{ "prop.dateFormatString.short",	"Internationalizable Date Format String"},
	{ "prop.dateString.display",		"Date String"},
	{ "prop.dateString.short",		"The String Containing the Visible Date"},
	{ "prop.pivotValue.display",		"Pivot Value"},
	{ "prop.pivotValue.short",		"The Pivot Value Used to Format Two Digit Dates"},
	{ "prop.timeZone.display",		"TimeZone"},
	{ "prop.timeZone.short",		"ID String for TimeZone to Use in Date Formatting"},
	{ "prop.usingPivotValue.display",	"Use Pivot Value"},
	{ "prop.usingPivotValue.short",		"Choose Whether to Use Pivot Value for Date Formatting"},
	{ "prop.nullDateAllowed.display",	"Allow Empty Dates"},
	{ "prop.nullDateAllowed.short",		"Choose Whether to Allow Empty Dates to be Entered"},
	{ "prop.dropDownButtonVisible.display",		"Calendar Button Visible"},
	{ "prop.dropDownButtonVisible.short",	"Choose Whether to Show or Hide the Calendar Drop Down Button"},
	{ "prop.object.display",		"Object"},
	{ "prop.object.short",			"Object Form of the Date"},

	{ "editor.timeZone",			TimeZoneEditor.class.getName() },
};
/**
 * Returns the shared static table itself, which ListResourceBundle turns into its key lookup.
 */
public Object[][] getContents() { return CONTENTS; }
}
