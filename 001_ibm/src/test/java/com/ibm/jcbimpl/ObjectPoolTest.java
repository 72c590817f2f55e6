/*
 * Checks that an ObjectPool gives ids by object identity, not by equals.
 */
package com.ibm.jcbimpl;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjectPoolTest {

	@Test
	public void poolsEachObjectByIdentityInAPoolOfItsOwnId() {
		ObjectPool pool = new ObjectPool(0x7f000001L, 1, 0);
		String a = new String("a"), b = new String("a");
		int id = pool.addObject(a);
		assertEquals(id, pool.addObject(a));
		assertNotEquals(id, pool.addObject(b));
		assertSame(a, pool.getObject(id));
		// Pool ids differ when either the first or the second constructor argument differs.
		assertNotEquals(pool.getPoolId(), new ObjectPool(0x7f000001L, 2, 0).getPoolId());
		assertNotEquals(pool.getPoolId(), new ObjectPool(0x7f000002L, 1, 0).getPoolId());
	}
}
