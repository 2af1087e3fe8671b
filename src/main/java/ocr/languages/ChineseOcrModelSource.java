/*
 * Adds a second place to find the Chinese recognition model: a ChineseOcr folder inside any
 * supported language's downloaded model directory, holding versioned subfolders. needsDownload
 * reports zh-CHS and en as present when such a folder is found. initRecognizeFile switches
 * model_Chinese to that folder when the parent's paths fail isModelValid. The lowest accepted
 * version comes from the min_support_chinese_ocr_version preference.
 */
package ocr.languages;

import android.content.Context;

import app.language.picker.LanguageSupport;
import ocr.translate.Logger2;
import folder.cache.PreferenceManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

//OCR模型类
public class ChineseOcrModelSource extends GroupedModelSource {

    public final boolean isModelValid(String[] modelPaths) {
        // Valid means at least five paths and a non-empty first file. File.length gives 0 for a
        // missing file, so a missing first file is invalid, and the other four paths are not
        // checked.
        return modelPaths != null && modelPaths.length >= 5 && modelPaths[0] != null && new File(modelPaths[0]).length() > 0;
    }

    @Override
    public boolean needsDownload(@NotNull Context context, @NotNull String langType) {
        boolean needsDownload = super.needsDownload(context, langType);
        // The extra search runs only for zh-CHS and en, and only when the parent already says a
        // download is needed.
        if (needsDownload && ("zh-CHS".equals(langType) || "en".equals(langType))) {
            File modelPath = findChineseModelDir(context);
            if (modelPath != null && modelPath.exists()) {
                needsDownload = false;
            }
        }
        return needsDownload;
    }

    //查找中文的模型路径
    public final File findChineseModelDir(Context context) {
        File result = null;
        //最低支持的模型版本
        int minimalVersion = PreferenceManager.getInstance().getInt("min_support_chinese_ocr_version", 0);

        // minimalVersion defaults to 0, so any non-negative version passes while the preference is
        // unset.
        List<String> languages = LanguageSupport.getSupportedLanguages();
        for (String lang : languages) {
            LanguageType language = LanguageType.Companion.create(lang);

            // The directory returned later is this ChineseOcr folder, not the versioned subfolder
            // inside it.
            File modelsDir = new File(language.getLocalPath(context), "ChineseOcr");
            if (modelsDir.exists()) {   //e.g. .../langs/<语言>/ocr_<语言>/model/ChineseOcr
                File[] modelDirs = modelsDir.listFiles();
                if (null == modelDirs) {
                    continue;
                }
                for (File modelDir : modelDirs) {
                    try {
                        // The break limits each folder to its first versioned subfolder, and
                        // listFiles gives no set order. For example, with minimum 3, a first match
                        // of chineseOcrModelVersion-4 is accepted and raises the minimum to 4 for
                        // later languages.
                        if (null != modelDir && modelDir.exists() && modelDir.getName().contains("chineseOcrModelVersion-")) {
                            String v = modelDir.getName().replace("chineseOcrModelVersion-", "");
                            // A suffix that is not an integer throws NumberFormatException, which
                            // is caught below. The break is then skipped, so the scan moves on to
                            // the next subfolder.
                            int curVersion = Integer.parseInt(v);
                            // Because the test is >=, a later language with an equal version
                            // replaces an earlier result.
                            if (curVersion >= minimalVersion) {
                                Logger2.logDebugWithTag("TestDataSource", "Change version: " + curVersion);
                                result = modelsDir;
                                minimalVersion = curVersion;
                            }
                            break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    @Override
    public String[] initRecognizeFile(Context context, String recognizeFilename) {
        String[] results = super.initRecognizeFile(context, recognizeFilename);
        if (!isModelValid(results)) {   //无效的话
            if ("model_Chinese".equals(recognizeFilename)) {   //OCR中文识别文件
                File modelDir = findChineseModelDir(context);   //寻找中文的模型路径
                if (modelDir != null && modelDir.exists()) { //找到的话
                    results = new String[5];
                    results[0] = modelDir.getAbsolutePath() + File.separator + RECOGNIZE_FILE[0];
                    results[1] = modelDir.getAbsolutePath() + File.separator + RECOGNIZE_FILE[1];
                    results[2] = modelDir.getAbsolutePath() + File.separator + RECOGNIZE_FILE[2];
                    results[3] = modelDir.getAbsolutePath() + File.separator + RECOGNIZE_FILE[3];
                    results[4] = modelDir.getAbsolutePath() + File.separator + RECOGNIZE_FILE[4];

                    Logger2.logDebugWithTag("TestDataSource", "use new path: " + Arrays.toString(results));
                }
            }
        }

        // If no folder is found, or the name is not model_Chinese, the parent's result is returned
        // even when invalid.
        return results;
    }
}
