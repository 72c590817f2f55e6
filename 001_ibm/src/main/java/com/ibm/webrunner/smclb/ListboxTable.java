/*
 * Keeps a listbox's table data in parallel Vectors, with the values of each row in one Object[]
 * and the row and column info at matching indexes. The length of every row array is held equal to
 * the column count, so adding or removing a column rebuilds every row array, while added or
 * replaced rows are padded or cut to fit by copyRow. Each public change except replaceRowImpl
 * updates the vectors first and only then calls fire. A listener therefore already sees the new
 * state when it is called.
 */
package com.ibm.webrunner.smclb;

import com.ibm.webrunner.smclb.util.TableModel;
import com.ibm.webrunner.smclb.util.event.TableEvent;
import com.ibm.webrunner.smclb.util.event.TableListener;

import java.io.Serializable;
import java.util.Vector;

/**
 * The TableModel a listbox makes when it is given none: rows of values, a label per column and a
 * key per row. Every change is told to the TableListeners, with the row or column it is about,
 * or -2 when it is about all of them.
 */
public class ListboxTable implements TableModel, Serializable {
   /**
    * Each row is an Object[] as long as the column count.
    */
   private Vector fRows = new Vector();
   /**
    * One entry per row, at the same index as its values in fRows; rows are added, inserted and
    * removed in both vectors together so the indexes stay matched.
    */
   private Vector fRowInfo = new Vector();
   private Vector fColumnInfo = new Vector();
   private Vector fListeners = new Vector();

   public int getColumnCount() { return fColumnInfo.size(); }
   public int getRowCount() { return fRows.size(); }
   public Object getElement(int row, int column) { return ((Object[])fRows.elementAt(row))[column]; }
   public Object getColumnInfo(int column) { return fColumnInfo.elementAt(column); }
   public Object getRowInfo(int row) { return fRowInfo.elementAt(row); }

   public void setRowInfo(Object info, int row) {
      fRowInfo.setElementAt(info, row);
      fire(ROW_INFO_CHANGED, row, -1);
   }

   public void addColumn(Object[] data, Object info) {
      // Read before the info is added, so it is both the old column count and the index of the new
      // column.
      int column = fColumnInfo.size();
      for (int i = 0, n = fRows.size(); i < n; i++) {
         // Each row gets a fresh array one longer. With 2 rows and data of length 1, row 0 takes
         // data[0] and row 1 gets null from valueAt.
         Object[] row = new Object[column + 1];
         System.arraycopy(fRows.elementAt(i), 0, row, 0, column);
         row[column] = valueAt(data, i);
         fRows.setElementAt(row, i);
      }
      fColumnInfo.addElement(info);
      fire(COLUMN_ADDED, -1, column);
   }

   public void removeColumn(int column) {
      int count = fColumnInfo.size();
      for (int i = 0, n = fRows.size(); i < n; i++) {
         Object[] old = (Object[])fRows.elementAt(i);
         Object[] row = new Object[count - 1];
         // Copies the values before the removed column, then shifts the rest one place left. For 3
         // columns and column 1, old[0] goes to row[0] and old[2] to row[1].
         System.arraycopy(old, 0, row, 0, column);
         System.arraycopy(old, column + 1, row, column, count - column - 1);
         fRows.setElementAt(row, i);
      }
      fColumnInfo.removeElementAt(column);
      fire(COLUMN_REMOVED, -1, column);
   }

   /**
    * The rows stay, without values.
    */
   public void removeAllColumns() {
      for (int i = 0, n = fRows.size(); i < n; i++) fRows.setElementAt(new Object[0], i);
      fColumnInfo.removeAllElements();
      fire(COLUMN_REMOVED, -1, -2);
   }

