package com.ibm.jcbimpl;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * The objects that this JC supplier's proxies stand for, each under an id. An object stays
 * pooled until its outstanding weight of tokens comes back to 0.
 */
public final class ObjectPool {
	private final long poolId;
	private int nextId;
	private final HashMap<Integer, Object> objects = new HashMap<>();
	private final IdentityHashMap<Object, Integer> ids = new IdentityHashMap<>();
	private final HashMap<Integer, Integer> weights = new HashMap<>();

	/**
	 * @param hostAddress the address of this host.
	 * @param random      a random 16 bit number, so that pools of other runs differ.
	 * @param firstId     the id of the first object pooled.
	 */
	public ObjectPool(long hostAddress, int random, int firstId) {
		poolId = (hostAddress << 16) | random;
		nextId = firstId;
	}

	/**
	 * Returns the id of this pool, made of the host address and the random number.
	 */
	public long getPoolId() {
		return poolId;
	}

	/**
	 * Pools the object, unless this very object is pooled already, and returns its id.
	 */
	public synchronized int addObject(Object obj) {
		Integer id = ids.get(obj);
		if (id == null) {
			id = nextId++;
			ids.put(obj, id);
			objects.put(id, obj);
		}
		return id;
	}

	/**
	 * Returns the pooled object with the given id, or <code>null</code>.
	 */
	public synchronized Object getObject(int id) {
		return objects.get(id);
	}

	/**
	 * Adds the weight to the outstanding weight of the object with the given id;
	 * when that comes back to 0, the object leaves the pool.
	 */
	public synchronized void putWeightedToken(int id, int weight) {
		if (!objects.containsKey(id))
			return;
		int w = weights.getOrDefault(id, 0) + weight;
		if (w == 0) {
			weights.remove(id);
			ids.remove(objects.remove(id));
		} else {
			weights.put(id, w);
		}
	}
}
