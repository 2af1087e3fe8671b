package app.graphics.util;

import java.util.List;

public class ListUtils {
    /**
     * Null is treated the same as an empty list, so callers need no separate null check.
     */
    public static boolean isEmpty(List<?> params) {
        return params == null || params.size() == 0;
    }
}
