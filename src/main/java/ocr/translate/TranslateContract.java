/*
 * Maps language pairs to translation model indexes and back. getModelIndex turns a source and
 * target code into an index, and the two static SparseArrays give the source (forwardLanguages)
 * and target (reverseLanguages) code for an index. Each language other than zh-CHS owns two
 * adjacent indexes: the even one translates it into zh-CHS and the odd one translates zh-CHS into
 * it, so en uses 0 and 1, ja 2 and 3, up to pt at 20 and 21. The tables are filled once in the
 * static initializer and are public and mutable.
 */
package ocr.translate;

import android.util.SparseArray;

public class TranslateContract {

    private static final String LOG_TAG = "TranslateContract";

    /**
     * Initial capacity 12 matches the 12 entries each table receives, keys 0 to 11.
     */
    public static SparseArray<String> forwardLanguages = new SparseArray<>(12);
    /**
     * Indexes 12 to 21 from getModelIndex (vi, th, it, de, pt) have no key in either table, so
     * SparseArray.get returns null for them.
     */
    public static SparseArray<String> reverseLanguages = new SparseArray<>(12);

    static {
        // Key i here must agree with getModelIndex: forwardLanguages.get(2) is "ja" and
        // reverseLanguages.get(2) is "zh-CHS", matching getModelIndex("ja", "zh-CHS") returning 2.
        forwardLanguages.put(0, "en");
        forwardLanguages.put(1, "zh-CHS");
        forwardLanguages.put(2, "ja");
        forwardLanguages.put(3, "zh-CHS");
        forwardLanguages.put(4, "ko");
        forwardLanguages.put(5, "zh-CHS");
        forwardLanguages.put(6, "ru");
        forwardLanguages.put(7, "zh-CHS");
        forwardLanguages.put(8, "es");
        forwardLanguages.put(9, "zh-CHS");
        forwardLanguages.put(10, "fr");
        forwardLanguages.put(11, "zh-CHS");

        // Each value is the target of the pair whose source sits at the same key in
        // forwardLanguages; every odd key here holds the language at the preceding even key there,
        // e.g. key 3 holds "ja" like forwardLanguages key 2.
        reverseLanguages.put(0, "zh-CHS");
        reverseLanguages.put(1, "en");
        reverseLanguages.put(2, "zh-CHS");
        reverseLanguages.put(3, "ja");
        reverseLanguages.put(4, "zh-CHS");
        reverseLanguages.put(5, "ko");
        reverseLanguages.put(6, "zh-CHS");
        reverseLanguages.put(7, "ru");
        reverseLanguages.put(8, "zh-CHS");
        reverseLanguages.put(9, "es");
        reverseLanguages.put(10, "zh-CHS");
        reverseLanguages.put(11, "fr");
    }

    /**
     * Returns the model index for a language pair, 0 if the pair is unknown
     * and -1 if both languages are empty.
     */
    public static int getModelIndex(String from, String to) {

        // 0 is also the result for en into zh-CHS, and it is what an unmatched pair falls back to.
        int index = 0;

        // Only both strings exactly empty give -1; one empty code reaches the switch and ends in a
        // default branch, e.g. ("", "en") logs and returns 0.
        if ("".equals(from) && "".equals(to)) {
            index = -1;
            return index;
        }

        // Switching on a String throws NullPointerException for a null from; an inner switch does
        // the same for a null to, while the ru, es and fr branches use equals and treat a null to
        // as unknown.
        switch (from) {

            case "en":

                switch (to) {
                    case "zh-CHS":
                        index = 0;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }

                break;

            // zh-CHS is the only source with several targets; each target gets the odd index after
            // its reverse pair, e.g. ("zh-CHS", "ja") gives 3.
            case "zh-CHS":

                switch (to) {
                    case "en":
                        index = 1;
                        break;
                    case "ja":
                        index = 3;
                        break;
                    case "ko":
                        index = 5;
                        break;
                    case "ru":
                        index = 7;
                        break;
                    case "es":
                        index = 9;
                        break;
                    case "fr":
                        index = 11;
                        break;
                    case "vi":
                        index = 13;
                        break;
                    case "th":
                        index = 15;
                        break;
                    case "it":
                        index = 17;
                        break;
                    case "de":
                        index = 19;
                        break;
                    case "pt":
                        index = 21;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }

                break;

            case "ja":

                switch (to) {
                    case "zh-CHS":
                        index = 2;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }

                break;

            case "ko":

                switch (to) {
                    case "zh-CHS":
                        index = 4;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }

                break;

            // Uses equals instead of an inner switch, with the same outcome: 6 for zh-CHS,
            // otherwise a logged error and 0.
            case "ru":
                if ("zh-CHS".equals(to)) {
                    index = 6;
                    Logger2.logTrace(LOG_TAG, "load big translate model EN->zh");
                } else {
                    Logger2.logError(LOG_TAG, "can't find From " + from + ", to: " + to);
                }
                break;

            case "es":
                if ("zh-CHS".equals(to)) {
                    index = 8;
                    Logger2.logTrace(LOG_TAG, "load big translate model EN->zh");
                } else {
                    Logger2.logError(LOG_TAG, "can't find From " + from + ", to: " + to);
                }
                break;

            case "fr":
                if ("zh-CHS".equals(to)) {
                    index = 10;
                    Logger2.logTrace(LOG_TAG, "load big translate model EN->zh");
                } else {
                    Logger2.logError(LOG_TAG, "can't find From " + from + ", to: " + to);
                }
                break;

            case "vi":

                switch (to) {
                    case "zh-CHS":
                        index = 12;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }

                break;

            case "th":
                switch (to) {
                    case "zh-CHS":
                        index = 14;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }

                break;

            case "it":

                switch (to) {
                    case "zh-CHS":
                        index = 16;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }
                break;

            case "de":

                switch (to) {
                    case "zh-CHS":
                        index = 18;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }
                break;

            case "pt":

                switch (to) {
                    case "zh-CHS":
                        index = 20;
                        break;
                    default:
                        Logger2.logError(LOG_TAG, "From " + from + ", can't find to: " + to);
                        break;
                }
                break;

            // Any other source, such as "de-DE" or a differently cased "EN", is unknown because
            // matching is exact.
            default:
                Logger2.logError(LOG_TAG, "can't find From " + from + ", to: " + to);
                break;
        }

        return index;
    }

}
