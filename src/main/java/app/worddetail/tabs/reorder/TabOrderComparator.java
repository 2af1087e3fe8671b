/*
 * Orders tab names by their saved positions in TabOrderManager's shared map, counting any name
 * missing from the map as position 0.
 */
package app.worddetail.tabs.reorder;

import java.util.Comparator;

public final class TabOrderComparator<T> implements Comparator<String> {
    public static final TabOrderComparator INSTANCE = new TabOrderComparator();

    @Override
    public final int compare(String tab1, String tab2) {
        Integer orderIndex = (Integer) TabOrderManager.getOrderMap(TabOrderManager.INSTANCE).get(tab1);
        int order1 = orderIndex != null ? orderIndex : 0;
        orderIndex = (Integer) TabOrderManager.getOrderMap(TabOrderManager.INSTANCE).get(tab2);
        int order2 = orderIndex != null ? orderIndex : 0;
        // Negative when tab1 comes first; two names with equal positions compare as equal.
        return order1 - order2;
    }
}
