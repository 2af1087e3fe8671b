package app.worddetail.delegates;

import com.evrovan.translator.texttranslate.worddetail.commonused.ModuleTag;

import app.util2.EventBusHelper;
import folder.cache.PreferenceManager;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 负责全释义模块顺序管理
 */

public final class ModuleOrderManager {
    /**
     * INSTANCE and moduleOrder are declared above the static block, so both exist before it runs;
     * moving the block above them would leave it with null fields.
     */
    public static final ModuleOrderManager INSTANCE = new ModuleOrderManager();

    public static final ModuleOrderManager instance = INSTANCE;

    public static final ArrayList<String> moduleOrder = new ArrayList();

    @NotNull
    public final List<String> getModuleOrder() {
        return moduleOrder;
    }

    static {
        // Loads the saved comma-separated order, or the default when none is stored. A stored
        // value goes through setModuleOrder, which writes it back and posts
        // ModuleOrderChangedEvent during class loading.
        String orderNames = PreferenceManager.getInstance().getString("TEXT_TRANSLATE_MODULE_ORDER", "");

        if (orderNames == null || orderNames.length() == 0) {
            INSTANCE.resetDefaultOrder();
        } else {
            List<String> orderList = StringsKt.split(orderNames, new String[]{","}, false, 0);
            if (orderList.isEmpty()) {
                INSTANCE.resetDefaultOrder();
            } else {
                INSTANCE.setModuleOrder(CollectionsKt.toMutableList(orderList));
            }

        }

    }

    /**
     * Fixed modules are pinned outside the user order. 简明释义 and 词形变化 sit just above
     * Integer.MIN_VALUE and come first, then tags by their position in moduleOrder, then 英英词典, 百科
     * and 调整板块顺序 at the top of the int range. A tag missing from moduleOrder gets -1, ahead of
     * every listed tag.
     */
    public final int getOrderIndex(@ModuleTag @NotNull String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        switch (tag) {
            case "简明释义":
                return Integer.MIN_VALUE + 1;
            case "词形变化":
                return Integer.MIN_VALUE + 2;
            case "百科":
                return 2147483645;
            case "英英词典":
                return 2147483644;
            case "调整板块顺序":
                return 2147483646;
            default:
                return moduleOrder.indexOf(tag);
        }
    }

    /**
     * Tags not named here share the last rank, 1006.
     */
    public final int getDefinitionRank(@ModuleTag @NotNull String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        switch (tag) {
            case "简明释义":
                return 1001;
            case "短语搭配":
            case "相关短语":
                return 1002;
            case "双语例句":
                return 1003;
            case "影视原声":
                return 1004;
            case "百科":
                return 1005;
            default:
                return 1006;
        }
    }

    /**
     * Tags not named here share the last rank, 1008.
     */
    public final int getExampleRank(@ModuleTag @NotNull String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        switch (tag) {
            case "考频分布":
                return 1001;
            case "考纲释义":
                return 1002;
            case "词根词缀":
                return 1003;
            case "必考短语":
                return 1004;
            case "必考派生词":
                return 1005;
            case "词义辨析":
                return 1006;
            case "用法讲解":
                return 1007;
            default:
                return 1008;
        }
    }

    /**
     * Does not persist; only saveOrder writes the preference.
     */
    public final void resetDefaultOrder() {
        moduleOrder.clear();

        moduleOrder.add("词根词缀");
        moduleOrder.add("短语搭配");
        moduleOrder.add("双语例句");
        moduleOrder.add("影视原声");
        moduleOrder.add("派生词");
        moduleOrder.add("近反义词");
        moduleOrder.add("词义辨析");
        moduleOrder.add("用法讲解");
    }

    public final void saveOrder() {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // Joins without a trailing comma, so [A, B, C] is stored as "A,B,C". A tag containing a
        // comma would split into two on the next load.
        for (int size = moduleOrder.size(); i < size; ++i) {
            builder.append(moduleOrder.get(i));
            if (i < moduleOrder.size() - 1) {
                builder.append(",");
            }
        }

        PreferenceManager.getInstance().putString("TEXT_TRANSLATE_MODULE_ORDER", builder.toString());
        EventBusHelper.post(new ModuleOrderChangedEvent());
    }

    /**
     * Copies the entries into the shared list, so later changes to the argument list do not alter
     * the order.
     */
    public final void setModuleOrder(@NotNull List<String> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        moduleOrder.clear();
        moduleOrder.addAll(list);
        this.saveOrder();
    }

}
