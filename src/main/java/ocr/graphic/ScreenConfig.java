/*
 * Keeps size limits as static fields shared by every instance and subclass, plus per-instance top
 * and bottom margins that start at zero. OcrConfig copies smallWidth and maxHeight into its width
 * and height when built.
 */
package ocr.graphic;

public class ScreenConfig {

    public static int maxHeight = 1760;
    public static int mediumHeight = 1280;
    public static int smallWidth = 800;
    public static int minWidth = 640;

    public int bottomMargin;
    public int topMargin;

    public ScreenConfig() {

    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    public static int getMediumHeight() {
        return mediumHeight;
    }

    public static int getSmallWidth() {
        return smallWidth;
    }

    public static int getMinWidth() {
        return minWidth;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

}
