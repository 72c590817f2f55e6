package com.ibm.webrunner.sdatepicker;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class DatePickerModelTest {

	static long utcMidnight(int year, int month, int day) {
		return LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
	}

	/** Strict parsing, pivot, empty text, time zone and SQL date, with every change heard. */
	@Test
	public void parsesStrictlyWithPivotAndKeepsTheInstantAcrossZones() {
		DatePickerModel m = new DatePickerModel();
		m.setTimeZone(TimeZone.getTimeZone("UTC"));
		m.setDateFormatString("MM/dd/yyyy");
		List<DateChangedEvent> heard = new ArrayList<>();
		m.addDateChangedListener(heard::add);

		m.setDateString("02/29/2020");
		assertEquals(utcMidnight(2020, 2, 29), m.getDate().getTime());
		assertEquals(utcMidnight(2020, 2, 29), m.getSQLDate().getTime());
		assertEquals("02/29/2020", heard.get(0).getDate());
		assertEquals(m.getSQLDate(), heard.get(0).getSQLDate());

		// bad text and empty text (nulls not allowed) change nothing and fire nothing
		m.setDateString("02/30/2020");
		m.setDateString("tomorrow");
		m.setDateString("");
		assertEquals("02/29/2020", m.getDateString());
		assertEquals(1, heard.size());

		// two-digit years take their century from the pivot, not from the format's own window
		m.setDateFormatString("MM/dd/yy");
		m.setPivotValue(30);
		m.setUsingPivotValue(true);
		m.setDateString("01/02/60");
		assertEquals(utcMidnight(2060, 1, 2), m.getDate().getTime());

		// the instant stays, the fields follow the zone
		m.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		assertEquals(utcMidnight(2060, 1, 2), m.getDate().getTime());
		assertEquals("01/01/60", m.getDateString());

		m.setNullDateAllowed(true);
		m.setDateString("");
		assertNull(m.getDate());
		assertNull(m.getSQLDate());
		assertEquals("", heard.get(heard.size() - 1).getDate());
		assertEquals(3, heard.size());
	}

	/** A bad pattern keeps the previous pattern, and parsing stays strict after any change. */
	@Test
	public void invalidPatternKeepsThePreviousStrictFormat() {
		DatePickerModel m = new DatePickerModel();
		m.setDateFormatString("dd.MM.yyyy");
		m.setDateFormatString("dd.qq");
		assertEquals("dd.MM.yyyy", m.getDateFormatString());
		m.setDateString("01.02.2003");
		m.setDateString("32.01.2003");
		assertEquals("01.02.2003", m.getDateString());
	}

	/** Nulls are refused unless allowed; turning them off again replaces a null date silently. */
	@Test
	public void nullDatesFollowNullDateAllowed() {
		DatePickerModel m = new DatePickerModel();
		List<DateChangedEvent> heard = new ArrayList<>();
		m.addDateChangedListener(heard::add);
		m.setDate(null);
		assertNotNull(m.getDate());
		m.setNullDateAllowed(true);
		m.setDate(null);
		assertNull(m.getDate());
		m.setNullDateAllowed(false);
		assertNotNull(m.getDate());
		assertEquals(1, heard.size());
	}
}
