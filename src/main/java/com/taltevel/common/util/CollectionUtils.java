/*
 * Null-safe emptiness tests for collections, maps and object arrays; each isNotEmpty is the
 * negation of its isEmpty, so a null input and a zero-size input both count as empty.
 */
package com.taltevel.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * Takes only arrays of references; a primitive array such as int[] does not match Object[].
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }
}
