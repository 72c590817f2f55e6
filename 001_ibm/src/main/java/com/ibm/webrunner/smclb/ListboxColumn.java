package com.ibm.webrunner.smclb;

import com.ibm.webrunner.smclb.util.Sorter;

import java.awt.Color;
import java.io.Serializable;

/**
 * The settings of one listbox column, as addColumn hands them to the
 * caller. Label, width, visibility, resizability and sort state are
 * kept by the column's caption; colours left null take the listbox's.
 * A change is shown at once when the listbox updates.
 */
public class ListboxColumn implements Serializable
{
    private MultiColumnListboxBase fListbox;
    private ListboxCaption fCaption;
    private Sorter fSorter = new Sorter();
    private boolean fSortable = true;
    private Color fBackground;
    private Color fForeground;
    private Alignment fAlignment = Alignment.LEFT;

    public ListboxColumn(MultiColumnListboxBase listbox,int column,
                         ListboxCaption caption)
    {
        fListbox = listbox;
        fCaption = caption;
    }

    private void update()
    {
        if (fListbox.getUpdate())
            fListbox.setSize();
    }

    public Object getLabel()
    {
        return fCaption.getLabel();
    }

    public int getWidth()
    {
        return fCaption.getLength();
    }

    public void setWidth(int width)
    {
        fCaption.setLength(width);
        update();
    }

    public boolean isVisible()
    {
        return fCaption.isVisible();
    }

    public void setVisible(boolean visible)
    {
        fCaption.setVisible(visible);
        update();
    }

    public boolean isResizable()
    {
        return fCaption.isResizable();
    }

    public void setResizable(boolean resizable)
    {
        fCaption.setResizable(resizable);
    }

    public boolean isSortable()
    {
        return fSortable;
    }

    public void setSortable(boolean sortable)
    {
        fSortable = sortable;
    }

    public Sorter getSorter()
    {
        return fSorter;
    }

    /**
     * Returns the sort state of the caption: false ascending.
     */
    public boolean getState()
    {
        return fCaption.getState();
    }

    public Color getBackground()
    {
        return fBackground;
    }

    public void setBackground(Color color)
    {
        fBackground = color;
        update();
    }

    public Color getForeground()
    {
        return fForeground;
    }

    public void setForeground(Color color)
    {
        fForeground = color;
        update();
    }

    public Alignment getAlignment()
    {
        return fAlignment;
    }

    public void setAlignment(Alignment alignment)
    {
        fAlignment = alignment;
        update();
    }
}
