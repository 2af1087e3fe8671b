/*
 * Compiles the text patterns for the layout checks once, when the class loads.
 */
package app.ocr.layout;

import java.util.regex.Pattern;

public class TextPatterns {
    public static Pattern endsWithLetter;
    /**(^[(（] ) | (拖尾标点)*/
    public static Pattern trailingPunctuation;

    static {
        Pattern.compile("[^\u4e00-\u9fa5a-zA-Z0-9]");
        // Matches when the last character is an ASCII letter, so "Hi" matches but "Hi!" does not.
        endsWithLetter = Pattern.compile(".*[a-zA-Z]$");
        Pattern.compile("^((([\u4e00-\u9fa5a-zA-Z])|([0-9]{1,3}))\\s*\\.)");
        // 句号、感叹号、问号等
        Pattern.compile("[,.!?，。！？]");
        trailingPunctuation = Pattern.compile("(^[(（]+)|(.*[,.!?，。！？:;、]$)");
    }
}
