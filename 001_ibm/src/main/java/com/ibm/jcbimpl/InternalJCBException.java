package com.ibm.jcbimpl;

/**
 * A failure inside the JC supplier, repacked by ErrHandler before it reaches a caller.
 */
public class InternalJCBException extends Exception {

	/**
	 * @param kind    the kind of failure (every caller passes 1); not kept.
	 * @param cause   the failure that led to this one, or <code>null</code>.
	 * @param message the message that tells of the failure.
	 */
	public InternalJCBException(int kind, Throwable cause, String message) {
		super(message, cause);
	}
}
