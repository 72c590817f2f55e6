package com.ibm.webrunner.smclb.util.event;

import java.util.EventObject;

/**
 * Tells a TableListener which part of a TableModel changed.
 */
public class TableEvent extends EventObject {
   private int fRow;
   private int fColumn;
   private int[] fIndexes;

   /**
    * A row or column of -1 means the event is not about one row or column, -2 means all of them.
    */
   public TableEvent(Object source, int row, int column) { this(source, row, column, null); }

   /**
    * For a reordering, indexes[i] is the row or column that position i shows.
    */
   public TableEvent(Object source, int row, int column, int[] indexes) {
      super(source);
      fRow = row;
      fColumn = column;
      fIndexes = indexes;
   }

   public int getRow() { return fRow; }
   public int getColumn() { return fColumn; }
   public int[] getIndexes() { return fIndexes; }
}
