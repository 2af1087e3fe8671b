/*
 * Holds one take-picture request: source language, target language, picture type and torch state.
 * equals and hashCode cover all four fields, so two beans with the same values act as the same key
 * in hashed collections. The presenter reads only the type, where 1 switches its statistics to
 * rotate and flip taps.
 */
package app.takepic.menu;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TakePictureBean {

    @NotNull
    public String fromLang;
    @NotNull
    public String toLang;
    /**
     * resetState and setScanEnabled in the presenter treat 1 specially; every other value takes
     * the default statistics path.
     */
    public int takePictureType;
    /**
     * Has no accessor, but it takes part in equals, hashCode and toString.
     */
    public boolean isLightOn;

    @NotNull
    public final String getFromLang() {
        return this.fromLang;
    }

    public final int getTakePictureType() {
        return this.takePictureType;
    }

    @NotNull
    public final String getToLang() {
        return this.toLang;
    }

    /**
     * The setters change fields that equals and hashCode use, so a bean must not be changed while
     * it is a key in a hashed collection.
     */
    public final void setFromLang(@NotNull String fromLang) {
        this.fromLang = fromLang;
    }

    public final void setTakePictureType(int takePictureType) {
        this.takePictureType = takePictureType;
    }

    public final void setToLang(@NotNull String toLang) {
        this.toLang = toLang;
    }

    public TakePictureBean(@NotNull String fromLang, @NotNull String toLang, int takePictureType, boolean isLightOn) {
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.takePictureType = takePictureType;
        this.isLightOn = isLightOn;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof TakePictureBean) {
                TakePictureBean takePictureBean = (TakePictureBean) obj;
                if (!Intrinsics.areEqual(this.fromLang, takePictureBean.fromLang) || !Intrinsics.areEqual(this.toLang, takePictureBean.toLang) || this.takePictureType != takePictureBean.takePictureType || this.isLightOn != takePictureBean.isLightOn) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String fromLang = this.fromLang;
        int toLangHash = 0;
        int result = (fromLang != null ? fromLang.hashCode() : 0) * 31;
        String toLang = this.toLang;
        if (toLang != null) {
            toLangHash = toLang.hashCode();
        }
        result = (((result + toLangHash) * 31) + this.takePictureType) * 31;
        boolean lightOn = this.isLightOn;
        return result + (lightOn ? 1 : 0);
    }


    @Override
    @NotNull
    public String toString() {
        return "TakePictureBean(fromLang=" + this.fromLang + ", toLang=" + this.toLang + ", takePictureType=" + this.takePictureType + ", isLightOn=" + this.isLightOn + ")";
    }

}
