/*
 * Fits a bitmap into a target size in three forms. scaledBitmap is the source, or a top-left crop
 * to TRIGGER_RATIO when its long side exceeds that many times its short side. paddedBitmap is a
 * black, target-sized ARGB_8888 canvas with the resized image drawn at its top-left. outputBitmap
 * is either a mutable copy of scaledBitmap or the padded canvas rescaled toward scaledBitmap's
 * size. All work happens in the constructor, which takes its layout from computeFitSizeOriented;
 * that method feeds computeFitSize the long side first and swaps the answer back into width and
 * height order.
 */
package app.graphics.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

public class BitmapFitter {

    /**
     * Long-to-short side ratio above which computeFitSize can pick the cropping layout, and also
     * the ratio the constructor crops to; e.g. a 300x1000 image is cut to 300x660.
     */
    private final double TRIGGER_RATIO = 2.2;

    /**
     * Target-sized canvas with the resized image at its top-left and black everywhere else; it is
     * the input itself when the sizes already match.
     */
    public final Bitmap paddedBitmap;

    /**
     * Final result, chosen in the constructor's last block.
     */
    public Bitmap outputBitmap;

    /**
     * Source bitmap, or its top-left crop when the layout calls for cropping; the output scale
     * factors are taken from its size.
     */
    public Bitmap scaledBitmap;

