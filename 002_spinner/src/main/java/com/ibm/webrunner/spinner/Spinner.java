package com.ibm.webrunner.spinner;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * The abstract base of the spinners: a component made of a text field and two arrow buttons,
 * laid out by its {@link SpinnerGUI}.
 *
 * The spinner keeps its own number of columns, because the GUI reads it while it is built, and
 * its orientation: {@link SwingConstants#HORIZONTAL} stacks the buttons, {@link SwingConstants#VERTICAL}
 * puts them side by side. A change of orientation fires the "orientation" property change.
 */
public abstract class Spinner extends JComponent implements Serializable
{
  private int fColumns = 10;
  private int fOrientation = SwingConstants.HORIZONTAL;

  /** Returns the GUI that lays out this spinner, or null while it is not built yet. */
  abstract SpinnerGUI getGUI();

  /** Moves the spinner's value one step up. */
  public abstract void scrollUp();

  /** Moves the spinner's value one step down. */
  public abstract void scrollDown();

  /** Gets the number of columns of the spinner's text field. */
  public int getColumns()
  {
    return fColumns;
  }

  /** Sets the number of columns of the spinner's text field. */
  public void setColumns(int columns)
  {
    fColumns = columns;
    if (getGUI() != null)
    {
      getGUI().setColumns(columns);
      revalidate();
    }
  }

  /** Gets the orientation, SwingConstants.HORIZONTAL or SwingConstants.VERTICAL. */
  public int getOrientation()
  {
    return fOrientation;
  }

  /** Sets the orientation, SwingConstants.HORIZONTAL or SwingConstants.VERTICAL. */
  public void setOrientation(int orientation)
  {
    int old = fOrientation;
    fOrientation = orientation;
    firePropertyChange("orientation", old, orientation);
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize()
  {
    return getGUI() == null ? super.getPreferredSize() : getGUI().getPreferredSize(this);
  }

  public Dimension getMinimumSize()
  {
    return getGUI() == null ? super.getMinimumSize() : getGUI().getMinimumSize(this);
  }

  public Dimension getMaximumSize()
  {
    return getGUI() == null ? super.getMaximumSize() : getGUI().getMaximumSize(this);
  }
}
