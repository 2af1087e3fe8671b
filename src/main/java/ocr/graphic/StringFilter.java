/*
 * Turns an array of words into a filtered array, set through GraphicHandler.setTextFilter.
 */
package ocr.graphic;

/**
 *
 * String filter
 */
public interface StringFilter {

    String[] filter(String[] words);

}
