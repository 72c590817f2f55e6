/*
 * Checks that the time zone editor takes only ids that match exactly, fires one property change
 * for each accepted value, and gives its value back as a quoted Java string literal.
 */
package com.ibm.webrunner.sdatepicker;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TimeZoneEditorTest {

	/** Known ids are taken and announced, unknown ids throw and keep the value. */
	@Test
	public void takesKnownZoneIdsOnly() {
		TimeZoneEditor editor = new TimeZoneEditor();
		List<Object> changes = new ArrayList<>();
		editor.addPropertyChangeListener(changes::add);

		editor.setAsText("Europe/Paris");
		assertEquals("Europe/Paris", editor.getValue());
		assertEquals(1, changes.size());
		try {
			// A lowercase id is rejected, so the earlier value and the single change event both
			// remain.
			editor.setAsText("europe/paris");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals("Europe/Paris", editor.getAsText());
		assertEquals(1, changes.size());
		assertEquals("\"Europe/Paris\"", editor.getJavaInitializationString());
	}
}
