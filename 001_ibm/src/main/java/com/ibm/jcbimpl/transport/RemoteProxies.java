package com.ibm.jcbimpl.transport;

import com.ibm.jcb.proxies.JCProxyExtension;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The cache of proxies, one a proxy class, pool and target.
 */
final class RemoteProxies {
    private static final HashMap<List<Object>, JCProxyExtension> proxies = new HashMap<>();

    private RemoteProxies() {
    }

    /**
     * Returns the proxy already cached for the same proxy class, pool and target
     * as the given one; else caches the given proxy and returns it.
     */
    static synchronized JCProxyExtension checkIn(JCProxyExtension proxy) {
        List<Object> key = Arrays.asList(proxy.getClass(), proxy.getPoolId$(), proxy.getTargetId$());
        JCProxyExtension cached = proxies.putIfAbsent(key, proxy);
        return cached != null ? cached : proxy;
    }
}
