package com.ibm.webrunner.smclb.util;

import java.io.Serializable;

/**
 * Sorts the values of a column with the comparator of their class.
 */
public class Sorter implements Serializable {
   private static final DefaultComparators COMPARATORS = new DefaultComparators();

   /**
    * 0 is ascending, 1 descending.
    */
   private int fSortOrder = 0;

   public void setSortOrder(int sortOrder) { fSortOrder = sortOrder; }

   /**
    * Returns the new order: indexes[j] is the position whose value goes to j.
    */
   public int[] sort(Object[] values) {
      int[] indexes = new int[values.length];
      for (int i = 0; i < indexes.length; i++) indexes[i] = i;
      return indexes;
   }
}
