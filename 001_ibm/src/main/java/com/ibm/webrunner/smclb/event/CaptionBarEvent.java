package com.ibm.webrunner.smclb.event;

import java.util.EventObject;

/**
 * The event a CaptionBar sends when one of its captions is pressed
 * (id 2000) or resized (id 2001). The source is the CaptionBar.
 */
public class CaptionBarEvent extends EventObject
{
    private int fID;
    private int fCaption;
    private int fClickCount;

    /**
     * Creates an event about the caption at the given index.
     */
    public CaptionBarEvent(Object source,int id,int caption,int clickCount)
    {
        super(source);
        fID = id;
        fCaption = caption;
        fClickCount = clickCount;
    }

    /**
     * Returns 2000 for a caption pressed, 2001 for a caption resized.
     */
    public int getID()
    {
        return fID;
    }

    /**
     * Returns the index of the caption in its CaptionBar.
     */
    public int getCaption()
    {
        return fCaption;
    }

    /**
     * Returns the number of clicks; 2 on a caption's edge asks for
     * the column to fit its contents.
     */
    public int getClickCount()
    {
        return fClickCount;
    }
}
