/*
 * Tests Sorter, which returns the permutation of indexes that orders an array rather than the
 * sorted values themselves. The tests cover nulls first, the ordering of each value type, byte
 * arrays, descending order and the stability of equal values.
 */
package com.ibm.webrunner.smclb.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;

import org.junit.Test;

public class SorterTest {
   /**
    * Applies the permutation, result[j] = values[indexes[j]]: for (null, 10, 9) the indexes are 0,
    * 2, 1, giving null, 9, 10.
    */
   private static Object[] sorted(int order, Object... values) {
      int[] indexes = sortIndexes(order, values);
      Object[] result = new Object[values.length];
      for (int j = 0; j < indexes.length; j++) result[j] = values[indexes[j]];
      return result;
   }

   private static void assertSorted(Object[] expected, Object[] actual) {
      // deepToString compares byte arrays by content and prints readable values when a check
      // fails.
      assertEquals(Arrays.deepToString(expected), Arrays.deepToString(actual));
   }

   @Test
   public void eachTypeSortsByItsComparatorWithNullsFirst() {
      // Strings compare by character code, so uppercase "Beta" (B is 66) sorts before "alpha" (a
      // is 97).
      assertSorted(new Object[] {null, "Beta", "alpha", "beta"}, sorted(0, "beta", null, "alpha", "Beta"));
      assertSorted(new Object[] {null, 9, 10}, sorted(0, null, 10, 9));
      assertSorted(new Object[] {(short)-3, (short)9, (short)10}, sorted(0, (short)10, (short)-3, (short)9));
      assertSorted(new Object[] {2.5f, 10f}, sorted(0, 10f, 2.5f));
      assertSorted(new Object[] {-1.5, 2.0, 10.0}, sorted(0, 10.0, -1.5, 2.0));
      // The two large values differ only at the 19th and 20th decimal and both round to 10.0 as a
      // double, so this order holds only if the comparison is exact.
      assertSorted(new Object[] {new BigDecimal("9.5"), new BigDecimal("10.00000000000000000001"), new BigDecimal("10.0000000000000000001")},
         sorted(0, new BigDecimal("10.0000000000000000001"), new BigDecimal("9.5"), new BigDecimal("10.00000000000000000001")));
      assertSorted(new Object[] {Date.valueOf("1999-12-31"), Date.valueOf("2000-01-02")},
         sorted(0, Date.valueOf("2000-01-02"), Date.valueOf("1999-12-31")));
      assertSorted(new Object[] {null, null}, sorted(0, null, null));
   }

   @Test
   public void byteArraysCompareByteByByteShorterPrefixFirst() {
      byte[] a = {1, 2}, b = {1, 2, 0}, c = {1, 3}, d = {0, 9};
      // d goes first because its first byte 0 is less than 1; a comes before b as its shorter
      // prefix; b comes before c because the second byte 2 is less than 3.
      assertSorted(new Object[] {null, d, a, b, c}, sorted(0, c, b, null, a, d));
   }

   @Test
   public void descendingReversesAndEqualValuesKeepTheirOrder() {
      Object[] values = {1, 3, 2, 3};
      // Descending: the 3s at indexes 1 and 3 keep their order, then 2 at index 2, then 1 at index
      // 0; ascending lists 0, 2, 1, 3.
      assertArrayEquals(new int[] {1, 3, 2, 0}, sortIndexes(1, values));
      assertArrayEquals(new int[] {0, 2, 1, 3}, sortIndexes(0, values));
   }

   private static int[] sortIndexes(int order, Object[] values) {
      Sorter sorter = new Sorter();
      // In these tests order 0 is ascending and 1 is descending.
      sorter.setSortOrder(order);
      return sorter.sort(values);
   }
}
