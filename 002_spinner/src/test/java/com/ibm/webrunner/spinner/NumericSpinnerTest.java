/*
 * Tests NumericSpinner: clamped stepping, change notifications, and committing typed text through
 * the text field's action and focus-lost handlers, which run on the event dispatch thread.
 */
package com.ibm.webrunner.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class NumericSpinnerTest
{
  @Test
  public void stepsWithinBoundsAndTellsListeners()
  {
    // The value is 10 within 0 to 20, with a step of 5.
    NumericSpinner spinner = new NumericSpinner(10, 0, 20, 5);
    List<Object> sources = new ArrayList<Object>();
    spinner.addChangeListener(e -> sources.add(e.getSource()));

    spinner.scrollUp();
    assertEquals(15, spinner.getValue());
    assertSame(spinner, sources.get(0));
    spinner.scrollUp();
    spinner.scrollUp();
    assertEquals(20, spinner.getValue());
    // The steps go 10 to 15 and 15 to 20; the third step clamps 25 back to 20, leaves the value
    // unchanged and fires no event, so there are two events.
    assertEquals(2, sources.size());

    spinner.setValue(2);
    // 2 minus 5 is -3, which clamps to the minimum 0; the field shows the clamped value.
    spinner.scrollDown();
    assertEquals(0, spinner.getValue());
    assertEquals("0", spinner.getGUI().textField.getText());
  }

  @Test
  public void takesTypedNumbersOnly() throws Exception
  {
    NumericSpinner spinner = new NumericSpinner(1998, 1900, 2100, 1);
    JTextField field = spinner.getGUI().textField;
    SwingUtilities.invokeAndWait(() -> {
      field.setText("2024");
      field.postActionEvent();
      assertEquals(2024, spinner.getValue());

      // "soon" does not parse, so the value stays and the field shows it again.
      field.setText("soon");
      field.postActionEvent();
      assertEquals(2024, spinner.getValue());
      assertEquals("2024", field.getText());

      field.setText("1950");
      // focusLost is called directly on each listener; the spinner's handler posts an action
      // event, which commits 1950.
      for (FocusListener l : field.getFocusListeners())
      {
        l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
      }
      assertEquals(1950, spinner.getValue());
    });
  }
}
