package com.ibm.webrunner.smclb.util;

import com.ibm.webrunner.smclb.util.event.TableListener;

/**
 * A table of rows and columns. Each column carries information (its label) and each row
 * information (its key). Changes are told to the TableListeners.
 */
public interface TableModel {
   public int getColumnCount();
   public int getRowCount();
   public Object getElement(int row, int column);
   public Object getColumnInfo(int column);
   public Object getRowInfo(int row);
   public void setRowInfo(Object info, int row);

   /**
    * A null data, or one shorter than the rows, fills the column with nulls.
    */
   public void addColumn(Object[] data, Object info);
   public void removeColumn(int column);
   public void removeAllColumns();
   public void replaceColumn(Object[] data, Object info, int column);

   public void addRow(Object[] row, Object info);
   public void insertRow(Object[] row, Object info, int index);
   public void removeRow(int row);
   public void removeAllRows();
   public void replaceRow(Object[] row, Object info, int index);

   public void addTableListener(TableListener listener);
   public void removeTableListener(TableListener listener);
}
