/*
 * Fetches advertising identifiers through an optional SDK that is reached only by reflection, so
 * the app builds and runs without it. doFetch finds the listener interface that the SDK's InitSdk
 * method accepts, wraps an IdentifierListenerProxy in a dynamic proxy that implements it, and
 * calls InitSdk. The SDK reports back through the proxy's OnSupport call, which caches OAID, VAID
 * and AAID through CacheUtils and reports success or failure to the base provider. The SDK's
 * return code is cached too, and any code other than the two accepted ones reports failure at
 * once.
 */
package com.wellevia.framework.base.ad.oaidmiit;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.framework.base.ad.AbstractOaidProvider;
import com.wellevia.framework.base.ad.AdConstants;
import com.wellevia.framework.base.reflect.Reflect;
import com.wellevia.framework.base.reflect.ReflectException;
import com.wellevia.framework.base.utils.CacheUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class OaidMiitHelper extends AbstractOaidProvider {

    private static final String mdidHelperClassName = "com.bun.miitmdid.core.MdidSdkHelper";
    /**
     * Candidate names of the listener interface. findListenerInterface matches InitSdk's parameter
     * types against these, and a match on the name at index 2 skips the InitEntry call.
     */
    private static final String[] listenerClassNames = {
            "com.bun.miitmdid.core.IIdentifierListener",
            "com.bun.supplier.IIdentifierListener", "com.bun.miitmdid.interfaces.IIdentifierListener"};
    /**
     * InitSdk return codes that count as accepted. Any other code is reported through onFailure
     * right away.
     */
    private static final int successCode = 1008610;
    private static final int secondarySuccessCode = 1008614;
    /**
     * Process-wide flag, set with compareAndSet, so InitEntry runs at most once, even across
     * instances and threads.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Lets callers check whether the SDK is on the class path before choosing this provider.
     */
    public static boolean isMdidSdkPresent() {
        try {
            Class.forName(mdidHelperClassName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void doFetch() throws Exception {
        try {
            Class<?> listenerInterface = findListenerInterface();
            if (listenerInterface == null) {
                onFailure("IIdentifierListener ClassNotFound");
                return;
            }
            // Every call on the listener interface is routed to IdentifierListenerProxy.invoke, so
            // results arrive without compiling against the SDK.
            InvocationHandler handler = new IdentifierListenerProxy();
            Object proxyListener = Proxy.newProxyInstance(OaidMiitHelper.class.getClassLoader(),
                    new Class<?>[]{listenerInterface}, handler);

            Class<?> sdkHelperClass = Class.forName(mdidHelperClassName);
            // The parameter types must match InitSdk exactly, or the reflective lookup fails and
            // ends in the catch block below.
            Integer errCode = (Integer) Reflect.invokeStaticMethod(sdkHelperClass, "InitSdk",
                    new Class<?>[]{Context.class, boolean.class, listenerInterface},
                    new Object[]{context, Boolean.TRUE, proxyListener});
            // The raw code is cached before the check so that
            // DeviceUtilsExtra.getCoreMiitErrorCode can expose it. OnSupport later sets this entry
            // to AdConstants.DEFAULT_VALUE when a supplier arrives.
            CacheUtils.setCoreMiitErrorCode(context, String.valueOf(errCode));
            // An accepted code reports nothing here; onSuccess or onFailure comes later from the
            // proxy's OnSupport.
            if (errCode != successCode && errCode != secondarySuccessCode) {
                onFailure("Miit Response Error: " + errCode);
            }
        } catch (Exception e) {
            // "-1" in the cached code marks a failure in the reflective setup rather than an SDK
            // return code.
            CacheUtils.setCoreMiitErrorCode(context, "-1");
            final Throwable cause = e;
            // A ReflectException that wraps an InvocationTargetException means the SDK itself
            // threw, so the message reports the exception two levels down. Otherwise it reports
            // the direct cause.
            if (cause instanceof ReflectException && cause.getCause() instanceof InvocationTargetException) {
                onFailure("Miit Exception: " + cause.getCause().getCause());
            } else {
                onFailure("Miit Exception: " + cause.getCause());
            }
        }
    }

    /**
     * Scans the public InitSdk overloads for a parameter whose type name is in listenerClassNames
     * and returns that type. If several match, the last one seen wins. Null means no matching
     * parameter was found or a class was not found.
     */
    private Class<?> findListenerInterface() {
        try {
            Class<?> sdkHelperClass = Class.forName(mdidHelperClassName);
            Class<?> listenerInterface = null;
            Method[] methods = sdkHelperClass.getMethods();
            for (Method method : methods) {
                if (!method.getName().equals("InitSdk")) {
                    continue;
                }
                for (Class<?> paramType : method.getParameterTypes()) {
                    if (!Arrays.asList(listenerClassNames).contains(paramType.getName())) {
                        continue;
                    }
                    listenerInterface = Class.forName(paramType.getName());
                    // For the names at index 0 and 1, JLibrary.InitEntry is called once per
                    // process, during this lookup and so before doFetch calls InitSdk.
                    if (!paramType.getName().equals(listenerClassNames[2]) &&
                            initialized.compareAndSet(false, true)) {
                        Reflect.invokeStaticMethod(Class.forName("com.bun.miitmdid.core.JLibrary"),
                                "InitEntry", new Class<?>[]{Context.class}, new Object[]{context});
                    }
                }
            }
            return listenerInterface;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return "MiitSDK";
    }

    /**
     * Receives every call made on the dynamic listener proxy. OnSupport carries the result, calls
     * declared by Object get identity-based answers, and anything else returns null.
     */
    public class IdentifierListenerProxy implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("OnSupport".equals(method.getName())) {
                // 处理OnSupport事件
                try {
                    // args[0] is the support flag and args[1] the supplier. The getters are looked
                    // up by name on the supplier's runtime class, so no SDK type is needed.
                    // Example: a true flag with an empty VAID still caches OAID and AAID and calls
                    // onSuccess with the OAID, which is not checked and may itself be empty.
                    if (args[0] instanceof Boolean && (boolean) args[0]) {
                        Object idSupplier = args[1];
                        Class<?> idSupplierClz = idSupplier.getClass();
                        // Marks in the cached code that the SDK delivered a supplier.
                        CacheUtils.setCoreMiitErrorCode(context, AdConstants.DEFAULT_VALUE);
                        Method getOAID = idSupplierClz.getMethod("getOAID");
                        String oaid = (String) getOAID.invoke(idSupplier);
                        Method getVAID = idSupplierClz.getMethod("getVAID");
                        String vaid = (String) getVAID.invoke(idSupplier);
                        Method getAAID = idSupplierClz.getMethod("getAAID");
                        String aaid = (String) getAAID.invoke(idSupplier);
                        // Only non-empty ids are cached, so an earlier stored value survives an
                        // empty answer.
                        if (!TextUtils.isEmpty(oaid)) {
                            CacheUtils.setMiitOAID(context, oaid);
                        }
                        if (!TextUtils.isEmpty(vaid)) {
                            CacheUtils.setMiitVAID(context, vaid);
                        }
                        if (!TextUtils.isEmpty(aaid)) {
                            CacheUtils.setMiitAAID(context, aaid);
                        }
                        onSuccess(oaid);
                    } else {
                        onFailure("OnSupport return false");
                    }
                } catch (Exception e) {
                    // Any reflective failure while reading the supplier turns into a failure
                    // report instead of propagating to the SDK.
                    onFailure("Miit Exception: " + e.getMessage());
                }
                return null; // void方法返回null
            }
            // 处理Object类的方法（toString/equals等）
            if (method.getDeclaringClass() == Object.class) {
                String methodName = method.getName();
                if ("toString".equals(methodName)) {
                    return "OaidMiitListenerProxy";
                } else if ("hashCode".equals(methodName)) {
                    // hashCode and equals are both identity-based and agree with each other, so
                    // the proxy acts as a distinct object in collections.
                    return System.identityHashCode(proxy);
                } else if ("equals".equals(methodName)) {
                    return args != null && args.length > 0 && proxy == args[0];
                }
            }
            return null; // 其他方法返回null
        }
    }
}
