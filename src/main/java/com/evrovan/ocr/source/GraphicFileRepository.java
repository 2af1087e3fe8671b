/*
 * Process-wide entry point for model paths that forwards every call to a replaceable
 * IGraphicFileSource, starting with the asset-copying source.
 */
package com.evrovan.ocr.source;

import android.content.Context;

import java.io.File;

public class GraphicFileRepository implements IGraphicFileSource {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static GraphicFileRepository instance = new GraphicFileRepository();
    // 默认从Asset读取
    private IGraphicFileSource fileSource = new GraphicAssetSource();

    public static GraphicFileRepository getInstance() {
        return instance;
    }

    /**
     * Affects only later calls; passing null makes the next forwarded call throw
     * NullPointerException.
     */
    public void attach(IGraphicFileSource source) {
        this.fileSource = source;
    }

    @Override
    public void deleteModelFile(Context context) {
        fileSource.deleteModelFile(context);
    }

    @Override
    public File getModelPath(Context context) {
        return fileSource.getModelPath(context);
    }

    @Override
    public String[] initDetectFile(Context context) {
        return fileSource.initDetectFile(context);
    }

    @Override
    public String[] initRecognizeFile(Context context, String languageDir) {
        return fileSource.initRecognizeFile(context,languageDir);
    }
}
