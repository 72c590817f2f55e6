package com.ibm.jcb;

import static com.ibm.jcbimpl.JCBParameters.NLS;
import static org.junit.Assert.*;

import com.ibm.jcb.proxies.JCProxyExtension;
import com.ibm.jcbimpl.JCBParameters;
import com.ibm.jcbimpl.ObjectPool;
import com.ibm.jcbimpl.transport.JCSupplierImpl;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class JCSupplierTest {

	/** What a proxy writer's proxies do for the supplier. */
	public static class Proxy implements JCProxyExtension {
		long pool; int id, weight; boolean local;
		public void setWeight$(int w) { weight = w; }
		public int getTargetId$() { return id; }
		public long getPoolId$() { return pool; }
		public void setPoolId$(long p) { pool = p; }
		public void setTargetId$(int i) { id = i; }
		public void setLocal$(boolean l) { local = l; }
	}

	/** The caller's class, with the proxy classes a proxy writer made for it. */
	public static class Target implements Runnable {
		public int twice(int x) { return 2 * x; }
		public void run() {}

		public static class JCProxy extends Proxy {
			public int twice(int x) {
				return ((Target) JCSupplierImpl.getObjectPool().getObject(id)).twice(x);
			}

			public static class Runnable extends Proxy {}
		}
	}

	static final String TARGET = Target.class.getName();

	@Test
	public void getJCProxyReturnsTheCachedProxyOfTheObject() {
		Target t = new Target();
		Target.JCProxy p = (Target.JCProxy) JCSupplier.getJCProxy(TARGET, t, null);
		assertEquals(JCSupplierImpl.getObjectPool().getPoolId(), p.pool);
		assertTrue(p.local);
		assertEquals(14, p.twice(7));
		assertSame(p, JCSupplier.getJCProxy(TARGET, t, null));
		assertTrue(JCSupplier.getJCProxy(TARGET, t, "java.lang.Runnable") instanceof Target.JCProxy.Runnable);
	}

	@Test
	public void withoutCacheEachProxyHoldsWeightOfItsObject() {
		JCBParameters.CACHE_PROXIES = false;
		try {
			Target t = new Target();
			Proxy a = (Proxy) JCSupplier.getJCProxy(TARGET, t, null);
			Proxy b = (Proxy) JCSupplier.getJCProxy(TARGET, t, null);
			assertNotSame(a, b);
			assertEquals(524288, b.weight);
			ObjectPool pool = JCSupplierImpl.getObjectPool();
			pool.putWeightedToken(a.id, a.weight);
			assertSame(t, pool.getObject(b.id));
			pool.putWeightedToken(b.id, b.weight);
			assertNull(pool.getObject(b.id));
		} finally {
			JCBParameters.CACHE_PROXIES = true;
		}
	}

	@Test
	public void refusalsTellTheirReason() {
		String none = TARGET + "$None";
		refused(NLS.getString("\u000b"), () -> JCSupplier.getJCProxy(null, null, null));
		refused(NLS.getString("\u0004") + ' ' + none, () -> JCSupplier.getJCProxy(none, null, null));
		refused("[I " + NLS.getString("\u0005") + '.', () -> JCSupplier.getJCProxy("[I", null, null));
		refused(NLS.getString("\u0004") + ' ' + none, () -> JCSupplier.getJCProxy(TARGET, null, none));
		refused("java.lang.String " + NLS.getString("\f"), () -> JCSupplier.getJCProxy(TARGET, null, "java.lang.String"));
		refused(NLS.getString("b"), () -> JCSupplier.getJCProxy(getClass().getName(), this, null));
	}

	@Test
	public void startingAndStoppingAreRefused() {
		String message = NLS.getString("\u0015");
		refused(message, () -> JCSupplier.main(new String[0]));
		refused(message, JCSupplier::startJCSupplier);
		refused(message, () -> JCSupplier.startJCSupplier(JCSupplier.FREE_ACCESS, 4097));
		refused(message, () -> JCSupplier.stopJCSupplier(true));
	}

	static void refused(String message, ThrowingRunnable r) {
		assertEquals(message, assertThrows(RuntimeJCBException.class, r).getMessage());
	}

	@Test
	public void accessControllersAnswerAConnection() throws Exception {
		assertEquals(-1, JCSupplier.getLocalPort());
		Field f = JCSupplierImpl.class.getDeclaredField("globalAccessController");
		f.setAccessible(true);
		Object before = f.get(null);
		JCSupplier.setJCAccessController(JCSupplier.NO_ACCESS);
		assertSame(before, f.get(null));
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket s = new Socket(server.getInetAddress(), server.getLocalPort())) {
			assertTrue(JCSupplier.FREE_ACCESS.checkAccess(s));
			assertFalse(JCSupplier.NO_ACCESS.checkAccess(s));
		}
	}

	@Test
	public void parentClassLoaderLoadsWhatOnlyItSees() throws Exception {
		// a supplier of its own, which sees none of the test classes
		ClassLoader supplierLoader = new URLClassLoader(
				new URL[] { JCSupplier.class.getProtectionDomain().getCodeSource().getLocation() }, null);
		ClassLoader own = new URLClassLoader(
				new URL[] { getClass().getProtectionDomain().getCodeSource().getLocation() }, supplierLoader);
		Class<?> supplier = supplierLoader.loadClass(JCSupplier.class.getName());
		supplier.getMethod("setParentClassLoader", ClassLoader.class).invoke(null, own);
		Object t = own.loadClass(TARGET).getConstructor().newInstance();
		Object p = supplier.getMethod("getJCProxy", String.class, Object.class, String.class)
				.invoke(null, TARGET, t, null);
		assertEquals(own.loadClass(TARGET + "$JCProxy"), p.getClass());
	}
}
