package com.ibm.webrunner.smclb;

import com.ibm.webrunner.smclb.util.TableModel;
import com.ibm.webrunner.smclb.util.event.TableListener;

import java.io.Serializable;
import java.util.Vector;

/**
 * The TableModel a listbox makes when it is given none: rows of values, a label per column and a
 * key per row.
 */
public class ListboxTable implements TableModel, Serializable {
   public int getColumnCount() { return 0; }
   public int getRowCount() { return 0; }
   public Object getElement(int row, int column) { return null; }
   public Object getColumnInfo(int column) { return null; }
   public Object getRowInfo(int row) { return null; }
   public void setRowInfo(Object info, int row) { }
   public void addColumn(Object[] data, Object info) { }
   public void removeColumn(int column) { }
   public void removeAllColumns() { }
   public void replaceColumn(Object[] data, Object info, int column) { }
   public void addRow(Object[] row, Object info) { }
   public void insertRow(Object[] row, Object info, int index) { }
   public void removeRow(int row) { }
   public void removeAllRows() { }
   public void replaceRow(Object[] row, Object info, int index) { }
   public void replaceRowImpl(Object[] row, Object info, int index) { }
   public void addTableListener(TableListener listener) { }
   public void removeTableListener(TableListener listener) { }
}
