/*
 * Forwards each emptiness check to CollectionUtils, so null and empty collections count as empty
 * in both classes alike.
 */
package com.taltevel.common.util;

import java.util.Collection;

/**
 * The short name some callers use for CollectionUtils.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return CollectionUtils.isNotEmpty(collection);
    }
}
