/*
 * Drives a MultiColumnListboxBase subclass inside a visible JFrame with synthetic mouse and key
 * events, run on the event dispatch thread. Each test then reads back the selection, keys, scroll
 * offsets, caption bar and painted pixels. The listbox, item and caption listeners log every call
 * as a string in heard, so each test checks both the resulting state and the order of
 * notifications. UI steps go through edt, which also waits for the events those steps post, so
 * assertions see settled state. The @After hook disposes each test's frame.
 */
package com.ibm.webrunner.smclb;

import static org.junit.Assert.*;

import com.ibm.webrunner.smclb.event.CaptionBarEvent;
import com.ibm.webrunner.smclb.event.CaptionBarListener;
import com.ibm.webrunner.smclb.event.ListboxEvent;
import com.ibm.webrunner.smclb.event.ListboxListener;
import com.ibm.webrunner.smclb.util.DatabaseTable;
import com.ibm.webrunner.smclb.util.TableModel;
import com.ibm.webrunner.smclb.util.event.TableEvent;
import com.ibm.webrunner.smclb.util.event.TableListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Drives a listbox subclass, as a caller of the library writes one, in a realized frame. */
public class ListboxTest
{
  /** The caller's listbox: it may refuse selections and decorates the text of column 0. */
  static class Box extends MultiColumnListboxBase
  {
    /**
     * When set, allowSelection returns false, so a press must leave both the selection and the log
     * unchanged.
     */
    boolean refuse;
    /**
     * Records each text handed to paintHook with its row and column, so paint tests can see which
     * cells were drawn and with what text.
     */
    List<String> hooked = new ArrayList<>();

    protected boolean allowSelection(ListboxEvent e)
    {
      return !refuse;
    }

    /**
     * Calls processKeyEvent directly, so tests feed key presses to the listbox's own key handling
     * without routing them through the focus system.
     */
    void key(KeyEvent e)
    {
      processKeyEvent(e);
    }

    protected String paintHook(String text, int row, int column)
    {
      hooked.add(text + "@" + row + "," + column);
      // Returns the text unchanged, so drawing is the same as without the hook and only the call
      // is recorded.
      return text;
    }
  }

  JFrame frame;
  Box box;
  /**
   * Filled on the EDT and read on the test thread once edt has returned.
   */
  final List<String> heard = new ArrayList<>();

  @After
  public void dispose() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  /** Runs on the EDT, then lets the component events it posted be handled. */
  static void edt(Runnable r) throws Exception
  {
    // The empty invokeAndWait rounds that follow run after any events that r posted, such as
    // layout and component events, so the caller asserts on settled state.
    SwingUtilities.invokeAndWait(r);
    for (int i = 0; i < 3; i++)
      SwingUtilities.invokeAndWait(() -> {});
  }

  /** Shows a listbox of the given size with the columns and rows, keyed by their first value. */
  void show(int width, int height, Object[] labels, Object[][] rows) throws Exception
  {
    // The whole component is built on the EDT. Each row's first value becomes its key, so keys()
    // reads back names such as r0.
    edt(() -> {
      box = new Box();
      box.setMultipleSelections(true);
      box.addColumns(labels);
      Object[] keys = new Object[rows.length];
      for (int i = 0; i < rows.length; i++)
        keys[i] = rows[i][0];
      box.addRows(rows, keys);
      box.addListboxListener(new ListboxListener() {
        public void rowSelected(ListboxEvent e) { heard.add("selected " + e.getRow() + " x" + e.getClickCount()); }
        public void rowDeselected(ListboxEvent e) { heard.add("deselected " + e.getRow()); }
      });
      box.addItemListener(e -> heard.add("item " + e.getItem() + " " + e.getStateChange()));
      box.addCaptionBarListener(new CaptionBarListener() {
        public void captionSelected(CaptionBarEvent e) { heard.add("caption " + e.getCaption()); }
        public void captionResized(CaptionBarEvent e) { heard.add("resized " + e.getCaption() + " x" + e.getClickCount()); }
      });
      frame = new JFrame();
      frame.getContentPane().add(box);
      // The preferred size is set before pack, so pack sizes the frame around a listbox of width
      // by height.
      box.setPreferredSize(new Dimension(width, height));
      frame.pack();
      frame.setVisible(true);
    });
  }

