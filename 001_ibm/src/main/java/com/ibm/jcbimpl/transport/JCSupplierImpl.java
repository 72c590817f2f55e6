package com.ibm.jcbimpl.transport;

import com.ibm.jcb.JCAccessController;
import com.ibm.jcb.JCSocketFactory;
import com.ibm.jcb.RemoteSourceException;
import com.ibm.jcb.RuntimeJCBException;
import com.ibm.jcb.proxies.JCProxyExtension;
import com.ibm.jcbimpl.ErrHandler;
import com.ibm.jcbimpl.InternalJCBException;
import com.ibm.jcbimpl.JCBParameters;
import com.ibm.jcbimpl.ObjectPool;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Random;

/**
 * implementation of JCSupplier.java.
 * 
 * <p>
 * This class provides implementation support for JCSupplier.java.
 */
public final class JCSupplierImpl {

    private static final int portStart = JCBParameters.JC_SUPPLIER_PORT;
    private static final int portRange = JCBParameters.JC_SUPPLIER_PORT_RANGE;
    private static final int maxInvokers = JCBParameters.MAX_NUM_INVOKERS;
    private static int invokerCounter = 0;
    private static ObjectPool objPool;
    private static Hashtable rinvokersWithRemotePoolId = new Hashtable();
    static Hashtable rinvokersWithRemoteCanWrite;

    private static ServerSocket supplierDaemonSocket;
    private static int listenPort = -1;
    public static String ipAddr;
    private static long ipLongAddr;
    private static JCAccessController globalAccessController =
        new JCExtremeAccessController(true);
    private static ClassLoader globalParentClassLoader;
    private static boolean finalized;
    public static ClassLoader loader;
    private static final JCSupplierImpl fcsi = new JCSupplierImpl();

    static {
        InetAddress addr = null;
        try {
            addr = JCSocketFactory.getJCSocketFactory().getLocalHost();
        } catch (UnknownHostException ex) {
            throw new RuntimeJCBException(JCBParameters.NLS.getString("\u0017"));
        }
        if (addr != null) {
            ipAddr = addr.getHostAddress();
            byte[] ba = addr.getAddress();
            for (int i = 0; i < 4; i++)
                ipLongAddr = (ipLongAddr << 8) | (ba[i] & 0xFF);
        } else {
            Random r = new Random(System.currentTimeMillis());
            ipLongAddr = r.nextLong();
            if (ipLongAddr > 0)
                ipLongAddr = -ipLongAddr;
        }
        objPool =
            new ObjectPool(
                ipLongAddr,
                (new Random(System.currentTimeMillis()).nextInt() & 0xFFFF0000)
                    >>> 16,
                0);
    }

    private JCSupplierImpl() {
    }

    /**
     * given a Proxy, this method gives it the remote proxy weight and
     * records the matching negative weighted token in the object pool.
     */
    public static final JCProxyExtension addProxy(JCProxyExtension p) {
        //if using cached proxies, first go check-in the proxy to see if it's cached
        if (JCBParameters.CACHE_PROXIES) {
            JCProxyExtension prx = RemoteProxies.checkIn(p);
            if (prx != p) {
                return prx;
            }
        }
        p.setWeight$(524288);
        objPool.putWeightedToken(p.getTargetId$(), -524288);
        return p;
    }
    /** given a remotePoolId, ipAddress and port, this method creates
    * a RemoteInvoker that serves as the link to the remote
    * jcSupplier and registers it under the remote pool id.
    */
    static final RemoteInvoker addRemoteInvoker(
        long remotePoolId,
        String ipAddress,
        int port) {

        RemoteInvoker rinvoker =
            new RemoteInvoker(
                remotePoolId,
                ipAddress,
                port,
                globalAccessController,
                globalParentClassLoader);
        rinvokersWithRemotePoolId.put(new Long(remotePoolId), rinvoker);

        if ( ! rinvoker.isLocal() )
               invokerCounter++;

        return rinvoker;
    }

