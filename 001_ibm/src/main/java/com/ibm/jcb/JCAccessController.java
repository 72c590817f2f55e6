package com.ibm.jcb;

import java.net.Socket;

/**
 * Decides which connections a JC supplier accepts.
 */

public interface JCAccessController {

	/**
	 * @param connection the socket of the connection to check.
	 * @return <code>true</code> to allow the connection, <code>false</code> to refuse it.
	 */
	boolean checkAccess(Socket connection);
}
