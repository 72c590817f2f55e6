package com.ibm.jcb.proxies;

/**
 * The interface that the proxy classes made by a proxy writer implement: through it the
 * supplier sets a proxy to the pooled object that it stands for.
 */

public interface JCProxyExtension {

	/**
	 * Sets the weight that this proxy holds of its object's weighted tokens.
	 */
	void setWeight$(int weight);

	/**
	 * Returns the id of the proxy's object in its pool.
	 */
	int getTargetId$();

	/**
	 * Returns the id of the pool that holds the proxy's object.
	 */
	long getPoolId$();

	/**
	 * Sets the id of the pool that holds the proxy's object.
	 */
	void setPoolId$(long poolId);

	/**
	 * Sets the id of the proxy's object in its pool.
	 */
	void setTargetId$(int targetId);

	/**
	 * Tells the proxy whether its object is in this JVM's pool.
	 */
	void setLocal$(boolean local);
}
