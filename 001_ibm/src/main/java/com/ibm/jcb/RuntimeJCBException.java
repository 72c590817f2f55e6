package com.ibm.jcb;

/**
 * The unchecked exception by which the JC supplier reports a failure.
 */

public class RuntimeJCBException extends RuntimeException {

	/**
	 * @param message the message that tells of the failure.
	 */
	public RuntimeJCBException(String message) {
		super(message);
	}
}
