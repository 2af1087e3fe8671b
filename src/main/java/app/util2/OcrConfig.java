/*
 * Holds three key and name pairs as public, non-final static strings; callers may assign them
 * directly, and the getters return whatever was last assigned.
 */
package app.util2;

public class OcrConfig {
    public static String keyOne = "YOUR_OCR_KEY_1";
    public static String nameOne = "YOUR_OCR_NAME_1";
    public static String keyTwo = "YOUR_OCR_KEY_2";
    public static String nameTwo = "YOUR_OCR_NAME_2";
    public static String keyThree = "YOUR_OCR_KEY_3";
    public static String nameThree = "YOUR_OCR_NAME_3";

    public static String getKeyTwo() {
        return keyTwo;
    }

    public static String getNameTwo() {
        return nameTwo;
    }

    public static String getKeyOne() {
        return keyOne;
    }

    public static String getKeyThree() {
        return keyThree;
    }

    public static String getNameOne() {
        return nameOne;
    }

    public static String getNameThree() {
        return nameThree;
    }
}
