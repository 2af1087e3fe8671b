/*
 * Holds the settings for a recognition and translation request: server address, headers, app
 * credentials, API path, language pair, mode switches and the frame size. Frame size defaults are
 * read from ScreenConfig's static limits when each instance is created. checkValid rejects a
 * missing language and prepare fills in an empty header map.
 */
package ocr.graphic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OcrConfig extends ScreenConfig {

    /**
     * Static, so one value is shared by every config; changing it affects all instances.
     */
    public static int retryLimit = 15;

    public String serverUrl;
    public Map<String, String> headers;
    public String appId;
    public String appSecret;
    public String apiPath;
    public String targetLanguage;
    public String sourceLanguage;
    public boolean asyncMode;
    /**
     * Field initializers run before the constructor body, so the constructor sees "test" and
     * builds apiPath "/ocr_test/"; changing environment later does not update apiPath.
     */
    public String environment = "test";
    public boolean offlineMode = false;
    public boolean cropEnabled;
    public boolean debugLogging;
    /**
     * Size the frame is fitted to before detection; defaults to the large detector's size.
     */
    public int width = getSmallWidth();
    /**
     * Copied from ScreenConfig.maxHeight at construction, 1760 unless that static was changed
     * first; later changes to it do not reach existing configs.
     */
    public int height = getMaxHeight();
    public boolean autoRecycle;

    public OcrConfig() {
        this.targetLanguage = "zh-CHS";
        this.sourceLanguage = "en";
        this.apiPath = "/ocr_" + environment + "/";
    }

    public static int getRetryLimit() {
        return retryLimit;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getApiPath() {
        return apiPath;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isDebugLogging() {
        return debugLogging;
    }

    /**
     * A request needs both languages; throws when either is missing.
     */
    public void checkValid() {
        // TextUtils.isEmpty treats null like "", so setSourceLanguage(null) also makes this throw.
        if (TextUtils.isEmpty(sourceLanguage) || TextUtils.isEmpty(targetLanguage)) {
            throw new IllegalStateException("please set sourceLanguage and targetLanguage in OcrConfig");
        }
    }

    /**
     * Gives a config built without headers an empty header map before a request reads it.
     */
    public void prepare() {
        // Headers set earlier are kept; only a null map is replaced.
        if (headers == null) {
            headers = new HashMap<>();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAutoRecycle() {
        return autoRecycle;
    }

    public boolean isAsyncMode() {
        return asyncMode;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

}
