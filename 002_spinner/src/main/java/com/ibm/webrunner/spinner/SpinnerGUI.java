package com.ibm.webrunner.spinner;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * This class provides a basic, default GUI and associated functionality for a spinner.
 *
 * Spinners typically are made up of a text field, and two arrow buttons, which are arranged
 * differently depending on the desired orientation for the spinner.  For vertical spinners the two
 * buttons are side by side, while for horizontal orientations the two buttons are stacked one above
 * the other.
 *
 * To create a spinner using the default installed SpinnerGUI, use a minimal constructor.
 * <blockquote><pre>
 * import com.ibm.webrunner.spinner.*;
 * import javax.swing.*;
 *
 * public class SpinnerExample {
 *    static String[] list = new String[] {
 *        "Eggs", "Milk", "Sugar", "Cream"
 *    };
 *    public static void main(String[] argv) {
 *       StringSpinner spinner = new StringSpinner(list);
 *       JFrame frame = new JFrame("Spinner Example");
 *       frame.addWindowListener(new WindowCloser());
 *       frame.getContentPane().add(spinner);
 *       frame.pack();
 *       frame.show();
 *    }
 * }
 * </pre></blockquote>
 * See the subclasses of {@link Spinner} for more examples.
 *
 * This is the default spinner UI.  This class uses two separate buttons, with special listeners for
 * that detect mouse pressed and released events.  The spinner uses a {@link Timer} to fire action events repeatedly
 * while the mouse is held down.
 *
 * The default SpinnerGUI uses a <code>JTextField</code> object for its display.
 *
 */
class SpinnerGUI implements SwingConstants, Serializable
{
  private static final String COPYRIGHT =  "Licensed Material - Property of Example Corp\n" +
      "Example Corp(R) Sample Studio(TM) for Java(TM) Version 2.0\n" +
      "(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Example Corp.";

  // The following three members are directly accessed from the
  // inner classes as well as the subclass.
  protected Spinner spinner;
  protected JTextField textField;
  protected int caretPos;

  protected JButton incrButton;
  protected JButton decrButton;

  /** A listener class that handles mouse events on the spin buttons.
   * Both buttons share this listener; pressing a button steps once and starts the repeat
   * timer in that button's direction, and releasing the mouse stops it.
   */
  private static class ArrowButtonListener extends MouseAdapter implements Serializable
  {
    private SpinnerGUI spinnerGUI;

    public void mousePressed(MouseEvent event) 
    {
      // Any source other than incrButton counts as the down button.
      int direction = ((event.getSource() == spinnerGUI.incrButton) ? 1 : -1);
      // The direction is set before the timer starts, so the first tick already spins the right
      // way. Both buttons share one SpinListener, so only one direction is active at a time.
      spinnerGUI.spinListener.setDirection(direction);
      // The press itself makes the first step, so a short click steps once.
      spinnerGUI.spinListener.actionPerformed(
          new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, null));
      spinnerGUI.spinTimer.start();         // start the repeater!
    }

    public void mouseReleased(MouseEvent event) 
    {
      spinnerGUI.spinTimer.stop();
    }

