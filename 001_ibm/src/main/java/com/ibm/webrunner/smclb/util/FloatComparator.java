package com.ibm.webrunner.smclb.util;

/**
 * Orders Float values by their numeric value, nulls first.
 */
public class FloatComparator extends DoubleComparator {
}
