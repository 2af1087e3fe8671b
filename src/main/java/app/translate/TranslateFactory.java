package app.translate;

import android.content.Context;

import com.evrovan.translate.JTranslate;

import app.translate.remote.TranslateService;

import app.util4.CpuUtils;

import ocr.translate.TranslateEngine;

public class TranslateFactory {
    public TranslateEngine createTranslator(Context context) {
        // Only 64-bit CPUs get JTranslate; others get NullTranslate, which leaves text
        // untranslated. So does a device where JTranslate's native library can't be loaded.
        TranslateEngine translateEngine;
        try {
            translateEngine = (CpuUtils.is64BitCpu() ? new JTranslate() : new NullTranslate());
        } catch (LinkageError e) {
            translateEngine = new NullTranslate();
        }
        translateEngine.init(context);
        return translateEngine;
    }

    /**
     * The returned service already holds an engine whose init has run.
     */
    public TranslateService createService(Context context) {
        TranslateEngine translate = createTranslator(context);
        TranslateService translateService = new TranslateService();
        translateService.setTranslator(translate);
        return translateService;
    }
}
