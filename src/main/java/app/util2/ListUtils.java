package app.util2;

import java.util.Collection;

public class ListUtils {
    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