  static Object[][] rows(int n)
  {
    Object[][] rows = new Object[n][];
    for (int i = 0; i < n; i++)
      rows[i] = new Object[] {"r" + i, i};
    return rows;
  }

  static void mouse(Component c, int id, int x, int y, int modifiers, int clicks)
  {
    // The button-1 mask is always added, so every press, drag or release counts as a left-button
    // action.
    c.dispatchEvent(new MouseEvent(c, id, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false,
                                   MouseEvent.BUTTON1));
  }

  /** Presses row (20 pixels high) in the view area. */
  void press(int row, int modifiers) throws Exception
  {
    // y = row * 20 + 5 lands inside the row; for example, row 3 is pressed at y 65.
    edt(() -> mouse(box.fViewArea, MouseEvent.MOUSE_PRESSED, 10, row * 20 + 5, modifiers, 1));
  }

  void key(int code, int modifiers) throws Exception
  {
    edt(() -> box.key(new KeyEvent(box, KeyEvent.KEY_PRESSED, 0, modifiers, code,
                                               KeyEvent.CHAR_UNDEFINED)));
  }

  String selected()
  {
    return Arrays.toString(box.getSelectedIndexes());
  }

  String keys()
  {
    return Arrays.toString(box.getKeys());
  }

  static BufferedImage paint(Component c) throws Exception
  {
    // Paints into an offscreen image of the component's size, so pixel checks do not depend on
    // what the screen shows.
    BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    edt(() -> {
      Graphics g = image.getGraphics();
      g.setClip(0, 0, c.getWidth(), c.getHeight());
      c.paint(g);
      g.dispose();
    });
    return image;
  }

  @Test
  public void showsCaptionsAboveRowsWithSeparatorsAndScrollBarsOnceOutgrown() throws Exception
  {
    show(300, 200, new Object[] {"Name", "Qty"}, rows(3));
    CaptionBar bar = box.fCaptionBar;
    assertSame(bar, box.fScrollPane.getColumnHeaderView());
    assertTrue(bar.isShowing() && box.fViewArea.isShowing());
    assertEquals("Qty", bar.getCaption(1).getLabel());
    // The caption bar is 20 pixels high, so the rows start directly beneath it.
    assertEquals(bar.getLocationOnScreen().y + 20, box.fViewArea.getLocationOnScreen().y);
    BufferedImage image = paint(box.fViewArea);
    int separator = box.getSeparatorColor().getRGB();
    // x 99 is the last pixel of the first column, which is 100 wide, so it holds the vertical
    // separator; y 19 is the bottom line of row 0, where the horizontal separator runs.
    assertEquals(separator, image.getRGB(99, 5));
    assertEquals(separator, image.getRGB(250, 19));
    assertFalse(box.fScrollPane.getVerticalScrollBar().isVisible());
    assertFalse(box.fScrollPane.getHorizontalScrollBar().isVisible());
    edt(() -> {
      box.addRows(rows(20));
      // 23 rows of 20 pixels exceed the 200-pixel height, and widths 100 + 100 + 200 = 400 exceed
      // 300, so both bars appear and the caption bar spans 400.
      box.addColumn("Wide").setWidth(200);
    });
    assertTrue(box.fScrollPane.getVerticalScrollBar().isVisible());
    assertTrue(box.fScrollPane.getHorizontalScrollBar().isVisible());
    assertEquals(400, bar.getWidth());
  }

  @Test
  public void mouseSelectsTogglesAndExtendsRowsAndTellsListeners() throws Exception
  {
    show(300, 200, new Object[] {"Name", "Qty"}, rows(6));
    press(1, 0);
    assertEquals("[1]", selected());
    // A plain press selects one row, and a ctrl press toggles a row.
    press(3, InputEvent.CTRL_DOWN_MASK);
    assertEquals("[1, 3]", selected());
    press(1, InputEvent.CTRL_DOWN_MASK);
    assertEquals("[3]", selected());
    // Shift extends from the last pressed row, 1, through 5.
    press(5, InputEvent.SHIFT_DOWN_MASK);
    assertEquals("[1, 2, 3, 4, 5]", selected());
    // Each selection gives a listbox event and then an item event with state 1 (SELECTED), and a
    // deselection gives state 2 (DESELECTED). The shift range reports only row 5, not rows 2 and
    // 4.
    assertEquals(Arrays.asList("selected 1 x1", "item 1 1", "selected 3 x1", "item 3 1", "deselected 1",
                               "item 1 2", "selected 5 x1", "item 5 1"), heard);
    // A refused press changes neither the selection nor the log.
    box.refuse = true;
    press(0, 0);
    assertEquals("[1, 2, 3, 4, 5]", selected());
    assertEquals(8, heard.size());
  }

