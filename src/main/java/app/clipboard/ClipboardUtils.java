/*
 * Reads the first clipboard item as a string for the given context and returns it only when it
 * passes a plain-text filter, otherwise an empty string. A preference can switch reading off, and
 * on Android O and later a clip older than the given interval is ignored. isPlainText rejects
 * empty, URL-like, emoji-bearing and whitespace-only text, and isBlank does the whitespace check.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import app.display.EmojiUtils;
import folder.cache.PreferenceManager;

public class ClipboardUtils {

    public static String getClipboardText(Context context, long timeInterval) {
        if (!PreferenceManager.getInstance().getBoolean("can_get_copy_content", true)) {
            return "";
        }
        if (null == context) {
            return "";
        }

        String resultStr = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null == clipboardManager) {
                return "";
            }
            ClipData cdText = clipboardManager.getPrimaryClip();
            // The clip timestamp only exists from API 26, so older devices and a non-positive
            // interval skip the age check. With an interval of 60000, a clip copied 90 seconds ago
            // gives an empty string.
            if (timeInterval > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ClipDescription cd = clipboardManager.getPrimaryClipDescription();
                if (null != cd && System.currentTimeMillis() - cd.getTimestamp() > timeInterval) {
                    return "";
                }
            }
            if (cdText == null || cdText.getItemCount() <= 0) {
                return resultStr;
            }
            ClipData.Item firstItem = cdText.getItemAt(0);
            if (firstItem == null || firstItem.getText() == null) {
                return resultStr;
            }
            String content = "";
            // Plain text is preferred, and HTML text is used only when the plain text is empty.
            if (!TextUtils.isEmpty(firstItem.getText())) {
                content = firstItem.getText().toString();
            } else if (!TextUtils.isEmpty(firstItem.getHtmlText())) {
                content = firstItem.getHtmlText();
            }

            // if the check below throws, the unchecked text is returned
            resultStr = content;
            if (isPlainText(content)) {
                return content;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    public static Boolean isBlank(String str) {
        // Empty input counts as blank. Character.isSpaceChar covers Unicode space separators, so
        // '\n' needs its own test, and a tab makes the string non-blank.
        boolean isBlank = true;
        for (char c : str.toCharArray()) {
            if (!Character.isSpaceChar(c) && c != '\n') {
                isBlank = false;
                break;
            }
        }
        return isBlank;
    }

    public static Boolean isPlainText(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (Patterns.WEB_URL.matcher(content).matches() ||
                URLUtil.isValidUrl(content)) {
            return false;
        }
        if (EmojiUtils.containsEmoji(content)) {
            return false;
        }
        if (isBlank(content)) {
            return false;
        }
        return true;
    }

}
