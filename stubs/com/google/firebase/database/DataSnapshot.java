/*
 * Stand-in for the Firebase Realtime Database client, which Maven Central does not serve and whose
 * server cannot be reached here: values live in this process, in place of the server, with only the
 * members that this app calls.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.Map;

public class DataSnapshot {
    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    /** The stored value as the class: a stored map fills a new bean through its setters. Null when nothing is stored. */
    public <T> T getValue(Class<T> type) {
        if (!(mValue instanceof Map)) {
            return type.cast(mValue);
        }
        try {
            T bean = type.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) mValue).entrySet()) {
                String key = (String) entry.getKey();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        method.invoke(bean, convert(entry.getValue(), method.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        return number.doubleValue();
    }
}