    ArrowButtonListener(SpinnerGUI gui)
    {
      spinnerGUI = gui;
    }
  }

  /** A type of action listener that changes the spinner
   * status based on whether one of the buttons is pressed.  This
   * action listener is set up to fire periodically, at a rate
   * determined by spinTimer.
   */
  private class SpinListener implements ActionListener, Serializable
  {
    public SpinListener()
    {
    }

    /** Direction of spinning: a positive value scrolls up, any other value scrolls down.
     * The default is 1.
     */
    int fDirection = 1;

    public void setDirection(int direction)
    {
      fDirection = direction;
    }

    /** This next method does all automatic actions on button firing. */
    public void actionPerformed(ActionEvent event) 
    {
      // The caret position is recorded before scrolling, because scrolling can replace the field's
      // text.
      caretPos = textField.getCaretPosition();
      // Only a positive direction scrolls up; zero and negative values scroll down.
      if (fDirection > 0)
      {
        spinner.scrollUp();
      }
      else
      {
        spinner.scrollDown();
      }
    }
  }


  /** Panel holding the spin buttons.  Necessary for layout purposes. */
  private JPanel buttonPanel = new JPanel();
 
  /** Timer for repeating of button presses. */
  protected transient Timer spinTimer;

  /** Mouse button listener.  This listens for mouse presses, so that it can determine if the mouse
    * is depressed or not, to enable button repeating.
    */
  protected transient ArrowButtonListener buttonListener;

  /** Spin listener.  This fires repeatedly so long as one of the buttons is held down.
    */
  protected transient SpinListener spinListener;

  /** Constructor to set up spinner object and GUI.
    * <b>Note:</b> This UI uses BasicArrowButton objects as its arrow buttons.
    */
  public SpinnerGUI(JComponent spinner)
  {
    // A component that is not a Spinner throws ClassCastException here.
    this.spinner = (Spinner)spinner;
    initializeGUI();
  }

  /** A method to set up the GUI structure for the object. */
  protected void initializeGUI()
  {
    // The buttons and the field must exist before addSubComponents, which adds them to the
    // spinner.
    incrButton = new BasicArrowButton(SwingConstants.NORTH);
    decrButton = new BasicArrowButton(SwingConstants.SOUTH);
    // The spinner must already be set here, so the constructor assigns it before calling this
    // method.
    textField = new JTextField(spinner.getColumns());

    spinner.setLayout(new BorderLayout());
    addSubComponents();

    buttonListener = new ArrowButtonListener(this);
    if (incrButton != null)
    {
      incrButton.addMouseListener(buttonListener);
    }
    if (decrButton != null)
    {
      decrButton.addMouseListener(buttonListener);
    }

    spinListener = createSpinListener();

    // The press makes the first step; repeating starts 300 ms later with 100 ms between steps, so
    // a click released within 300 ms steps once and holding a button for one second gives about
    // ten steps.
    spinTimer = new Timer(100, spinListener);
    spinTimer.setInitialDelay(300);
  }

  /** Method to create the correct form of listener for this GUI.
    * This listener will control the repeating of the buttons, and
    * can be overridden to create the correct listener for a subclass.
    */
 protected SpinListener createSpinListener()
  {
    // This is called from initializeGUI inside the superclass constructor, so an override runs
    // before its own class's field initializers.
    return new SpinListener();
  }

  public void setColumns(int cols)
  {
    textField.setColumns(cols);
  }

  public int getColumns()
  {
    return textField.getColumns();
  }

  /** Adds spin buttons.
   * The buttons are arranged within their own panel.  The panel's layout is dependent on the 
   * spinner's orientation.
   */
  public void addButtons()
  {
    if (spinner.getOrientation() == SwingConstants.HORIZONTAL)
    {
      buttonPanel.setLayout(new GridLayout(2,1,0,0));
    }
    else
    {
      buttonPanel.setLayout(new GridLayout(1,2,0,0));
    }

    // Re-adding after an orientation change is possible because adding a component to a container
    // takes it out of its previous parent.
    buttonPanel.add(incrButton);
    buttonPanel.add(decrButton);

    spinner.add(buttonPanel, BorderLayout.EAST);
  }

  /** Removes the spin buttons from the spinner. */
  public void removeButtons()
  {
    buttonPanel.remove(incrButton);
    buttonPanel.remove(decrButton);
  }
  /** Adds the text box display. */
  public void addTextField()
  {
    spinner.add(textField, BorderLayout.CENTER);
  }

  /** Adds the text field and the spin buttons to the spinner. */
  protected void addSubComponents()
  {
    addTextField();
    addButtons();
  }

  public Dimension getPreferredSize(JComponent c)
  {
    // The preferred size is the minimum size plus a small padding
    // added to the width.
    Dimension size = getMinimumSize(c);
    size.width += 4;
    return size;
  }

  public Dimension getMinimumSize(JComponent c)
  {
    Insets insets = spinner.getInsets();

    Dimension fieldMinimums = textField.getPreferredSize();
    // The field's height is taken before the insets are added. Each button reserves that height as
    // its width, so it is as wide as the field is tall.
    int height = fieldMinimums.height;
    
    // The total height:
    fieldMinimums.height += insets.top + insets.bottom;

    // We reserve enough space for the field and the buttons.
    // For horizontal spinners the buttons are stacked, so the field's height
    // is added once.  For vertical spinners the buttons are side by side,
    // so it is added twice.
    if (spinner.getOrientation() == SwingConstants.HORIZONTAL)
    {
      // Example: a 100x20 field with 2-pixel insets on every side gives 124x24 for horizontal and
      // 144x24 for vertical. getPreferredSize then adds 4 to the width.
      fieldMinimums.width += height + insets.left + insets.right;
    }
    else
    {
      fieldMinimums.width += 2*height + insets.left + insets.right;
    }
    
    return fieldMinimums;
  }

  public Dimension getMaximumSize(JComponent c)
  {
    Dimension size = getPreferredSize(c);

    // Our width is a function of how much space the container provides.
    size.width = Short.MAX_VALUE;
    // Only the width is unbounded; the maximum height stays the preferred height.
    return size;
  }
}
