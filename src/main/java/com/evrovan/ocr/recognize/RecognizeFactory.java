/*
 * Maps a language code to a new recognizer instance on each call; codes are matched exactly and
 * are case-sensitive.
 */
package com.evrovan.ocr.recognize;

public class RecognizeFactory {
    private static final String TAG = "RecognizeFactory";

    public static IOcrRecog getRecognizeInstance(String language) {
        IOcrRecog recog;
        // A null code makes the String switch throw NullPointerException, and an unlisted code
        // throws IllegalArgumentException.
        switch (language) {
            case "zh-CHS":
                recog = new RecogChinese();
                break;
            // "en" yields RecogEnglishWithChinese, which loads the model_Chinese folder with
            // language type 0, rather than RecogEnglish.
            case "en":
                recog = new RecogEnglishWithChinese();
                break;
            case "ja":
                recog = new RecogJapanese();
                break;
            case "ko":
                recog = new RecogKorean();
                break;
            case "ru":
                recog = new RecogRussian();
                break;
            // fr, de, it, pt and es all load the shared model_Latin folder and differ only in
            // language type.
            case "fr":
                recog = new RecogFrench();
                break;
            case "de":
                recog = new RecogGerman();
                break;
            case "it":
                recog = new RecogItalian();
                break;
            case "pt":
                recog = new RecogPortugal();
                break;
            case "es":
                recog = new RecogSpanish();
                break;
            case "vi":
                recog = new RecogVietnam();
                break;
            case "th":
                recog = new RecogThai();
                break;
            default:
                throw new IllegalArgumentException("Can't recognize language: " + language);
        }
        return recog;
    }
}
