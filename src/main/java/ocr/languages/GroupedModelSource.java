/*
 * Adds model groups, where several languages share one recognize file name, on top of the
 * per-language lookup of AssetModelSource. model_Chinese covers zh-CHS and en, and model_Latin
 * covers de, es, fr, it and pt. needsDownload checks the groups when the parent says no download
 * is needed. initRecognizeFile uses the first installed language of a group, in list order, before
 * falling back to the parent.
 */
package ocr.languages;

import android.content.Context;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

//OCR模型类
public class GroupedModelSource extends AssetModelSource {
    /**
     * LinkedHashMap keeps insertion order, so model_Chinese is searched before model_Latin. The
     * lists are fixed-size Arrays.asList views.
     */
    public final Map<String, List<LanguageType>> modelGroups;

    public GroupedModelSource() {
        Map<String, List<LanguageType>> groups = new LinkedHashMap<>();
        groups.put("model_Chinese", Arrays.asList(LanguageType.Companion.create("zh-CHS"), LanguageType.Companion.create("en")));
        groups.put("model_Latin", Arrays.asList(LanguageType.Companion.create("de"), LanguageType.Companion.create("es"), LanguageType.Companion.create("fr"), LanguageType.Companion.create("it"), LanguageType.Companion.create("pt")));
        modelGroups = groups;
    }

    @Override
    public boolean needsDownload(@NotNull Context context, @NotNull String langType) {
        boolean needsDownload = super.needsDownload(context, langType);
        // The parent's false also covers codes it does not know, so a group language is decided
        // here by its own install state. For example, fr with no <filesDir>/langs/fr/ocr_fr/model/
        // gives true. A code in no group stays false.
        if (!needsDownload) {
            //遍历模型组
            for (List<LanguageType> languages : this.modelGroups.values()) {
                for (LanguageType lang : languages) {
                    //检查语言类型--lang.getLanguageType()
                    if (langType.equals(lang.getLanguageType())) {
                        return !isInstalled(context, lang);
                    }
                }
            }
        }
        return needsDownload;
    }

    @Override
    @NotNull
    public String[] initRecognizeFile(@NotNull Context context, @NotNull String recognizeFilename) {
        String[] buildRecognizePaths;
        if (this.modelGroups.containsKey(recognizeFilename)) {
            List<LanguageType> list = this.modelGroups.get(recognizeFilename);
            buildRecognizePaths = null;
            if (list != null) {
                Iterator<LanguageType> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    LanguageType language = it.next();
                    // For model_Chinese, zh-CHS is checked first. It resolves to the en directory,
                    // so both entries test the same path.
                    if (isInstalled(context, language)) {
                        buildRecognizePaths = buildRecognizePaths(context, recognizeFilename, language);
                        break;
                    }
                }
            }
            // With no installed member this is still null, so the parent handles the name and
            // finds no mapped language for it.
            if (buildRecognizePaths == null) {
                buildRecognizePaths = super.initRecognizeFile(context, recognizeFilename);
            }
        } else {
            buildRecognizePaths = super.initRecognizeFile(context, recognizeFilename);
            return buildRecognizePaths;
        }
        return buildRecognizePaths;
    }
}
