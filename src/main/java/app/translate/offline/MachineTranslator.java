/*
 * Translates one text offline through TranslateManager and returns it as a MachineTrans flagged as
 * an offline result. translate checks the CPU and the language pair, then chains three
 * asynchronous steps, each callback starting the next. init connects the manager, prepareModel
 * switches it to the pair, and translateBatch translates the text. Each failure the chain detects
 * ends in one onError call.
 */
package app.translate.offline;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.bean.MachineTrans;

import app.offline.OfflinePackageLoader;
import app.translate.report2.TextTranslateReporter;
import app.util4.CpuUtils;
import ocr.translate.Logger2;

public class MachineTranslator {
    /**
     * The nested holder class creates the shared instance when it is first accessed.
     */
    public static MachineTranslator getInstance() {
        return InstanceHolder.get();
    }
    public static class InstanceHolder {
        public static final MachineTranslator INSTANCE = new MachineTranslator();
        public static MachineTranslator get() {
            return INSTANCE;
        }
    }


    /**
     * Second step: a successful init moves on to switching the manager to the pair, and a failed
     * one ends with onError.
     */
    private void ensureModelReady(
            TranslateManager manager, String fromLanguage, String toLanguage,
            String text, TranslateCallback callback, boolean success) {
        if (success) {
            manager.prepareModel(fromLanguage, toLanguage,
                    modelReady -> onModelReady(fromLanguage, toLanguage, text,
                            manager, callback, modelReady));
        } else {
            callback.onError();
        }
    }

    /**
     * Third step: translation is asked for only once the manager reports the pair ready.
     */
    private void onModelReady(String fromLanguage, String toLanguage, String text,
                              TranslateManager manager, TranslateCallback callback,
                              boolean modelReady) {
        if (modelReady) {
            translateOffline(fromLanguage, toLanguage, text, manager, callback);
        } else {
            callback.onError();
        }
    }

    /**
     * On CPUs that are not 64-bit, and for pairs isSupportedPair rejects, onError runs at once on
     * the caller's thread and TranslateManager is never touched.
     */
    public final void translate(String fromLanguage, String toLanguage, String text, TranslateCallback callback) {
        if (CpuUtils.is64BitCpu()) {
            if (!isSupportedPair(fromLanguage, toLanguage)) {
                callback.onError();
                return;
            }
            TranslateManager manager = TranslateManager.getInstance();
            manager.init(
                    SogouApplication.application, success ->
                    ensureModelReady(manager, fromLanguage, toLanguage, text, callback, success));
            return;
        }
        callback.onError();
    }

    /**
     * Logs every outcome under the TestMac tag before forwarding it. A null callback is allowed;
     * then only the logging happens.
     */
    public final TranslateCallback wrapCallback(TranslateCallback callback) {

        return new TranslateCallback() {
            @Override
            public void onResult(MachineTrans bean) {
                Logger2.logDebugWithTag("TestMac", bean != null ? bean.toString() : "bean is null ");
                if (callback != null) {
                    callback.onResult(bean);
                }

            }

            @Override
            public void onError() {
                Logger2.logDebugWithTag("TestMac", "ShowError.....");
                if (callback != null) {
                    callback.onError();
                }
            }
        };
    }

    public interface TranslateCallback {
         void onResult(MachineTrans bean);
        void onError();
    }

    public final void translateOffline(final String fromLang, final String toLang, final String text, TranslateManager manager, TranslateCallback callback) {
        if (manager == null || !manager.isBusy()) {
            callback.onError();
            return;
        }
        // The text goes out as a one-element batch, so only result[0] is read. A null or empty
        // result array becomes onError.
        String[] sources = new String[]{text};
        TextTranslateReporter.Companion.getInstance().reportOfflineTranslate(fromLang, toLang, text);
        manager.translateBatch(fromLang, toLang, sources, result -> {
            if (result != null && result.length > 0) {

                MachineTrans trans = new MachineTrans();
                trans.setFrom(fromLang);
                trans.setTo(toLang);
                trans.setText(text);
                trans.setOrig_text(text);
                trans.setDit(result[0]);
                trans.setOfflineResult(true);
                callback.onResult(trans);

            } else {
                callback.onError();
            }
        });


    }

    /**
     * One side must be exactly zh-CHS, and the other side must be supported and have an OCR model.
     * For example, en to zh-CHS checks en, zh-CHS to fr checks fr, and en to fr gives false.
     */
    public final boolean isSupportedPair(String source, String target) {
        if (OfflinePackageLoader.getInstance().isLanguageSupported(source) && target.equals("zh-CHS")) {
            return OfflinePackageLoader.getInstance().hasOcrModel(source);

        } else if (OfflinePackageLoader.getInstance().isLanguageSupported(target) && source.equals("zh-CHS")) {
            return OfflinePackageLoader.getInstance().hasOcrModel(target);
        }
        return false;
    }






    /**
     * Only exceptions thrown while the chain starts are caught here. The callback then hears
     * nothing, and failures inside later callbacks run outside this try.
     */
    public void translateSafely(final String originLang, final String targetLang, final String text, TranslateCallback callback) {
        try {
            translate(originLang, targetLang, text, wrapCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
