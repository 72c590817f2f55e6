package com.ibm.webrunner.spinner;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class provides a basic, default GUI and associated functionality for a spinner.
 * Spinners typically are made up of a text field, and two arrow buttons, which are arranged
 * differently depending on the desired orientation for the spinner.  For vertical spinners the two
 * buttons are side by side, while for horizontal orientations the two buttons are stacked one above
 * the other.
 *<p>
 * To create a spinner using the default installed SpinnerGUI, use a minimal constructor.
 * <blockquote><pre>
 * import com.ibm.webrunner.spinner.*;
 * import javax.swing.*;
 *
 * public class SpinnerExample &#123;
 *    static String[] list = new String[] &#123;
 *        "Eggs", "Milk", "Sugar", "Cream"
 *    &#125;;
 *    public static void main(String[] argv) &#123;
 *       StringSpinner spinner = new StringSpinner(list);
 *       JFrame frame = new JFrame("Spinner Example");
 *       frame.addWindowListener(new WindowCloser());
 *       frame.getContentPane().add(spinner);
 *       frame.pack();
 *       frame.show();
 *    &#125;
 * &#125;
 *</pre></blockquote>
 *<p>
 *See the subclasses of {@link Spinner} for more examples.
 *<p>
 * This is the default spinner UI.  This class uses two separate buttons, with special listeners for
 * that detect mouse pressed and released events.  The spinner uses a Timer to fire action events repeatedly
 * while the mouse is held down.
 *<p>
 * The default SpinnerGUI uses a <code>JTextField</code> object for its display.
 *
 */
class StringSpinnerGUI extends SpinnerGUI implements ActionListener, FocusListener, KeyListener
{
  private static final String COPYRIGHT =  "Licensed Material - Property of Example Corp\n" +
      "Example Corp(R) Sample Studio(TM) for Java(TM) Version 2.0\n" +
      "(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Example Corp.";

  /* Updates the text field with the spinner's value whenever the spinner's state changes. */
  protected class SpinnerChangeListener implements ChangeListener
  {
    /**
     * This is fired through StringSpinner.fireStateChanged whenever the model reports a change. It
     * replaces the field's text, including any typing not yet committed.
     */
    public void stateChanged( ChangeEvent e )
    {
      textField.setText( getSpinner().getValue() );
    }
  }

  /** Listener that detects a change in property, most notably orientation, but potentially useful
   *  if additional properties/listeners are added.
   *@note The only property change detected currently is for orientation.
   */
  protected class SpinnerPropertyChangeListener implements PropertyChangeListener
  {
    public void propertyChange( PropertyChangeEvent e )
    {
      if( e.getPropertyName().equals( "orientation" ) )
      {
        // Removing and re-adding the buttons makes addButtons apply the layout for the new
        // orientation.
        removeButtons();
        addButtons();
      }
    }
  }

  protected transient PropertyChangeListener propertyChangeListener;
  /** Constructor to set up spinner object and GUI.
    * <b>Note:</b> This UI uses BasicArrowButton objects as its arrow buttons.
    */

  // NOTE: spinner is (must be) the spinner object being initialized.
  public StringSpinnerGUI(JComponent spinner)
  {
    super(spinner);     // this invokes initializeGUI
    // The listener must be created before installListeners registers it.
    propertyChangeListener = createPropertyChangeListener();
    installListeners( spinner );
    // This runs after the listeners are installed, so the field starts with the spinner's current
    // value.
    initTextField();
  }

  /**
   * This initializer runs after super() returns and before the constructor body. So changeListener
   * exists when installListeners runs, but it is still null while initializeGUI runs.
   */
  protected transient ChangeListener changeListener = createChangeListener();

  protected StringSpinner getSpinner()
  {
    // The spinner passed to the constructor must be a StringSpinner, or this cast fails.
    return (StringSpinner)super.spinner;
  }

  /** add listeners (ChangeListener and PropertyChangeListener) to the spinner object */
  protected void installListeners( JComponent c )
  {
    getSpinner().addChangeListener( changeListener );
    getSpinner().addPropertyChangeListener( propertyChangeListener );
  }

  /** Initialize text field */
  private void initTextField()
  {
    textField.setText( getSpinner().getValue() );

    textField.addActionListener( this );
    textField.addFocusListener( this );
    textField.addKeyListener( this );

  }

  public void keyPressed(KeyEvent e)
  {
    int keyCode = e.getKeyCode();

    // Each key-pressed event steps once; the spin timer is not used for keys.
    if( keyCode == KeyEvent.VK_UP )
    {
      getSpinner().scrollUp();
    }
    else if( keyCode == KeyEvent.VK_DOWN )
    {
      getSpinner().scrollDown();
    }
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void focusGained(FocusEvent e)
  {

  }

  public void focusLost(FocusEvent e)
  {

    // Leaving the field commits its text as though Enter were pressed. Posting the action event
    // calls actionPerformed below.
    textField.postActionEvent();
 
  }

  public void actionPerformed(ActionEvent e)
  {
    // The typed text is passed on without checking it against the list.
    getSpinner().setValue( textField.getText() );
  }

  protected ChangeListener createChangeListener()
  {
    return new SpinnerChangeListener();
  }

  protected PropertyChangeListener createPropertyChangeListener()
  {
    return new SpinnerPropertyChangeListener();
  }

}
