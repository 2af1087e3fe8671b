package app.translator.account;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name and description pair with value equality on both fields.
 */
public final class UserInfoDownloadBean {
    @NotNull
    public final String downloadInfoDesc;
    @NotNull
    public final String downloadInfoName;

    /**
     * A row with only its title (shown from downloadInfoDesc) and no secondary line.
     */
    public UserInfoDownloadBean(@NotNull String str2) {
        this("", str2);
    }

    public UserInfoDownloadBean(@NotNull String str, @NotNull String str2) {
        Intrinsics.checkParameterIsNotNull(str, "downloadInfoName");
        Intrinsics.checkParameterIsNotNull(str2, "downloadInfoDesc");
        this.downloadInfoName = str;
        this.downloadInfoDesc = str2;
    }

    /**
     * Mirrors a default argument. Bit 2 in i means the description was omitted, so i = 2 gives a
     * description of "".
     */
    public UserInfoDownloadBean(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(str, (i & 2) != 0 ? "" : str2);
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
        if (this != obj) {
            if (obj instanceof UserInfoDownloadBean) {
                UserInfoDownloadBean userInfoDownloadBean = (UserInfoDownloadBean) obj;
                if (Intrinsics.areEqual((Object) this.downloadInfoName, (Object) userInfoDownloadBean.downloadInfoName) && Intrinsics.areEqual((Object) this.downloadInfoDesc, (Object) userInfoDownloadBean.downloadInfoDesc)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.downloadInfoName;
        int i = 0;
        // Combines the two fields as name.hashCode() * 31 + desc.hashCode(), matching the fields
        // that equals compares.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.downloadInfoDesc;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    @NotNull
    public String toString() {
        return "UserInfoDownloadBean(downloadInfoName=" + this.downloadInfoName + ", downloadInfoDesc=" + this.downloadInfoDesc + ")";
    }
}
