/*
 * Strips markup tags and four icon characters from display text, and adds paragraph breaks after
 * full-width periods.
 */
package app.util2;

public class TextCleaner {
    public static String cleanText(String text, boolean containAllTags) {
        return cleanTextFlags(text, containAllTags, false);
    }

    /**
     * Null text throws. replaceAll treats each tag as a regular expression, but these patterns
     * have no special characters, so they match literally.
     */
    public static String cleanTextFlags(String text, boolean containAllTags, boolean containSuperScript) {
        // The style tags are removed only when containAllTags is set.
        if (containAllTags) {
            text = text.replaceAll("<Bold>", "").replaceAll("</Bold>", "").replaceAll("<Italic>", "")
                    .replaceAll("</Italic>", "").replaceAll("<CustomColor>", "").replaceAll("</CustomColor>", "")
                    .replaceAll("<TagString>", "").replaceAll("</TagString>", "").replaceAll("<em>", "")
                    .replaceAll("</em>", "");
        }
        // Superscript tags are removed unless containSuperScript is set, so cleanText always
        // removes them.
        if (!containSuperScript) {
            text = text.replaceAll("<Superscript>", "").replaceAll("</Superscript>", "");
        }
        // These four characters lie in the Unicode private use area.
        for (String iconUnicode : new String[]{"\uef6a", "\ue5e8", "\uef2f", "\ue5e9"}) {
            text = text.replaceAll(iconUnicode, "");
        }
        return text;
    }

    public static String addSentenceBreaks(String text) {
        // Each "。" gains a blank line after it, so "A。B" becomes "A。\n\nB".
        return text.replaceAll("。", "。\n\n");
    }
}
