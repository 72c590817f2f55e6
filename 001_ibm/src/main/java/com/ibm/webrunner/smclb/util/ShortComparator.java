package com.ibm.webrunner.smclb.util;

/**
 * Orders Short values by their numeric value, nulls first.
 */
public class ShortComparator extends DoubleComparator {
}
