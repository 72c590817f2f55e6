/*
 * Drives a DatePicker inside a real frame: typed text committed with Enter or Tab, Escape
 * reverting, time zone, pivot, SQL date and null settings, the drop-down calendar opened and
 * closed by button, day click, outside click and Escape, and a serialized copy. showPicker keeps
 * the frame and the picker in fields, so the Robot steps, which run off the event thread, can
 * reach them and disposeFrame can close the frame after each test. Listener lists count
 * DateChangedEvents to show that each change fires once.
 */
package com.ibm.webrunner.sdatepicker;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Keys reach the field only while it is showing, so each picker is put in a realized frame. */
public class DatePickerTest {

	JFrame frame;
	DatePicker picker;

	DatePicker showPicker() {
		// The UTC zone makes committed dates match the UTC midnights from
		// DatePickerModelTest.utcMidnight.
		DatePicker p = picker = new DatePicker(TimeZone.getTimeZone("UTC"));
		frame = new JFrame();
		frame.getContentPane().add(p);
		frame.pack();
		// Realizing the frame gives the field focus and gives the popup a screen location to sit
		// under.
		frame.setVisible(true);
		return p;
	}

	@After
	public void disposeFrame() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	static void press(Component c, int keyCode) {
		// dispatchEvent handles the key synchronously on the calling thread, so the assertions
		// after it see the outcome.
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
				KeyEvent.CHAR_UNDEFINED));
	}

	static void type(DatePicker p, String text, int keyCode) {
		// The text is set first; the key that follows commits it (Enter, Tab) or drops it
		// (Escape), as the assertions show.
		p.dateEntryField.setText(text);
		press(p.dateEntryField, keyCode);
	}

	/** Presses the day in the popup's calendar, which shows its month after opening. */
	static void pick(CalendarChooser c, int day) {
		// Scans the 6 by 7 grid and presses the middle of the matching cell: day 17 in row 2,
		// column 3 is pressed at x 115, y 78. A day not in the grid gets no press.
		for (int row = 0; row < 6; row++)
			for (int col = 0; col < 7; col++)
				if (c.valid[row][col] == day)
					c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0,
							10 + col * 30 + 15, 54 + row * 12, 1, false));
	}

	/** Clicks c as a user does: the press moves the focus before the button comes up. */
	static void click(Robot robot, Component c) throws Exception {
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The button is released only after the press has moved focus, as a real click does.
		waitFor(c::isFocusOwner);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(200);
		// An empty invokeAndWait returns only after the events queued before it, so the release
		// has been handled.
		SwingUtilities.invokeAndWait(() -> {});
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 100 ms, at most 50 times (about five seconds), then returns a final check
		// for the caller to assert.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		return condition.getAsBoolean();
	}

	/** Typing, committing, Escape and the picker's properties, each change heard once. */
	@Test
	public void fieldAndPropertiesDriveTheDate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DatePicker p = showPicker();
			List<DateChangedEvent> heard = new ArrayList<>();
			p.addDateChangedListener(heard::add);
			p.setDateFormatString("dd.MM.yyyy");

			type(p, "05.03.2021", KeyEvent.VK_ENTER);
			assertEquals(DatePickerModelTest.utcMidnight(2021, 3, 5), p.getDate().getTime());
			// Single-digit fields are accepted and shown padded; this is the second heard change.
			type(p, "6.3.2021", KeyEvent.VK_TAB);
			assertEquals("06.03.2021", p.dateEntryField.getText());
			assertEquals("06.03.2021", heard.get(1).getDate());
			type(p, "07.03.2021", KeyEvent.VK_ESCAPE);
			assertEquals("06.03.2021", p.dateEntryField.getText());
			// 31 February is refused, the field goes back to the last date, and no event fires.
			type(p, "31.02.2021", KeyEvent.VK_ENTER);
			assertEquals("06.03.2021", p.dateEntryField.getText());
			assertEquals(2, heard.size());

			p.setTimeZone("No/Such_Zone");
			assertEquals("UTC", p.getTimeZone());
			// The instant is kept: UTC midnight on 6 March is 19:00 on 5 March in New York. No
			// event fires, as the final count of 5 shows.
			p.setTimeZone("America/New_York");
			assertEquals("05.03.2021", p.dateEntryField.getText());

			p.setPivotValue(30);
			p.setUsingPivotValue(true);
			p.setDateFormatString("dd.MM.yy");
			// With pivot 30 the two-digit year 60 is read as 2060, which the four-digit format
			// shows.
			type(p, "01.01.60", KeyEvent.VK_ENTER);
			p.setDateFormatString("dd.MM.yyyy");
			assertEquals("01.01.2060", p.dateEntryField.getText());

			java.sql.Date sql = new java.sql.Date(DatePickerModelTest.utcMidnight(1999, 12, 31));
			p.setObject(sql);
			// A value that is not a date is ignored, keeping the SQL date.
			p.setObject("not a date");
			assertEquals(sql, p.getObject());

			type(p, "", KeyEvent.VK_ENTER);
			assertNotNull(p.getDate());
			p.setNullDateAllowed(true);
			type(p, "", KeyEvent.VK_ENTER);
			assertNull(p.getObject());
			// Five events: 05.03, 06.03, 01.01.60, the SQL date and the empty commit.
			assertEquals(5, heard.size());

			p.setDropDownButtonVisible(false);
			p.setBounds(0, 0, 200, 25);
			p.validate();
			assertFalse(p.dropDownButton.isVisible());
			// With the button hidden, the field takes the whole 200-pixel width.
			assertEquals(200, p.dateEntryField.getWidth());
			p.setEnabled(false);
			assertFalse(p.dateEntryField.isEnabled());
			assertFalse(p.dropDownButton.isEnabled());
		});
	}

	/**
	 * The button opens the popup under itself, a day click picks and closes, a second click
	 * closes; with the focus in the popup, a click elsewhere in the frame or Escape closes it too.
	 */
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
			// The popup's top sits at the button's bottom and their right edges line up.
			assertEquals(b.y + p.dropDownButton.getHeight(), p.win.getY());
			assertEquals(b.x + p.dropDownButton.getWidth(), p.win.getX() + p.win.getWidth());

			// The calendar shows March 2021 here, so 17 means 17 March.
			pick(p.calendar, 17);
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

		// Real mouse and key input runs off the event thread, since that thread must stay free to
		// deliver it.
		Robot robot = new Robot();
		robot.delay(300);
		// Putting focus in the field first means opening the popup moves focus out of the frame.
		click(robot, picker.dateEntryField);
		click(robot, picker.dropDownButton);
		assertTrue(waitFor(picker.win::isFocused));
		// A click elsewhere in the frame takes focus from the popup and closes it.
		click(robot, picker.dateEntryField);
		assertFalse(picker.win.isVisible());
		// Waits past DatePicker.kLostThreshold after that close, so the next button click opens
		// the popup; at the end, a button click while the popup has focus closes it instead.
		Thread.sleep(2 * DatePicker.kLostThreshold);
		click(robot, picker.dropDownButton);
		assertTrue(waitFor(picker.win::isFocused));
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		// Escape is handled on the event thread, so the test polls for the close.
		assertTrue(waitFor(() -> !picker.win.isVisible()));
		click(robot, picker.dropDownButton);
		assertTrue(waitFor(picker.win::isFocused));
		click(robot, picker.dropDownButton);
		assertFalse(picker.win.isVisible());
	}

	/** A picker read back from its serialized form takes typed and picked dates, and its listeners hear them. */
	@Test
	public void serializedPickerTakesTypedAndPickedDates() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DatePicker p = showPicker();
			p.setDateFormatString("yyyy-MM-dd");
			DatePicker copy;
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// A round trip through in-memory streams; checked exceptions are rethrown as
				// AssertionError because the lambda cannot throw them.
				new ObjectOutputStream(bytes).writeObject(p);
				copy = (DatePicker) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			List<DateChangedEvent> heard = new ArrayList<>();
			copy.addDateChangedListener(heard::add);
			// The copy takes the original's place, so its field can take focus and keys.
			frame.getContentPane().remove(p);
			frame.getContentPane().add(copy);
			frame.pack();
			// The field sits at the copy's left, showing its children were restored and laid out.
			assertSame(copy.dateEntryField, copy.getComponentAt(5, 5));

			type(copy, "2022-04-09", KeyEvent.VK_ENTER);
			assertEquals("2022-04-09", copy.dateEntryField.getText());
			copy.dropDownButton.doClick(0);
			// The popup shows April 2022 after the typed date, so 20 means 20 April.
			pick(copy.calendar, 20);
			assertEquals("2022-04-20", copy.dateEntryField.getText());
			// Two events: the typed date and the picked one.
			assertEquals(2, heard.size());
			assertEquals("2022-04-20", heard.get(1).getDate());
		});
	}
}
