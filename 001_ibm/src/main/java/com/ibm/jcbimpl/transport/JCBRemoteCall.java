package com.ibm.jcbimpl.transport;

import com.ibm.jcbimpl.InternalJCBException;

import java.io.Serializable;

/**
 * A call that a RemoteInvoker carries to a remote JC supplier.
 */
final class JCBRemoteCall implements Serializable {
    final Object target;
    final byte callType;
    final long poolId;
    final int targetId;
    final long callId;
    final String name;
    final String className;
    final Class[] parameterTypes;
    final Object[] arguments;
    final String resultURI;

    /**
     * @param target         the object called, or <code>null</code>.
     * @param callType       the kind of call.
     * @param poolId         the pool of the object called, or -1.
     * @param targetId       the object's id in that pool.
     * @param callId         the id of the call, or -1.
     * @param name           the name of the method or proxy class called for.
     * @param className      the name of the class called for.
     * @param parameterTypes the parameter types, or <code>null</code>.
     * @param arguments      the arguments, or <code>null</code>.
     * @param resultURI      the name of the result's proxy class, or <code>null</code>.
     */
    JCBRemoteCall(Object target, byte callType, long poolId, int targetId, long callId,
                  String name, String className, Class[] parameterTypes, Object[] arguments,
                  String resultURI) throws InternalJCBException {
        this.target = target;
        this.callType = callType;
        this.poolId = poolId;
        this.targetId = targetId;
        this.callId = callId;
        this.name = name;
        this.className = className;
        this.parameterTypes = parameterTypes;
        this.arguments = arguments;
        this.resultURI = resultURI;
    }
}
