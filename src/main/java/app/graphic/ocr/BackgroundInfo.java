/*
 * Read access to a background string and its pixel size.
 */
package app.graphic.ocr;

public interface BackgroundInfo {
    String getBackground();
    int getBackgroundHeight();
    int getBackgroundWidth();
}
