/*
 * Supplies model file paths by first copying model files out of the app's assets into a "model"
 * directory under the app's external files area, then returning absolute paths to those copies.
 * Detection models come from the assets root. Recognition models come from a per-language asset
 * folder and are copied one by one under the RECOGNIZE_FILE names.
 */
package com.evrovan.ocr.source;

import android.content.Context;

import app.util4.FileUtils2;

import java.io.File;
import java.util.Arrays;

public class GraphicAssetSource implements IGraphicFileSource {
    private static final String MODEL_DIRECTORY_NAME = "model";

    // 将assets将文件拷贝到模型目录
    private String copyAssetsFileToDest(String assetsName, Context context) {
        // The asset name is also the destination path relative to the model root, so
        // "model_Latin/char.U" lands in model/model_Latin/char.U.
        File modelRoot = getModelPath(context);
        if (!modelRoot.exists()) {
            modelRoot.mkdir();
        }
        File destFile = new File(modelRoot, assetsName);
        FileUtils2.copyAssetIfAbsent(context, assetsName, destFile);
        return destFile.getAbsolutePath();
    }

    // 将assets目下该语言的所有文件拷贝到模型目录
    private void initModelDir(String languageDir, Context context) {
        // Only the model root is created here; each of the five recognition files is then copied
        // from the languageDir asset folder.
        File modelRoot = getModelPath(context);
        if (!modelRoot.exists()) {
            modelRoot.mkdir();
        }

        for (String baseFileName : RECOGNIZE_FILE) {
            copyAssetsFileToDest(languageDir + "/" + baseFileName,context);
        }
    }

    // 删除整个模型文件
    @Override
    public void deleteModelFile(Context context) {
        // Removes the whole model directory, including the copies for every language.
        File fp = getModelPath(context);
        if (fp.exists()) {
            FileUtils2.deleteRecursively(fp);
        }
    }

    @Override
    public File getModelPath(Context context) {
        return context.getExternalFilesDir(MODEL_DIRECTORY_NAME);
    }

    @Override
    public String[] initDetectFile(Context context) {
        // The paths are returned in the order big detector, small detector, mobilenet.bin.
        String detectModelPath1Big = copyAssetsFileToDest(DETECT_FILE1_BIG,context);
        String detectModelPath1Small = copyAssetsFileToDest(DETECT_FILE1_SMALL,context);
        String detectModelPath2 = copyAssetsFileToDest(DETECT_FILE2,context);
        return new String[]{detectModelPath1Big, detectModelPath1Small, detectModelPath2};
    }

    @Override
    public String[] initRecognizeFile(Context context, String languageDir) {
        // 先拷贝，然后引用拷贝后的地址
        initModelDir(languageDir, context);
        // Example: languageDir "model_Latin" gives paths like
        // <model>/model_Latin/ocr_recog_cnn.tflite; the returned array follows RECOGNIZE_FILE
        // order, indices 0 to 4.
        String targetDir = getModelPath(context).getPath() + File.separator + languageDir + File.separator;
        String RECOGNIZE_CHAR = targetDir + RECOGNIZE_FILE[0];
        String RECOGNIZE_FIRST = targetDir + RECOGNIZE_FILE[1];
        String RECOGNIZE_LAST = targetDir + RECOGNIZE_FILE[2];
        String RECOGNIZE_VOCAB = targetDir + RECOGNIZE_FILE[3];
        String RECOGNIZE_SOGOU_OCR_MERGE_MODEL = targetDir + RECOGNIZE_FILE[4];
        String pathinfo = "path: " + Arrays.toString(new String[]{RECOGNIZE_CHAR, RECOGNIZE_FIRST, RECOGNIZE_LAST, RECOGNIZE_VOCAB,RECOGNIZE_SOGOU_OCR_MERGE_MODEL});
        return new String[]{RECOGNIZE_CHAR, RECOGNIZE_FIRST, RECOGNIZE_LAST, RECOGNIZE_VOCAB,RECOGNIZE_SOGOU_OCR_MERGE_MODEL};
    }
}
