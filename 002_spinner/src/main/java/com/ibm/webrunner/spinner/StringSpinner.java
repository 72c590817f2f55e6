package com.ibm.webrunner.spinner;

import javax.swing.ComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * A spinner that allows the user to select an element from a set of choices.
 *
 * StringSpinner displays its strings in a spinner UI with a text field and scroll
 * buttons.
 *
 * <p>This class is analagous to the java.awt.List component.  It uses a
 * ComboBoxModel to hold the strings, and it can combine the
 * index feature of java.awt.List with the properties of
 * a combo box.
 */
public class StringSpinner extends Spinner implements Serializable
{

  private static final String  COPYRIGHT = "Licensed Material - Property of Example Corp\n" +
      "Example Corp(R) Sample Studio(TM) for Java(TM) Version 2.0\n" +
      "(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Example Corp.";

  private ComboBoxModel fDataModel;
  private SpinnerGUI fGUI; 
  private ListDataListener fDataModelListener;

  /** Creates a StringSpinner with an empty String list. */
  public StringSpinner()
  {
    // Every constructor installs a DefaultComboBoxModel, which the list methods require.
    initMember(new DefaultComboBoxModel());
  }


  /** Initialize a spinner with the specified items.
   * @param items an array containing the List to initialize the spinner.
   */
  public StringSpinner(Object[] items)
  {
    initMember(new DefaultComboBoxModel(items));
  }

  /** Initialize a spinner with the specified items.
   * @param items a Vector containing the list to initialize the spinner.
   */
  public StringSpinner(Vector items)
  {
    initMember(new DefaultComboBoxModel(items));
  }

  private void initMember(ComboBoxModel dataModel)
  {
    // The model must be in place before the GUI is built, because StringSpinnerGUI reads the value
    // and registers its change listener while it is constructed.
    setModel(dataModel);
    fGUI = new StringSpinnerGUI(this);
  }

  /** Sets the data model for the spinner. */
  private void setModel(ComboBoxModel aModel)
  {
    //Remove listener from old model
    if(fDataModel != null)
    {
      // Detaching stops the old model from firing state changes on this spinner after it is
      // replaced.
      fDataModel.removeListDataListener(fDataModelListener);
      fDataModelListener = null;
    }

    fDataModel = aModel;

    //Add listener to new model
    if(fDataModel != null)
    {
      fDataModelListener = new ComboBoxModelListener();
      fDataModel.addListDataListener(fDataModelListener);
    }
  }

  /** Gets the list of Strings in the spinner. */
  public String[] getStringList()
  {
    // This cast assumes a DefaultComboBoxModel and is not checked here.
    Object[] objs = ((DefaultComboBoxModel)fDataModel).toArray();
    String[] ans = new String[objs.length];
    for (int i = 0; i < objs.length; i++)
    {
      // A non-String entry leaves null in its slot of the result.
      if( objs[i] instanceof String )
      {
        ans[i] = (String)objs[i];
      }
      else
      {
        System.out.println("class cast exception in getStringList()");
      }
      
    }
    return ans;
  }
  /** Sets the list of Strings for the spinner. */
  public void setStringList( String[] items )
  {
    ((DefaultComboBoxModel)fDataModel).setArray(items);
  }

  SpinnerGUI getGUI()
  {
    return fGUI;
  }
  /** Returns the list position of the spinner's value.
   * If the spinner does not hold any value within its list, it will return -1.
   *
   * @return the index of the element equal to this spinner's value in the spinner's list.
   */
  public int getSelectedIndex()
  {
    Object selected = fDataModel.getSelectedItem();

    // With duplicate strings the first match wins. If the value equals items 0 and 2, index 0 is
    // returned, so scrolling up from either lands on item 1.
    for( int i = 0, c = fDataModel.getSize(); i < c; i++ )
    {
      if( fDataModel.getElementAt(i).equals( selected ) )
      {
        return i;
      }
    }

    return -1;
  }

  public void setSelectedIndex(int i)
  {
    int size = fDataModel.getSize();
    // Wrapping moves only one step past either end. With four items, -1 becomes 3 and 4 becomes 0,
    // but -5 also becomes 3 rather than being taken modulo the size.
    if (i < 0)
    {
      i = size - 1;
    }

    if (i >= size)
    {
      i = 0;
    }

    setValue( (String)fDataModel.getElementAt(i) );
  }

