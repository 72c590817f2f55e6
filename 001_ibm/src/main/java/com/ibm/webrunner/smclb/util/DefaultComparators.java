package com.ibm.webrunner.smclb.util;

import java.util.Hashtable;

/**
 * Maps exact value classes to comparators.
 */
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
    * Date, time and timestamp values share the string comparator.
    */
   public static final Comparator SQL_DATE_COMPARATOR = STRING_COMPARATOR;
   public static final Comparator SQL_TIME_COMPARATOR = STRING_COMPARATOR;
   public static final Comparator SQL_TIMESTAMP_COMPARATOR = STRING_COMPARATOR;

   public static final Comparator DEFAULT_COMPARATOR = STRING_COMPARATOR;

   /**
    * Must stay parallel to DEFAULT_COMPARATORS, entry for entry. The cache fields below must keep
    * no initializers, or they would overwrite what this array stored. "[B" is the class name of
    * byte[].
    */
   public static final Class[] DEFAULT_TYPES = {
      (DefaultComparators.stringClass != null) ? DefaultComparators.stringClass : (stringClass = classForName("java.lang.String")),
      (DefaultComparators.integerClass != null) ? DefaultComparators.integerClass : (integerClass = classForName("java.lang.Integer")),
      (DefaultComparators.shortClass != null) ? DefaultComparators.shortClass : (shortClass = classForName("java.lang.Short")),
      (DefaultComparators.bigDecimalClass != null) ? DefaultComparators.bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")),
      (DefaultComparators.floatClass != null) ? DefaultComparators.floatClass : (floatClass = classForName("java.lang.Float")),
      (DefaultComparators.doubleClass != null) ? DefaultComparators.doubleClass : (doubleClass = classForName("java.lang.Double")),
      (DefaultComparators.byteArrayClass != null) ? DefaultComparators.byteArrayClass : (byteArrayClass = classForName("[B")),
      (DefaultComparators.sqlDateClass != null) ? DefaultComparators.sqlDateClass : (sqlDateClass = classForName("java.sql.Date")),
      (DefaultComparators.sqlTimeClass != null) ? DefaultComparators.sqlTimeClass : (sqlTimeClass = classForName("java.sql.Time")),
      (DefaultComparators.sqlTimestampClass != null) ? DefaultComparators.sqlTimestampClass : (sqlTimestampClass = classForName("java.sql.Timestamp"))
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
      // The loop runs to DEFAULT_COMPARATORS.length, so DEFAULT_TYPES must be at least that long.
      for (int i = 0, n = DEFAULT_COMPARATORS.length; i < n; i++) put(DEFAULT_TYPES[i], DEFAULT_COMPARATORS[i]);
   }

   /**
    * The lookup is by exact class, so subclasses and unlisted types get DEFAULT_COMPARATOR. A null
    * class makes Hashtable throw NullPointerException.
    */
   public Comparator findComparatorFor(Class clazz) {
      Comparator comparator = (Comparator)get(clazz);
      return (comparator == null) ? DEFAULT_COMPARATOR : comparator;
   }


   // cached classes
   static Class stringClass;
   static Class integerClass;
   static Class shortClass;
   static Class bigDecimalClass;
   static Class floatClass;
   static Class doubleClass;
   static Class byteArrayClass;
   static Class sqlDateClass;
   static Class sqlTimeClass;
   static Class sqlTimestampClass;

   /*
    * wraps Class.forName, turning the checked exception into an error
    */
   static Class classForName(String className) { 
      try {
         return Class.forName(className);
      }
      catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
