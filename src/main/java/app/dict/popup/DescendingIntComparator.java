/*
 * Orders Integers from largest to smallest and treats null as 0, so 3 sorts before 1 and null
 * sorts after 1.
 */
package app.dict.popup;

import java.util.Comparator;

public final class DescendingIntComparator<T> implements Comparator<Integer> {

    public static final DescendingIntComparator INSTANCE = new DescendingIntComparator();

    public final int compare(Integer a, Integer b) {
        return (b != null ? b : 0) - (a != null ? a : 0);
    }
}