  @Test
  public void keysMoveTheSelectionAndScrollIt() throws Exception
  {
    show(150, 139, new Object[] {"Name", "Qty"}, rows(30));
    // Five visible rows set the page size used by the page keys below.
    assertEquals(5, box.getVisibleRowCount());
    key(KeyEvent.VK_DOWN, 0);
    assertEquals("[1]", selected());
    // Page down from row 1 goes to 4, the last row of the view 0..4. The next page down goes five
    // rows further, to 9, and scrolls so that row 5 is on top.
    key(KeyEvent.VK_PAGE_DOWN, 0);
    assertEquals("[4]", selected());
    key(KeyEvent.VK_PAGE_DOWN, 0);
    assertEquals("[9]", selected());
    assertEquals(5, box.getVisibleRow());
    // Shift-up twice from 9 extends the selection to 7, 8, 9.
    key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
    key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
    assertEquals("[7, 8, 9]", selected());
    // End selects row 29 and scrolls rows 25 to 29 into view. Page up then goes to 25, the top of
    // that view.
    key(KeyEvent.VK_END, 0);
    assertEquals("[29]", selected());
    assertEquals(25, box.getVisibleRow());
    key(KeyEvent.VK_PAGE_UP, 0);
    assertEquals("[25]", selected());
    key(KeyEvent.VK_HOME, 0);
    assertEquals("[0]", selected());
    assertEquals(0, box.getVisibleRow());
    assertEquals(0, box.fViewArea.getY());
    heard.clear();
    // Enter reports the already selected row 0 with click count 2, and space reports it with click
    // count 1.
    key(KeyEvent.VK_ENTER, 0);
    key(KeyEvent.VK_SPACE, 0);
    assertEquals(Arrays.asList("selected 0 x2", "item 0 1", "selected 0 x1", "item 0 1"), heard);
    // The arrow keys scroll the view sideways by 10 pixels.
    key(KeyEvent.VK_RIGHT, 0);
    assertEquals(-10, box.fViewArea.getX());
    key(KeyEvent.VK_LEFT, 0);
    assertEquals(0, box.fViewArea.getX());
  }

  @Test
  public void captionPressSortsEachTypeByItsComparatorAndKeepsTheSelection() throws Exception
  {
    // Five columns hold a String, an Integer, a BigDecimal, a Date and a byte[], so each type's
    // ordering is tested.
    show(600, 200, new Object[] {"S", "I", "D", "T", "B"}, new Object[][] {
        {"pear", 10, new BigDecimal("2.5"), Date.valueOf("2020-03-01"), new byte[] {1, 2}},
        {"apple", 9, new BigDecimal("10"), Date.valueOf("2019-12-31"), new byte[] {1}},
        {"fig", 100, new BigDecimal("-1"), Date.valueOf("2021-01-01"), new byte[] {0, 5}}});
    press(0, 0);
    heard.clear();
    // x 150 falls in the second caption, so the press sorts by the Integer column: 9, 10, 100
    // gives apple, pear, fig. The second press reverses that order. The selected row pear moves
    // with its row.
    edt(() -> mouse(box.fCaptionBar, MouseEvent.MOUSE_PRESSED, 150, 5, 0, 1));
    assertEquals("[apple, pear, fig]", keys());
    assertEquals(1, box.getSelectedColumnIndex());
    assertEquals("pear", box.getSelectedRow()[0]);
    edt(() -> mouse(box.fCaptionBar, MouseEvent.MOUSE_PRESSED, 150, 5, 0, 1));
    assertEquals("[fig, pear, apple]", keys());
    assertEquals("[1]", selected());
    assertEquals(Arrays.asList("caption 1", "caption 1"), heard);
    // Strings sort alphabetically. BigDecimal sorts by value: -1, 2.5, 10 gives fig, pear, apple.
    edt(() -> box.selectColumn(0));
    assertEquals("[apple, fig, pear]", keys());
    edt(() -> box.selectColumn(2));
    assertEquals("[fig, pear, apple]", keys());
    // Dates run 2019, 2020, 2021. The byte arrays order {0,5}, {1}, {1,2}, so a shorter prefix
    // comes before a longer one.
    edt(() -> box.selectColumn(3));
    assertEquals("[apple, pear, fig]", keys());
    edt(() -> box.selectColumn(4));
    assertEquals("[fig, apple, pear]", keys());
    assertEquals("pear", box.getSelectedRow()[0]);
  }

