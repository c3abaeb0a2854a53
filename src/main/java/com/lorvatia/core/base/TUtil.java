package com.lorvatia.core.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by a screen's generic type argument
 * (BaseActivity&lt;P&gt; / BaseFragment&lt;T&gt;: getT(this, 0) is a new P).
 */
public class TUtil {

    /**
     * New instance of the index-th type argument of the nearest generic superclass of o;
     * null when there is none or it is abstract / has no public no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int index) {
        if (o == null) {
            return null;
        }
        Class<?> clazz = o.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        try {
                            return ((Class<T>) arg).newInstance();
                        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                            return null;
                        }
                    }
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
