/*
 * zh-CHS resolves its local model directory to <filesDir>/langs/en/ocr_en/model/, sharing the
 * English download.
 */
package ocr.languages;

import org.jetbrains.annotations.NotNull;

public final class ChineseSimplifiedLanguage extends LanguageType {

    public ChineseSimplifiedLanguage() {
        super("zh-CHS");
    }

    //简体中文使用en目录下的模型
    @Override
    public @NotNull String getModelSubPath() {
        return "en/ocr_en";
    }
}
