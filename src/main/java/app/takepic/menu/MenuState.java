/*
 * Holds the current take-picture bean in one static `MenuState`, which `Companion.setBean`
 * replaces and `reset` clears, so every caller sees the same mode. Fixed tables list the type ids
 * and their display names. The companion maps the bean's type to short string tags, and each
 * mapping falls back to a default when there is no state, no bean or an unlisted type.
 */
package app.takepic.menu;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuState {

    /**
     * May be null; every tag method in the companion treats a null bean the same as having no
     * state.
     */
    @Nullable
    public TakePictureBean bean;

    public MenuState(@Nullable TakePictureBean bean) {
        this.bean = bean;
    }

    @Nullable
    public static MenuState getInstance() {
        return instance;
    }

    /**
     * Clears the shared state when the camera page goes away.
     */
    public static void reset() {
        instance = null;
    }

    public static void setInstance(MenuState instance) {
        MenuState.instance = instance;
    }

    @NotNull
    public static List<Integer> getTypeIds() {
        return typeIds;
    }

    /**
     * Tab titles indexed by type, 0 to 4 (index 4 is the word-click mode's title).
     */
    @NotNull
    public static List<String> getTabTitles() {
        // Built anew on each call by looking up keys 0 to 4 in `typeNames`, so it ignores the
        // order of `typeIds`.
        return CollectionsKt.listOf(typeNames.get(0), typeNames.get(1), typeNames.get(2), typeNames.get(3), typeNames.get(4));
    }

    /**
     * The share-position tag of the current type (see Companion.getShareTag).
     */
    @NotNull
    public static String getShareTag() {
        return Companion.getShareTag();
    }

    @NotNull
    public static Map<Integer, String> getTypeNames() {
        return typeNames;
    }

    /**
     * The shared instance read by the companion and by other classes; being public, it can also be
     * assigned directly without going through `setInstance`.
     */
    @Nullable
    public static MenuState instance;

    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final List<Integer> typeIds;

    @NotNull
    public static final Map<Integer, String> typeNames;

    @Nullable
    public final TakePictureBean getBean() {
        return this.bean;
    }

    static {
        // type 与名称的对应关系
        typeIds = CollectionsKt.listOf(1, 2, 0, 4, 3);
        typeNames = MapsKt.mapOf(TuplesKt.to(0, "通用"), TuplesKt.to(1, "涂抹"), TuplesKt.to(2, "实时"), TuplesKt.to(3, "菜单"), TuplesKt.to(4, "点词"));
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * The marker argument is ignored; this just runs the no-arg constructor so the static
         * Companion field can be built with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Nullable
        public final MenuState getInstance() {
            return MenuState.getInstance();
        }

        public final void setInstance(@Nullable MenuState instance) {
            MenuState.setInstance(instance);
        }

        /**
         * Same effect as the static reset, but routed through `setInstance`.
         */
        public final void reset() {
            this.setInstance(null);
        }


        @NotNull
        public final List<Integer> getTypeIds() {
            return MenuState.getTypeIds();
        }

        @NotNull
        public final Map<Integer, String> getTypeNames() {
            return MenuState.getTypeNames();
        }

        /**
         * Replaces the whole shared instance with a new one instead of changing the bean on the
         * existing one, so holders of the old instance keep the old bean.
         */
        public final void setBean(@NotNull TakePictureBean bean) {
            this.setInstance(new MenuState(bean));
        }

        @NotNull
        public final String getShareTag() {
            // Type 0 maps to "1", type 2 to "2" and type 3 to "3". Types 1 and 4, or a missing
            // state or bean, fall out of the switch to "1". For example, type 4 yields "1".
            String tag;
            MenuState state = this.getInstance();
            if (state != null) {
                TakePictureBean bean = state.getBean();
                if (bean != null) {
                    switch(bean.getTakePictureType()) {
                        case 0:
                            tag = "1";
                            return tag;
                        case 2:
                            tag = "2";
                            return tag;
                        case 3:
                            tag = "3";
                            return tag;
                    }
                }
            }

            tag = "1";
            return tag;
        }

        @NotNull
        public final String getBeanTag() {
            // Type 1 maps to "4", type 2 to "2" and type 3 to "3". Type 0, type 4, or a missing
            // state or bean give "1".
            String tag;
            MenuState state = this.getInstance();
            if (state != null) {
                TakePictureBean bean = state.getBean();
                if (bean != null) {
                    switch(bean.getTakePictureType()) {
                        case 1:
                            tag = "4";
                            return tag;
                        case 2:
                            tag = "2";
                            return tag;
                        case 3:
                            tag = "3";
                            return tag;
                    }
                }
            }

            tag = "1";
            return tag;
        }


        @NotNull
        public final String getAltTag() {
            // Type 1 maps to "6" and type 2 to "7". Every other type, and a missing state or bean,
            // gives "5".
            String tag;
            MenuState state = this.getInstance();
            if (state != null) {
                TakePictureBean bean = state.getBean();
                if (bean != null) {
                    switch(bean.getTakePictureType()) {
                        case 1:
                            tag = "6";
                            return tag;
                        case 2:
                            tag = "7";
                            return tag;
                    }
                }
            }

            tag = "5";
            return tag;
        }

    }
}
