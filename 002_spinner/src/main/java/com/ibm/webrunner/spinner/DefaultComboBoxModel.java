package com.ibm.webrunner.spinner;

import java.util.Vector;

/**
 * The list model of a {@link StringSpinner}: Swing's combo box model with the list methods
 * that the spinner uses.
 */
public class DefaultComboBoxModel extends javax.swing.DefaultComboBoxModel<Object>
{
  public DefaultComboBoxModel()
  {
  }

  public DefaultComboBoxModel(Object[] items)
  {
    super(items);
  }

  public DefaultComboBoxModel(Vector items)
  {
    super(items);
  }

  /** Returns the items of the list. */
  public Object[] toArray()
  {
    Object[] items = new Object[getSize()];
    for (int i = 0; i < items.length; i++)
    {
      items[i] = getElementAt(i);
    }
    return items;
  }

  /** Replaces the list with the given items; the first one becomes the selection. */
  public void setArray(String[] items)
  {
    removeAllElements();
    for (int i = 0; i < items.length; i++)
    {
      addElement(items[i]);
    }
  }

  /** Adds an item at the end of the list. */
  public void addObject(String item)
  {
    addElement(item);
  }

  /** Removes an item from the list. */
  public void removeObject(String item)
  {
    removeElement(item);
  }
}
