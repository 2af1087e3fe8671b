/*
 * Immutable record of one document upload: source, passport, sign, file name, size and path,
 * direction, upload time, device token, system and md5. It has the shape of a Kotlin data class. A
 * mask constructor fills defaults, and equals, hashCode and toString all work over every field.
 * FileUploader reads the path, name, passport and direction through the getters.
 */
package app.upload;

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

    @NotNull
    public final String fileSize;

    @NotNull
    public final String filePath;

    @NotNull
    public final String direction;

    public final long uploadTime;

    @Nullable
    public final String deviceToken;

    @NotNull
    public final String system;

    @NotNull
    public final String md5;

    /**
     * Each non-null string parameter is checked on entry, and the check throws at once if it is
     * null. Only deviceToken may be null.
     */
    public UploadBean(int source, @NotNull String passport, @NotNull String sign, @NotNull String fileName, @NotNull String fileSize, @NotNull String filePath, @NotNull String direction, long uploadTime, @Nullable String deviceToken, @NotNull String system, @NotNull String md5) {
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

    // Kotlin default-arguments constructor: set bits in mask select the default value
    public UploadBean(int source, String passport, String sign, String fileName, String fileSize, String filePath, String direction, long uploadTime, String deviceToken, String system, String md5, int mask, DefaultConstructorMarker marker) {
        // Only source, uploadTime, deviceToken, system and md5 have defaults; the other fields are
        // always passed through. For example, mask 0x180 keeps the given source but sets
        // uploadTime to 0 and fetches the device token. Mask 0x601 gives source 1, system
        // "android" and an empty md5.
        this((mask & 1) != 0 ? 1 : source, passport, sign, fileName, fileSize, filePath, direction,
                (mask & 0x80) != 0 ? 0L : uploadTime,
                (mask & 0x100) != 0 ? defaultDeviceToken() : deviceToken,
                (mask & 0x200) != 0 ? "android" : system,
                (mask & 0x400) != 0 ? "" : md5);
    }

    /**
     * Called only when the device-token bit is set, so the push helper is consulted only for
     * defaulted tokens.
     */
    private static String defaultDeviceToken() {
        PushHelper helper = PushHelper.getHelper();
        return helper.getDeviceToken();
    }

    @NotNull
    public final String getDirection() {
        return direction;
    }

    @NotNull
    public final String getFileName() {
        return fileName;
    }

    @NotNull
    public final String getFilePath() {
        return filePath;
    }

    @NotNull
    public final String getPassport() {
        return passport;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UploadBean) {
            UploadBean other = (UploadBean) o;
            // Two beans are equal only when all eleven fields match, uploadTime included, so
            // rebuilding a bean with a new time gives a different value.
            return source == other.source && Intrinsics.areEqual(passport, other.passport) && Intrinsics.areEqual(sign, other.sign)
                    && Intrinsics.areEqual(fileName, other.fileName) && Intrinsics.areEqual(fileSize, other.fileSize)
                    && Intrinsics.areEqual(filePath, other.filePath) && Intrinsics.areEqual(direction, other.direction)
                    && uploadTime == other.uploadTime && Intrinsics.areEqual(deviceToken, other.deviceToken)
                    && Intrinsics.areEqual(system, other.system) && Intrinsics.areEqual(md5, other.md5);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in order as result = (result + fieldHash) * 31, with the last field
        // added without the multiply. Int overflow simply wraps.
        int result = source * 31;
        result = (result + (passport != null ? passport.hashCode() : 0)) * 31;
        result = (result + (sign != null ? sign.hashCode() : 0)) * 31;
        result = (result + (fileName != null ? fileName.hashCode() : 0)) * 31;
        result = (result + (fileSize != null ? fileSize.hashCode() : 0)) * 31;
        result = (result + (filePath != null ? filePath.hashCode() : 0)) * 31;
        result = (result + (direction != null ? direction.hashCode() : 0)) * 31;
        // The long time is reduced to an int by XOR-ing its high and low 32 bits, as Long.hashCode
        // does.
        result = (result + (int) (uploadTime ^ (uploadTime >>> 32))) * 31;
        result = (result + (deviceToken != null ? deviceToken.hashCode() : 0)) * 31;
        result = (result + (system != null ? system.hashCode() : 0)) * 31;
        return result + (md5 != null ? md5.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Lists every field by name in declaration order, passport and sign included.
        return "UploadBean(source=" + source + ", passport=" + passport + ", sign=" + sign + ", fileName=" + fileName
                + ", fileSize=" + fileSize + ", filePath=" + filePath + ", direction=" + direction + ", uploadTime="
                + uploadTime + ", deviceToken=" + deviceToken + ", system=" + system + ", md5=" + md5 + ")";
    }
}
