package com.ibm.jcb;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Gives the sockets and the host address that the JC supplier uses.
 */

public final class JCSocketFactory {

	private static final JCSocketFactory factory = new JCSocketFactory();

	private JCSocketFactory() {}

	/**
	 * Returns the socket factory in use.
	 */
	public static JCSocketFactory getJCSocketFactory() {
		return factory;
	}

	/**
	 * Returns the address of this host.
	 */
	public InetAddress getLocalHost() throws UnknownHostException {
		return InetAddress.getLocalHost();
	}

	/**
	 * Returns a socket connected to the given host and port.
	 */
	public Socket createSocket(String host, int port) throws IOException {
		return new Socket(host, port);
	}
}