  @Test
  public void draggingACaptionEdgeResizesAndDoubleClickFitsTheColumn() throws Exception
  {
    show(300, 200, new Object[] {"Name", "Qty"}, new Object[][] {{"a rather long cell text", 1}});
    CaptionBar bar = box.fCaptionBar;
    edt(() -> {
      // x 99 is the right edge of column 0. Dragging 40 pixels widens it to 140 during the drag,
      // and the view area then needs 140 + 100 = 240.
      mouse(bar, MouseEvent.MOUSE_PRESSED, 99, 5, 0, 1);
      mouse(bar, MouseEvent.MOUSE_DRAGGED, 139, 5, 0, 1);
    });
    assertEquals(140, box.getColumnInfo(0).getWidth());
    assertEquals(240, box.fViewArea.getPreferredSize().width);
    edt(() -> mouse(bar, MouseEvent.MOUSE_RELEASED, 139, 5, 0, 1));
    // A double click on the new edge at 140 sizes column 0 to its cell text's width plus 10. Each
    // resize reports one captionResized event with its click count.
    edt(() -> mouse(bar, MouseEvent.MOUSE_PRESSED, 140, 5, 0, 2));
    int fit = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(box.getFont()).stringWidth("a rather long cell text") + 10;
    assertEquals(fit, box.getColumnInfo(0).getWidth());
    assertEquals(Arrays.asList("resized 0 x1", "resized 0 x2"), heard);
  }

  @Test
  public void rowAndColumnChangesKeepTheSelectionAndKeys() throws Exception
  {
    show(300, 200, new Object[] {"Name", "Qty"}, rows(4));
    press(1, 0);
    press(2, InputEvent.CTRL_DOWN_MASK);
    edt(() -> {
      box.insertRow(new Object[] {"new", 9}, "new", 0);
      box.insertRows(new Object[][] {{"x"}, {"y"}}, new Object[] {"x", "y"}, 1);
      box.addRow(new Object[] {"last", 8}, "last");
    });
    assertEquals("[new, x, y, r0, r1, r2, r3, last]", keys());
    assertEquals("[4, 5]", selected());
    edt(() -> {
      box.removeRow(0);
      box.removeRows(0, 2);
      box.replaceRow(new Object[] {"R1", 11}, 1);
      box.setRowKey("k", 3);
    });
    assertEquals("[r0, r1, r2, k, last]", keys());
    assertEquals("[1, 2]", selected());
    assertEquals("R1", box.getRowByKey("r1")[0]);
    assertEquals(4, box.getIndexByKey("last"));
    edt(() -> {
      box.deselectRowByKey("r1");
      box.selectRowByKey("k");
    });
    assertEquals("[2, 3]", selected());
    edt(() -> {
      box.addColumn("Extra");
      box.replaceColumn(new Object[] {"a", "b", "c", "d", "e"}, 2);
      box.removeColumn(0);
    });
    assertEquals(2, box.getColumnCount());
    assertEquals("Qty", box.fCaptionBar.getCaption(0).getLabel());
    assertEquals("Extra", box.fCaptionBar.getCaption(1).getLabel());
    assertEquals(Arrays.asList(11, "b"), Arrays.asList(box.getRow(1)));
    edt(() -> box.removeAllRows());
    assertEquals(0, box.getRowCount());
    assertNull(box.getKeys());
    edt(() -> box.insertRows(new Object[][] {{"A"}, {"B"}}, 0));
    assertEquals("A", box.getRow(0)[0]);
    assertEquals("B", box.getRow(1)[0]);
    edt(() -> box.removeAllColumns());
    assertEquals(0, box.getColumnCount());
    assertEquals(-1, box.fCaptionBar.getSelectedCaptionIndex());
  }

