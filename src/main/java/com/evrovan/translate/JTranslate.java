/*
 * Runs a native translation library behind an instance-wide lock and three readiness flags: init
 * copies model assets into a cache directory and starts the native engine, loadModels turns model
 * directions and file paths into one config string for native code, and supports switches the
 * native engine to a language pair. translate runs only when all three flags are set. It then
 * re-checks certificate validity, calls the native engine, and records an error code for each
 * outcome. Every public method is synchronized, so flag updates and native calls from different
 * threads do not interleave.
 */
package com.evrovan.translate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.translate.service.TranslateModel;

import ocr.translate.Logger2;
import ocr.translate.TranslateContract;
import app.translate.AbstractTranslate;
import app.translate.storage.TranslateStorage;
import cert.verify.CertificateExpiredException;
import cert.verify.CertificateManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class JTranslate extends AbstractTranslate {

    /**
     * Set to true before init does its work, so later init calls return at once. It is set back to
     * false if init throws, so init can be retried.
     */
    public boolean initialized;
    public boolean modelsConfigured;
    public TranslateStorage modelFinder;
    public Context appContext;
    /**
     * The last config string passed to the native side. loadModels compares against it to avoid
     * resending an identical config.
     */
    public String langConfig;
    /**
     * Holds the boolean returned by the most recent native direction switch.
     */
    public boolean directionSet;
    /**
     * Set from checkValidity in init and refreshed on every translate call. When it is true,
     * translate also needs a non-null appContext and an unexpired local check.
     */
    public boolean cacheExpired = false;

    static {
        // Loaded in the static initializer so the library is present before any native method of
        // this class can run.
        System.loadLibrary("ctranslate");
    }

    public JTranslate() {
        appContext = null;
        langConfig = "";
        initialized = false;
        directionSet = false;
        modelsConfigured = false;
        modelFinder = new TranslateStorage();
    }

    /*
     * 前置条件： 1. 需要先调用 init 初始化完成后，才能进行翻译 2. 调用 loadModels 进行模型配置
     * 3. 调用 supports 选择翻译类型 4. (可选) 在程序退出时调用 release
     */

    @Override
    public synchronized boolean isAvailable() {
        // All three must hold. For example, after init and loadModels succeed but before supports,
        // directionSet is false, so this returns false.
        return directionSet && initialized && modelsConfigured;
    }

    @Override
    public synchronized int[] getVersion() {
        return GetVersion();
    }

    @Override
    public synchronized void prepare(Context context) {
        // Stores the application context rather than the caller's, so the saved reference is not
        // tied to a single Activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            prepare(context);
            initNativeModel(context);
            // The boolean this returns is ignored here. Only the checkValidity result is stored.
            CertificateManager.isLocalExpired(context);
            boolean verify = CertificateManager.checkValidity();
            cacheExpired = verify;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Translate", "init: fail " + e.getMessage());
            // Code 6 is the same code translate records when initialization never completed.
            setErrorCode(6);
            initialized = false;
        } catch (CertificateExpiredException e2) {
            e2.printStackTrace();
            Log.e("Translate", "init: VerifyCertificateException  " + e2.getMessage());
            initialized = false;
        }
    }

    public final synchronized void initNativeModel(Context context) throws IOException {
        String modelPath = modelFinder.getCacheDirPath(context);
        String modelFilePath = modelFinder.copyAssets(context, modelPath);
        // A separator is appended to the cache path, so a directory such as ".../cache" reaches
        // native code as ".../cache/".
        InitCTranslate(modelPath + File.separator, modelFilePath);
    }

    @Override
    public synchronized boolean loadModels(List<TranslateModel> models) {
        // An empty or null list marks models as unconfigured, so isAvailable stays false until a
        // later call succeeds.
        if (models == null || models.size() == 0) {
            modelsConfigured = false;
            Log.e("Translate", "updateLangConfig: fail");
            return false;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            TranslateModel model = models.get(i);
            int direction = model.getDirection();
            List<String> paths = model.getPaths();
            // One model without paths aborts the whole load, but langConfig is left unchanged.
            if (paths == null || paths.size() == 0) {
                modelsConfigured = false;
                return false;
            }
            // Each model becomes "MODEL\t<direction>\t<path>..." and lines are joined with "\n"
            // without a trailing newline. For example, direction 3 with paths a and b plus
            // direction 5 with path c gives "MODEL\t3\ta\tb\nMODEL\t5\tc".
            builder.append("MODEL");
            builder.append("\t");
            builder.append(direction);
            builder.append("\t");
            for (int j = 0; j < paths.size(); j++) {
                String path = paths.get(j);
                builder.append(path);
                if (j != paths.size() - 1) {
                    builder.append("\t");
                } else {
                    if (i != models.size() - 1) {
                        builder.append("\n");
                    }
                }
            }
        }
        String config = builder.toString();
        Logger2.logTrace("testTxt", "Config: " + config);
        // When the same config was already accepted, native code is not called again.
        if (modelsConfigured && langConfig.equals(config)) {
            return true;
        }
        if (TextUtils.isEmpty(config)) {
            modelsConfigured = false;
            return false;
        }
        langConfig = config;
        // The stored config is replaced before native code reports success. A rejected config
        // therefore is not resent when the list is unchanged, but modelsConfigured stays false.
        modelsConfigured = UpdateLangConfig(langConfig);
        return modelsConfigured;
    }

    @Override
    public synchronized boolean isInitialized() {
        return this.cacheExpired;
    }

    @Override
    public synchronized void release() {
        Logger2.logTrace("Translate", "release translate");
        // Passing empty languages sends a fresh direction switch to native code unless the
        // previous pair was also empty. Clearing appContext means a later translate with
        // cacheExpired set records code 2 and throws.
        supports("", "");
        appContext = null;
    }

    @Override
    public synchronized boolean supports(String fromLang, String toLang) {
        // The native switch is skipped only when the last switch succeeded, no error is recorded,
        // and both languages equal the stored ones.
        if(directionSet && !hasError() && this.fromLanguage.equals(fromLang) && this.toLanguage.equals(toLang)) {
            Logger2.logTrace("Translate", "Same to previous translateType, just return;");
            return directionSet ;
        }
        super.supports(fromLang, toLang);
        Logger2.logTrace("Translate", "setTranslateType： " + fromLang + "---->" + toLang);
        // TranslateContract maps the language pair to the number the native switch expects.
        int direction = TranslateContract.getModelIndex(fromLang, toLang);
        directionSet = SwitchCDirection(direction);
        Log.e("Translate", "direction: " + direction + ", isSucess: " + directionSet);
        return directionSet;
    }

    /*
     * 翻译一组文本，返回对应的译文数组
     */
    private native String[] CTranslate(String[] input);

    /*
     * 使用模型目录和模型文件路径初始化原生翻译引擎
     */
    private native void InitCTranslate(String basePath, String modelPath);

    /*
     * 按方向编号切换翻译方向，返回是否成功
     */
    private native boolean SwitchCDirection(int number);

    /*
     * 更新模型配置，返回是否成功
     */
    private native boolean UpdateLangConfig(String langfile);

    /*
     * 返回原生库的版本号
     */
    private native int[] GetVersion();


    @Override
    public synchronized String[] translate(String fromLang, String toLang, final String[] inputText) throws CertificateExpiredException {
        // The first failed check decides the code: 6 when not initialized, then 7 when no models
        // are configured, then 1 when no direction is set.
        if(!isAvailable()) {
            if (!initialized) {
                setErrorCode(6);
            } else if (!modelsConfigured) {
                setErrorCode(7);
            } else if(!directionSet) {
                setErrorCode(1);
            }
            Log.e("Translate", "translate type is invalid. Please check translate model file and call SwitchCDirection　again");
            return null;
        }
        try {
            // Validity is re-checked on every call. If the check throws, it is treated as expired.
            cacheExpired = CertificateManager.checkValidity();
        } catch (CertificateExpiredException e) {
            cacheExpired = true;
            Log.e("Translate", "verify result cache over one day");
        }
        if (cacheExpired) {
            // Even when expired, translation continues if a context is present and the local check
            // passes. Otherwise code 2 is recorded and the exception is thrown.
            if (appContext == null || CertificateManager.isLocalExpired(appContext)) {
                setErrorCode(2);
                throw CertificateExpiredException.forCode(CertificateExpiredException.AUTH_EXPIRED);
            }
        }
        // The input is checked after the certificate checks, so an expired certificate is reported
        // before a null input.
        if (inputText == null) {
            Logger2.logError("Translate", "translate input is null, return null");
            setErrorCode(3);
            return null;
        }

        String[] output = null;

        long start = System.currentTimeMillis();
        try {
            // The per-call pair is applied first, so CTranslate runs in that direction. The result
            // of supports is not checked here.
            supports(fromLang, toLang);
            output = CTranslate(inputText);
        } catch (Exception e) {
            // The finally block still logs, with output still null.
            setErrorCode(4);
            e.printStackTrace();
            return null;
        } finally {
            if(Logger2.isEnabled()) { // 记录调试数据
                Logger2.logDebug("Translate", "TranslateType： " + fromLang + "---->" + toLang);
                Logger2.logDebug("Translate", "Translate input: " + Arrays.toString(inputText));
                Logger2.logDebug("Translate", "Translate output: " + Arrays.toString(output));
                Logger2.logDebug("Translate", "Real translate duration: "
                    + (System.currentTimeMillis() - start));
            }
        }
        // A null result from native code records 5. A non-null result records -1.
        setErrorCode(output == null ? 5 : -1);
        return output;
    }
}
