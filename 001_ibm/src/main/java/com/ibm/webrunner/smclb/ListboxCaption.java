package com.ibm.webrunner.smclb;

/**
 * The caption of a listbox column. Its state is the sort order of
 * the column: false ascending, true descending.
 */
public class ListboxCaption extends Caption
{
    private boolean fState = false;

    public void setState(boolean state)
    {
        fState = state;
    }

    public boolean getState()
    {
        return fState;
    }
}
