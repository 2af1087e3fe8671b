/*
 * Holds one scan's image and path, the recognized and source text, translations keyed by string,
 * the language pair and three flags, which start as not translated, not failed and overlay shown.
 */
package ocr.graphic;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Scan result.
 */

public class ScanResult {

    public String imagePath;
    public String recognizedText;
    public String sourceText;

    public Map<String, String> translations;

    public String sourceLanguage;
    public String targetLanguage;

    public boolean translated = false;

    public boolean failed = false;

    public boolean showOverlay = true;

    public Bitmap image;

    public String getRecognizedText() {
        return recognizedText;
    }

    public void setRecognizedText(String recognizedText) {
        this.recognizedText = recognizedText;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public void setTranslations(Map<String, String> translations) {
        this.translations = translations;
    }

    /**
     * Returns 300 whatever the fields hold.
     */
    public int getTimeout() {
        return 300;
    }

}
