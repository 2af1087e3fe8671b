/*
 * Small string checks and formatters: letter, digit, Chinese-character and image-extension tests,
 * a read-count formatter, a space-based word counter, exception message truncation and
 * empty-to-default substitution. Each method is static and independent, and the few aliases just
 * forward to another method.
 */
package app.util2;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 是否含有英文字母
     *
     * @param string 字符串
     * @return 含有英文字母时为 true
     */
    public static boolean containsLetter(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        for (int k = 0; k < string.length(); k++) {
            char value = string.charAt(k);
            // Only ASCII letters count; accented or full-width letters do not.
            if ((value >= 'A' && value <= 'Z') || (value >= 'a' && value <= 'z')) {
                return true;
            }
        }
        return false;
    }

    /**
     * 阅读数格式化
     *
     * @param number 阅读数
     * @return 格式化后的阅读数文本
     */
    public static String formatReadCount(long number) {
        StringBuilder builder = new StringBuilder();
        // Counts above 10000 are shown in units of 10000 with one truncated decimal: 12345 gives
        // 1, and 2345 / 1000 = 2, so the result is "1.2万阅读". 10500 has a zero digit and gives
        // "1万阅读". Exactly 10000 takes the else branch.
        if (number > 10000) {
            builder.append((int) number / 10000);
            int remain = (int) (number % 10000 / 1000);
            if (remain != 0) {
                builder.append(".").append(remain);
            }
            builder.append("万阅读");
        } else {
            builder.append(number).append("阅读");
        }
        return builder.toString();
    }

    /**
     * 获取字符串中有多少个单词
     *
     * @param s 字符串
     * @return 单词个数
     */
    public static int countWords(String s) {
        int count;
        try {
            // Splits on single spaces, so "a  b" with two spaces yields 3 tokens; a null string
            // throws, and the catch reports it as 0.
            count = s.split(" ").length;
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    /**
     * 判断是否包含中文
     **/
    public static boolean containsChinese(String str) {
        boolean result = false;
        // The range U+4E00 to U+9FA5 covers the common CJK unified ideographs; find() succeeds on
        // the first such character anywhere in the string.
        String regex = "[\\u4E00-\\u9FA5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            result = true;
        }
        return result;
    }

    public static boolean isDigitsOnly(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("[0-9]+");
    }

    public static boolean isLettersOnly(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("[a-zA-Z]+");
    }

    public static boolean isImageFileName(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Only all-lower-case or all-upper-case extensions match, so ".Png" is rejected.
        if (str.endsWith(".png")
         || str.endsWith(".jpg")
         || str.endsWith(".jpeg")
         || str.endsWith(".PNG")
         || str.endsWith(".JPG")
         || str.endsWith(".JPEG")) {
            return true;
        }

        return false;
    }

    public static String getTruncatedMessage(Throwable throwable, int length) {
        // toString() includes the exception class name, so the cut keeps at most length characters
        // of "ClassName: message".
        String message = throwable.toString();
        final int MAX_MESSAGE_LEN = length;
        String realOne;
        if(message.length() > MAX_MESSAGE_LEN) {
            realOne = message.substring(0,MAX_MESSAGE_LEN);
        } else {
            realOne = message;
        }
        return realOne;
    }


    public static boolean isContainChinese(String str) {
        return containsChinese(str);
    }

    /** The text, or the default when the text is null or empty. */
    public static String defaultIfEmpty(String text, String defaultText) {
        return text == null || text.isEmpty() ? defaultText : text;
    }

    public static String orDefault(String text, String defaultText) {
        return defaultIfEmpty(text, defaultText);
    }
}
