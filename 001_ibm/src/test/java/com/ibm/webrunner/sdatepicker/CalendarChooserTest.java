package com.ibm.webrunner.sdatepicker;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class CalendarChooserTest {

	/** Paints the chooser, which lays out the shown month in its day grid. */
	static int[][] shown(CalendarChooser c) {
		c.paint(new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
		return c.valid;
	}

	static void press(CalendarChooser c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	/** The model's month is shown, the spinners turn it, day and "Today:" clicks select. */
	@Test
	public void showsTurnsAndSelects() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CalendarChooser c = new CalendarChooser();
			DateModel m = c.getModel();
			m.setDateByFields(2020, Calendar.FEBRUARY, 10);
			assertEquals(2020, c.yearSpinner.getValue());
			assertEquals(Calendar.FEBRUARY, c.monSpinner.getSelectedIndex());
			assertEquals(1, shown(c)[0][6]);	// 1 February 2020 was a Saturday
			assertEquals(29, shown(c)[4][6]);

			c.monSpinner.scrollUp();
			assertEquals(1, shown(c)[0][0]);	// Sunday 1 March 2020
			c.yearSpinner.scrollUp();
			assertEquals(1, shown(c)[0][1]);	// Monday 1 March 2021

			// 17 March 2021 is a Wednesday in the third row
			assertEquals(17, shown(c)[2][3]);
			press(c, 10 + 3 * 30 + 15, 48 + 2 * 12 + 6);
			assertEquals(2021, m.getYear());
			assertEquals(Calendar.MARCH, m.getMonth());
			assertEquals(17, m.getDay());

			press(c, 40, c.getHeight() - 5);
			GregorianCalendar now = new GregorianCalendar();
			assertEquals(now.get(Calendar.YEAR), m.getYear());
			assertEquals(now.get(Calendar.MONTH), m.getMonth());
			assertEquals(now.get(Calendar.DATE), m.getDay());

			// A new model's month is shown, and a day click picks in it
			DatePickerModel other = new DatePickerModel();
			other.setDateByFields(2019, Calendar.JULY, 4);
			c.setModel(other);
			assertEquals(2019, c.yearSpinner.getValue());
			assertEquals(Calendar.JULY, c.monSpinner.getSelectedIndex());
			assertEquals(17, shown(c)[2][3]);	// Wednesday 17 July 2019
			press(c, 10 + 3 * 30 + 15, 48 + 2 * 12 + 6);
			assertEquals(2019, other.getYear());
			assertEquals(Calendar.JULY, other.getMonth());
			assertEquals(17, other.getDay());
		});
	}

	/** Turning the month from the 31st shows the next month, not the one after it. */
	@Test
	public void monthSpinnerFromTheLastDayShowsTheNextMonth() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CalendarChooser c = new CalendarChooser();
			c.getModel().setDateByFields(2020, Calendar.JANUARY, 31);
			c.monSpinner.scrollUp();
			assertEquals(1, shown(c)[0][6]);	// 1 February 2020 was a Saturday
			assertEquals(Calendar.FEBRUARY, c.gc.get(Calendar.MONTH));
		});
	}
}
