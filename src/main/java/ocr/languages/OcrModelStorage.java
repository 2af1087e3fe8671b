/*
 * Resolves OCR model directories under <filesDir>/langs and caches that root path in a static
 * field after the first call. Directories added through addModelDir act only as a switch.
 * modelDirFor returns null until at least one is added, and after that it builds the path from the
 * language code at the given index, not from the added directories.
 */
package ocr.languages;

import android.text.TextUtils;

import com.evrovan.translator.app.SogouApplication;

import app.language.picker.LanguageSupport;
import app.util4.FileUtils2;
import translate.model.source.BaseModelSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OcrModelStorage extends BaseModelSource {
    //缓存的langs目录路径
    public static String cachedRootPath;

    public List<File> modelDirs = new ArrayList(10);

    public static String modelPathFor(String lang) {
        // For example, ja gives <root>/ja/ocr_ja with no trailing separator, unlike
        // LanguageType.getLocalPath, which adds /model/.
        return getRootPath() + File.separator + lang + File.separator + "ocr_" + lang;
    }

    public static File getLangsDir() {
        return new File(SogouApplication.application.getFilesDir(), "langs");
    }

    public static String getRootPath() {
        if (TextUtils.isEmpty(cachedRootPath)) {
            cachedRootPath = getLangsDir().getAbsolutePath();
        }
        return cachedRootPath;
    }

    public static void prepareRootDir() {
        FileUtils2.ensureDirectoryPath(getRootPath());
    }

    @Override
    public File getModelDir(int index) {
        return modelDirFor(index);
    }

    public void addModelDir(File file) {
        if (file != null) {
            // Only existing directories are kept, and an equal path is added once.
            if (file.isDirectory() && !this.modelDirs.contains(file)) {
                this.modelDirs.add(file);
            }
        }
    }

    //未添加任何模型目录时返回null
    public final File modelDirFor(int languageIndex) {
        // The list is used only for emptiness. The index goes to LanguageSupport.getCodeByIndex,
        // and that code names the directory.
        if (this.modelDirs.size() == 0) {
            return null;
        }
        return new File(modelPathFor(LanguageSupport.getCodeByIndex(languageIndex)));
    }
}
