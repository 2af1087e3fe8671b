/*
 * Base type for text regions. It holds source text, translation, a language pair defaulting to
 * zh-CHS and en, and a keep flag, and leaves sizing, colour and matrix to subclasses.
 * getTranslation routes through getTranslation2, so a subclass that overrides getTranslation2, as
 * TextBlock does, changes both.
 */
package app.graphic.ocr;

import android.graphics.Matrix;

public abstract class TextContent {
    public String content;
    /**
     * Translation starts as an empty string, which TextBlock treats as not built yet.
     */
    public String translation = "";
    public String sourceLanguage = "zh-CHS";
    public String targetLanguage = "en";
    public boolean keep = false;

    public boolean isKeep() {
        return keep;
    }

    public String getContent() {
        // Null content reads as an empty string here, but subclasses that read the field directly
        // still see null.
        return content == null ? "" : content;
    }

    public abstract int getTextWidth();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract float getFontHeight();

    public abstract int getColor();

    public abstract Matrix getScaledMatrix(float scale);

    public String getTranslation() {
        return getTranslation2();
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTranslation2() {
        return translation;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setKeep(boolean keep) {
        this.keep = keep;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Content: ");
        if (content == null) {
            sb.append("NULL");
        }else {
            sb.append(content);
        }
        return sb.toString();
    }
}
