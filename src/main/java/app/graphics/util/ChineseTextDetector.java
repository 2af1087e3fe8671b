/*
 * Reports whether a string contains at least one character in the CJK Unified Ideographs range
 * U+4E00 to U+9FA5.
 */
package app.graphics.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseTextDetector {

    public static boolean containsChinese(String text) {
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }
}
