package com.ibm.jcb;

/**
 * Thrown when a call to a remote JC supplier or proxy writer fails.
 */

public class RemoteSourceException extends RuntimeJCBException {

	/**
	 * @param cause   the failure of the remote call.
	 * @param message the message that tells of the failure.
	 */
	public RemoteSourceException(Throwable cause, String message) {
		super(message);
		initCause(cause);
	}
}
