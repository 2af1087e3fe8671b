/*
 * Lists the offline translation models expected under a langs folder at the root of external
 * storage, one TranslateModel per direction code. directions maps each code to a model name, and
 * buildModelPath maps each code to a per-language folder, so the two directions of a language pair
 * share one folder. createModelList joins the two into five file paths per model, and loadModels
 * returns that list without using its context. Only paths are built; whether the files exist is
 * not checked.
 */
package translate.model.source;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.evrovan.translate.service.TranslateModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ocr.translate.Logger2;

public class AssetModelSource implements TranslateModelSource {

    /**
     * Keys 0 to 21, 22 entries. Each even key names a language into zh and the next odd key the
     * reverse, e.g. 6 is ru2zh and 7 is zh2ru. SparseArray.append falls back to a sorted insert
     * for a key below the last one, so keyAt still walks the keys in ascending order despite the
     * call order here; the initial capacity of 7 grows as needed.
     */
    public SparseArray<String> directions;

    public AssetModelSource(){
        directions = new SparseArray<String>(7);
        directions.append(0, "en2zh");
        directions.append(1, "zh2en");
        directions.append(2, "ja2zh");
        directions.append(3, "zh2ja");
        directions.append(4, "ko2zh");
        directions.append(5, "zh2ko");
        directions.append(10, "fr2zh");
        directions.append(11, "zh2fr");
        directions.append(8, "es2zh");
        directions.append(9, "zh2es");
        directions.append(6, "ru2zh");
        directions.append(7, "zh2ru");
        directions.append(12, "vi2zh");
        directions.append(13, "zh2vi");
        directions.append(14, "th2zh");
        directions.append(15, "zh2th");
        directions.append(16, "it2zh");
        directions.append(17, "zh2it");
        directions.append(20, "pt2zh");
        directions.append(21, "zh2pt");
        directions.append(18, "de2zh");
        directions.append(19, "zh2de");
    }

    @Override
    public List<TranslateModel> loadModels(Context context) {
        return createModelList();
    }

    /**
     * 获取模型文件夹路径
     */
    public File getModelDir(int direction) {
        // Creates the langs folder on first use, but not the per-language folder below it.
        File file = new File(Environment.getExternalStorageDirectory(), "langs");
        if (!file.exists()) {
            file.mkdirs();
        }
        String downloadFolder = file.getAbsolutePath() + File.separator;

        // direction must be one of the known codes. For any other value the path is null, and new
        // File(null) throws NullPointerException.
        String type_path = buildModelPath(direction, downloadFolder);

        return new File(type_path);
    }

    public final String buildModelPath(int direction, String downloadFolder) {
        String type_path = null;
        // Unknown codes log an error and fall through to case -1, so both return null; -1 on its
        // own returns null without logging. Example: direction 9 with folder /sd/langs/ gives
        // /sd/langs/es/ocr_es.
        switch (direction) {
            default:
                Logger2.logError("TranslateModelAssetDataSource", "invalid direction");
            case -1:
                break;
            case 0:
            case 1:
                type_path = downloadFolder + "en" + File.separator + "ocr_en";
                break;
            case 2:
            case 3:
                type_path = downloadFolder + "ja" + File.separator + "ocr_ja";
                break;
            case 4:
            case 5:
                type_path = downloadFolder + "ko" + File.separator + "ocr_ko";
                break;
            case 6:
            case 7:

                type_path = downloadFolder + "ru" + File.separator + "ocr_ru";
                break;
            case 8:
            case 9:
                type_path = downloadFolder + "es" + File.separator + "ocr_es";
                break;
            case 10:
            case 11:
                type_path = downloadFolder + "fr" + File.separator + "ocr_fr";
                break;
            case 12:
            case 13:
                type_path = downloadFolder + "vi" + File.separator + "ocr_vi";
                break;
            case 14:
            case 15:
                type_path = downloadFolder + "th" + File.separator + "ocr_th";
                break;
            case 16:
            case 17:
                type_path = downloadFolder + "it" + File.separator + "ocr_it";
                break;
            case 18:
            case 19:
                type_path = downloadFolder + "de" + File.separator + "ocr_de";
                break;
            case 20:
            case 21:
                type_path = downloadFolder + "pt" + File.separator + "ocr_pt";
        }
        return type_path;
    }

    public final List<TranslateModel> createModelList() {
        try {
            List<TranslateModel> models = new ArrayList<>();
            int size = directions.size();

            for (int i = 0; i < size; i++) {
                int type = directions.keyAt(i);
                // The default keeps a missing key from giving null, and an empty name makes the
                // check below skip that code.
                String modelName = directions.get(type, "");
                //获取模型存放文件夹路径
                File downloadFolderFile = getModelDir(type);

                if ("".equals(modelName) || modelName == null || downloadFolderFile == null) {
                    Logger2.logError("TranslateModelAssetDataSource", "skip model loading translate type: " + type);
                    continue;
                }
                String downloadFolder = downloadFolderFile.getAbsolutePath();

                //创建模型对象
                TranslateModel model = new TranslateModel();
                model.setDirection(type);

                //设置模型文件名
                ArrayList<String> paths = new ArrayList<>();
                // Example for key 1: five files under .../langs/en/ocr_en named zh2en_stride16,
                // ending in srcdict, dstdict, meta, model and token, in that order.
                paths.add(downloadFolder + File.separator + modelName + "_stride16.srcdict");
                paths.add(downloadFolder + File.separator + modelName + "_stride16.dstdict");
                paths.add(downloadFolder + File.separator + modelName + "_stride16.meta");
                paths.add(downloadFolder + File.separator + modelName + "_stride16.model");
                paths.add(downloadFolder + File.separator + modelName + "_stride16.token");
                model.setPaths(paths);
                models.add(model);
            }

            return models;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError("TranslateModelAssetDataSource", "Model create error");
            return null;
        }
    }

}
