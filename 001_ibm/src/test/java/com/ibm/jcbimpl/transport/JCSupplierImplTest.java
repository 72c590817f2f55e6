/*
 * Checks that getExceptionProxy returns the nested JCProxy class of an exception class, and
 * refuses a class without one with the bundle message under "b".
 */
package com.ibm.jcbimpl.transport;

import static org.junit.Assert.*;

import com.ibm.jcb.RuntimeJCBException;
import com.ibm.jcbimpl.JCBParameters;
import org.junit.Test;

public class JCSupplierImplTest {

	/** An exception with the proxy class a proxy writer made for it. */
	public static class Failure extends Exception {
		/**
		 * Nested as JCProxy inside the exception class, where the lookup finds it.
		 */
		public static class JCProxy extends Failure {}
	}

	@Test
	public void getExceptionProxyGivesTheProxyClassWhereThereIsOne() throws Exception {
		assertEquals(Failure.JCProxy.class, JCSupplierImpl.getExceptionProxy(null, Failure.class.getName()));
		assertEquals(JCBParameters.NLS.getString("b"), assertThrows(RuntimeJCBException.class,
				() -> JCSupplierImpl.getExceptionProxy(null, getClass().getName())).getMessage());
	}
}
