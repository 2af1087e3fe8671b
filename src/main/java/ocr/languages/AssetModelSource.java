/*
 * Chooses where OCR recognition model files are read from. A downloaded per-language directory is
 * used when it exists, and otherwise the asset model directory of GraphicAssetSource.
 * initRecognizeFile looks up a recognize file name in languageModels and builds five file paths
 * through buildRecognizePaths, or falls back to the parent for names not in the map. needsDownload
 * and isInstalled check whether a mapped language's model directory exists under the app files
 * directory.
 */
package ocr.languages;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.ocr.source.GraphicAssetSource;
import com.evrovan.ocr.source.IGraphicFileSource;

import ocr.translate.Logger2;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AssetModelSource extends GraphicAssetSource {

    /**
     * Four entries, each mapping a recognize file name to a language, e.g. model_Korea to ko.
     */
    public Map<String, LanguageType> languageModels = new HashMap(6);

    public AssetModelSource() {
        this.languageModels.put("model_Japan", LanguageType.Companion.create("ja"));
        this.languageModels.put("model_Korea", LanguageType.Companion.create("ko"));
        this.languageModels.put("model_Russian", LanguageType.Companion.create("ru"));
        this.languageModels.put("model_Vietnam", LanguageType.Companion.create("vi"));
    }

    @Override
    public File getModelPath(Context context) {
        return super.getModelPath(context);
    }

    /**
     * Returns true only for a code that matches a mapped language whose local model path is
     * missing. An empty or unmapped code gives false. For example, ko with no
     * <filesDir>/langs/ko/ocr_ko/model/ gives true.
     */
    public boolean needsDownload(Context context, String langType) {
        LanguageType languageType;
        if (TextUtils.isEmpty(langType)) {
            return false;
        }
        // Searches the map's values by language code, not its keys by file name.
        Iterator<LanguageType> it = this.languageModels.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                languageType = null;
                break;
            }
            LanguageType language = it.next();  //获取当前元素，推动迭代器向前移动。
            if (language.getLanguageType().equals(langType)) {
                languageType = language;
                break;
            }
        }
        if (languageType != null) {
            return !isInstalled(context, languageType);
        }
        return false;
    }

    public boolean isInstalled(Context context, LanguageType languageType) {
        // Any existing path counts as installed, whatever it holds.
        String localPath = languageType.getLocalPath(context);
        return new File(localPath).exists();
    }

    public String[] buildRecognizePaths(Context context, String recognizeFilename, LanguageType languageType) {
        String modelPath = languageType.getLocalPath(context);
        //本地模型不存在时使用assets模型目录
        if (!new File(modelPath).exists()) {
            modelPath = getModelPath(context).getPath() + File.separator + recognizeFilename + File.separator;
        }
        // The five paths follow the order of the first five RECOGNIZE_FILE entries.
        String[] result = new String[5];
        result[0] = modelPath + IGraphicFileSource.RECOGNIZE_FILE[0];
        result[1] = modelPath + IGraphicFileSource.RECOGNIZE_FILE[1];
        result[2] = modelPath + IGraphicFileSource.RECOGNIZE_FILE[2];
        result[3] = modelPath + IGraphicFileSource.RECOGNIZE_FILE[3];
        result[4] = modelPath + IGraphicFileSource.RECOGNIZE_FILE[4];
        Logger2.logDebugWithTag("TestDataSource", "use new path: " + Arrays.toString(result));
        return result;
    }

    @Override
    public String[] initRecognizeFile(Context context, String recognizeFilename) {
        String[] oldPath;
        // A name with no mapped language goes to GraphicAssetSource's own lookup.
        LanguageType language = this.languageModels.get(recognizeFilename);
        if (language != null) {
            return buildRecognizePaths(context, recognizeFilename, language);
        }
        String[] strArr = super.initRecognizeFile(context, recognizeFilename);
        Logger2.logDebugWithTag("TestDataSource", "use old path: " + Arrays.toString(strArr));
        oldPath = strArr;
        return oldPath;
    }

    @Override
    public String[] initDetectFile(Context context) {
        return super.initDetectFile(context);
    }

    @Override
    public void deleteModelFile(Context context) {
        super.deleteModelFile(context);
    }
}
