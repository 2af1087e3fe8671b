/*
 * Keeps the display order of the seven basic dictionary tabs in one static map from tab name to
 * position, and persists it in preferences as a comma-separated list. Static setup fills the
 * default order from the name list, then overrides it with any saved order. moveToFront and
 * resetOrder build an ordered name list and pass it to updateOrder, which rewrites the positions
 * and saves at once. getSortedTabNames and TabOrderComparator read the same map.
 */
package app.worddetail.tabs.reorder;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import folder.cache.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 详情页Tab顺序 - 单例管理类
 * <p>
 * key --- 词典tab的名字（中文名字）
 * value --- 词典tab所在的位置。（取0，1，2，3，...,model.size() - 1的整数）
 */
public final class TabOrderManager {
    /**
     * Created before the static block runs, so loadOrder can be called on it there.
     */
    public static final TabOrderManager INSTANCE = new TabOrderManager();

    /**
     * 基本词典列表（原顺序）：常用，牛津，中考，高考，四级，六级，考研
     */
    public static final List<String> TAB_NAMES = new ArrayList<>();

    public static final HashMap<String, Integer> ORDER_MAP;

    static {
        TAB_NAMES.add("常用");
        TAB_NAMES.add("牛津");
        TAB_NAMES.add("中考");
        TAB_NAMES.add("高考");
        TAB_NAMES.add("四级");
        TAB_NAMES.add("六级");
        TAB_NAMES.add("考研");

        HashMap<String, Integer> orderMap = new HashMap<>();
        // The default order is the list order: the first name gets 0 and the last gets 6.
        for (int i = 0, len = TAB_NAMES.size(); i < len; i++) {
            orderMap.put(TAB_NAMES.get(i), i);
        }
        // Saved values replace the defaults before the map is published as ORDER_MAP.
        INSTANCE.loadOrder(orderMap);
        ORDER_MAP = orderMap;
    }

    /**
     * The manager argument is ignored; every caller gets the same shared map.
     */
    public static final HashMap getOrderMap(TabOrderManager manager) {
        return ORDER_MAP;
    }

    /**
     * 根据字典名获取改字典的排序号
     */
    public final int getOrderIndex(@NotNull String dictName) {
        Integer orderIndex = ORDER_MAP.get(dictName);
        // Unknown names report 0, the same position as the first tab.
        return orderIndex != null ? orderIndex : 0;
    }

    /**
     * 已排好序的词典标签名列表
     */
    public final @NotNull
    List<String> getSortedTabNames() {
        List<String> nameList = new ArrayList<>();
        nameList.addAll(TAB_NAMES);
        // The sort is stable, so names with equal positions keep their TAB_NAMES order.
        CollectionsKt.sortWith(nameList, TabOrderComparator.INSTANCE);
        return nameList;
    }

    /*
     * 从SP中加载排序
     */
    public final void loadOrder(HashMap<String, Integer> orderMap) {
        try {
            String str = PreferenceManager.getInstance().getString(KEY, "");
            // With nothing saved, the defaults stay.
            if (str == null || str.length() == 0) {
                //无设置值，不更改排序
            } else {
                //SP读取到了排序字符串，更改排序
                List<String> container = StringsKt.split(str, new String[]{SEPARATOR}, false, 0);
                // Entry pos of the saved string is the position of TAB_NAMES[pos], so
                // "1,0,2,3,4,5,6" swaps the first two tabs.
                for (int pos = 0, len = TAB_NAMES.size(); pos < len; pos++) {
                    int mark = Integer.parseInt(container.get(pos));
                    String name = TAB_NAMES.get(pos);
                    orderMap.put(name, mark);
                }
            }
        } catch (Exception e) {
            // A non-numeric or too-short saved string ends loading here, keeping the entries
            // already read and the defaults for the rest.
            e.printStackTrace();
        }
    }

    /**
     * 重设为基本词典Tab顺序
     */
    public final void resetOrder() {
        updateOrder(TAB_NAMES);
    }

    /*
     * 保存排序
     * SP,String --- value0,value1,value2,value3,...
     */
    public final void saveOrder() {
        StringBuilder stringBuffer = new StringBuilder();
        for (int pos = 0, len = TAB_NAMES.size(); pos < len; pos++) {
            // Values are written in TAB_NAMES order, with a separator after all but the last,
            // matching what loadOrder reads.
            stringBuffer.append(ORDER_MAP.get(TAB_NAMES.get(pos)) + (pos == TAB_NAMES.size() - 1 ? "" : SEPARATOR));
        }
        PreferenceManager.getInstance().putString(KEY, stringBuffer.toString());
    }

    /**
     * 将某个tab移到词条列表最前面
     *
     * @param dictName
     */
    public final void moveToFront(@NotNull String dictName) {
        List<String> nameList = getSortedTabNames();
        List<String> tabNames = new ArrayList<>();

        for (int pos = 0, len = nameList.size(); pos < len; pos++) {
            if (Intrinsics.areEqual(nameList.get(pos), dictName)) {
                // The matching name goes to the front while the others keep their relative order.
                // For example, sorted [A, B, C] with C moved gives [C, A, B], so C gets 0, A gets
                // 1 and B gets 2. An unknown name leaves the order unchanged but still saves it.
                tabNames.add(0, nameList.get(pos));
            } else {
                tabNames.add(nameList.get(pos));
            }
        }
        updateOrder(tabNames);
    }

    /**
     * 按列表顺序更新各tab的位置并保存
     *
     * @param list 排好序的tab名列表
     */
    public final void updateOrder(@NotNull List<String> list) {
        for (String listKey : list) {
            // indexOf gives the first occurrence, so each name gets its place in the list; names
            // absent from the list keep their old positions.
            ORDER_MAP.put(listKey, list.indexOf(listKey));
        }
        saveOrder();
    }

    /**
     * Preference key under which the order string is stored.
     */
    private static final String KEY = "DICT_TAB_ORDER";
    public static final String SEPARATOR = ",";
}
