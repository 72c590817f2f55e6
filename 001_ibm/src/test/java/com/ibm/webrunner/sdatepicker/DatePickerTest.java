package com.ibm.webrunner.sdatepicker;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Keys reach the field only while it is showing, so each picker is put in a realized frame. */
public class DatePickerTest {

	JFrame frame;

	DatePicker showPicker() {
		DatePicker p = new DatePicker(TimeZone.getTimeZone("UTC"));
		frame = new JFrame();
		frame.getContentPane().add(p);
		frame.pack();
		frame.setVisible(true);
		return p;
	}

	@After
	public void disposeFrame() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	static void press(Component c, int keyCode) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
				KeyEvent.CHAR_UNDEFINED));
	}

	static void type(DatePicker p, String text, int keyCode) {
		p.dateEntryField.setText(text);
		press(p.dateEntryField, keyCode);
	}

	/** Job 2: typing, committing, Escape and the picker's properties, each change heard once. */
	@Test
	public void fieldAndPropertiesDriveTheDate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DatePicker p = showPicker();
			List<DateChangedEvent> heard = new ArrayList<>();
			p.addDateChangedListener(heard::add);
			p.setDateFormatString("dd.MM.yyyy");

			type(p, "05.03.2021", KeyEvent.VK_ENTER);
			assertEquals(DatePickerModelTest.utcMidnight(2021, 3, 5), p.getDate().getTime());
			type(p, "6.3.2021", KeyEvent.VK_TAB);
			assertEquals("06.03.2021", p.dateEntryField.getText());
			assertEquals("06.03.2021", heard.get(1).getDate());
			type(p, "07.03.2021", KeyEvent.VK_ESCAPE);
			assertEquals("06.03.2021", p.dateEntryField.getText());
			type(p, "31.02.2021", KeyEvent.VK_ENTER);
			assertEquals("06.03.2021", p.dateEntryField.getText());
			assertEquals(2, heard.size());

			p.setTimeZone("No/Such_Zone");
			assertEquals("UTC", p.getTimeZone());
			p.setTimeZone("America/New_York");
			assertEquals("05.03.2021", p.dateEntryField.getText());

			p.setPivotValue(30);
			p.setUsingPivotValue(true);
			p.setDateFormatString("dd.MM.yy");
			type(p, "01.01.60", KeyEvent.VK_ENTER);
			p.setDateFormatString("dd.MM.yyyy");
			assertEquals("01.01.2060", p.dateEntryField.getText());

			java.sql.Date sql = new java.sql.Date(DatePickerModelTest.utcMidnight(1999, 12, 31));
			p.setObject(sql);
			p.setObject("not a date");
			assertEquals(sql, p.getObject());

			type(p, "", KeyEvent.VK_ENTER);
			assertNotNull(p.getDate());
			p.setNullDateAllowed(true);
			type(p, "", KeyEvent.VK_ENTER);
			assertNull(p.getObject());
			assertEquals(5, heard.size());

			p.setDropDownButtonVisible(false);
			p.setBounds(0, 0, 200, 25);
			p.validate();
			assertFalse(p.dropDownButton.isVisible());
			assertEquals(200, p.dateEntryField.getWidth());
			p.setEnabled(false);
			assertFalse(p.dateEntryField.isEnabled());
			assertFalse(p.dropDownButton.isEnabled());
		});
	}

	/** Job 3: the button opens the popup under itself, a day click picks and closes, a second click closes. */
	@Test
	public void dropDownPopupPicksADay() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DatePicker p = showPicker();
			p.setDateFormatString("yyyy-MM-dd");
			p.setDateString("2021-03-05");
			List<DateChangedEvent> heard = new ArrayList<>();
			p.addDateChangedListener(heard::add);

			p.dropDownButton.doClick(0);
			assertTrue(p.win.isVisible());
			assertTrue(SwingUtilities.isDescendingFrom(p.calendar, p.win));
			Point b = p.dropDownButton.getLocationOnScreen();
			assertEquals(b.y + p.dropDownButton.getHeight(), p.win.getY());
			assertEquals(b.x + p.dropDownButton.getWidth(), p.win.getX() + p.win.getWidth());

			CalendarChooser c = p.calendar;
			for (int row = 0; row < 6; row++)
				for (int col = 0; col < 7; col++)
					if (c.valid[row][col] == 17)
						c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0,
								10 + col * 30 + 15, 54 + row * 12, 1, false));
			assertEquals("2021-03-17", p.getDateString());
			assertEquals("2021-03-17", p.dateEntryField.getText());
			assertFalse(p.win.isVisible());
			assertEquals(1, heard.size());
			assertEquals("2021-03-17", heard.get(0).getDate());

			p.dropDownButton.doClick(0);
			assertTrue(p.win.isVisible());
			p.dropDownButton.doClick(0);
			assertFalse(p.win.isVisible());
		});
	}
}
