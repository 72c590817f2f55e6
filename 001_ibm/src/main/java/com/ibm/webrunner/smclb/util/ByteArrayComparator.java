package com.ibm.webrunner.smclb.util;

import java.io.Serializable;

/**
 * Orders byte arrays byte by byte, a shorter prefix first, nulls first.
 */
public class ByteArrayComparator implements Comparator, Serializable {
   public int compare(Object obj1, Object obj2) {
      if (obj1 == obj2) return 0;
      if (obj1 == null) return -1;
      if (obj2 == null) return 1;
      byte[] bytes1 = (byte[])obj1;
      byte[] bytes2 = (byte[])obj2;
      for (int i = 0, n = Math.min(bytes1.length, bytes2.length); i < n; i++) {
         if (bytes1[i] != bytes2[i]) return (bytes1[i] < bytes2[i]) ? -1 : 1;
      }
      return bytes1.length - bytes2.length;
   }
}
