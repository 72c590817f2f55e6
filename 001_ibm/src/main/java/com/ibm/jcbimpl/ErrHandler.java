package com.ibm.jcbimpl;

import com.ibm.jcb.RuntimeJCBException;

/**
 * Turns internal failures into the exceptions that callers of the JC supplier get.
 */
public final class ErrHandler {
	private ErrHandler() {}

	/**
	 * Returns the RuntimeJCBException to throw for the given internal failure,
	 * with its message and cause.
	 */
	public static RuntimeJCBException repack(InternalJCBException ie) {
		RuntimeJCBException re = new RuntimeJCBException(ie.getMessage());
		re.initCause(ie.getCause());
		return re;
	}
}
