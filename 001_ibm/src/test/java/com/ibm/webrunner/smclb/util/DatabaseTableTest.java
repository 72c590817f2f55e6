/*
 * Tests the DatabaseTable bean against a named in-memory H2 database. The helper refills a PART
 * table with two rows and then sets the driver, URL, credentials and query on a fresh table. The
 * tests check several things: that connecting fills the table, that connecting again reruns the
 * query, that a bad column leaves the bean unconnected and reports to System.err, and what the
 * bean info describes.
 */
package com.ibm.webrunner.smclb.util;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;

import org.junit.Test;

public class DatabaseTableTest {
   /**
    * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the seeding connection closes, so
    * the bean's own connection sees the same PART rows.
    */
   private static final String URL = "jdbc:h2:mem:dbtable;DB_CLOSE_DELAY=-1";

   private DatabaseTable table(String query) throws Exception {
      try (Connection c = DriverManager.getConnection(URL, "sa", "");
           Statement s = c.createStatement()) {
         s.execute("CREATE TABLE IF NOT EXISTS PART(ID INT, NAME VARCHAR(20), PRICE DECIMAL(8,2))");
         // CREATE IF NOT EXISTS keeps the table across tests in one JVM, so the rows are deleted
         // to make every test start from exactly two.
         s.execute("DELETE FROM PART");
         s.execute("INSERT INTO PART VALUES (1, 'bolt', 0.25), (2, 'nut', 0.10)");
      }
      DatabaseTable t = new DatabaseTable();
      t.setDriver("org.h2.Driver");
      t.setUrl(URL);
      t.setUserName("sa");
      t.setUserPassword("");
      t.setQuery(query);
      return t;
   }

   @Test
   public void connectedQueryFillsTheTableAndDisconnectCloses() throws Exception {
      DatabaseTable t = table("SELECT ID, NAME AS PART_NAME, PRICE FROM PART ORDER BY ID");
      t.setConnected(true);
      assertTrue(t.isConnected());
      // Three columns from the select list, two rows from PART.
      assertEquals(3, t.getColumnCount());
      // The column info is the label from the AS alias, not the column name NAME.
      assertEquals("PART_NAME", t.getColumnInfo(1));
      assertEquals(2, t.getRowCount());
      // getElement takes row first, then column: row 1, column 0 is the ID of the nut row, an
      // Integer.
      assertEquals(Integer.valueOf(2), t.getElement(1, 0));
      assertEquals("bolt", t.getElement(0, 1));
      // BigDecimal.equals compares scale too, so this holds only because DECIMAL(8,2) returns 0.10
      // with scale 2.
      assertEquals(new BigDecimal("0.10"), t.getElement(1, 2));

      // Connecting again runs the query anew in place of the old contents.
      t.setQuery("SELECT NAME FROM PART WHERE ID = 2");
      t.setConnected(true);
      assertEquals(1, t.getColumnCount());
      assertEquals(1, t.getRowCount());
      assertEquals("nut", t.getElement(0, 0));

      t.setConnected(false);
      assertFalse(t.isConnected());
   }

   @Test
   public void wrongQueryLeavesItUnconnectedAndSaysWhy() throws Exception {
      DatabaseTable t = table("SELECT NOPE FROM PART");
      // System.err is captured to read the error text and restored in finally, so a failure here
      // cannot leave later tests writing into the buffer.
      PrintStream err = System.err;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      System.setErr(new PrintStream(out, true));
      try {
         t.setConnected(true);
      }
      finally {
         System.setErr(err);
      }
      assertFalse(t.isConnected());
      assertTrue(out.toString(), out.toString().contains("NOPE"));
   }

   @Test
   public void beanInfoGivesSixPropertiesWithConnectedTheDefault() {
      BeanInfo info = new DatabaseTableBeanInfo();
      PropertyDescriptor[] props = info.getPropertyDescriptors();
      Set<String> names = new TreeSet<>();
      for (PropertyDescriptor p : props) names.add(p.getName());
      // The TreeSet sorts the names, so the check does not depend on the order of the descriptors.
      assertEquals("[connected, driver, query, url, userName, userPassword]", names.toString());
      assertEquals("connected", props[info.getDefaultPropertyIndex()].getName());
      // ImageIcon reports a width of -1 when the image did not load, so 16 shows that the 16x16
      // colour icon exists.
      assertEquals(16, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
   }
}
