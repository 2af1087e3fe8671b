/*
 * Builds an OcrConfig whose credentials come from a subclass's getAppId and getAppSecret, with the
 * language pair fixed to en into zh-CHS.
 */
package ocr.graphic;

/**
 * This is an example to provider config.
 */
public abstract class ConfigProvider {

    public abstract String getAppId();

    public abstract String getAppSecret();

    public OcrConfig createConfig() {
        OcrConfig graphicConfig = new OcrConfig();
        graphicConfig.setAppId(getAppId());
        graphicConfig.setAppSecret(getAppSecret());
        graphicConfig.setSourceLanguage("en");
        graphicConfig.setTargetLanguage("zh-CHS");
        return graphicConfig;
    }

}
