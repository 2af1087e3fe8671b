/*
 * Turns a stream of frames into DRAW, CLEAR or KEEP decisions for display. detectSimilarity
 * compares each frame with a stored reference frame via OcrUtil.similarityMeasure and counts runs
 * of similar and dissimilar results. The reference changes only on the first frame, on DRAW and on
 * CLEAR, so a frame is not always compared with the one just before it.
 */
package com.evrovan.ocr;

import ocr.graphic.GraphicHandler;
import ocr.translate.Logger2;

public class SimilarityManager  {
    private static final String TAG = "SimilarityManager";

    /**
     * 相似度阈值
     */
    public static final double THRESHOLD_SIMILARITY = 0.8;
    /**
     * 连续相同的阈值
     */
    public static final int THRESHOLD_DRAW = 3;
    public static final int THRESHOLD_CLEAR = 3;

    private int similarityTimes = 0;
    private int noSimilarityTimes = 0;

    private byte[] previousBytes;
    private int previousWidth;
    private int previousHeight;

    private boolean isAlreadyDraw = false;

    /**
     * The first frame becomes the reference and scores -1, so it never counts as similar; only
     * scores strictly above 0.8 count. Dimensions are cast to short, so they must stay within
     * 32767.
     */
    private boolean isSimilarity(byte[] currentBytes, int currentWidth, int currentHeight) {
        float result;
        if (previousBytes == null) {
            result = -1;
            updateData(currentBytes, currentWidth, currentHeight);
        } else {
            result = OcrUtil.similarityMeasure(previousBytes, currentBytes,
                    (short) previousWidth, (short) previousHeight,
                    (short) currentWidth, (short) currentHeight);
        }

        Logger2.logTrace(TAG,"isSimilarity result: " + result);
        return result > THRESHOLD_SIMILARITY;
    }

    private void updateData(byte[] currentBytes, int currentWidth, int currentHeight) {
        // Stores the caller's array itself, not a copy.
        this.previousBytes = currentBytes;
        this.previousWidth = currentWidth;
        this.previousHeight = currentHeight;
    }

    public GraphicHandler.DisplayMode detectSimilarity(byte[] currentBytes, int currentWidth, int currentHeight) {
        GraphicHandler.DisplayMode result = GraphicHandler.DisplayMode.KEEP;
        if (isSimilarity(currentBytes, currentWidth, currentHeight)) {
            //和上一帧相同
            noSimilarityTimes = 0;

            // Example: similar frames 1 to 3 raise similarityTimes to 3 and return KEEP; the 4th
            // returns DRAW once, and later similar frames return KEEP until a dissimilar frame
            // resets isAlreadyDraw.
            if (similarityTimes >= THRESHOLD_DRAW) {
                if(isAlreadyDraw == false) {
                    //相同次数很多了，该更新了
                    isAlreadyDraw = true;
                    updateData(currentBytes, currentWidth, currentHeight);
                    result = GraphicHandler.DisplayMode.DRAW;
                }
            } else {
                //在threshold里，不画。
                similarityTimes++;
            }
        } else {
            //和上一帧不同
            similarityTimes = 0;

            isAlreadyDraw = false;

            // The 4th dissimilar frame in a row returns CLEAR; noSimilarityTimes stays at 3, so
            // each further dissimilar frame also returns CLEAR and becomes the new reference.
            if (noSimilarityTimes >= THRESHOLD_CLEAR) {
                //不相同次数很多了，该清理了
                result = GraphicHandler.DisplayMode.CLEAR;
                updateData(currentBytes, currentWidth, currentHeight);
            } else {
                noSimilarityTimes++;
            }
        }
        return result;
    }
}
