/*
 * Serializable data holder for a translation record and the details of its picture. @JvmField
 * exposes each property as a plain public field; the numbers default to 0 and the two strings may
 * be null.
 */
package app.route.bean;

import java.io.Serializable;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class TranslateRecord implements Serializable {
    @JvmField
    @Nullable
    public String content;
    @JvmField
    public int sourceType = 0;
    @JvmField
    public long startTime = 0L;
    @JvmField
    public long endTime = 0L;
    @JvmField
    public int status = 0;
    // The last picture that the camera page offers again (read by TakePicFragment).
    @JvmField
    public long time = 0L;
    @JvmField
    @Nullable
    public String path;
    @JvmField
    public long dateTaken = 0L;
    @JvmField
    public int width = 0;
    @JvmField
    public int height = 0;
}
