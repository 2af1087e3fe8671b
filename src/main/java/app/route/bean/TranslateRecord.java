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
}
