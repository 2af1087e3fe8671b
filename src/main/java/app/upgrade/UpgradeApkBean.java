/*
 * Value object describing one available APK upgrade: the release notes, download location, size,
 * target version and name, the lowest installed version allowed to upgrade, a force-alert flag,
 * and the downloaded file once one is attached. isUpgradeRequired compares the installed app's
 * version code against the two version bounds. Every field except apkFile is final, and
 * UpgradeManager sets apkFile when a download completes. equals, hashCode and toString all cover
 * the same eight fields.
 */
package app.upgrade;

import app.display.SystemUtils;

import com.evrovan.translator.app.SogouApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpgradeApkBean {

    @NotNull
    public final List<String> updateMsgList;
    @NotNull
    public final String downloadUrl;
    @NotNull
    public final String fileSize;
    public final int versionCode;
    @NotNull
    public final String versionName;
    /**
     * Lower bound on the installed version. The mask constructor defaults it to Integer.MIN_VALUE,
     * which lets any installed version pass the lower check.
     */
    public final int minSupportUpgradeVersion;
    public final boolean isForceAlert;
    /**
     * Left mutable so a finished download can be attached later through setApkFile.
     */
    @Nullable
    public File apkFile;

    public final boolean isForceAlert() {
        return isForceAlert;
    }

    /**
     * Example with versionCode 7 and minSupportUpgradeVersion 3: an installed version of 5 gives
     * true, 2 gives false, and 7 or 9 gives false.
     */
    public final boolean isUpgradeRequired() {
        // Reads the installed version through the application singleton's base context on each
        // call, so the result follows the running build.
        int currentVersion = SystemUtils.getVersionCode(SogouApplication.Companion.getInstance().getBaseContext());
        if (currentVersion < minSupportUpgradeVersion) {
            // 当前版本低于最低支持升级的版本
            return false;
        }

        if (currentVersion >= versionCode) {
            // 当前版本高于或等于服务器下发的版本
            return false;
        }

        // 其余的条件下，均需要升级apk
        return true;
    }

    @NotNull
    public final List<String> getUpdateMsgList() {
        return updateMsgList;
    }

    @NotNull
    public final String getDownloadUrl() {
        return downloadUrl;
    }

    @NotNull
    public final String getFileSize() {
        return fileSize;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    @NotNull
    public final String getVersionName() {
        return versionName;
    }


    public final void setApkFile(@Nullable File value) {
        apkFile = value;
    }

    public UpgradeApkBean(@NotNull List<String> updateMsgList, @NotNull String downloadUrl, @NotNull String fileSize, int versionCode, @NotNull String versionName, int minSupportUpgradeVersion, boolean isForceAlert, @Nullable File apkFile) {
        this.updateMsgList = updateMsgList;
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.minSupportUpgradeVersion = minSupportUpgradeVersion;
        this.isForceAlert = isForceAlert;
        this.apkFile = apkFile;
    }

    // Default-argument constructor: mask bit 32 defaults minSupportUpgradeVersion, bit 128 defaults apkFile
    public UpgradeApkBean(List updateMsgList, String downloadUrl, String fileSize, int versionCode, String versionName, int minSupportUpgradeVersion, boolean isForceAlert, File apkFile, int mask, DefaultConstructorMarker marker) {
        // Example: a mask of 128 gives 128 & 32 = 0, so the passed minSupportUpgradeVersion is
        // kept, and 128 & 128 = 128, so apkFile becomes null whatever was passed.
        this(updateMsgList, downloadUrl, fileSize, versionCode, versionName,
                (mask & 32) != 0 ? Integer.MIN_VALUE : minSupportUpgradeVersion,
                isForceAlert,
                (mask & 128) != 0 ? null : apkFile);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity is checked first. Otherwise another UpgradeApkBean matches only if all eight
        // fields are equal, and areEqual treats two nulls as equal.
        if (this != other) {
            if (other instanceof UpgradeApkBean) {
                UpgradeApkBean bean = (UpgradeApkBean) other;
                if (Intrinsics.areEqual(this.updateMsgList, bean.updateMsgList) && Intrinsics.areEqual(this.downloadUrl, bean.downloadUrl) && Intrinsics.areEqual(this.fileSize, bean.fileSize) && this.versionCode == bean.versionCode && Intrinsics.areEqual(this.versionName, bean.versionName) && this.minSupportUpgradeVersion == bean.minSupportUpgradeVersion && this.isForceAlert == bean.isForceAlert && Intrinsics.areEqual(this.apkFile, bean.apkFile)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using 0 for null references
        // and 1 or 0 for the flag; int overflow simply wraps. Beans that are equal under equals
        // therefore give equal hashes.
        int result = (this.updateMsgList != null ? this.updateMsgList.hashCode() : 0) * 31;
        result = (result + (this.downloadUrl != null ? this.downloadUrl.hashCode() : 0)) * 31;
        result = ((result + (this.fileSize != null ? this.fileSize.hashCode() : 0)) * 31 + this.versionCode) * 31;
        result = ((result + (this.versionName != null ? this.versionName.hashCode() : 0)) * 31 + this.minSupportUpgradeVersion) * 31;
        result = (result + (this.isForceAlert ? 1 : 0)) * 31;
        return result + (this.apkFile != null ? this.apkFile.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "UpgradeApkBean(updateMsgList=" + this.updateMsgList + ", downloadUrl=" + this.downloadUrl + ", fileSize=" + this.fileSize + ", versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", minSupportUpgradeVersion=" + this.minSupportUpgradeVersion + ", isForceAlert=" + this.isForceAlert + ", apkFile=" + this.apkFile + ")";
    }
}
