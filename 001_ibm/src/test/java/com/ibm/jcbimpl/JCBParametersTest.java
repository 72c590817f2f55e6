/*
 * Loads a fresh JCBParameters through a loader with no parent, so its static setup runs inside the
 * test. Checks that the setup prints nothing to standard error and that each setting in its JCB
 * bundle matches the static field of that name.
 */
package com.ibm.jcbimpl;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ResourceBundle;
import org.junit.Test;

public class JCBParametersTest {

	@Test
	public void loadsBothResourcesQuietly() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		Class<?> c;
		try {
			// a fresh copy of the class, so that its loading is seen
			c = Class.forName(JCBParameters.class.getName(), true, new URLClassLoader(
					new URL[] { JCBParameters.class.getProtectionDomain().getCodeSource().getLocation() }, null));
		} finally {
			System.setErr(err);
		}
		assertEquals("", out.toString());
		ResourceBundle settings = (ResourceBundle) c.getField("JCB").get(null);
		// Ten keys; a setting added to the bundle must also change this count.
		assertEquals(10, settings.keySet().size());
		for (String key : settings.keySet())
			assertEquals(key, settings.getString(key), String.valueOf(c.getField(key).get(null)));
	}
}
