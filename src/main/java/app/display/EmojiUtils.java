/*
 * Filters or detects characters that appear in a static set of 16-bit values, which the class's
 * static block fills when the class loads. removeEmoji and containsEmoji walk a string's UTF-16
 * chars and merge each high surrogate with the char after it into one code point. They narrow that
 * code point to a char and test it against the set. addCodePoint and addCodePointRange are the
 * helpers the static block uses to fill the set. The set is public and mutable, so values added
 * later change what both lookups match.
 */
package app.display;

import java.util.HashSet;
import java.util.Set;

public class EmojiUtils {
    /**
     * Holds values after narrowing to char, so the lookups below compare against 16-bit values
     * only.
     */
    public static Set<Character> emojiCodePoints = new HashSet<>(1801);

    /**
     * Returns source with every matched unit removed, keeping the order of everything else; an
     * empty string gives an empty string, and a null source throws from toCharArray.
     */
    public static String removeEmoji(String source) {
        StringBuilder filterStr = new StringBuilder();
        char[] chars = source.toCharArray();
        int length = chars.length;

        for(int index = 0; index < length; ++index) {
            char i = chars[index];
            // supplementary code points are truncated to 16 bits, matching the table below
            char codePoint = i;
            // start remembers where the current unit began, so a surrogate pair is copied or
            // skipped as two chars together.
            int start = index;
            // A high surrogate in the last position has no partner, so it is looked up on its own.
            if (i >= '\ud800' && i <= '\udbff' && index + 1 < length) {
                int hignSurrogate = i;
                ++index;
                int lowSurrogate = chars[index];
                // Example: chars 0xD83D, 0xDE00 give 65536 + 1024 * 61 + 512 = 128512. The char
                // cast keeps 128512 - 65536 = 62976, which lies inside the range 62790 to 63055
                // added below, so both chars are dropped.
                codePoint = (char) (65536 + 1024 * (hignSurrogate - '\ud800') + lowSurrogate - '\udc00');
            }

            if (!emojiCodePoints.contains(codePoint)) {
                // Copies one char for a plain unit or two for a pair, since index has already
                // moved past the low surrogate.
                filterStr.append(chars, start, index - start + 1);
            }
        }

        return filterStr.toString();
    }

