/*
 * Pairs a fixed action name with a nullable integer value that stays public and mutable after
 * construction.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionItem {
    @NotNull
    public final String action;
    @Nullable
    public Integer value;

    @NotNull
    public final String getAction() {
        return this.action;
    }

    @Nullable
    public final Integer getValue() {
        return this.value;
    }

    public ActionItem(@NotNull String action, @Nullable Integer value) {
        this.action = action;
        this.value = value;
    }

    /**
     * Delegates with 0, so items made here start with a non-null value.
     */
    public ActionItem(@NotNull String action) {
        this(action, 0);
    }
}
