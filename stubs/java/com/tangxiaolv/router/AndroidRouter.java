/*
 * Stand-in for the AndroidRouter library (com.tangxiaolv.router.AndroidRouter), which no package
 * registry serves. A small in-process router: providers are registered per host, and
 * open(scheme, host, path[, params]) calls the provider's public method named by the path
 * (no parameter, or one Map<String, Object> of params). Its return value is the promise's value;
 * an unknown host or path rejects.
 */
package com.tangxiaolv.router;

import com.tangxiaolv.router.operators.CPromise;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidRouter {

    private static final Map<String, Object> sProviders = new ConcurrentHashMap<>();

    private AndroidRouter() {
    }

    public static void register(String host, Object provider) {
        sProviders.put(host, provider);
    }

    public static <T> CPromise<T> open(String scheme, String host, String path) {
        return open(scheme, host, path, null);
    }

    public static <T> CPromise<T> open(String scheme, final String host, final String path,
                                       final Map<String, Object> params) {
        return new CPromise<>(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return AndroidRouter.<T>invoke(host, path, params);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T invoke(String host, String path, Map<String, Object> params) throws Exception {
        Object provider = host == null ? null : sProviders.get(host);
        if (provider == null) {
            throw new IllegalArgumentException("no provider for host " + host);
        }
        String name = path == null ? "" : (path.startsWith("/") ? path.substring(1) : path);
        for (Method method : provider.getClass().getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            try {
                if (types.length == 0) {
                    return (T) method.invoke(provider);
                }
                if (types.length == 1 && types[0].isAssignableFrom(HashMap.class)) {
                    return (T) method.invoke(provider,
                            params == null ? new HashMap<String, Object>() : params);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
            }
        }
        throw new NoSuchMethodException("no path " + path + " on host " + host);
    }
}
