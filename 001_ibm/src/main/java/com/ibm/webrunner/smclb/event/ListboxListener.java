package com.ibm.webrunner.smclb.event;

import java.util.EventListener;

/**
 * Hears rows of a listbox being selected and deselected.
 */
public interface ListboxListener extends EventListener
{
    /**
     * Invoked when a row is selected (event id 2000).
     */
    public void rowSelected(ListboxEvent e);

    /**
     * Invoked when a row is deselected (event id 2001).
     */
    public void rowDeselected(ListboxEvent e);
}
