/*
 * Supplies model paths that point directly into an "assets" folder at the root of external
 * storage, and copies nothing. The Context argument is ignored throughout. Callers must place the
 * detection files and the per-language folders there beforehand, because paths are built whether
 * or not the files exist.
 */
package com.evrovan.ocr.source;

import android.content.Context;
import android.os.Environment;

import app.util4.FileUtils2;

import java.io.File;
import java.util.Arrays;

public class GraphicSdcardSource implements IGraphicFileSource {
    public File rootFile;
    private static final String MODEL_DIRECTORY_NAME = "assets";

    public GraphicSdcardSource() {
        // The root is fixed when the object is built, but rootFile is public, so it can be
        // reassigned later and getModelPath follows the new value.
        rootFile = new File(Environment.getExternalStorageDirectory(), MODEL_DIRECTORY_NAME);
    }


    @Override
    public void deleteModelFile(Context context) {
        // Deletes the entire external assets folder, including every language folder.
        File fp = getModelPath(context);
        if (fp.exists()) {
            FileUtils2.deleteRecursively(fp);
        }
    }

    @Override
    public File getModelPath(Context context) {
        return rootFile;
    }

    @Override
    public String[] initDetectFile(Context context) {
        // Same order as the asset source: big detector, small detector, mobilenet.bin.
        String detectModelPath1Big = getModelPath(context).getPath() + File.separator + DETECT_FILE1_BIG;
        String detectModelPath1Small = getModelPath(context).getPath() + File.separator + DETECT_FILE1_SMALL;
        String detectModelPath2 = getModelPath(context).getPath() + File.separator + DETECT_FILE2;
        return new String[]{detectModelPath1Big, detectModelPath1Small, detectModelPath2};
    }

    @Override
    public String[] initRecognizeFile(Context context, String languageDir) {
        // Paths point straight into the language folder, in RECOGNIZE_FILE order.
        String targetDir = getModelPath(context).getPath() + File.separator + languageDir + File.separator;
        String RECOGNIZE_CHAR = targetDir + RECOGNIZE_FILE[0];
        String RECOGNIZE_FIRST = targetDir + RECOGNIZE_FILE[1];
        String RECOGNIZE_LAST = targetDir + RECOGNIZE_FILE[2];
        String RECOGNIZE_VOCAB = targetDir + RECOGNIZE_FILE[3];
        String RECOGNIZE_SOGOU_OCR_MERGE_MODEL = targetDir + RECOGNIZE_FILE[4];

        String pathInfo = "path: " + Arrays.toString(new String[]{RECOGNIZE_CHAR, RECOGNIZE_FIRST, RECOGNIZE_LAST, RECOGNIZE_VOCAB, RECOGNIZE_SOGOU_OCR_MERGE_MODEL});
        return new String[]{RECOGNIZE_CHAR, RECOGNIZE_FIRST, RECOGNIZE_LAST, RECOGNIZE_VOCAB, RECOGNIZE_SOGOU_OCR_MERGE_MODEL};
    }
}
