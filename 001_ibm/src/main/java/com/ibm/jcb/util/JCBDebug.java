/*
 * Sends debug text to one shared stream, standard error, through static methods. Loading the class
 * logs a dated banner once, and trace prints the current time, the thread name and the caller's
 * stack frame.
 */
package com.ibm.jcb.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class is to print out debug messages.
 */

public final class JCBDebug {
	private JCBDebug() {}

	private static PrintStream log = System.err;

	static {
		// Any failure while logging the banner is caught, so it cannot make class loading fail.
		try {
			log( "===" + new Date() + "====" );
			log ( "CBJ1.2.5b (A)" );
		}  catch (Throwable e) {
		}
	}

	public static final void log ( String text )
	{ log.println(text);
	}

	public static final void printStackTrace ( Throwable e ) {
		e.printStackTrace ( log );
	}

	public static final void trace() {
		StringBuffer sb = new StringBuffer();
		sb.append(System.currentTimeMillis());
		sb.append(" \"");
		sb.append( Thread.currentThread().getName() );
		sb.append('\"');
		StringWriter stack = new StringWriter();
		PrintWriter out = new PrintWriter(stack);
		(new Throwable()).printStackTrace(out);
		out.flush();
		// skip the exception line and this frame, keep the caller's frame
		StringTokenizer st = new StringTokenizer ( stack.toString(), "\t\n\r");
		// If the stack text has fewer than three tokens, the frame is left out and only the time
		// and thread name are printed.
		try {
			st.nextToken();
			st.nextToken();
			sb.append( ' ' );
			sb.append( st.nextToken() );
		} catch (NoSuchElementException nsee) {
		}
		log.println(sb);
	}

}
