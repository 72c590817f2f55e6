package com.ibm.websm.bundles;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for the CalendarChooser component: the day names of its header, the month names
 * of its month spinner in January to December order, and the label of its "Today:" line.
 */
public class CalendarChooserResources extends ListResourceBundle {
public static final Object[][] CONTENTS = {
	// LOCALIZE THIS
	{ "Sun",	"Sun" },
	{ "Mon",	"Mon" },
	{ "Tue",	"Tue" },
	{ "Wed",	"Wed" },
	{ "Thu",	"Thu" },
	{ "Fri",	"Fri" },
	{ "Sat",	"Sat" },

	{ "January",	"January" },
	{ "February",	"February" },
	{ "March",	"March" },
	{ "April",	"April" },
	{ "May",	"May" },
	{ "June",	"June" },
	{ "July",	"July" },
	{ "August",	"August" },
	{ "September",	"September" },
	{ "October",	"October" },
	{ "November",	"November" },
	{ "December",	"December" },

	{ "Today:",	"Today:" },
};
public Object[][] getContents() { return CONTENTS; }
}
