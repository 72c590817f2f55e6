/*
 * Holds one date in a GregorianCalendar and uses a non-lenient DateFormat both to parse entered
 * text and to format the shown text. A dateIsNull flag lies over the calendar to stand for an
 * empty date, which is allowed only while nullDateAllowed is set. setDate, setDateByFields and
 * setDateString each update the calendar and then notify DateChangedListeners with the string,
 * Date and SQL date forms. The time zone must be set on both the calendar and the formatter. The
 * listener list is transient, so init rebuilds it on construction and on deserialization.
 */
package com.ibm.webrunner.sdatepicker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public class DatePickerModel implements Serializable, DateModel {
	/**
	 * Keeps its last value while dateIsNull is set; getDate and getSQLDate hide it by returning
	 * null.
	 */
	GregorianCalendar fGC;
	DateFormat fSDF;
	
	TimeZone timeZone;
	int pivotValue;
	boolean usingPivotValue = false;

	/**
	 * Mirrors the formatter's pattern; countYearDigits reads it to decide whether pivot adjustment
	 * applies.
	 */
	String dateFormatString = "";
	boolean nullDateAllowed = false;
	boolean dateIsNull = false;
	
	private transient Vector dateChangedListeners;
	private static final String COPYRIGHT = "Licensed Material - Property of Example Corp.\n" + "Example(R) VisualAge(TM) for Java(TM) Version 2.0\n"
			+ "(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * fGC and fSDF must exist before setTimeZone, which writes to both. The cast throws
	 * ClassCastException if getDateInstance returns a DateFormat that is not a SimpleDateFormat.
	 */
	public DatePickerModel() {
		fGC = new GregorianCalendar();
		fSDF = DateFormat.getDateInstance();
		fSDF.setLenient(false);

		SimpleDateFormat sdf = (SimpleDateFormat) fSDF;
		dateFormatString = sdf.toPattern();
		setTimeZone(TimeZone.getDefault());
		setPivotValue(18);
		setUsingPivotValue(false);
		init();

	}

	/**
	 * A bad pattern makes the SimpleDateFormat constructor throw, and the catch then restores the
	 * previous pattern. Lenient is turned off again because each new instance starts lenient. No
	 * event fires, even though the shown text may change.
	 */
	public void setDateFormatString(String dfs) {
		String oldDateFormatString = dateFormatString;
		try {
			dateFormatString = dfs;
			fSDF = new SimpleDateFormat(dfs);
			fSDF.setTimeZone(getTimeZone());

		} catch (Exception e) {
			dateFormatString = oldDateFormatString;
			fSDF = new SimpleDateFormat(oldDateFormatString);
			fSDF.setTimeZone(getTimeZone());
		}
		fSDF.setLenient(false);
	}

	public String getDateFormatString() {
		return dateFormatString;
	}

	/**
	 * The month is zero-based, as in Calendar. Clearing and zeroing the time fields pins the date
	 * to midnight. The setTime(getTime()) round trip makes the calendar recompute, so an
	 * out-of-range day such as 32 in month 0 rolls over to February 1.
	 */
	public void setDateByFields(int year, int month, int day) {
		fGC.set(year, month, day);

		// Ensure that time-of-day is set to 0
		fGC.clear(Calendar.HOUR);
		fGC.clear(Calendar.HOUR_OF_DAY);
		fGC.clear(Calendar.MINUTE);
		fGC.clear(Calendar.SECOND);
		fGC.clear(Calendar.MILLISECOND);
		fGC.set(Calendar.HOUR, 0);
		fGC.set(Calendar.HOUR_OF_DAY, 0);

		// Now update fGC
		fGC.setTime(fGC.getTime());

		dateIsNull = false;

		fireDateChangedEvent();
	}

	/**
	 * A null date while nulls are not allowed is ignored: the calendar is unchanged and no event
	 * fires.
	 */
	public void setDateWithOptionalEvent(Date date, boolean fireEvent) {
		if (date == null) {
			if (!nullDateAllowed)
				return;
			dateIsNull = true;

		} else {
			fGC.setTime(date);
			dateIsNull = false;

		}

		if (fireEvent) {
			fireDateChangedEvent();
		}
	}

	public int getDay() {
		return fGC.get(Calendar.DATE);
	}

	public int getMonth() {
		return fGC.get(Calendar.MONTH);
	}

	public int getYear() {
		return fGC.get(Calendar.YEAR);
	}

	public void setDate(Date date) {
		setDateWithOptionalEvent(date, true);
	}

	public Date getDate() {
		if (dateIsNull)
			return null;
		return fGC.getTime();
	}

	public java.sql.Date getSQLDate() {
		if (dateIsNull) {
			return null;
		}

		Date d = fGC.getTime();
		return new java.sql.Date(d.getTime());
	}

	/**
	 * Counts pattern letters y or Y outside single-quoted text. For example, "dd/MM/yy" gives 2,
	 * and "'year' yyyy" gives 4 because the quoted letters are skipped.
	 */
	protected int countYearDigits(String dfs) {
		int retval = 0;
		StringCharacterIterator sci = new StringCharacterIterator(dfs);
		boolean inQuotes = false;
		for (char c = sci.first(); c != CharacterIterator.DONE; c = sci.next()) {
			if (c == '\'') {
				inQuotes = !inQuotes;
				continue;
			}

			if ((c == 'y' || c == 'Y') && !inQuotes)
				retval++;
		}

		return retval;
	}

	/**
	 * Worked example with pivot 18 and current year 2090: nextCentury is 2100 and delta is 10. A
	 * two-digit year of 05 becomes 2105 and 50 becomes 2050. The current year is read in the
	 * model's time zone.
	 */
	protected int adjustYearUsingPivotValue(int year) {
		GregorianCalendar tempGC = new GregorianCalendar(getTimeZone());
		int currentYear = tempGC.get(Calendar.YEAR);
		int currentCentury = currentYear / 100;
		int adjustedCentury = currentCentury * 100;
		int adjustedYear;
		int nextCentury = 0;
		int deltaYears;
		int twoDigitYear = year % 100;

		// If we're in the first 50 years of a century, the next century
		// is really the current century.
		if ((currentYear % 100) < 50) {
			nextCentury = adjustedCentury;
		} else {
			nextCentury = adjustedCentury + 100;
		}

		deltaYears = nextCentury - currentYear;

		// Only when the current year lies within the pivot of a century
		// boundary is the century chosen by the pivot; otherwise the
		// current century is used.
		if (Math.abs(deltaYears) <= getPivotValue()) {
			// Are we before or after the century boundary?
			if (deltaYears > 0) {
				// We're before it. If the year is on the left side
				// of the pivot, use the next century
				if (twoDigitYear <= getPivotValue()) {
					adjustedYear = twoDigitYear + adjustedCentury + 100;
				} else // Otherwise, use the current century
				{
					adjustedYear = twoDigitYear + adjustedCentury;
				}
			} else // We're at or after it
			{
				// If the year is below the upper pivot range, use the
				// current century. If not, use the last century.
				if (twoDigitYear < (100 - getPivotValue())) {
					// Example with the current year 2010 and pivot 18: delta is -10, so 30 becomes
					// 2030, while 90, which is not below 82, becomes 1990.
					adjustedYear = twoDigitYear + adjustedCentury;
				} else {
					adjustedYear = twoDigitYear + adjustedCentury - 100;
				}
			}
		} else {
			// Example with the current year 2040: abs(delta) is 40, which exceeds 18, so every
			// two-digit year lands in the 2000s.
			adjustedYear = twoDigitYear + adjustedCentury;
		}
		return adjustedYear;
	}

	public void setDateString(String dateString) {
		boolean fireEvent = true;

		if (dateString == "" || dateString.length() == 0) {
			if (!nullDateAllowed)
				return;
			dateIsNull = true;

		} else {
			try {
				Date newDate = fSDF.parse(dateString);

				fGC.setTime(newDate);

				int numberofDigits = countYearDigits(getDateFormatString());

				// Runs only for patterns with one or two year letters. It replaces the parser's
				// own century choice with the pivot rule, keeping only year % 100.
				if ((numberofDigits > 0) && (numberofDigits <= 2) && isUsingPivotValue()) {
					// Try to apply the century.
					int oldFieldYear = fGC.get(Calendar.YEAR);
					int oldFieldMonth = fGC.get(Calendar.MONTH);
					int oldFieldDay = fGC.get(Calendar.DATE);

					int newFieldYear = adjustYearUsingPivotValue(oldFieldYear);

					fGC.set(newFieldYear, oldFieldMonth, oldFieldDay);
					fGC.setTime(fGC.getTime());
				}

				dateIsNull = false;
			} catch (Exception e) {
				fireEvent = false;
				return;
			}
		}

		if (fireEvent) {
			fireDateChangedEvent();
		}
	}

	public String getDateString() {
		if (dateIsNull) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		FieldPosition fp = new FieldPosition(0);
		fSDF.format(fGC.getTime(), sb, fp);
		return sb.toString();
	}

	/**
	 * Changing the zone keeps the same instant, and the setTime round trip recomputes the calendar
	 * fields in the new zone. No event fires.
	 */
	public void setTimeZone(TimeZone tz) {
		timeZone = tz;
		fGC.setTimeZone(tz);
		fGC.setTime(fGC.getTime());

		fSDF.setTimeZone(tz);
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * Values outside 0..99 are ignored silently. For example, 100 keeps the previous pivot.
	 */
	public void setPivotValue(int newPivot) {
		boolean setPivot = true;
		if (newPivot < 0)
			setPivot = false;
		if (newPivot >= 100)
			setPivot = false;

		if (setPivot)
			pivotValue = newPivot;
	}

	public int getPivotValue() {
		return pivotValue;
	}

	public void setUsingPivotValue(boolean value) {
		usingPivotValue = value;
	}

	public boolean isUsingPivotValue() {
		return usingPivotValue;
	}

	public boolean isNullDateAllowed() {
		return nullDateAllowed;
	}

	/**
	 * Turning nulls off while the date is empty replaces it with the current instant, time of day
	 * included, and fires no event.
	 */
	public void setNullDateAllowed(boolean nullDateAllowed) {
		this.nullDateAllowed = nullDateAllowed;
		if (!nullDateAllowed && dateIsNull) {
			setDateWithOptionalEvent(new Date(), false);
			dateIsNull = false;
		}
	}

	public synchronized void addDateChangedListener(DateChangedListener listener) {
		dateChangedListeners.addElement(listener);
	}

	public synchronized void removeDateChangedListener(DateChangedListener listener) {
		dateChangedListeners.removeElement(listener);
	}

	/**
	 * The listener list is copied under the same lock that add and remove use. Listeners are then
	 * called outside that lock, so they may add or remove listeners during dispatch.
	 */
	protected void fireDateChangedEvent() {
		String dateString;

		if (dateIsNull) {
			dateString = "";
		} else {
			StringBuffer sb = new StringBuffer();
			FieldPosition fp = new FieldPosition(0);
			fSDF.format(fGC.getTime(), sb, fp);
			dateString = sb.toString();
		}

		DateChangedEvent event = new DateChangedEvent(this, 20000, dateString, getDate(), getSQLDate());

		Vector listeners;
		int i;
		synchronized (this) {
			listeners = (Vector) dateChangedListeners.clone();
		}

		for (i = 0; i < listeners.size(); i++) {
			((DateChangedListener) listeners.elementAt(i)).dateChanged(event);
		}

	}

	public String toString() {
		StringBuffer result = new StringBuffer(getClass().getName());
		result.append('[');
		result.append("date=" + getDateString());
		result.append(']');
		return result.toString();
	}

	/**
	 * Listeners are not serialized, so init must recreate the empty vector before add or fire can
	 * use it.
	 */
	private void readObject(ObjectInputStream is) throws ClassNotFoundException, IOException {
		is.defaultReadObject();
		init();
	}

	private void init() {
		dateChangedListeners = new Vector();
	}
}
