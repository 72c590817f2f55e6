package com.ibm.webrunner.smclb;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A cell value that draws itself. The listbox hands it a graphics
 * over its cell and reads its size when fitting a column.
 */
public interface Paintable
{
    /**
     * Draws the value; the origin is the cell's top left corner.
     */
    public void paint(Graphics g);

    /**
     * Returns the size the value needs.
     */
    public Dimension getSize();
}
