/*
 * Orders Number values by their double value, with null sorting before any non-null value.
 */
package com.ibm.webrunner.smclb.util;

import java.io.Serializable;

public class DoubleComparator implements Comparator, Serializable {
   private static final String COPYRIGHT = "Licensed Material - Property of Example Corp\n" + "Example Studio(TM) for Java(TM) Version 2.0\n" + "(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Example Corp.";

   public int compare(Object obj1, Object obj2) {
      // The same reference, including two nulls, counts as equal.
      if (obj1 == obj2) return 0;
      if (obj1 == null) return -1;
      if (obj2 == null) return 1;
      
      // Any Number works. For example, Integer 3 against Float 2.5 compares 3.0 with 2.5 and
      // returns 1. A non-Number argument throws ClassCastException.
      double value1 = ((Number)obj1).doubleValue();
      double value2 = ((Number)obj2).doubleValue();
      if (value1 < value2) return -1;
      if (value1 > value2) return 1;
      // Reached when the values are equal, or when either is NaN, because both comparisons above
      // are then false.
      return 0;
   }
}
