/*
 * Blurs a bitmap on the GPU-backed RenderScript path: it first shrinks the image by `scale`, then
 * applies the intrinsic Gaussian blur at `radius` and returns the blurred, shrunk copy, for
 * example 1000x600 at scale 0.25 giving a 250x150 result. Any failure returns the untouched
 * original instead, and the RenderScript context is torn down in every case.
 */
package app.takepic.image;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.evrovan.translator.app.SogouApplication;

import ocr.translate.Logger2;

public class BlurUtils {

    public static Bitmap blur(final Bitmap original, final int radius, final float scale) {
        RenderScript rs = null;
        try {
            long start = System.currentTimeMillis();

            // A fresh RenderScript context is created per call from the application context and
            // destroyed in the finally block, so nothing is kept between calls.
            rs = RenderScript.create(SogouApplication.Companion.getContext());

            // Blurring the downscaled copy cuts the pixel count by scale squared; the result keeps
            // that smaller size and is not scaled back up.
            final Bitmap shrinkedInput = Bitmap.createScaledBitmap(original,
                Math.round(original.getWidth() * scale),
                Math.round(original.getHeight() * scale),
                false);

            final Bitmap output = Bitmap.createBitmap(shrinkedInput);

            final Allocation inAlloc = Allocation.createFromBitmap(rs, shrinkedInput);
            final Allocation outAlloc = Allocation.createTyped(rs, inAlloc.getType());

            final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, inAlloc.getElement());
            blur.setInput(inAlloc);
            blur.setRadius(radius);
            blur.forEach(outAlloc);
            outAlloc.copyTo(output);
            blur.destroy();
            inAlloc.destroy();
            outAlloc.destroy();
            long cost = System.currentTimeMillis() - start;
            Logger2.logInfoWithTag("renderscript", "costs: " + cost);
            return output;
        } catch (Throwable t) {
            t.printStackTrace();
            return original;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