  public void scrollUp()
  {
    // When no item matches the value, the index is -1, so scrolling up lands on the first item.
    // Scrolling down gives -2, which wraps to the last item.
    int index = getSelectedIndex();
    ++index;
    setSelectedIndex(index);
  }

  public void scrollDown()
  {
    int index = getSelectedIndex();
    --index;
    setSelectedIndex(index);
  }

  /** Gets the spinner's value. */
  public String getValue()
  {
    return (String)fDataModel.getSelectedItem();
  }

  /** Sets the spinner's value. */
  public void setValue(String value)
  {
    // The old value is read before the model changes, so the property change event carries both
    // values.
    String oldValue = getValue();
    fDataModel.setSelectedItem(value);
    firePropertyChange("value",oldValue,value);
  }

  /** Check that this is using the right model for all the methods relating to the list.  They
   * will only work with a DefaultComboBoxModel, and they should throw an exception if a custom model
   * was used for this String spinner.
   */
  private void checkDefaultComboBoxModel()
  {
    if( !(fDataModel instanceof DefaultComboBoxModel) )
    {
      throw new InternalError("Cannot use this method with a custom data model.");
    }
  }

  /** Adds an item to the spinner's list. */
  public void addItem( String s )
  {
    // Checking first turns a custom model into an InternalError instead of a ClassCastException at
    // the cast below.
    checkDefaultComboBoxModel();
    ((DefaultComboBoxModel)fDataModel).addObject( s );
  }

 /** Removes an item from the spinner's list.
   * The selection moves to the item that takes the removed item's position,
   * wrapping to position zero if the last item is removed.
   */
  public void removeItem( String s )
  {
    checkDefaultComboBoxModel();
    // The index is taken before removal. Afterwards it names the item that moved into the gap.
    int index = ( (DefaultComboBoxModel)fDataModel ).getIndexOf( s );
    ((DefaultComboBoxModel)fDataModel).removeObject( s );
    setSelectedIndex( index );
  }

  /** Adds a ChangeListener to the spinner. */
  public void addChangeListener(ChangeListener l)
  {
    listenerList.add(ChangeListener.class, l);
  }

  /** Removes a ChangeListener from the spinner. */
  public void removeChangeListener(ChangeListener l)
  {
    listenerList.remove(ChangeListener.class, l);
  }

  /** Notifies all registered ChangeListeners of a state change. */
  protected void fireStateChanged()
  {
    // Find all the listeners, check the class against ChangeListener,
    // and execute stateChanged.
    Object[] listeners = listenerList.getListenerList();
    // Entries come in class and listener pairs, so the loop steps by two from the end and notifies
    // the most recently added listener first. Each listener gets a new ChangeEvent.
    for( int i = listeners.length-2; i>=0; i-=2 )
    {
      if( listeners[i] == ChangeListener.class )
      {
        ((ChangeListener)listeners[i+1]).stateChanged( new ChangeEvent( this ) );
      }
    }
  }

  /** Restores the transient state after deserialization. */
  private void readObject(ObjectInputStream s)
    throws ClassNotFoundException, IOException
  {
    // The default fields, including fDataModel, must be restored before read_init attaches to the
    // model.
    s.defaultReadObject();
    read_init();
  }

  /** Re-creates the transient data model listener and the GUI after this spinner
   * has been loaded in a serialized form.
   */
  private void read_init()
  {
    // The model listener is registered again, and the one read back with the model's listener list
    // goes first so that each change is told once. A new GUI is built rather than reusing the
    // deserialized one, whose field and buttons go first so that they are not shown.
    fDataModel.removeListDataListener(fDataModelListener);
    fDataModelListener = new ComboBoxModelListener();
    fDataModel.addListDataListener(fDataModelListener);
    removeAll();
    fGUI = new StringSpinnerGUI( this );
  }

  /** Listener for attaching to the comboboxmodel to fire a statechange for this spinner. */
  private class ComboBoxModelListener implements ListDataListener, Serializable
  {
    public void intervalAdded(ListDataEvent listDataEvent)
    {
      // Additions and removals are treated as content changes, so every list change reaches
      // ChangeListeners the same way.
      contentsChanged(listDataEvent);
    }

    public void intervalRemoved(ListDataEvent listDataEvent)
    {
      contentsChanged(listDataEvent);
    }

    public void contentsChanged(ListDataEvent listDataEvent)
    {
      StringSpinner.this.fireStateChanged();
    }
  }
}
