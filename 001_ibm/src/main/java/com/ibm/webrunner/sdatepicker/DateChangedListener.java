/*
 * Receives DateChangedEvents; CalendarChooser implements it to resync the month it shows.
 */
package com.ibm.webrunner.sdatepicker;

import java.util.EventListener;

public interface DateChangedListener extends EventListener {
	
    void dateChanged(DateChangedEvent event);
}
