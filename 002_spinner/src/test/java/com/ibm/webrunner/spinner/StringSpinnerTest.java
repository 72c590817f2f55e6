/*
 * Tests StringSpinner, which steps through a list and wraps at both ends. The tests cover list
 * edits and their change events, text committed from the field, arrow keys, held-button repeat,
 * button placement for each orientation, and a serialized copy that stays usable. Keys and focus
 * loss are driven by calling the field's listeners directly; mouse events are dispatched on the
 * event thread.
 */
package com.ibm.webrunner.spinner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StringSpinnerTest
{
  private static final String[] FOOD = {"Eggs", "Milk", "Sugar", "Cream"};

  private static JTextField field(Spinner spinner)
  {
    return spinner.getGUI().textField;
  }

  /**
   * Calls keyPressed on every key listener of the field, so no keyboard focus is needed.
   */
  private static void key(Spinner spinner, int code)
  {
    for (KeyListener l : field(spinner).getKeyListeners())
    {
      l.keyPressed(new KeyEvent(field(spinner), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }
  }

  private static void mouse(Component c, int id)
  {
    // Dispatches a left-button event at (2, 2) with a click count of 1, delivered at once to the
    // component's mouse listeners.
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
        2, 2, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void stepsAndWrapsThroughItsList()
  {
    StringSpinner spinner = new StringSpinner(FOOD);
    assertEquals("Eggs", spinner.getValue());
    assertEquals("Eggs", field(spinner).getText());
    // The Vector constructor also selects the first item.
    assertEquals("Eggs", new StringSpinner(new Vector<Object>(Arrays.asList(FOOD))).getValue());

    // Down from index 0 wraps to the last item; Up from the last wraps back to the first.
    spinner.scrollDown();
    assertEquals("Cream", spinner.getValue());
    spinner.scrollUp();
    assertEquals("Eggs", spinner.getValue());

    // Out-of-range indexes wrap as well: 4 in a list of four gives 0, and -1 gives 3.
    spinner.setSelectedIndex(4);
    assertEquals(0, spinner.getSelectedIndex());
    spinner.setSelectedIndex(-1);
    assertEquals(3, spinner.getSelectedIndex());
  }

  @Test
  public void heldArrowButtonRepeats() throws Exception
  {
    // Fifty items let the held button repeat without wrapping back during the test.
    String[] many = new String[50];
    for (int i = 0; i < many.length; i++)
    {
      many[i] = "item" + i;
    }
    StringSpinner spinner = new StringSpinner(many);
    Component up = spinner.getGUI().incrButton;
    // A click steps once, whether released at once or within 200 ms
    SwingUtilities.invokeAndWait(() -> {
      mouse(up, MouseEvent.MOUSE_PRESSED);
      mouse(up, MouseEvent.MOUSE_RELEASED);
    });
    assertEquals(1, spinner.getSelectedIndex());
    // The 400 ms wait after a 150 ms hold gives any delayed repeat time to fire; the index must
    // still have advanced by exactly one, to 2.
    SwingUtilities.invokeAndWait(() -> mouse(up, MouseEvent.MOUSE_PRESSED));
    Thread.sleep(150);
    SwingUtilities.invokeAndWait(() -> mouse(up, MouseEvent.MOUSE_RELEASED));
    Thread.sleep(400);
    assertEquals(2, spinner.getSelectedIndex());

    // A 650 ms hold must repeat: the index rises from 2 to at least 5.
    SwingUtilities.invokeAndWait(() -> mouse(up, MouseEvent.MOUSE_PRESSED));
    Thread.sleep(650);
    SwingUtilities.invokeAndWait(() -> mouse(up, MouseEvent.MOUSE_RELEASED));
    int upSteps = spinner.getSelectedIndex();
    assertTrue("repeated steps: " + upSteps, upSteps >= 5);

    Component down = spinner.getGUI().decrButton;
    // Holding Down for 400 ms must move below the index the Up hold reached, and the field must
    // show the item at the final index.
    SwingUtilities.invokeAndWait(() -> mouse(down, MouseEvent.MOUSE_PRESSED));
    Thread.sleep(400);
    SwingUtilities.invokeAndWait(() -> mouse(down, MouseEvent.MOUSE_RELEASED));
    Thread.sleep(200);
    int index = spinner.getSelectedIndex();
    assertTrue("stepped down from " + upSteps + " to " + index, index < upSteps);
    assertEquals(many[index], field(spinner).getText());
  }

  @Test
  public void listChangesReachListenersAndField()
  {
    StringSpinner spinner = new StringSpinner(FOOD);
    // A one-element array lets the lambda increment the count.
    int[] changes = new int[1];
    spinner.addChangeListener(e -> changes[0]++);

    spinner.addItem("Salt");
    assertArrayEquals(new String[] {"Eggs", "Milk", "Sugar", "Cream", "Salt"}, spinner.getStringList());
    // addItem fires exactly one change.
    assertEquals(1, changes[0]);

    spinner.setValue("Sugar");
    assertEquals("Sugar", field(spinner).getText());
    // Removing the selected "Sugar" at index 2 selects "Cream", which takes its place.
    spinner.removeItem("Sugar");
    assertEquals("Cream", spinner.getValue());
    assertEquals("Cream", field(spinner).getText());

    // The list is Eggs, Milk, Cream, Salt; removing the selected last item wraps the selection to
    // "Eggs".
    spinner.setSelectedIndex(3);
    spinner.removeItem("Salt");
    assertEquals("Eggs", spinner.getValue());

    int before = changes[0];
    spinner.setStringList(new String[] {"Tea", "Coffee"});
    assertArrayEquals(new String[] {"Tea", "Coffee"}, spinner.getStringList());
    assertEquals("Tea", field(spinner).getText());
    assertTrue(changes[0] > before);

    // This test expects its own counting lambda to be the first ChangeListener returned, so after
    // the removal scrolling no longer counts.
    spinner.removeChangeListener(spinner.getListeners(javax.swing.event.ChangeListener.class)[0]);
    before = changes[0];
    spinner.scrollUp();
    assertEquals(before, changes[0]);
  }

  @Test
  public void typedValueIsCommittedAndKeysStep() throws Exception
  {
    StringSpinner spinner = new StringSpinner(FOOD);
    SwingUtilities.invokeAndWait(() -> {
      field(spinner).setText("Milk");
      field(spinner).postActionEvent();
      assertEquals("Milk", spinner.getValue());

      // Unlike NumericSpinner, text that is not in the list, "Honey", is still taken as the value
      // when focus is lost.
      field(spinner).setText("Honey");
      for (FocusListener l : field(spinner).getFocusListeners())
      {
        l.focusLost(new FocusEvent(field(spinner), FocusEvent.FOCUS_LOST));
      }
      assertEquals("Honey", spinner.getValue());

      spinner.setValue("Milk");
      // Up from "Milk" gives "Sugar"; the two Downs go back through "Milk" to "Eggs".
      key(spinner, KeyEvent.VK_UP);
      assertEquals("Sugar", spinner.getValue());
      key(spinner, KeyEvent.VK_DOWN);
      key(spinner, KeyEvent.VK_DOWN);
      assertEquals("Eggs", field(spinner).getText());
    });
  }

  @Test
  public void orientationPlacesButtons() throws Exception
  {
    StringSpinner spinner = new StringSpinner(FOOD);
    Component up = spinner.getGUI().incrButton;
    Component down = spinner.getGUI().decrButton;
    SwingUtilities.invokeAndWait(() -> {
      assertEquals(SwingConstants.HORIZONTAL, spinner.getOrientation());
      // Horizontal stacks the buttons: same x, with Down below Up.
      layOut(spinner);
      assertEquals(up.getX(), down.getX());
      assertTrue(down.getY() > up.getY());

      spinner.setOrientation(SwingConstants.VERTICAL);
      layOut(spinner);
      // Vertical puts the buttons side by side, with Down to the right, and the spinner's
      // preferred width exceeds that of the field alone.
      assertEquals(up.getY(), down.getY());
      assertTrue(down.getX() > up.getX());
      assertTrue(spinner.getPreferredSize().width > field(spinner).getPreferredSize().width);

      // After removeButtons neither button is a descendant of the spinner.
      spinner.getGUI().removeButtons();
      assertFalse(SwingUtilities.isDescendingFrom(up, spinner) || SwingUtilities.isDescendingFrom(down, spinner));
    });
  }

  /**
   * The buttons sit in a container of their own, so it is laid out too; only then do their
   * coordinates hold the values the assertions read.
   */
  private static void layOut(Spinner spinner)
  {
    spinner.setSize(spinner.getPreferredSize());
    spinner.doLayout();
    spinner.getGUI().incrButton.getParent().doLayout();
  }

  @Test
  public void serializedSpinnerKeepsListAndValue() throws Exception
  {
    StringSpinner spinner = new StringSpinner(FOOD);
    spinner.setValue("Sugar");
    layOut(spinner);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes))
    {
      out.writeObject(spinner);
    }
    // A round trip through Java serialization must restore the list, the selected value and the
    // text shown in the field.
    StringSpinner copy = (StringSpinner)new ObjectInputStream(
        new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertArrayEquals(FOOD, copy.getStringList());
    assertEquals("Sugar", copy.getValue());
    assertEquals("Sugar", field(copy).getText());
    // Up from "Sugar" gives "Cream", and the copy's field follows.
    copy.scrollUp();
    assertEquals("Cream", field(copy).getText());

    // The copy's own field and buttons are the ones shown, and its arrow steps it
    layOut(copy);
    Component up = copy.getGUI().incrButton;
    // The top left must hit the copy's field, and the top right its Up button, which is on top in
    // horizontal orientation.
    assertSame(field(copy), copy.getComponentAt(5, 5));
    assertSame(up, SwingUtilities.getDeepestComponentAt(copy, copy.getWidth() - 5, 2));
    int[] steps = new int[1];
    copy.addChangeListener(e -> steps[0]++);
    // A click on it steps once, and the copy tells that change once
    SwingUtilities.invokeAndWait(() -> {
      mouse(up, MouseEvent.MOUSE_PRESSED);
      mouse(up, MouseEvent.MOUSE_RELEASED);
    });
    // From "Cream", the last item, one click wraps to "Eggs" and must be reported exactly once.
    assertEquals(1, steps[0]);
    assertEquals("Eggs", copy.getValue());
    assertEquals(copy.getValue(), field(copy).getText());
  }
}
