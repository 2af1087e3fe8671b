/*
 * Holds an action and its name as a fixed pair whose equality, hash and text form all use both
 * fields, so equal pairs match in sets and as map keys.
 */
package app.collect;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectInfo {
    @Nullable
    public final String actName;
    @Nullable
    public final String action;

    public CollectInfo(@Nullable String action, @Nullable String actName) {
        this.action = action;
        this.actName = actName;
    }

    @Nullable
    public final String getActName() {
        return this.actName;
    }

    @Nullable
    public final String getAction() {
        return this.action;
    }

    @Override
    @NotNull
    public String toString() {
        return "CollectInfo(action=" + this.action + ", actName=" + this.actName + ")";
    }

    @Override
    public int hashCode() {
        String value = this.action;
        // Null fields count as 0: a null action and the name "a" give 0 * 31 + 97 = 97.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.actName;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        boolean result;
        // Objects that are not the same reference fall through to false unless other is a
        // CollectInfo with both fields matching; areEqual treats two nulls as equal.
        if (this != other) {
            matched: {
                if (other instanceof CollectInfo) {
                    CollectInfo that = (CollectInfo) other;
                    if (Intrinsics.areEqual(this.action, that.action) && Intrinsics.areEqual(this.actName, that.actName)) {
                        break matched;
                    }
                }

                result = false;
                return result;
            }
        }

        result = true;
        return result;
    }
}
