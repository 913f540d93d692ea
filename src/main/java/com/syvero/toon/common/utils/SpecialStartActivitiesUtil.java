/*
 * Picks a class variant by naming convention and creates it reflectively. getCurrentVersionClass
 * looks for a prefixed sibling class, and getCurrentVersionObj builds whichever class wins through
 * the first matching public constructor.
 */
package com.syvero.toon.common.utils;

import java.lang.reflect.Constructor;

/**
 * 针对版本取类的实例：同一包内有 "SYDC" + 类名 的版本类时用它，否则用原类；用能接受参数的构造方法建
 */
public class SpecialStartActivitiesUtil {

    private static final String VERSION_PREFIX = "SYDC";
    private static volatile SpecialStartActivitiesUtil mInstance;

    public static SpecialStartActivitiesUtil getInstance() {
        if (mInstance == null) {
            synchronized (SpecialStartActivitiesUtil.class) {
                if (mInstance == null) {
                    mInstance = new SpecialStartActivitiesUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * @return 当前版本的类（如 AddressBookListPresenter 对应 SYDCAddressBookListPresenter）
     */
    public Class<?> getCurrentVersionClass(Class<?> cls) {
        String name = cls.getName();
        int dot = name.lastIndexOf('.');
        // Only the simple-name part gets the prefix: com.a.Foo becomes com.a.SYDCFoo, and a nested
        // com.a.Outer$In becomes com.a.SYDCOuter$In.
        String versionName = name.substring(0, dot + 1) + VERSION_PREFIX + name.substring(dot + 1);
        try {
            // Loading the found class also runs its static initializers. If it is missing, cls
            // itself is returned.
            return Class.forName(versionName, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return cls;
        }
    }

    /**
     * @return 当前版本类的实例，建不成时为 null
     */
    public Object getCurrentVersionObj(Class<?> cls, Object... args) {
        Class<?> versionCls = getCurrentVersionClass(cls);
        // getConstructors lists only public constructors, in no fixed order, so when several
        // match, which one is chosen is not guaranteed.
        for (Constructor<?> constructor : versionCls.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < types.length; i++) {
                // A null argument matches any parameter type. A boxed argument never matches a
                // primitive parameter, because isInstance is false for primitive classes.
                if (args[i] != null && !types[i].isInstance(args[i])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                try {
                    return constructor.newInstance(args);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
