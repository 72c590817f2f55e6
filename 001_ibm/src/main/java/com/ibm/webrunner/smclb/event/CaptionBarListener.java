package com.ibm.webrunner.smclb.event;

import java.util.EventListener;

/**
 * Hears the captions of a CaptionBar being pressed and resized.
 */
public interface CaptionBarListener extends EventListener
{
    /**
     * Invoked when a caption is pressed.
     */
    public void captionSelected(CaptionBarEvent e);

    /**
     * Invoked when a caption's length changes.
     */
    public void captionResized(CaptionBarEvent e);
}
