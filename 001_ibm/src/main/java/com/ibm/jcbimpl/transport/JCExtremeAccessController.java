package com.ibm.jcbimpl.transport;

import com.ibm.jcb.JCAccessController;

import java.net.Socket;

/**
 * An access controller that allows every connection or none.
 */
public final class JCExtremeAccessController implements JCAccessController {
    private final boolean allow;

    /**
     * @param allow <code>true</code> to allow every connection, <code>false</code> to refuse all.
     */
    public JCExtremeAccessController(boolean allow) {
        this.allow = allow;
    }

    public boolean checkAccess(Socket connection) {
        return allow;
    }
}