    /**
     * given the name of the real class, create an instance of the
     * real class and return a JCProxy for it.
     */
    static final Object
    createObject(RemoteInvoker rinvoker, String proxyClassName, String className,
              String uri, Class[] parameterTypes, Object[] arguments)
            throws InternalJCBException {
        if (className == null) {
            System.err.println(
                JCBParameters.NLS.getString("!")
                    + "=>"
                    + JCBParameters.nl
                    + '\t'
                    + "JCB ERROR in JCSupplierImpl.createObject: targetClassName is null");
            return null;
        }
        try {
            Class cls = loadClass(rinvoker, className);
            Constructor con;
            // a leading Void parameter type means the constructor is
            // chosen from the runtime types of the arguments
            if (parameterTypes.length >= 1 && parameterTypes[0] == Void.class)
                con = getConstructor(cls, arguments);
            else
                con = cls.getConstructor(parameterTypes);

            Object obj = con.newInstance(arguments);
            return getJCProxy(rinvoker, proxyClassName, obj, uri);

        } catch (ClassNotFoundException e) {
            throw new InternalJCBException(
                1,
                e,
                JCBParameters.NLS.getString("\u0006") + ' ' + className);
        } catch (NoSuchMethodException e) {
            throw new InternalJCBException(
                1,
                e,
                JCBParameters.NLS.getString("*") + ' ' + className);
        } catch (RuntimeJCBException e) {
            throw e;
        } catch (Throwable e) {
            throw new InternalJCBException(1, e, JCBParameters.NLS.getString("."));
        }
    }

    private static final void exit() {

    }

    protected final void finalize() {

    }

