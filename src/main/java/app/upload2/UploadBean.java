/*
 * An immutable value holder for the metadata of one upload. Equality, hashing and toString cover
 * all eleven fields. The main constructor rejects null for every field except deviceToken, which
 * may be null. The second constructor fills chosen parameters with defaults selected by a bitmask.
 * FileUploader reads passport, fileName, direction and filePath through the getters.
 */
package app.upload2;

import app.collect.PushHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadBean {

     public final int source;

     @NotNull
     public final String passport;

     @NotNull
     public final String sign;

     @NotNull
     public final String fileName;

     /**
      * Kept as a String, not a number; no format is checked.
      */
     @NotNull
     public final String fileSize;

     @NotNull
     public final String filePath;

     @NotNull
     public final String direction;

     public final long uploadTime;

     /**
      * The only field allowed to be null, so equals, hashCode and toString handle a null value
      * here.
      */
     @Nullable
     public final String deviceToken;

     @NotNull
     public final String system;

     @NotNull
     public final String md5;

     /**
      * Each mask bit matches a parameter position: 0x1 sets source to 1, 0x80 sets uploadTime to
      * 0, 0x100 fetches the push token, 0x200 sets system to "android" and 0x400 sets md5 to "".
      * Other parameters have no default and pass through unchanged. For example, mask 0x600 keeps
      * the caller's source, uploadTime and deviceToken but sets system and md5. defaultDeviceToken
      * runs only when its bit is set.
      */
     public UploadBean(int source, String passport, String sign, String fileName,
    String fileSize, String filePath, String direction, long uploadTime,
    String deviceToken, String system, String md5, int defaultsMask, DefaultConstructorMarker marker) {
        this(((defaultsMask & 1) != 0) ? 1 : source, passport, sign, fileName,
      fileSize, filePath, direction,
      ((defaultsMask & 0x80) != 0) ? 0L : uploadTime,
      ((defaultsMask & 0x100) != 0) ? defaultDeviceToken() : deviceToken,
      ((defaultsMask & 0x200) != 0) ? "android" : system,
      ((defaultsMask & 0x400) != 0) ? "" : md5);
    }

     // 默认的设备token取自推送服务
     private static String defaultDeviceToken() {
        PushHelper helper = PushHelper.getHelper();
        // Throws if getHelper returns null; a null token from a valid helper is accepted, since
        // deviceToken may be null.
        Intrinsics.checkExpressionValueIsNotNull(helper, "UMPushHelper.getHelper()");
        return helper.getToken();
    }

     @NotNull
     public final String getDirection() {
        return this.direction;
    }

     @NotNull
     public final String getFileName() {
        return this.fileName;
    }

     @NotNull
     public final String getFilePath() {
        return this.filePath;
    }

     @NotNull
     public final String getPassport() {
        return this.passport;
    }

     @Override
     public boolean equals(@Nullable Object other) {
        // The same reference is equal at once. Otherwise all eleven fields must match, and
        // Intrinsics.areEqual treats two nulls as equal.
        if (this != other) {
            if (other instanceof UploadBean) {
                UploadBean bean = (UploadBean) other;
                if (this.source == bean.source && Intrinsics.areEqual(this.passport, bean.passport) && Intrinsics.areEqual(this.sign, bean.sign) && Intrinsics.areEqual(this.fileName, bean.fileName) && Intrinsics.areEqual(this.fileSize, bean.fileSize) && Intrinsics.areEqual(this.filePath, bean.filePath) && Intrinsics.areEqual(this.direction, bean.direction) && this.uploadTime == bean.uploadTime && Intrinsics.areEqual(this.deviceToken, bean.deviceToken) && Intrinsics.areEqual(this.system, bean.system) && Intrinsics.areEqual(this.md5, bean.md5)) {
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
        // Folds the fields in declaration order, multiplying by 31 at each step; a null string
        // adds 0. Because these are the same fields equals compares, equal beans always hash
        // alike.
        int result = this.source * 31;
        String value = this.passport;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.sign;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.fileName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.fileSize;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.filePath;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.direction;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        long time = this.uploadTime;
        // XOR of the high and low 32 bits, the same value Long.hashCode gives; for example, 2^32 +
        // 5 contributes 1 ^ 5 = 4.
        result = (result + (int) (time ^ time >>> 32)) * 31;
        value = this.deviceToken;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.system;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.md5;
        return result + (value != null ? value.hashCode() : 0);
    }

     @Override
     @NotNull
     public String toString() {
        // Lists every field in declaration order, including passport and sign.
        return
            "UploadBean(source=" + this.source + ", passport=" + this.passport + ", sign=" + this.sign + ", fileName=" + this.fileName + ", fileSize=" + this.fileSize + ", filePath=" + this.filePath + ", direction=" + this.direction + ", uploadTime=" + this.uploadTime + ", deviceToken=" + this.deviceToken + ", system=" + this.system + ", md5=" + this.md5 + ")";
    }


     public UploadBean(int source, @NotNull String passport, @NotNull String sign, @NotNull String fileName, @NotNull String fileSize, @NotNull String filePath, @NotNull String direction, long uploadTime, @Nullable String deviceToken, @NotNull String system, @NotNull String md5) {
        super();
        // All checks run before any assignment, so a null argument throws and no field is set.
        // Values are not validated beyond null, so empty strings are accepted.
        Intrinsics.checkParameterIsNotNull(passport, "passport");
        Intrinsics.checkParameterIsNotNull(sign, "sign");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(fileSize, "fileSize");
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        Intrinsics.checkParameterIsNotNull(direction, "direction");
        Intrinsics.checkParameterIsNotNull(system, "system");
        Intrinsics.checkParameterIsNotNull(md5, "md5");
        this.source = source;
        this.passport = passport;
        this.sign = sign;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.direction = direction;
        this.uploadTime = uploadTime;
        this.deviceToken = deviceToken;
        this.system = system;
        this.md5 = md5;
    }
}
