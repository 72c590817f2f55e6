/*
 * Stores ints in an array that doubles when full, with fSize counting how much of its front is in
 * use. Insert and remove shift the tail with System.arraycopy, and clone gives a copy with its own
 * array.
 */
package com.ibm.webrunner.smclb.util;

import java.io.Serializable;

/**
 * A growable list of ints.
 */
public class IntegerVector implements Cloneable, Serializable {
   private int[] fData;
   private int fSize;

   public IntegerVector() { this(10); }
   /**
    * The capacity is raised to at least 1, so doubling in insertElementAt never yields an empty
    * array: new IntegerVector(0) holds 1 slot, then grows to 2, 4, 8.
    */
   public IntegerVector(int capacity) { fData = new int[Math.max(capacity, 1)]; }

   public int size() { return fSize; }

   /**
    * Throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
    */
   public int elementAt(int index) {
      if (index >= fSize) throw new ArrayIndexOutOfBoundsException(index);
      return fData[index];
   }

   public void setElementAt(int value, int index) {
      if (index >= fSize) throw new ArrayIndexOutOfBoundsException(index);
      fData[index] = value;
   }

   public void addElement(int value) { insertElementAt(value, fSize); }

   public void insertElementAt(int value, int index) {
      if (index > fSize) throw new ArrayIndexOutOfBoundsException(index);
      // Grows only when every slot is used; a full array of 4 becomes 8 before the shift.
      if (fSize == fData.length) {
         int[] data = new int[fSize * 2];
         System.arraycopy(fData, 0, data, 0, fSize);
         fData = data;
      }
      // Moves the fSize - index values from index onward one slot right; inserting 9 at 1 into
      // [5,6,7] moves 6 and 7, giving [5,9,6,7].
      System.arraycopy(fData, index, fData, index + 1, fSize - index);
      fData[index] = value;
      fSize++;
   }

   public void removeElementAt(int index) {
      if (index >= fSize) throw new ArrayIndexOutOfBoundsException(index);
      // Pulls the tail one slot left; the old last slot keeps its value but lies past fSize.
      System.arraycopy(fData, index + 1, fData, index, fSize - index - 1);
      fSize--;
   }

   /**
    * The first position holding the value, or -1.
    */
   public int indexOf(int value) {
      for (int i = 0; i < fSize; i++) if (fData[i] == value) return i;
      return -1;
   }

   public Object clone() {
      try {
         IntegerVector v = (IntegerVector)super.clone();
         // The array is cloned, so changes to the copy never reach this vector.
         v.fData = fData.clone();
         return v;
      }
      catch (CloneNotSupportedException e) {
         throw new InternalError();
      }
   }
}
