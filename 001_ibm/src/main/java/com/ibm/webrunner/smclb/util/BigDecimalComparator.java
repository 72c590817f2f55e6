/*
 * Compares BigDecimal values for sorting, with null smaller than any value.
 */
package com.ibm.webrunner.smclb.util;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Orders BigDecimal values exactly, nulls first.
 */
public class BigDecimalComparator implements Comparator, Serializable {
   public int compare(Object obj1, Object obj2) {
      if (obj1 == obj2) return 0;
      if (obj1 == null) return -1;
      if (obj2 == null) return 1;
      // compareTo ignores scale, so 2.0 and 2.00 compare equal here.
      return ((BigDecimal)obj1).compareTo((BigDecimal)obj2);
   }
}
