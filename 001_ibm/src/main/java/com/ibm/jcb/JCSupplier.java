package com.ibm.jcb;

import com.ibm.jcb.proxies.JCProxyExtension;
import com.ibm.jcbimpl.ErrHandler;
import com.ibm.jcbimpl.InternalJCBException;
import com.ibm.jcbimpl.JCBParameters;
import com.ibm.jcbimpl.transport.JCExtremeAccessController;
import com.ibm.jcbimpl.transport.JCSupplierImpl;

/**
 * Static entry point for creating JC proxies and configuring the supplier.
 */

public final class JCSupplier {

/**
 * This is the default Access Controller implementation.It allows all connections.
 */
public final static JCAccessController FREE_ACCESS = new JCExtremeAccessController(true);

/**
 * This is the default Access Controller implementation. It denies all connections.
 */
public final static JCAccessController NO_ACCESS = new JCExtremeAccessController(false);

    private JCSupplier() {}




	/**
	 * Creates a JC proxy for the given class and registers it.
	 * @param name 				the name of the class of which an instance will be returned.
	 *				Ex: 	<code>name="java.awt.Button"</code>.
	 * @param reference		the object passed on to the proxy.
	 * @param className the name of an interface, or <code>null</code>.
	 *
	 * @exception    RuntimeJCBException
	 * throws a RuntimeJCBException for these reasons:
	 * <UL>
	 *	<LI>If name is <code>null</code>.</LI>
	 *	<LI>If name cannot be loaded.</LI>
	 *	<LI>If name is an array or a primitive type.</LI>
	 *	<LI>If className cannot be loaded.</LI>
	 *  <LI>If className is not an interface.</LI>
	 * </UL>
	 */
	public static final Object getJCProxy(String name,
										   Object reference,
										   String className) {
		//validations
		Class t;
		if (name==null) {
			throw new RuntimeJCBException(JCBParameters.NLS.getString("\u000b"));
		}else {
			try {
				t = JCSupplierImpl.loadClass(null, name);
			}catch (ClassNotFoundException e) {
				throw new RuntimeJCBException(JCBParameters.NLS.getString("\u0004") + ' ' + name);
			}
			if (t.isArray() || t.isPrimitive()) {
				throw new RuntimeJCBException(name + ' ' + JCBParameters.NLS.getString("\u0005") + '.');
			}
		}
		try {
			if (className!=null) {
				t = JCSupplierImpl.loadClass(null, className);
				if (!t.isInterface()) {
					throw new RuntimeJCBException(className+ ' ' + JCBParameters.NLS.getString("\f"));
				}
			}
		}catch (ClassNotFoundException e) {
				throw new RuntimeJCBException(JCBParameters.NLS.getString("\u0004") + ' ' + className);
		}

		JCProxyExtension proxy;
		try {
			proxy= JCSupplierImpl.getJCProxy(null,name,reference,className);
		}catch (InternalJCBException ie) {
			throw ErrHandler.repack(ie);
		}catch (RuntimeJCBException re) {
			throw re;
		}
		return JCSupplierImpl.addProxy(proxy);
	}

	/**
	 * This method returns the Local Port used by Supplier.
	 * @return The port number used by this JC Supplier
				or -1 if none is used.
	 */
	public static final int getLocalPort() {
		return JCSupplierImpl.getLocalPort();
	}

	/**
	 * Not supported; always throws a RuntimeJCBException.
	 */
	public static final void main(String args[]) {
		throw new RuntimeJCBException(JCBParameters.NLS.getString("\u0015"));
	}

	/**
	 * The purpose of this method is to set the JCAccessController for launched supplier.
	 * Has no effect when no local port is in use.
	 * @param jcac This parameter refers to the access controller that changes
					the current one.
	 */
	public static final void setJCAccessController (JCAccessController jcac) {
		if (getLocalPort()!=-1)
			JCSupplierImpl.setJCAccessController(jcac);
	}

	/**
	 * The purpose of this method is to set the parent class loader used
	 * when loading classes.
	 * @param 	cloader 		The parent classloader.
	 */
	public static final void setParentClassLoader(ClassLoader cloader) {
		JCSupplierImpl.setParentClassLoader(cloader);
	}

	/**
	 * <STRONG>Deprecated:</STRONG>A new supplier couldn't be started.
	 * Always throws a RuntimeJCBException.
	 */
	public static final void startJCSupplier() {
		throw new RuntimeJCBException(JCBParameters.NLS.getString("\u0015"));
	}

	/**
	 * <STRONG>Deprecated:</STRONG>A new supplier couldn't be started.
	 * Always throws a RuntimeJCBException.
	 * @param jcac ignored
	 * @param port ignored
	 */
	public static final void startJCSupplier(JCAccessController jcac,
				  int port) {
		throw new RuntimeJCBException(JCBParameters.NLS.getString("\u0015"));
	}

	/**
	 * <STRONG>Deprecated:</STRONG>A new supplier couldn't be stopped.
	 * Always throws a RuntimeJCBException.
	 * @param f ignored
	 */
	public static final void stopJCSupplier(boolean f) {
		throw new RuntimeJCBException(JCBParameters.NLS.getString("\u0015"));
	}
}
