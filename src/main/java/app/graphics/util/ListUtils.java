/*
 * Emptiness checks on collections that treat null the same as an empty collection.
 */
package app.graphics.util;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> params) {
        return params == null || params.size() == 0;
    }

    public static boolean isNotEmpty(Collection<?> params) {
        return !isEmpty(params);
    }
}
