/*
 * Carries the output of one processing pass: the image with its size and orientation, the
 * recognized text and language, the original and translated strings, and an error code. The
 * constructor leaves both string lists empty rather than null and every number at zero, so a fresh
 * result reports no error. setErrorCode keeps the first code it records and only logs later
 * attempts, so hasError reflects the earliest failure.
 */
package ocr.graphic;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import ocr.translate.Logger2;

/**
 * Result of on-device graphic processing.
 */
public class GraphicResult {

    private static final String LOG_TAG = "GraphicManagers_Shoot";

    public Bitmap image;
    public String text;
    public String language;

    /**
     * Volatile so a code written on one thread is seen by hasError on another.
     */
    public volatile int errorCode;
    public int orientation;

    public int width;
    public int height;

    public List<String> originalStrings;
    public List<String> destStrings;

    public GraphicResult() {

        originalStrings = new ArrayList<>();
        destStrings = new ArrayList<>();

        orientation = 0;
        errorCode = 0;

        width = 0;
        height = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {

        // An error code that is already set is not overwritten.
        if (this.errorCode == 0) {
            // Example: on a fresh result setErrorCode(1) stores 1; a later setErrorCode(5) leaves
            // 1 and only logs both values. Storing 0 here keeps the result open to a later code.
            Logger2.logTrace(LOG_TAG, "setErrorCode: " + errorCode);
            this.errorCode = errorCode;
            return;
        }

        Logger2.logTrace(LOG_TAG, "Already have errorCode: "
                + this.errorCode + ", so is the new errorCode: " + errorCode + "is not work, please call resetErrorCode() method first!");
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public List<String> getOriginalStrings() {
        return originalStrings;
    }

    public void setOriginalStrings(List<String> strings) {
        // A null or empty list is ignored, so the previous list, empty from the constructor, is
        // kept; otherwise the caller's list object itself is stored.
        if (strings == null || strings.size() <= 0) {
            return;
        }

        originalStrings = strings;
        String message = "setOriginalStrings: " + strings;
    }

    public List<String> getDestStrings() {
        return destStrings;
    }

    public void setDestStrings(List<String> destStrings) {

        if (destStrings == null || destStrings.size() <= 0) {
            return;
        }

        this.destStrings = destStrings;
        String message = "setDestStrings: " + destStrings;
    }

    public void setDisplayMode(GraphicHandler.DisplayMode displayMode) {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNote(String note) {
    }

    public boolean hasError() {
        return errorCode != 0;
    }

}
