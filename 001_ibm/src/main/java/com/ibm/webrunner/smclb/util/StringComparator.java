package com.ibm.webrunner.smclb.util;

import java.io.Serializable;

/**
 * Orders values by their toString(), nulls first. The SQL date, time and timestamp values print
 * as year first, so their text order is their time order.
 */
public class StringComparator implements Comparator, Serializable {
   public int compare(Object obj1, Object obj2) {
      if (obj1 == obj2) return 0;
      if (obj1 == null) return -1;
      if (obj2 == null) return 1;
      return obj1.toString().compareTo(obj2.toString());
   }
}
