/*
 * Process-wide registry that maps an interface Class to one implementation, guarded by the class
 * lock.
 */
package com.syvero.toon.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块服务的登记处：接口类型到实现（启动时登记）
 */
public class PublicProviderUtils {

    private static final Map<Class<?>, Object> mProviders = new HashMap<Class<?>, Object>();

    public static synchronized <T> void registerProvider(Class<T> cls, T impl) {
        // Registering the same class again replaces the earlier implementation.
        mProviders.put(cls, impl);
    }

    /**
     * @return 登记的实现，没有时为 null
     */
    public static synchronized <T> T getProvider(Class<T> cls) {
        return cls.cast(mProviders.get(cls));
    }
}
