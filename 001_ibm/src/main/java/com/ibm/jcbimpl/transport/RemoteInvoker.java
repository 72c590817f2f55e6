package com.ibm.jcbimpl.transport;

import com.ibm.jcb.JCAccessController;
import com.ibm.jcb.JCSocketFactory;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * The link to a remote JC supplier, which carries calls to it.
 */
public final class RemoteInvoker {
    final long remotePoolId;
    boolean remoteCanWrite;
    private final String ipAddress;
    private final int port;

    /**
     * @param remotePoolId     the id of the remote supplier's object pool.
     * @param ipAddress        the address of the remote supplier.
     * @param port             the port of the remote supplier.
     * @param accessController not used by this build.
     * @param parentLoader     not used by this build.
     */
    RemoteInvoker(long remotePoolId, String ipAddress, int port,
                  JCAccessController accessController, ClassLoader parentLoader) {
        this.remotePoolId = remotePoolId;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    /**
     * Tells whether the remote supplier is on this host.
     */
    boolean isLocal() {
        return ipAddress.equals(JCSupplierImpl.ipAddr);
    }

    /**
     * Carries the call to the remote supplier and returns its reply.
     */
    Object remoteInvoke(JCBRemoteCall call) throws Throwable {
        return remoteInvoke(call, null);
    }

    /**
     * Writes the name of the target and the call to the remote supplier and returns its
     * reply, or throws the reply when it is a Throwable.
     */
    Object remoteInvoke(JCBRemoteCall call, String target) throws Throwable {
        try (Socket s = JCSocketFactory.getJCSocketFactory().createSocket(ipAddress, port)) {
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.writeObject(target);
            out.writeObject(call);
            out.flush();
            Object reply = new ObjectInputStream(s.getInputStream()).readObject();
            if (reply instanceof Throwable)
                throw (Throwable) reply;
            return reply;
        }
    }
}
