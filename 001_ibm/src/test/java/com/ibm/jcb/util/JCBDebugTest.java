/*
 * Checks that JCBDebug's log, stack trace and trace output all reach standard error, by swapping
 * in an in-memory stream around the calls.
 */
package com.ibm.jcb.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class JCBDebugTest {

	@Test
	public void writesToStandardError() {
		// JCBDebug takes System.err when first used; no other test uses it
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			JCBDebug.log("logged");
			JCBDebug.printStackTrace(new Exception("failed"));
			JCBDebug.trace();
		} finally {
			// Restored in finally, so a failing call leaves no later output in the buffer.
			System.setErr(err);
		}
		String s = out.toString();
		assertTrue(s, s.contains("logged") && s.contains("java.lang.Exception: failed"));
		assertTrue(s, s.contains(" \"" + Thread.currentThread().getName() + "\" at "
				+ getClass().getName() + ".writesToStandardError("));
	}
}
