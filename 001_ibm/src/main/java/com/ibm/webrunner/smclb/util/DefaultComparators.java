/*
 * Maps value classes to the Comparator used to order them, as a Hashtable keyed by Class. The
 * constructor fills the table from the two parallel arrays. findComparatorFor looks up the exact
 * class and falls back to DEFAULT_COMPARATOR. The comparator instances are static, so every table
 * holds the same objects.
 */
package com.ibm.webrunner.smclb.util;

import java.util.Hashtable;

public class DefaultComparators extends Hashtable {
   private static final String COPYRIGHT = "Licensed Material - Property of Example Corp\n" + "Example Studio(TM) for Java(TM) Version 2.0\n" + "(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Example Corp.";

   public static final Comparator STRING_COMPARATOR = new StringComparator();
   public static final Comparator INTEGER_COMPARATOR = new IntegerComparator();
   public static final Comparator SHORT_COMPARATOR = new ShortComparator();
   public static final Comparator BIG_DECIMAL_COMPARATOR = new BigDecimalComparator();
   public static final Comparator FLOAT_COMPARATOR = new FloatComparator();
   public static final Comparator DOUBLE_COMPARATOR = new DoubleComparator();
   public static final Comparator BYTE_ARRAY_COMPARATOR = new ByteArrayComparator();
   /**
    * The three java.sql temporal types share the String comparator instance instead of having
    * their own.
    */
   public static final Comparator SQL_DATE_COMPARATOR = STRING_COMPARATOR;
   public static final Comparator SQL_TIME_COMPARATOR = STRING_COMPARATOR;
   public static final Comparator SQL_TIMESTAMP_COMPARATOR = STRING_COMPARATOR;

   /**
    * Used for any class that has no entry in the table.
    */
   public static final Comparator DEFAULT_COMPARATOR = STRING_COMPARATOR;

   /**
    * Must stay parallel to DEFAULT_COMPARATORS, entry for entry.
    */
   public static final Class[] DEFAULT_TYPES = {
      String.class,
      Integer.class,
      Short.class,
      java.math.BigDecimal.class,
      Float.class,
      Double.class,
      byte[].class,
      java.sql.Date.class,
      java.sql.Time.class,
      java.sql.Timestamp.class
   };

   public static final Comparator[] DEFAULT_COMPARATORS = {
      STRING_COMPARATOR,
      INTEGER_COMPARATOR,
      SHORT_COMPARATOR,
      BIG_DECIMAL_COMPARATOR,
      FLOAT_COMPARATOR,
      DOUBLE_COMPARATOR,
      BYTE_ARRAY_COMPARATOR,
      SQL_DATE_COMPARATOR,
      SQL_TIME_COMPARATOR,
      SQL_TIMESTAMP_COMPARATOR
   }; 


   public DefaultComparators() { 
      // The loop is bounded by DEFAULT_COMPARATORS.length, so DEFAULT_TYPES needs at least as many
      // entries.
      for (int i = 0, n = DEFAULT_COMPARATORS.length; i < n; i++) put(DEFAULT_TYPES[i], DEFAULT_COMPARATORS[i]);
   }

   public Comparator findComparatorFor(Class clazz) {
      // Lookup uses the exact Class, not a superclass or interface. java.util.Date.class and
      // Long.class have no entry, so they get DEFAULT_COMPARATOR. Entries added later with put are
      // found too.
      Comparator comparator = (Comparator)get(clazz);
      return (comparator == null) ? DEFAULT_COMPARATOR : comparator;
   }
}