    /**
     * Uses the same walk and narrowing as removeEmoji but stops at the first match; an empty
     * string returns false.
     */
    public static boolean containsEmoji(String source) {
        char[] chars = source.toCharArray();
        int length = chars.length;

        for(int index = 0; index < length; ++index) {
            char codePoint = chars[index];
            if (codePoint >= '\ud800' && codePoint <= '\udbff' && index + 1 < length) {
                int hignSurrogate = codePoint;
                ++index;
                int lowSurrogate = chars[index];
                codePoint = (char) (65536 + 1024 * (hignSurrogate - '\ud800') + lowSurrogate - '\udc00');
            }

            if (emojiCodePoints.contains(codePoint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The cast keeps only the low 16 bits of codePoint; a null set is ignored.
     */
    public static void addCodePoint(Set<Character> chp, int codePoint) {
        if (chp != null) {
            chp.add((char)codePoint);
        }
    }

    /**
     * Both bounds are inclusive, so 8596 to 8601 adds six values; when codePoint1 exceeds
     * codePoint2, nothing is added.
     */
    public static void addCodePointRange(Set<Character> chp, int codePoint1, int codePoint2) {
        if (chp != null) {
            for(int i = codePoint1; i <= codePoint2; ++i) {
                addCodePoint(chp, i);
            }

        }
    }

    static {
        // Runs once at class load, before either lookup can run, so the set is complete by the
        // first call. Every value listed here fits in 16 bits, so none of them changes under the
        // char cast.
        addCodePoint(emojiCodePoints, 127);
        addCodePoint(emojiCodePoints, 169);
        addCodePoint(emojiCodePoints, 174);
        addCodePoint(emojiCodePoints, 8205);
        addCodePoint(emojiCodePoints, 8252);
        addCodePoint(emojiCodePoints, 8265);
        addCodePoint(emojiCodePoints, 8419);
        addCodePoint(emojiCodePoints, 8482);
        addCodePoint(emojiCodePoints, 8505);
        addCodePointRange(emojiCodePoints, 8596, 8601);
        addCodePointRange(emojiCodePoints, 8617, 8618);
        addCodePointRange(emojiCodePoints, 8986, 8987);
        addCodePoint(emojiCodePoints, 9000);
        addCodePoint(emojiCodePoints, 9096);
        addCodePoint(emojiCodePoints, 9167);
        addCodePointRange(emojiCodePoints, 9193, 9203);
        addCodePointRange(emojiCodePoints, 9208, 9210);
        addCodePoint(emojiCodePoints, 9410);
        addCodePointRange(emojiCodePoints, 9642, 9643);
        addCodePoint(emojiCodePoints, 9654);
        addCodePoint(emojiCodePoints, 9664);
        addCodePointRange(emojiCodePoints, 9723, 9726);
        addCodePointRange(emojiCodePoints, 9728, 9733);
        addCodePointRange(emojiCodePoints, 9735, 9746);
        addCodePointRange(emojiCodePoints, 9748, 9861);
        addCodePointRange(emojiCodePoints, 9872, 9989);
        addCodePointRange(emojiCodePoints, 9992, 10002);
        addCodePoint(emojiCodePoints, 10004);
        addCodePoint(emojiCodePoints, 10006);
        addCodePoint(emojiCodePoints, 10013);
        addCodePoint(emojiCodePoints, 10017);
        addCodePoint(emojiCodePoints, 10024);
        addCodePointRange(emojiCodePoints, 10035, 10036);
        addCodePoint(emojiCodePoints, 10052);
        addCodePoint(emojiCodePoints, 10055);
        addCodePoint(emojiCodePoints, 10060);
        addCodePoint(emojiCodePoints, 10062);
        addCodePointRange(emojiCodePoints, 10067, 10069);
        addCodePoint(emojiCodePoints, 10071);
        addCodePointRange(emojiCodePoints, 10083, 10087);
        addCodePointRange(emojiCodePoints, 10133, 10135);
        addCodePoint(emojiCodePoints, 10145);
        addCodePoint(emojiCodePoints, 10160);
        addCodePoint(emojiCodePoints, 10175);
        addCodePointRange(emojiCodePoints, 10548, 10549);
        addCodePointRange(emojiCodePoints, 11013, 11015);
        addCodePointRange(emojiCodePoints, 11035, 11036);
        addCodePoint(emojiCodePoints, 11088);
        addCodePoint(emojiCodePoints, 11093);
        addCodePoint(emojiCodePoints, 12336);
        addCodePoint(emojiCodePoints, 12349);
        addCodePoint(emojiCodePoints, 12951);
        addCodePoint(emojiCodePoints, 12953);
        addCodePointRange(emojiCodePoints, 61440, 61483);
        addCodePointRange(emojiCodePoints, 61488, 61587);
        addCodePointRange(emojiCodePoints, 61600, 61614);
        addCodePointRange(emojiCodePoints, 61617, 61631);
        addCodePointRange(emojiCodePoints, 61633, 61647);
        addCodePointRange(emojiCodePoints, 61649, 61685);
        addCodePoint(emojiCodePoints, 61743);
        addCodePointRange(emojiCodePoints, 61808, 61809);
        addCodePointRange(emojiCodePoints, 61822, 61823);
        addCodePoint(emojiCodePoints, 61838);
        addCodePointRange(emojiCodePoints, 61841, 61850);
        addCodePointRange(emojiCodePoints, 61926, 61951);
        addCodePointRange(emojiCodePoints, 61953, 61954);
        addCodePoint(emojiCodePoints, 61978);
        addCodePoint(emojiCodePoints, 61999);
        addCodePointRange(emojiCodePoints, 62002, 62010);
        addCodePointRange(emojiCodePoints, 62032, 62033);
        addCodePointRange(emojiCodePoints, 62048, 62053);
        addCodePointRange(emojiCodePoints, 62208, 62781);
        addCodePointRange(emojiCodePoints, 62790, 63055);
        addCodePointRange(emojiCodePoints, 63104, 63188);
        addCodePointRange(emojiCodePoints, 63200, 63212);
        addCodePointRange(emojiCodePoints, 63216, 63225);
        addCodePointRange(emojiCodePoints, 63445, 63448);
        addCodePointRange(emojiCodePoints, 63760, 63802);
        addCodePointRange(emojiCodePoints, 63804, 63806);
        addCodePointRange(emojiCodePoints, 63808, 63813);
        addCodePointRange(emojiCodePoints, 63815, 63856);
        addCodePointRange(emojiCodePoints, 63859, 63862);
        addCodePoint(emojiCodePoints, 63866);
        addCodePointRange(emojiCodePoints, 63868, 63906);
        addCodePointRange(emojiCodePoints, 63920, 63929);
        addCodePointRange(emojiCodePoints, 63936, 63938);
        addCodePointRange(emojiCodePoints, 63952, 63999);
        addCodePointRange(emojiCodePoints, 64096, 64109);
        addCodePointRange(emojiCodePoints, 65038, 65039);
    }
}