   public void replaceColumn(Object[] data, Object info, int column) {
      // Writes into the existing row arrays in place; when data is shorter than the row count, the
      // later rows get null in this column.
      for (int i = 0, n = fRows.size(); i < n; i++) ((Object[])fRows.elementAt(i))[column] = valueAt(data, i);
      fColumnInfo.setElementAt(info, column);
      // The info event goes out before the value event, so a listener of both sees the new info
      // first.
      fire(COLUMN_INFO_CHANGED, -1, column);
      fire(COLUMN_CHANGED, -1, column);
   }

   public void addRow(Object[] row, Object info) {
      fRows.addElement(copyRow(row));
      fRowInfo.addElement(info);
      // Read after the add, so it is the index of the new last row.
      fire(ROW_ADDED, fRows.size() - 1, -1);
   }

   public void insertRow(Object[] row, Object info, int index) {
      fRows.insertElementAt(copyRow(row), index);
      fRowInfo.insertElementAt(info, index);
      fire(ROW_INSERTED, index, -1);
   }

   public void removeRow(int row) {
      fRows.removeElementAt(row);
      fRowInfo.removeElementAt(row);
      fire(ROW_REMOVED, row, -1);
   }

   public void removeAllRows() {
      fRows.removeAllElements();
      fRowInfo.removeAllElements();
      fire(ROW_REMOVED, -2, -1);
   }

   public void replaceRow(Object[] row, Object info, int index) {
      // The row is replaced first, then ROW_CHANGED is fired for its index.
      replaceRowImpl(row, info, index);
      fire(ROW_CHANGED, index, -1);
   }

   /**
    * Replaces a row without telling the listeners.
    */
   public void replaceRowImpl(Object[] row, Object info, int index) {
      fRows.setElementAt(copyRow(row), index);
      fRowInfo.setElementAt(info, index);
   }

   public void addTableListener(TableListener listener) { fListeners.addElement(listener); }
   public void removeTableListener(TableListener listener) { fListeners.removeElement(listener); }

   /**
    * Values beyond the column count are dropped, missing ones are null.
    */
   private Object[] copyRow(Object[] row) {
      Object[] copy = new Object[fColumnInfo.size()];
      for (int i = 0; i < copy.length; i++) copy[i] = valueAt(row, i);
      return copy;
   }

   private static Object valueAt(Object[] data, int i) {
      // A null data array gives null at every index, which fills a column or row with nulls.
      return ((data != null) && (i < data.length)) ? data[i] : null;
   }

   private static final int ROW_INFO_CHANGED = 0;
   private static final int COLUMN_ADDED = 1;
   private static final int COLUMN_REMOVED = 2;
   private static final int COLUMN_INFO_CHANGED = 3;
   private static final int COLUMN_CHANGED = 4;
   private static final int ROW_ADDED = 5;
   private static final int ROW_INSERTED = 6;
   private static final int ROW_REMOVED = 7;
   private static final int ROW_CHANGED = 8;

   /**
    * Listeners are called on a copy of the list, so one may remove itself.
    */
   private void fire(int kind, int row, int column) {
      // The event carries only the source, row and column; the kind picks which listener method
      // gets it.
      TableEvent e = new TableEvent(this, row, column);
      // Copying the list means listeners added or removed during the loop only take effect from
      // the next change on.
      Vector listeners = (Vector)fListeners.clone();
      for (int i = 0, n = listeners.size(); i < n; i++) {
         TableListener l = (TableListener)listeners.elementAt(i);
         switch (kind) {
            case ROW_INFO_CHANGED: l.rowInfoChanged(e); break;
            case COLUMN_ADDED: l.columnAdded(e); break;
            case COLUMN_REMOVED: l.columnRemoved(e); break;
            case COLUMN_INFO_CHANGED: l.columnInfoChanged(e); break;
            case COLUMN_CHANGED: l.columnChanged(e); break;
            case ROW_ADDED: l.rowAdded(e); break;
            case ROW_INSERTED: l.rowInserted(e); break;
            case ROW_REMOVED: l.rowRemoved(e); break;
            case ROW_CHANGED: l.rowChanged(e); break;
         }
      }
   }
}
