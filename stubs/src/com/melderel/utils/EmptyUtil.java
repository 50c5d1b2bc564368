package com.melderel.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the Melderel checkout SDK's null and emptiness checks, which no registry serves.
 * Text, collections, maps and arrays are empty when they hold nothing; null is always empty.
 */
public final class EmptyUtil {

    private EmptyUtil() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
