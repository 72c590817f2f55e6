package com.ibm.webrunner.smclb.util;

/**
 * Orders Integer values by their numeric value, nulls first.
 */
public class IntegerComparator extends DoubleComparator {
}
