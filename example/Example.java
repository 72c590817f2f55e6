import com.ibm.webrunner.sdatepicker.DatePicker;
import com.ibm.webrunner.smclb.MultiColumnListboxBase;
import com.ibm.webrunner.spinner.NumericSpinner;
import com.ibm.webrunner.spinner.StringSpinner;

import javax.swing.BoxLayout;
import javax.swing.JFrame;

/** Puts the library's beans in a window. */
public class Example
{
  public static void main(String[] args)
  {
    JFrame frame = new JFrame("Example");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
    frame.getContentPane().add(new StringSpinner(new String[] {"Eggs", "Milk", "Sugar", "Cream"}));
    frame.getContentPane().add(new NumericSpinner(2026, 1900, 2100, 1));
    frame.getContentPane().add(new DatePicker());
    frame.getContentPane().add(new Groceries());
    frame.pack();
    frame.setVisible(true);
  }

  /** A listbox of a few rows; a press on a caption sorts by that column. */
  static class Groceries extends MultiColumnListboxBase
  {
    Groceries()
    {
      addColumns(new Object[] {"Item", "Quantity"});
      addRows(new Object[][] {{"Eggs", 12}, {"Milk", 2}, {"Sugar", 1}});
    }
  }
}