    public BitmapFitter(Bitmap bitmap, int targetWidth, int targetHeight) {
        int origWidth = bitmap.getWidth(), origHeight = bitmap.getHeight();
        // Index [0] is the width and [1] the height to draw at. [2] is 0 when the cropping layout
        // was chosen. [3] is the padding flag after orientation inversion.
        int[] resizeDims = computeFitSizeOriented(origWidth, origHeight, targetWidth, targetHeight, TRIGGER_RATIO);

        // Early exit makes no copies, so all three fields share the caller's bitmap.
        if (targetWidth == bitmap.getWidth() && targetHeight == bitmap.getHeight()) {
            paddedBitmap = bitmap;
            scaledBitmap = bitmap;
            outputBitmap = bitmap;
            return;
        }

        // These crop sizes stay 0 unless the matching crop branch runs. Only the last crop-scale
        // branch reads them, and it is reached only when [2] is 0, which is also when they are
        // set.
        int dHeight = 0;
        int scaleByHeight = 0;
        // Still the identity when used for cropping below; the same instance then receives the
        // per-axis scale.
        Matrix matrix = new Matrix();

        // A layout without cropping keeps the source. Otherwise the long side is cut from the
        // top-left to TRIGGER_RATIO times the short side, which fits because [2] is 0 only when
        // the long side is longer than that.
        if (resizeDims[2] > 0) {    // Fit to rectangle
            scaledBitmap = bitmap;
        } else if (origWidth < origHeight) {
            dHeight = (int)(origWidth * TRIGGER_RATIO);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, origWidth, dHeight, matrix, true);
        } else {
            scaleByHeight = (int)(origHeight * TRIGGER_RATIO);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, scaleByHeight, origHeight, matrix, true);
        }

        // Independent factors stretch the image to exactly resizeDims[0] x resizeDims[1], so its
        // aspect ratio can change; e.g. a 300x660 crop resized to 136x300 uses 0.453 and 0.455,
        // leaving 64 black columns on a 200x300 canvas.
        float xScale, yScale;   // Scale each axis separately
        xScale = (resizeDims[0] * 1.0f) / scaledBitmap.getWidth();
        yScale = (resizeDims[1] * 1.0f) / scaledBitmap.getHeight();

        matrix.postScale(xScale, yScale);
        Bitmap xyScaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        // The black fill stays visible right of and below the resized image; overlay returns a new
        // mutable copy with the image drawn at (0,0).
        Bitmap newBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        newBitmap.eraseColor(Color.parseColor("#000000"));
        newBitmap = overlay(newBitmap, xyScaledBitmap);
        paddedBitmap = newBitmap;

        // A fresh matrix keeps the earlier per-axis scale out of the output scaling.
        matrix = new Matrix();
        // [3] is 0 here for an unswapped portrait layout without padding, or for a swapped
        // landscape layout that computeFitSize marked padded.
        if (resizeDims[3] == 0) { // not aspect-fit
            // When the resize size equals the target, the output is a mutable copy of scaledBitmap
            // in the source's config.
            if (resizeDims[0] == targetWidth && resizeDims[1] == targetHeight) {
                outputBitmap = scaledBitmap.copy(bitmap.getConfig(), true);
            } else {
                // Both factors use the width ratio, so the canvas keeps its aspect ratio while its
                // width becomes about scaledBitmap's width; e.g. a 200-wide canvas and a 300-wide
                // source give 1.5.
                matrix.postScale((scaledBitmap.getWidth() * 1.0f) / newBitmap.getWidth(),
                        (scaledBitmap.getWidth() * 1.0f) / newBitmap.getWidth());
                outputBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
            }
        } else {
            // Uncropped layout: the uniform factor brings the canvas width to scaledBitmap's width
            // for portrait sources, and the height to its height otherwise.
            if (resizeDims[2] > 0) {    // later need one-side correction action, same aspect ratio after fitting
                if (resizeDims[0] == targetWidth && resizeDims[1] == targetHeight) {
                    outputBitmap = scaledBitmap.copy(bitmap.getConfig(), true);
                } else {
                    float scale = (origWidth < origHeight) ? (scaledBitmap.getWidth() * 1.0f) / newBitmap.getWidth() :
                            (scaledBitmap.getHeight() * 1.0f) / newBitmap.getHeight();
                    matrix.postScale(scale, scale);
                    outputBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
                }
            } else {    // Need one-side correction action, have padding and same aspect ratio after fitting.
                if (resizeDims[0] == targetWidth && resizeDims[1] == targetHeight) { // fitscaled and trigger ratio fit
                    outputBitmap = scaledBitmap.copy(bitmap.getConfig(), true);
                } else {
                    // Cropped layout: the factor maps the canvas height onto the crop height for
                    // portrait sources, or the canvas width onto the crop width otherwise; e.g. a
                    // 200x300 canvas and a crop height of 660 give 2.2, about 440x660.
                    float scale = (origWidth < origHeight) ? (dHeight * 1.0f) / newBitmap.getHeight() :
                            (scaleByHeight * 1.0f) / newBitmap.getWidth();
                    matrix.postScale(scale, scale);
                    outputBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
                }
            }

        }


    }

    // [0] resize width; [1] resize height;
    // [2] = 0 if fit-scale; 1 if not fit-scale.
    // [3] = 1 if padded; 0 if no padding
    public static int[] computeFitSize(int srcWidth, int srcHeight, int fitByWidth, int fitByHeight, double triggerRatio) {

        // Expects the long side as srcWidth, as computeFitSizeOriented passes it. [0] is then the
        // short-side size and [1] the long-side size, each capped by fitByWidth and fitByHeight.
        int[] resizeDims = new int[4];

        // Long side beyond both the height budget and triggerRatio times the short side: height
        // takes fitByHeight and width takes fitByHeight/triggerRatio. E.g. 1000x300 into 200x300
        // gives 136x300, with [2]=0 and [3]=1.
        if (srcWidth > fitByHeight && srcWidth > srcHeight * triggerRatio) { // need stay on size
            resizeDims[2] = 0;   // padded, rectangular
            resizeDims[1] = fitByHeight;
            resizeDims[0] = (int)((resizeDims[1] * 1.0 / triggerRatio));
            if (resizeDims[0] > fitByWidth) {
                resizeDims[0] = fitByWidth;
            }
            resizeDims[3] = 1;
        } else { // use full image
            resizeDims[2] = 1;
            // Elongated but within the height budget: height takes fitByHeight and width keeps the
            // source's short-to-long ratio, e.g. 500x100 into 200x600 gives 120x600.
            if (srcWidth > srcHeight * triggerRatio) {
                resizeDims[1] = fitByHeight;    // use full image
                resizeDims[0] = (int)(srcHeight * resizeDims[1] * 1.0 / srcWidth);
                if (resizeDims[0] > fitByWidth) {
                    resizeDims[0] = fitByWidth;
                }
                resizeDims[3] = 1;
            } else {
                // Moderate ratio: width fills fitByWidth and height follows the source ratio, e.g.
                // 400x300 into 150x500 gives 150x200 with [3]=0.
                resizeDims[0] = fitByWidth;    // use full image
                resizeDims[1] = (int)(srcWidth * resizeDims[0] * 1.0 / srcHeight);
                if (resizeDims[1] > fitByHeight) {
                    resizeDims[1] = fitByHeight;
                }
                resizeDims[3] = 0;
            }
        }
        return resizeDims;
    }

    // [0] resize width; [1] resize height;
    // [2] = 0 if fit-scale; 1 if not fit-scale.
    public static int[] computeFitSizeOriented(int srcWidth, int srcHeight, int fitByWidth, int fitByHeight, double triggerRatio) {
        int[] resizeDims;
        // Strictly wider sources are passed with target width and height swapped, so
        // computeFitSize works in a portrait frame. The result is then swapped back and its [3]
        // flag flipped between 0 and 1.
        if (srcWidth > srcHeight) {
            resizeDims = computeFitSize(srcWidth, srcHeight, fitByHeight, fitByWidth, triggerRatio);
            int tmp = resizeDims[0];
            resizeDims[0] = resizeDims[1];
            resizeDims[1] = tmp;
            resizeDims[3] = Math.abs(resizeDims[3] - 1);
        } else {
            // Portrait or square sources pass their height as the long side, with the targets in
            // their given order.
            resizeDims = computeFitSize(srcHeight, srcWidth, fitByWidth, fitByHeight, triggerRatio);
        }

        return resizeDims;
    }

    public Bitmap getOutputBitmap() {
        return outputBitmap;
    }

    public Bitmap getPaddedBitmap() {
        return paddedBitmap;
    }

    /**
     * Draws overlay at the top-left of a mutable ARGB_8888 copy of bmOverlay and returns that
     * copy. The passed base is not drawn on, and any part of overlay beyond the base's bounds is
     * clipped.
     */
    public Bitmap overlay(Bitmap bmOverlay, Bitmap overlay) {

        bmOverlay = bmOverlay.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(overlay, 0, 0, null);
        return bmOverlay;
    }

}
