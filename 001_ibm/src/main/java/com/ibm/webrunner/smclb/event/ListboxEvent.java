package com.ibm.webrunner.smclb.event;

import java.util.EventObject;

/**
 * The event a listbox sends when a row is selected (id 2000) or
 * deselected (id 2001) by mouse or keys. The column is -1 when the
 * event is not about one; x and y are the point within the cell.
 */
public class ListboxEvent extends EventObject
{
    private int fID;
    private int fRow;
    private int fColumn;
    private int fClickCount;
    private int fModifiers;
    private int fX;
    private int fY;

    /**
     * Creates an event without a point, as the keys send it.
     */
    public ListboxEvent(Object source,int id,int row,int column,
                        int clickCount,int modifiers)
    {
        this(source,id,row,column,clickCount,modifiers,0,0);
    }

    /**
     * Creates an event with the point pressed within the cell.
     */
    public ListboxEvent(Object source,int id,int row,int column,
                        int clickCount,int modifiers,int x,int y)
    {
        super(source);
        fID = id;
        fRow = row;
        fColumn = column;
        fClickCount = clickCount;
        fModifiers = modifiers;
        fX = x;
        fY = y;
    }

    /**
     * Returns 2000 for a row selected, 2001 for a row deselected.
     */
    public int getID()
    {
        return fID;
    }

    public int getRow()
    {
        return fRow;
    }

    public int getColumn()
    {
        return fColumn;
    }

    public int getClickCount()
    {
        return fClickCount;
    }

    public int getModifiers()
    {
        return fModifiers;
    }

    public int getX()
    {
        return fX;
    }

    public int getY()
    {
        return fY;
    }
}
