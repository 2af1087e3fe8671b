/*
 * Maps a language code to its downloaded OCR model directory, <filesDir>/langs/<sub path>/model/.
 * The sub path is <code>/ocr_<code> unless a subclass overrides getModelSubPath. Instances come
 * from the Companion factory, which returns the zh-CHS subclass for that one code.
 */
package ocr.languages;

import android.content.Context;

import java.io.File;

import org.jetbrains.annotations.NotNull;

//代表不同语言类型的模型信息
public class LanguageType {

    public static final LanguageTypeFactory Companion = new LanguageTypeFactory();
    public final String langsPath;
    public final String modelPath = "/model/";
    @NotNull
    public String languageType;

    public @NotNull String getModelSubPath() {
        return languageType + "/ocr_" + languageType;
    }

    public LanguageType(@NotNull String languageType) {
        this.languageType = languageType;
        this.langsPath = "/langs/";
    }

    public static final class LanguageTypeFactory {
        public LanguageTypeFactory() {
        }

        //创建
        public final @NotNull LanguageType create(@NotNull String type) {
            // equals decides the match, so only the exact, case-sensitive code zh-CHS gets the
            // subclass. Any other code, e.g. zh-chs, gets a plain LanguageType.
            if (type.hashCode() == -704757393 && type.equals("zh-CHS")) {
                return new ChineseSimplifiedLanguage();
            }
            return new LanguageType(type);
        }
    }

    //返回语言类型
    public final @NotNull String getLanguageType() {
        return this.languageType;
    }

    //返回本地模型路径--<filesDir>/langs/<模型子路径>/model/
    public final @NotNull String getLocalPath(@NotNull Context context) {
        File filesDir = context.getFilesDir();
        // For example, code ko gives <filesDir>/langs/ko/ocr_ko/model/, and callers append file
        // names to the trailing slash.
        return filesDir.getPath() + this.langsPath + getModelSubPath() + this.modelPath;
    }
}