    /**
     * See getMostSpecific below.
     */
    private static Constructor getConstructor(
        Class c,
        Object[] arguments) throws InternalJCBException {
        int na = arguments.length;
        Class[] argTypes = new Class[na];
        for (int i = 0; i < na; i++) {
            if (arguments[i] != null)
                argTypes[i] = arguments[i].getClass();
        }
        Constructor[] cons = c.getConstructors();
        int nc = cons.length;
        Class[][] consTypes = new Class[nc][];
        for (int i = 0; i < nc; i++) {
            consTypes[i] = cons[i].getParameterTypes();
        }
        Object[] m = getMostSpecific(null, argTypes, cons, null, null, consTypes);

        int n = m.length;
        if (n == 1) {
            return (Constructor) m[0];
        }
        if (n == 0) {
            throw new InternalJCBException(
                1,
                null,
                JCBParameters.NLS.getString("*") + ' ' + c.getName());
        }
        StringBuffer msg = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (i != 0)
                msg.append(',');
            msg.append(' ');
            msg.append(m[i]);
        }
        throw new InternalJCBException(1, null, JCBParameters.NLS.getString("+") + msg);
    }

    /**
     * get proxy class for given exception class, loading it locally or
     * asking a remote writer to install it otherwise.
     * return a Class
     */
    public static final Class getExceptionProxy(
        RemoteInvoker rinvoker,
        String exceptionClassName)
        throws ClassNotFoundException, IOException {
        String proxyClassName = exceptionClassName + "$JCProxy";
        if (proxyClassName.startsWith("java"))
            proxyClassName = '$' + proxyClassName;
        Class proxyClass = null;
        try {
            proxyClass = loadClass(rinvoker, proxyClassName);
        } catch (Throwable t) {
        } // on failure, will send a JCBCall and try again
        if (proxyClass != null)
            return proxyClass;
        if (rinvoker == null || !rinvoker.remoteCanWrite) {
            if (rinvokersWithRemoteCanWrite == null || rinvokersWithRemoteCanWrite.isEmpty()) {
                throw new RuntimeJCBException(JCBParameters.NLS.getString("b"));
            }
            //there's no reason to use anything other than the first jcWriter found.
            rinvoker = (RemoteInvoker) (rinvokersWithRemoteCanWrite.keys()).nextElement();
        }
        try {
            rinvoker.remoteInvoke(
                new JCBRemoteCall(
                    null,
                    (byte) 3,
                    -1,
                    0,
                    -1,
                    "X",
                    exceptionClassName,
                    null,
                    null,
                    null),
                "JCBLoader");
            // at this point the proxy should exist, so try to classLoad the proxy
        } catch (Throwable e) {
        }
        if (proxyClass == null)
            proxyClass = Class.forName(proxyClassName);
        return proxyClass;
    }

    /**
     * get proxy class for given class name, locally or by asking a remote
     * writer to install it if needed, and return a JCProxy for the object
     */
    public static final JCProxyExtension getJCProxy(
        RemoteInvoker rinvoker,
        String proxyClassName,
        Object objToProxy,
        String uri)
        throws InternalJCBException, RuntimeJCBException {
        String jcProxyClassName = proxyClassName + "$JCProxy";
        if (jcProxyClassName.startsWith("java"))
            jcProxyClassName = '$' + jcProxyClassName;
        if (uri != null) {
            int i = uri.lastIndexOf('.');
            jcProxyClassName = jcProxyClassName + '$' + uri.substring(i+1); //lose package name on URI
        }
        JCBRemoteCall jcbCall;
        Class proxyClass = null;

        boolean loaded = false;
        try {
            proxyClass = loadClass(rinvoker, jcProxyClassName);
            loaded = true;
        } catch (ClassNotFoundException t) {
        } catch (NoClassDefFoundError t) {
        }

        if (!loaded) {
            try {
                try {
                    if (uri != null) {
                        Object[] args = { uri };
                        Class[] types = { String.class };
                        jcbCall =
                            new JCBRemoteCall(
                                null,
                                (byte) 4,
                                -1,
                                0,
                                -1,
                                proxyClassName,
                                objToProxy.getClass().getName(),
                                types,
                                args,
                                null);
                    } else
                        jcbCall =
                            new JCBRemoteCall(
                                null,
                                (byte) 4,
                                -1,
                                0,
                                -1,
                                proxyClassName,
                                objToProxy.getClass().getName(),
                                null,
                                null,
                                null);
                } catch (InternalJCBException cause) {
                    throw ErrHandler.repack(cause);
                }

                if (rinvoker == null || !rinvoker.remoteCanWrite) {
                    if (rinvokersWithRemoteCanWrite == null || rinvokersWithRemoteCanWrite.isEmpty()) {
                        throw new RuntimeJCBException(JCBParameters.NLS.getString("b"));
                    }
                    //there's no reason to use anything other than the first jcWriter found.
                    rinvoker = (RemoteInvoker) (rinvokersWithRemoteCanWrite.keys()).nextElement();
                }
                try {
                    rinvoker.remoteInvoke(jcbCall);
                } catch (RuntimeJCBException e) {
                    throw e;
                } catch (Throwable cause) {
                    throw new RemoteSourceException(
                        cause,
                        JCBParameters.NLS.getString("_"));
                }

                proxyClass = Class.forName(jcProxyClassName);
            } catch (ClassNotFoundException e) {
                // throw specific internal error
                throw new InternalJCBException(
                    1,
                    e,
                    JCBParameters.NLS.getString("\u0007") + ' ' + jcProxyClassName);
            }
        }

        int thisId = objPool.addObject(objToProxy);
        JCProxyExtension px = null;
        try {
            px = (JCProxyExtension) proxyClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeJCBException(JCBParameters.NLS.getString("Z"));
        }

        px.setPoolId$(objPool.getPoolId());
        px.setTargetId$(thisId);
        px.setLocal$(true);
        return px;

    }

    /**
    * This method returns the port on which this jc supplier
    * is listening, or -1.
    */
    public static final int getLocalPort() {
        return listenPort;
    }

    /**
      * This method will use the parameterTypes and arguments
      * to find the best method defined in the dynamic type.
      */
    private static Method getMethod(
        Class c,
        String targetMethodName,
        Object[] arguments) throws InternalJCBException {
        int na = arguments.length;
        Class[] argTypes = new Class[na];
        for (int i = 0; i < na; i++) {
            if (arguments[i] != null)
                argTypes[i] = arguments[i].getClass();
        }
        Method[] meths = c.getMethods();
        int nc = meths.length;
        String[] methNames = new String[nc];
        Class[] declaringTypes = new Class[nc];
        Class[][] methTypes = new Class[nc][];
        for (int i = 0; i < nc; i++) {
            methNames[i] = meths[i].getName();
            declaringTypes[i] = meths[i].getDeclaringClass();
            methTypes[i] = meths[i].getParameterTypes();
        }
        Object[] m =
            getMostSpecific(
                targetMethodName,
                argTypes,
                meths,
                methNames,
                declaringTypes,
                methTypes);

        int n = m.length;
        if (n == 1) {
            return (Method) m[0];
        }
        if (n == 0) {
            throw new InternalJCBException(
                1,
                null,
                JCBParameters.NLS.getString(",") + ' ' + c.getName() + '.' + targetMethodName);
        }
        StringBuffer msg = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (i != 0)
                msg.append(',');
            msg.append(' ');
            msg.append(m[i]);
        }
        throw new InternalJCBException(1, null, JCBParameters.NLS.getString("-") + msg);
    }
    /**
      * This method will find the most specific method in the list
      * of methods filtered by those that are assignable with
      * argTypes. It will create and return an array of matching
      * methods.
      */
    private static final Object[] getMostSpecific(
        String targetMethodName,
        Class[] argTypes,
        Object[] methods,
        String[] methNames,
        Class[] declaringTypes,
        Class[][] methTypes) {

        int n = methods.length;
        int[] candidates = new int[n];
        int nc = 0;
        for (int i = 0; i < n; i++) {
            if (targetMethodName != null
                && !targetMethodName.equals(methNames[i])) {
                continue;
            }
            if (!isAssignableWithUnwrapping(argTypes, methTypes[i]))
                continue;
            int j = 0;
            while (j < nc) {

                int z =
                    declaringTypes != null
                        ? moreSpecific(
                            declaringTypes[i],
                            methTypes[i],
                            declaringTypes[candidates[j]],
                            methTypes[candidates[j]])
                        : // constructor
                          moreSpecific(
                            null,
                            methTypes[i],
                            null,
                            methTypes[candidates[j]]);

                if (z == 1) {
                    candidates[j--] = candidates[--nc];
                }
                if (z == 2)
                    break;
                j++;
            }
            // only added if no existing candidate is more specific
            if (j >= nc) {
                candidates[nc++] = i;
            }
        }

        Object[] m = new Object[nc];
        for (int i = 0; i < nc; i++) {
            m[i] = methods[candidates[i]];
        }
        return m;
    }

    /**
     * Returns this jcb supplier's object pool
     */
    public static final ObjectPool getObjectPool() {
        return objPool;
    }

    /**
     * Returns a remote invoker for this jc remote pool id
     * used for 'return object' creation, and normal invoke
     * if the method is not-static.
     */
    public static final RemoteInvoker getRemoteInvoker(long remotePoolId) {
      return (RemoteInvoker) rinvokersWithRemotePoolId.get(new Long(remotePoolId));
    }

    public static final void startDaemon(JCAccessController ac) {

    }

    public static final void startDaemon(JCAccessController ac, int port) {

    }

     public static final void stopJCSupplier(boolean force) {
    
     }

    /**
     * invoke a static method. Returns the result of the call, or a
     * JCProxy for it when a result URI is given and the result is not null.
     */
    static final Object invokeStatic(
        RemoteInvoker rinvoker,
        String targetMethodName,
        String className,
        Class[] parameterTypes,
        Object[] arguments,
        String resultURI)
        throws InternalJCBException {
        if (className == null) {
            System.err.println(
                JCBParameters.NLS.getString("!")
                    + "=>"
                    + JCBParameters.nl
                    + '\t'
                    + "JCB ERROR in JCSupplierImpl.invokeStatic: targetClassName is null");
            return null;
        }
        try {
            Class cls = loadClass(rinvoker, className);
            // a leading Void parameter type means the method is
            // chosen from the runtime types of the arguments
            Method meth;
            if (parameterTypes.length >= 1 && parameterTypes[0] == Void.class) {
                meth =
                    getMethod(cls, targetMethodName, arguments);
            } else {
                meth = cls.getMethod(targetMethodName, parameterTypes);
            }
            Object obj = meth.invoke(null, arguments);
            if (resultURI != null && obj != null) { // void result, maybe null
                return getJCProxy(rinvoker, resultURI, obj, null);
            }
            return obj;
        } catch (ClassNotFoundException e) {
            throw new InternalJCBException(
                1,
                e,
                JCBParameters.NLS.getString("\u0006") + ' ' + className);
        } catch (NoSuchMethodException e) {
            throw new InternalJCBException(
                1,
                e,
                JCBParameters.NLS.getString("\u001c") + ' ' + className + '#' + targetMethodName);
        } catch (RuntimeJCBException e) {
            throw e;
        } catch (Throwable e) {
            throw new InternalJCBException(1, e, JCBParameters.NLS.getString("/"));
        }
    }
    /**
     * Equivalent to Class.isAssignableFrom, but will allow the unwrapping
     * of objects as primitives and widening of primitives.
     */
    private static final boolean isAssignable(
        Class from,
        Class to,
        boolean unwrap) {
        if (to == null)
          return false;
        if (from == to)
          return true;
        if (from == null)
            return !to.isPrimitive();
        if (!to.isPrimitive())
            return to.isAssignableFrom(from);
        if (unwrap) {
            if (from == Boolean.class)
                from = boolean.class;
            else if (from == Byte.class)
                from = byte.class;
            else if (from == Character.class)
                from = char.class;
            else if (from == Double.class)
                from = double.class;
            else if (from == Float.class)
                from = float.class;
            else if (from == Integer.class)
                from = int.class;
            else if (from == Long.class)
                from = long.class;
            else if (from == Short.class)
                from =  short.class;
            if (from == to)
                return true;
        }

        if (from == byte.class)
            return (to == short.class
                || to == int.class
                || to == long.class
                || to == float.class
                || to == double.class);
        if (from == short.class || from == char.class)
            return (to == int.class
                || to == long.class
                || to == float.class
                || to == double.class);
        if (from == int.class)
            return (to == long.class || to == float.class || to == double.class);
        if (from == long.class)
            return (to == float.class || to == double.class);
        if (from == float.class)
            return (to == double.class);
        return false;
    }


    /**
     * determines whether an argument array is assignable to a method signature types,
     * unwrapping wrapper classes to primitive types.
     * Expects both argument lists to be non-null.
     */
    private static final boolean isAssignableWithUnwrapping(Class[] xarray, Class[] yarray)
    {
      if (xarray.length != yarray.length)
          return false;
      for (int i = 0, l = xarray.length; i < l; i++) {
        if (!isAssignable(xarray[i],yarray[i],true))
          return false;
      }
      return true;
    }

    /**
     * loads the named class through the parent class loader when one is set,
     * else with Class.forName(); the invoker is not used.
     */
    public static final Class loadClass(RemoteInvoker rinvoker, String name) throws ClassNotFoundException {
            if (globalParentClassLoader != null)
                return Class.forName(name, true, globalParentClassLoader);
            return Class.forName(name);
    }

    /**
       * Comparing parameter types to determine if one is
       * more concrete than the other.
       */
    private static final int moreSpecific(
        Class declaring1,
        Class[] param1,
        Class declaring2,
        Class[] param2) {
        if (param1.length != param2.length)
            return 0;
        int n = 3;
        for (int i = 0, j = param1.length; i < j; i++) {
            Class a1 = param1[i];
            Class a2 = param2[i];
            if (a1 == a2)
                continue;
            if (isAssignable(a1, a2, false)) {
                if (n == 2)
                    return 0;
                n = 1;
            } else if (isAssignable(a2, a1, false)) {
                if (n == 1)
                    return 0;
                n = 2;
            } else {
                return 0;
            }
        }
        if (declaring1 == declaring2)
            return n; // this is for constructors.
        if (isAssignable(declaring1, declaring2, false)) {
            if (n == 2)
                return 0;
            return 1; // method from super type
        } else if (isAssignable(declaring2, declaring1, false)) {
            if (n == 1)
                return 0;
            return 2;
        }
        return 0;
    }

/**
 * forgets about this remoteInvoker
 */
static final void removeRemoteInvoker(RemoteInvoker rinvoker) {

      if ( rinvokersWithRemotePoolId.remove(new Long(rinvoker.remotePoolId)) != null)
         if ( ! rinvoker.isLocal() )
           invokerCounter--;
}


   /**
    * sets the access controller object for this JCB daemon.
    */
   public static final void setJCAccessController(JCAccessController jac) {
    globalAccessController = jac;
   }


   public static final void setParentClassLoader(ClassLoader parentLoader) {
    globalParentClassLoader = parentLoader;
   }

}
