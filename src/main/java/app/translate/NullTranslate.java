/*
 * A no-op translation engine: translate hands the input lines back unchanged. Every query reports
 * failure or nothing: not available, not initialized, no pair supported, models not loaded, status
 * 1, version {0}, and fixed language tags. TranslateFactory uses it when the device cannot run the
 * real engine, so callers keep working with untranslated text.
 */
package app.translate;

import android.content.Context;
import android.util.Log;

import com.evrovan.translate.service.TranslateModel;

import cert.verify.CertificateExpiredException;

import ocr.translate.TranslateEngine;

import java.util.List;

public class NullTranslate implements TranslateEngine {
    public NullTranslate() {
        Log.e("InvalidTranslate ", "This is invalid graphic handler, method is no effect at all");
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Returns the very array passed in, so the caller gets its own input back as the result.
     */
    @Override
    public String[] translate(String from, String to, String[] lines) throws CertificateExpiredException {
        return lines;
    }

    @Override
    public int getStatus() {
        return 1;
    }

    @Override
    public boolean supports(String from, String to) {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public String getFromLanguage() {
        return "zh-cmn-Hans-CN";
    }

    @Override
    public String getToLanguage() {
        return "en-US";
    }

    @Override
    public int[] getVersion() {
        return new int[]{0};
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean loadModels(List<TranslateModel> list) {
        return false;
    }

    @Override
    public void prepare(Context context) {
    }

    @Override
    public void release() {
    }
}
