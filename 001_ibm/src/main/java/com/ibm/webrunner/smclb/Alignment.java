package com.ibm.webrunner.smclb;

import java.io.Serializable;

/**
 * The alignment of the text in a listbox column: LEFT, CENTER or
 * RIGHT.
 */
public class Alignment implements Serializable
{
    public static final Alignment LEFT = new Alignment(0);
    public static final Alignment CENTER = new Alignment(1);
    public static final Alignment RIGHT = new Alignment(2);

    private int fValue;

    private Alignment(int value)
    {
        fValue = value;
    }

    public boolean isCenter()
    {
        return fValue == 1;
    }

    public boolean isRight()
    {
        return fValue == 2;
    }
}
