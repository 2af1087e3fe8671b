/*
 * Base for translation engines that keeps the current language pair and a sticky error code.
 * supports only records the pair and always returns true. switchLanguage calls it only when the
 * pair differs and logs how long the switch took. An error code of -1 means no error; getStatus
 * returns the code and hasError tests for it.
 */
package app.translate;

import android.util.Log;

import ocr.translate.Logger2;
import ocr.translate.TranslateEngine;

public abstract class AbstractTranslate implements TranslateEngine {
    public volatile String fromLanguage = "";
    public volatile String toLanguage = "";
    public int errorCode = -1;

    public boolean hasError() {
        return errorCode != -1;
    }

    public void switchLanguage(String from, String to) {
        // Nothing is done or logged when both languages already match.
        if (!fromLanguage.equals(from) || !toLanguage.equals(to)) {
            long start = System.currentTimeMillis();
            supports(from, to);
            Logger2.logDebug("Translate",
                "Switch Translate duration: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public int getStatus() {
        return errorCode;
    }

    @Override
    public boolean supports(String fromLang, String toLang) {
        if (this.fromLanguage.equals(fromLang) && this.toLanguage.equals(toLang)) {
            return true;
        }
        this.fromLanguage = fromLang;
        this.toLanguage = toLang;
        return true;
    }

    // The first error code is kept until it is cleared with -1
    public void setErrorCode(int newCode) {
        if (errorCode == newCode) {
            return;
        }
        // Example: with 5 stored, a call with 7 is logged and dropped; a call with -1 clears it,
        // after which 7 is accepted.
        if (hasError() && newCode != -1) {
            Log.e("Translate",
                "already have errorCode, old " + errorCode + " new: " + newCode);
            return;
        }
        String s = "translate set error code, old: " + errorCode + " new: " + newCode;
        errorCode = newCode;
    }

    @Override
    public String getFromLanguage() {
        return fromLanguage;
    }

    @Override
    public String getToLanguage() {
        return toLanguage;
    }
}
