/*
 * Value holder for one permission row: a fixed name and description plus a mutable flag for
 * whether the permission is open. equals and hashCode cover all three fields, so two rows with the
 * same texts but different flags are unequal.
 */
package app.translator.account;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionItem {
    @NotNull
    public final String permissionName;
    @NotNull
    public final String permissionDesc;
    /**
     * The only mutable field; since it feeds equals and hashCode, changing it while the item is a
     * key in a hash-based set or map leaves it in the wrong bucket.
     */
    public boolean permissionOpen;

    @NotNull
    public final String getPermissionName() {
        return this.permissionName;
    }

    @NotNull
    public final String getPermissionDesc() {
        return this.permissionDesc;
    }

    public final boolean isPermissionOpen() {
        return this.permissionOpen;
    }

    public final void setPermissionOpen(boolean z) {
        this.permissionOpen = z;
    }

    /**
     * A row whose permission is not (yet) known to be granted.
     */
    public PermissionItem(@NotNull String permissionName, @NotNull String permissionDesc) {
        this(permissionName, permissionDesc, false);
    }

    public PermissionItem(@NotNull String permissionName, @NotNull String permissionDesc,
                          boolean permissionOpen) {
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
        this.permissionOpen = permissionOpen;
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        if (this != obj) {
            if (obj instanceof PermissionItem) {
                PermissionItem ppTemp = (PermissionItem) obj;
                if (Intrinsics.areEqual(this.permissionName, ppTemp.permissionName)
                        && Intrinsics.areEqual(this.permissionDesc, ppTemp.permissionDesc)
                        && this.permissionOpen == ppTemp.permissionOpen) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        String str = this.permissionName;
        // The hash is (hash(name)*31 + hash(desc))*31 plus 1 when open or 0 when closed, so
        // toggling the flag changes the hash by exactly one.
        int hashCode2 = (str != null ? str.hashCode() : 0) * 31;
        str = this.permissionDesc;
        int result = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
        boolean z = this.permissionOpen;
        int resultNum = z ? 1 : 0;
        return result + resultNum;
    }

    @Override
    @NotNull
    public String toString() {
        return "AppPermissionListBean(permissionName=" + this.permissionName + ", permissionDesc=" + this.permissionDesc + ", permissionOpen=" + this.permissionOpen + ")";
    }
}
