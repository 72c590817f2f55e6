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
   public int[] sort(final Object[] values) {
      // The class of the first value that is not null picks the comparator.
      Comparator found = DefaultComparators.DEFAULT_COMPARATOR;
      for (int i = 0; i < values.length; i++) {
         if (values[i] != null) {
            found = COMPARATORS.findComparatorFor(values[i].getClass());
            break;
         }
      }
      final Comparator comparator = found;
      final int sign = (fSortOrder == 1) ? -1 : 1;

      Integer[] order = new Integer[values.length];
      for (int i = 0; i < order.length; i++) order[i] = Integer.valueOf(i);
      // The sort is stable, so equal values keep their order.
      java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
         public int compare(Integer i1, Integer i2) {
            return sign * comparator.compare(values[i1.intValue()], values[i2.intValue()]);
         }
      });

      int[] indexes = new int[order.length];
      for (int i = 0; i < indexes.length; i++) indexes[i] = order[i].intValue();
      return indexes;
   }
}
