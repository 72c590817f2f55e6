package com.ibm.webrunner.spinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * A spinner over the whole numbers from a minimum to a maximum, stepping by an increment.
 *
 * The value shows in the text field of a {@link SpinnerGUI}; a number typed there is taken when
 * it is committed with Enter or by leaving the field, and the Up and Down keys step.
 */
public class NumericSpinner extends Spinner implements Serializable
{
  private int fValue;
  private int fMinimum;
  private int fMaximum;
  private int fIncrement;
  private SpinnerGUI fGUI;

  /** Creates a spinner showing value, bounded by minimum and maximum, stepping by increment. */
  public NumericSpinner(int value, int minimum, int maximum, int increment)
  {
    fMinimum = minimum;
    fMaximum = maximum;
    fIncrement = increment;
    fValue = Math.max(minimum, Math.min(maximum, value));
    fGUI = new SpinnerGUI(this);
    fGUI.textField.setText(String.valueOf(fValue));
    Handler handler = new Handler();
    fGUI.textField.addActionListener(handler);
    fGUI.textField.addFocusListener(handler);
    fGUI.textField.addKeyListener(handler);
    addPropertyChangeListener(handler);
  }

  SpinnerGUI getGUI()
  {
    return fGUI;
  }

  /** Gets the spinner's value. */
  public int getValue()
  {
    return fValue;
  }

  /** Sets the spinner's value, kept within the minimum and the maximum. */
  public void setValue(int value)
  {
    int oldValue = fValue;
    fValue = Math.max(fMinimum, Math.min(fMaximum, value));
    fGUI.textField.setText(String.valueOf(fValue));
    if (fValue != oldValue)
    {
      firePropertyChange("value", oldValue, fValue);
      fireStateChanged();
    }
  }

  public void scrollUp()
  {
    setValue(fValue + fIncrement);
  }

  public void scrollDown()
  {
    setValue(fValue - fIncrement);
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

  /** Notifies all registered ChangeListeners of a change of value. */
  protected void fireStateChanged()
  {
    ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
    for (int i = listeners.length - 1; i >= 0; i--)
    {
      listeners[i].stateChanged(new ChangeEvent(this));
    }
  }

  /** Commits typed numbers, steps on the Up and Down keys and follows the orientation. */
  private class Handler extends KeyAdapter
    implements ActionListener, FocusListener, PropertyChangeListener, Serializable
  {
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        setValue(Integer.parseInt(fGUI.textField.getText().trim()));
      }
      catch (NumberFormatException ex)
      {
        // Text that is no number is ignored; the field shows the value again.
        fGUI.textField.setText(String.valueOf(fValue));
      }
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
      fGUI.textField.postActionEvent();
    }

    public void keyPressed(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_UP)
      {
        scrollUp();
      }
      else if (e.getKeyCode() == KeyEvent.VK_DOWN)
      {
        scrollDown();
      }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      if (e.getPropertyName().equals("orientation"))
      {
        fGUI.removeButtons();
        fGUI.addButtons();
      }
    }
  }
}
