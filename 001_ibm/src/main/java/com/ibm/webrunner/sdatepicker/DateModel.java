package com.ibm.webrunner.sdatepicker;

import java.util.Date;
import java.util.TimeZone;

	/** DateModel
 *  DateModel is responsible for:
 *  Storing the date and its format string.
 *  Setting the date from a date string, a java.util.Date or its fields.
 *  Notifying DateChangedListeners.
 *  Setting the timezone
 *  getting the timezone
 */

public interface DateModel 
{
    // Set the Date format
    void setDateFormatString(String newFormatString);
    // Get the Date format
    String getDateFormatString();
    // Set Date from year, month and day
    void setDateByFields(int year, int month, int day);
    // Set Date, optionally firing an event
    void setDateWithOptionalEvent(Date date, boolean fireEvent);
	// Set Date Field
    void setDate(Date date);
	// Get Date Field
    Date getDate();
	// Get SQLDate
    java.sql.Date getSQLDate();
	// Get Day
    int getDay();
	// Get Month
    int getMonth();
	// Get Year
    int getYear();
    // Set Date from a string
    void setDateString(String newString);
    // Get the date string
    String getDateString();
	// set Time Zone
    void setTimeZone(TimeZone newTimeZone);
	// get Time Zone
    TimeZone getTimeZone();  
    
    void setPivotValue(int pivotValue);
    int getPivotValue();
    void setUsingPivotValue(boolean usingPivot);
    boolean isUsingPivotValue();
    // Returns whether or not a null date is allowed to be set.
    boolean isNullDateAllowed();
    // Sets whether or not a null date is allowed.
    void setNullDateAllowed(boolean allow);

    /**
     * CalendarChooser passes setDateByFields a zero-based Calendar.MONTH and compares getMonth
     * against that value, so implementations must use the same numbering. setModel registers the
     * panel here.
     */
    void addDateChangedListener(DateChangedListener l);
    
	/**
	 * setModel calls this on the model being replaced.
	 */
	void removeDateChangedListener(DateChangedListener l);
}
