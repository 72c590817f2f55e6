package com.ibm.webrunner.smclb;

import java.io.Serializable;

/**
 * One caption of a CaptionBar: a label, shown on several lines where
 * it holds "\n", and a length in pixels. A caption that is not
 * visible takes no room; one that is not resizable keeps its length
 * when its edge is dragged.
 */
public class Caption implements Serializable
{
    private Object fLabel = "";
    private int fLength = 100;
    private boolean fVisible = true;
    private boolean fResizable = true;
    private boolean fSelected = false;

    public void setLabel(Object label)
    {
        fLabel = label;
    }

    public Object getLabel()
    {
        return fLabel;
    }

    public void setLength(int length)
    {
        fLength = length;
    }

    public int getLength()
    {
        return fLength;
    }

    public void setVisible(boolean visible)
    {
        fVisible = visible;
    }

    public boolean isVisible()
    {
        return fVisible;
    }

    public void setResizable(boolean resizable)
    {
        fResizable = resizable;
    }

    public boolean isResizable()
    {
        return fResizable;
    }

    public void setSelected(boolean selected)
    {
        fSelected = selected;
    }

    public boolean isSelected()
    {
        return fSelected;
    }
}
