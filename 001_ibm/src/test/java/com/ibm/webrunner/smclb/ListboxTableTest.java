/*
 * Tests the listbox table model through a proxy listener that logs each callback name with the
 * event's row and column. Each test checks the order of those notifications and the cells and row
 * or column keys left after each change. A row shorter than the column count reads back null in
 * its missing cells, and extra values are dropped. Removing all rows or all columns is reported as
 * -2 in the matching position.
 */
package com.ibm.webrunner.smclb;

import static org.junit.Assert.*;

import com.ibm.webrunner.smclb.util.event.TableEvent;
import com.ibm.webrunner.smclb.util.event.TableListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListboxTableTest {
   private final List<String> heard = new ArrayList<>();

   private ListboxTable table() {
      ListboxTable t = new ListboxTable();
      // One proxy handler serves every TableListener method, so any callback, including one the
      // test does not expect, lands in heard and breaks the exact comparison in assertHeard.
      t.addTableListener((TableListener)Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class[] {TableListener.class}, (proxy, method, args) -> {
            TableEvent e = (TableEvent)args[0];
            assertSame(t, e.getSource());
            heard.add(method.getName() + " " + e.getRow() + " " + e.getColumn());
            return null;
         }));
      return t;
   }

   /**
    * Compares the whole log in order, then clears it so the next check sees only later events.
    */
   private void assertHeard(String... events) {
      assertEquals(List.of(events), heard);
      heard.clear();
   }

   @Test
   public void rowChangesTellTheRowAndKeepValuesAndKeys() {
      ListboxTable t = table();
      t.addColumn(null, "a");
      t.addColumn(null, "b");
      t.addRow(new Object[] {"x1", "x2", "dropped"}, "kx");
      t.addRow(new Object[] {"z1"}, "kz");
      t.insertRow(new Object[] {"y1", "y2"}, "ky", 1);
      assertHeard("columnAdded -1 0", "columnAdded -1 1", "rowAdded 0 -1", "rowAdded 1 -1", "rowInserted 1 -1");
      assertEquals("y1", t.getElement(1, 0));
      assertEquals("kz", t.getRowInfo(2));
      assertNull(t.getElement(2, 1));

      t.setRowInfo("k", 0);
      t.replaceRow(new Object[] {"w1", "w2"}, "kw", 2);
      // replaceRowImpl changes row 0 but is not announced, since the next check expects only three
      // events.
      t.replaceRowImpl(new Object[] {"v1", "v2"}, "kv", 0);
      t.removeRow(1);
      assertHeard("rowInfoChanged 0 -1", "rowChanged 2 -1", "rowRemoved 1 -1");
      assertEquals("v1", t.getElement(0, 0));
      assertEquals("kw", t.getRowInfo(1));
      assertEquals("w2", t.getElement(1, 1));

      t.removeAllRows();
      assertHeard("rowRemoved -2 -1");
      assertEquals(0, t.getRowCount());
      assertEquals(2, t.getColumnCount());
   }

   @Test
   public void columnChangesTellTheColumnAndKeepTheRowsAligned() {
      ListboxTable t = table();
      t.addColumn(null, "a");
      t.addRow(new Object[] {"a1"}, null);
      t.addRow(new Object[] {"a2"}, null);
      t.addColumn(new Object[] {"b1"}, "b");
      t.addColumn(new Object[] {"c1", "c2"}, "c");
      heard.clear();
      // Row 1 existed before column b was added, and b got only one value, so row 1's cell in b
      // stays null.
      assertNull(t.getElement(1, 1));

      // Replacing a column is announced twice, once for its new info and once for its values.
      t.replaceColumn(new Object[] {"B1", "B2"}, "B", 1);
      t.removeColumn(0);
      assertHeard("columnInfoChanged -1 1", "columnChanged -1 1", "columnRemoved -1 0");
      assertEquals("B", t.getColumnInfo(0));
      assertEquals("B2", t.getElement(1, 0));
      assertEquals("c2", t.getElement(1, 1));

      t.removeAllColumns();
      assertHeard("columnRemoved -1 -2");
      assertEquals(0, t.getColumnCount());
      assertEquals(2, t.getRowCount());
   }
}
