/*
 * Contract for locating OCR model files, plus the folder and file names that sources use to build
 * paths.
 */
package com.evrovan.ocr.source;

import android.content.Context;

import java.io.File;

public interface IGraphicFileSource {
    void deleteModelFile(Context context);

    File getModelPath(Context context);

    String[] initDetectFile(Context context);

    String[] initRecognizeFile(Context context, String languageDir);

    /**
     * English and Chinese share model_Chinese, and French, German, Portuguese, Spanish and Italian
     * share model_Latin.
     */
    String RECOGNIZE_ENGLISH_DIR = "model_Chinese";
    String RECOGNIZE_CHINESE_DIR = "model_Chinese";
    String RECOGNIZE_JAPAN_DIR = "model_Japan";
    String RECOGNIZE_KOREAN_DIR = "model_Korea";
    String RECOGNIZE_RUSSIAN_DIR = "model_Russian";
    String RECOGNIZE_LATIN_DIR = "model_Latin";
    String RECOGNIZE_FRENCH_DIR = "model_Latin";
    String RECOGNIZE_GERMAN_DIR = "model_Latin";
    String RECOGNIZE_PORTUGAL_DIR = "model_Latin";
    String RECOGNIZE_SPANISH_DIR = "model_Latin";
    String RECOGNIZE_ITALIAN_DIR = "model_Latin";
    String RECOGNIZE_VIETNAM_DIR = "model_Vietnam";
    String RECOGNIZE_THAI_DIR = "model_Thai";

    /**
     * Both sources index this array from 0 to 4 and return paths in this order, so reordering it
     * changes what each returned slot holds.
     */
    String[] RECOGNIZE_FILE = new String[]{"ocr_recog_cnn.tflite", "ocr_recog_lstm.tflite", "ocr_recog_fc.tflite", "char.U", "merge-line-model.U"};
    String DETECT_FILE1_BIG = "detect_model_mobilenetV1_0_5_1760x800.tflite";
    String DETECT_FILE1_SMALL = "detect_model_mobilenetV1_0_5_1280x640.tflite";
    String DETECT_FILE2 = "mobilenet.bin";
}
