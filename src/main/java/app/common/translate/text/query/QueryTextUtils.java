package app.common.translate.text.query;

/**
 * Checks on text picked up for a quick query.
 */
public final class QueryTextUtils {

    private QueryTextUtils() {
    }

    /**
     * True when the text holds no letter or digit in any script: only spaces, punctuation or
     * symbols, which are not worth a query. A null text counts as blank.
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }
}
