/*
 * Carries one message for the worker: image and imageCallback for recognition, callback and model
 * for setup, and engine for release.
 */
package app.translate.offline;

import android.graphics.Bitmap;

import ocr.graphic.GraphicHandler;
import ocr.graphic.OcrCallback;
import ocr.graphic.StringFilter;

public class TranslateRequest {
    public Bitmap image;
    public OcrCallback imageCallback;
    public ResultCallback callback;
    public StringFilter model;
    public String fromLang;
    public String toLang;
    public GraphicHandler engine;
}