  @Test
  public void cellsDrawComponentsPaintablesAndAlignedHookedText() throws Exception
  {
    // The panel cell must become a real child of the view area. The Paintable records the clip it
    // is painted with.
    JPanel panel = new JPanel();
    panel.add(new JLabel("in a cell"));
    List<Dimension> painted = new ArrayList<>();
    Paintable paintable = new Paintable() {
      public void paint(Graphics g) { painted.add(g.getClipBounds().getSize()); }
      public Dimension getSize() { return new Dimension(30, 10); }
    };
    show(400, 200, new Object[] {"Left", "Right", "Things"}, new Object[][] {{"x", "yyyyyy", panel}, {"z", "w", paintable}});
    edt(() -> {
      // Column 1 is right-aligned, the separators are off, colors are plain white on black, and
      // rows are 30 high, so the ink bounds below come only from text.
      box.getColumnInfo(1).setAlignment(Alignment.RIGHT);
      box.setHorizontalSeparatorVisible(false);
      box.setVerticalSeparatorVisible(false);
      box.setBackground(Color.white);
      box.setForeground(Color.black);
      box.setFont(new Font("Dialog", Font.PLAIN, 20));
      box.setRowHeight(30);
    });
    // On screen, the double-buffered panel leaves the text of the other cells in place
    BufferedImage screen = new Robot().createScreenCapture(
        new java.awt.Rectangle(box.fViewArea.getLocationOnScreen(), new Dimension(200, 30)));
    // Counts dark pixels in the 200 by 30 strip that holds the text cells of row 0.
    int ink = 0;
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 30; y++)
        if (new Color(screen.getRGB(x, y)).getRed() < 100)
          ink++;
    assertTrue(ink > 20);
    BufferedImage image = paint(box.fViewArea);
    assertSame(box.fViewArea, panel.getParent());
    // The panel fills the third cell of row 0: x 200, 100 wide and one 30-pixel row high.
    assertEquals(new java.awt.Rectangle(200, 0, 100, 30), panel.getBounds());
    // The Paintable's last clip is its 100 by 30 cell, not its own 30 by 10 size.
    assertEquals(new Dimension(100, 30), painted.get(painted.size() - 1));
    assertTrue(box.hooked.containsAll(Arrays.asList("x@0,0", "yyyyyy@0,1", "w@1,1")));
    // Left-aligned x should ink near the left edge and right-aligned yyyyyy near 200, each within
    // a few pixels of margin.
    int leftmost = 400, rightmost = -1;
    for (int x = 0; x < 200; x++) {
      for (int y = 0; y < 30; y++) {
        if (image.getRGB(x, y) != Color.white.getRGB()) {
          leftmost = Math.min(leftmost, x);
          rightmost = Math.max(rightmost, x);
        }
      }
    }
    assertTrue(leftmost >= 2 && leftmost < 10);
    assertTrue(rightmost > 190 && rightmost < 198);
  }

  @Test
  public void unsortableAndFixedColumnsStayAndSingleSelectionKeepsOneRow() throws Exception
  {
    show(300, 200, new Object[] {"Name", "Qty"}, new Object[][] {{"b", 2}, {"a", 1}, {"c", 3}});
    edt(() -> {
      box.setMultipleSelections(false);
      box.getColumnInfo(0).setSortable(false);
      box.getColumnInfo(0).setResizable(false);
      box.setContinuousDrag(false);
      // Column 0 is neither sortable nor resizable. A press at 50 and a double click on its edge
      // at 99 each still report captionSelected, but they neither sort the rows nor resize the
      // column.
      mouse(box.fCaptionBar, MouseEvent.MOUSE_PRESSED, 50, 5, 0, 1);
      mouse(box.fCaptionBar, MouseEvent.MOUSE_PRESSED, 99, 5, 0, 2);
    });
    assertEquals("[b, a, c]", keys());
    assertEquals(100, box.getColumnInfo(0).getWidth());
    assertEquals(Arrays.asList("caption 0", "caption 0"), heard);
    edt(() -> {
      // With continuous drag off, column 1 keeps its width of 100 during the drag and takes 130
      // only on release.
      mouse(box.fCaptionBar, MouseEvent.MOUSE_PRESSED, 199, 5, 0, 1);
      mouse(box.fCaptionBar, MouseEvent.MOUSE_DRAGGED, 229, 5, 0, 1);
    });
    assertEquals(100, box.getColumnInfo(1).getWidth());
    edt(() -> mouse(box.fCaptionBar, MouseEvent.MOUSE_RELEASED, 229, 5, 0, 1));
    assertEquals(130, box.getColumnInfo(1).getWidth());
    // In single-selection mode, shift-press and shift-up move the one selected row instead of
    // extending a range.
    press(0, 0);
    press(2, InputEvent.SHIFT_DOWN_MASK);
    assertEquals("[2]", selected());
    key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
    assertEquals("[1]", selected());
  }

  /** Over a caller's own model, not a ListboxTable, sorting and reordering only remap rows and columns. */
  @Test
  public void ownModelKeepsSortedRowsKeysAndReorderedColumnInfo() throws Exception
  {
    show(300, 200, new Object[] {"Name", "Qty"}, new Object[][] {{"c", 3}, {"a", 1}, {"b", 2}});
    TableModel table = box.getTableModel();
    List<TableListener> listeners = new ArrayList<>();
    // Forwards every call to the listbox's own model and captures the listeners registered on it,
    // so the test can later fire a refresh itself.
    TableModel own = (TableModel)Proxy.newProxyInstance(TableModel.class.getClassLoader(),
                                                        new Class[] {TableModel.class}, (proxy, method, args) -> {
        if (method.getName().equals("addTableListener"))
          listeners.add((TableListener)args[0]);
        return method.invoke(table, args);
      });
    edt(() -> {
      box.setTableModel(own);
      // Sorting by Name over this model moves a to view row 0.
      box.selectColumn(0);
    });
    assertEquals("a", box.getRowKey(0));
    press(1, 0);
    edt(() -> {
      // Removing view row 2 (c) and adding d with null keys leaves a, b, null; b stays selected at
      // view row 1.
      box.removeRow(2);
      box.addRows(new Object[][] {{"d", 4}}, null);
    });
    assertEquals("[a, b, null]", keys());
    assertEquals("[1]", selected());
    heard.clear();
    key(KeyEvent.VK_SPACE, 0);
    assertEquals("selected 1 x1", heard.get(0));
    edt(() -> {
      // After this refresh and hiding column 1, painting draws the quantities 1, 2, 4 in column 0,
      // in the sorted row order.
      listeners.get(listeners.size() - 1).tableRefreshed(new TableEvent(own, -1, 0, new int[] {1, 0}));
      box.getColumnInfo(1).setVisible(false);
    });
    box.hooked.clear();
    paint(box.fViewArea);
    assertTrue(box.hooked.containsAll(Arrays.asList("1@0,0", "2@1,0", "4@2,0")));
  }

  @Test
  public void setVisibleRowAndColumnBringThemToTopAndLeft() throws Exception
  {
    // Columns are 100 wide and rows 20 high. Column 2 at the left edge puts the view at x -200,
    // and row 7 on top puts it at y -140.
    show(250, 200, new Object[] {"A", "B", "C", "D", "E"}, rows(30));
    edt(() -> {
      box.setVisibleColumn(2);
      box.setVisibleRow(7);
    });
    assertEquals(-200, box.fViewArea.getX());
    assertEquals(-140, box.fViewArea.getY());
    assertEquals(2, box.getVisibleColumn());
    assertEquals(7, box.getVisibleRow());
  }

  @Test
  public void showsTheColumnsAndRecordsOfADatabaseTable() throws Exception
  {
    // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after the setup connection closes,
    // so the DatabaseTable's own connection finds the table.
    String url = "jdbc:h2:mem:listbox;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", "")) {
      c.createStatement().execute("create table fruit(name varchar(9), qty int);"
                                  + "insert into fruit values ('pear', 3), ('fig', 7)");
    }
    DatabaseTable table = new DatabaseTable();
    table.setDriver("org.h2.Driver");
    table.setUrl(url);
    table.setUserName("sa");
    table.setUserPassword("");
    table.setQuery("select name, qty as amount from fruit order by qty");
    // The listbox starts empty. Its columns and rows come only from the query, and H2 reports the
    // alias as AMOUNT. Ordering by qty puts fig, 7 in row 1.
    show(300, 200, new Object[0], new Object[0][]);
    edt(() -> {
      box.setTableModel(table);
      table.setConnected(true);
    });
    assertEquals(2, box.getRowCount());
    assertEquals("AMOUNT", box.fCaptionBar.getCaption(1).getLabel());
    assertEquals(Arrays.asList("fig", 7), Arrays.asList(box.getRow(1)));
    table.setConnected(false);
  }
}
