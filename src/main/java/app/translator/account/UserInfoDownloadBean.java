/*
 * Immutable value pairing a name and a description string for one row of download information,
 * with equality and hashing over both fields.
 */
package app.translator.account;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserInfoDownloadBean {
    @NotNull
    public final String downloadInfoDesc;
    @NotNull
    public final String downloadInfoName;

    /**
     * A row with only its title (shown from downloadInfoDesc) and no secondary line.
     */
    public UserInfoDownloadBean(@NotNull String downloadInfoDesc) {
        this("", downloadInfoDesc);
    }

    /**
     * Both arguments are checked for null before any field is set, so a null argument throws at
     * construction.
     */
    public UserInfoDownloadBean(@NotNull String downloadInfoName, @NotNull String downloadInfoDesc) {
        Intrinsics.checkParameterIsNotNull(downloadInfoName, "downloadInfoName");
        Intrinsics.checkParameterIsNotNull(downloadInfoDesc, "downloadInfoDesc");
        this.downloadInfoName = downloadInfoName;
        this.downloadInfoDesc = downloadInfoDesc;
    }

    /**
     * Mirrors a default argument. Bit 2 in mask means the description was omitted, so mask = 2 gives a
     * description of "".
     */
    public UserInfoDownloadBean(String downloadInfoName, String downloadInfoDesc, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit 2 is tested: mask 0 keeps the given description, and the name is always passed
        // on unchanged.
        this(downloadInfoName, (mask & 2) != 0 ? "" : downloadInfoDesc);
    }

    @NotNull
    public final String getDownloadInfoName() {
        return this.downloadInfoName;
    }

    @NotNull
    public final String getDownloadInfoDesc() {
        return this.downloadInfoDesc;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity is checked first; otherwise both strings must match under areEqual, which also
        // treats two nulls as equal.
        if (this != obj) {
            if (obj instanceof UserInfoDownloadBean) {
                UserInfoDownloadBean userInfoDownloadBean = (UserInfoDownloadBean) obj;
                if (Intrinsics.areEqual(this.downloadInfoName, userInfoDownloadBean.downloadInfoName) && Intrinsics.areEqual(this.downloadInfoDesc, userInfoDownloadBean.downloadInfoDesc)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.downloadInfoName;
        int i = 0;
        // Computes 31 times the name hash plus the description hash, using 0 for a null field; two
        // empty strings give 0.
        int hashCode = (name != null ? name.hashCode() : 0) * 31;
        String desc = this.downloadInfoDesc;
        if (desc != null) {
            i = desc.hashCode();
        }
        return hashCode + i;
    }

    @Override
    @NotNull
    public String toString() {
        // The output names both fields, which makes rows easy to tell apart in logs.
        return "UserInfoDownloadBean(downloadInfoName=" + this.downloadInfoName + ", downloadInfoDesc=" + this.downloadInfoDesc + ")";
    }
}
