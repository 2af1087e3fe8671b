/*
 * Converts between Base64 image payloads on OCR background beans and Android bitmaps. A payload
 * holds either a compressed image, decoded by decodeImage and decodeMutableImage, which also write
 * the decoded size back onto the bean, or packed 3-byte RGB pixels of a stated size, decoded by
 * decodeRawPixels. getRgbBytes produces that packed RGB layout from a bitmap, and saveBitmap
 * writes a bitmap to a file as JPEG.
 */
package app.graphics.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.graphic.ocr.BackgroundBean;
import app.graphic.ocr.BackgroundInfo;
import app.graphic.ocr.TranslatedLineInfo;
import ocr.translate.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtils {

    public static Bitmap decodeImage(BackgroundBean bean) {
        Bitmap bmp = null;
        if (bean == null || bean.getBackground() == null) {
            return bmp;
        }
        // BitmapFactory returns null for bytes it cannot decode, so the bean's size is set only on
        // success.
        byte[] markArray = Base64.decode(bean.getBackground(),
                Base64.DEFAULT);
        try {
            bmp = BitmapFactory.decodeByteArray(markArray, 0, markArray.length);
            if (bmp != null) {
                bean.setWidth(bmp.getWidth());
                bean.setHeight(bmp.getHeight());
            }
        } catch (Exception e) {
            Logger2.logError("BitmapUtils", "error: getBitmap");
            return null;
        }
        return bmp;
    }

    public static Bitmap decodeRawPixels(BackgroundInfo bean) {
        int width = bean.getBackgroundWidth();
        int height = bean.getBackgroundHeight();
        Bitmap bmp = null;
        // TranslatedLineInfo beans hold a compressed image rather than raw pixels, so they go to
        // the BitmapFactory path before the size checks.
        if (bean instanceof TranslatedLineInfo) {
            return decodeMutableImage((TranslatedLineInfo) bean);
        }
        // Non-positive sizes or a missing payload yield null.
        if (width <= 0 || height <= 0 || bean == null || bean.getBackground() == null) {
            return bmp;
        }
        byte[] markArray = Base64.decode(bean.getBackground(),
                Base64.DEFAULT);

        // Read offset into the payload, which holds 3 bytes per pixel in R, G, B order, row by row
        // with no padding; e.g. at width 4, pixel (1,2) starts at byte 3*(2*4+1)=27.
        int c = 0;

        // Loop to process the RGB values
        try {
            int[] colors = new int[width * height]; // To store our RGB values
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // This is how to read RGB values from your static array
                    int red = markArray[c] & 0xff;
                    int green = markArray[c + 1] & 0xff;
                    int blue = markArray[c + 2] & 0xff;
                    // Increase the c index for next iteration
                    c = c + 3;
                    // Set the pixel at the current position of the bitmap
                    colors[y * width + x] = Color.argb(0xff, red, green, blue);
                }
            }
            // Every pixel is opaque. A payload shorter than 3*width*height bytes throws inside the
            // loop; the error is logged and null is returned.
            bmp = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            Logger2.logError("BitmapUtils", "error: width" + width + ",height: " + height);
        }

        return bmp;
    }

    /**
     * Same steps as decodeImage, for a TranslatedLineInfo bean.
     */
    public static Bitmap decodeMutableImage(TranslatedLineInfo bean) {
        Bitmap bmp = null;
        if (bean == null || bean.getBackground() == null) {
            return bmp;
        }
        byte[] markArray = Base64.decode(bean.getBackground(),
                Base64.DEFAULT);
        try {
            bmp = BitmapFactory.decodeByteArray(markArray, 0, markArray.length);
            if (bmp != null) {
                bean.setWidth(bmp.getWidth());
                bean.setHeight(bmp.getHeight());
            }
        } catch (Exception e) {
            Logger2.logError("BitmapUtils", "error: getBitmap");
            return null;
        }
        return bmp;
    }

    public static byte[] getRgbBytes(Bitmap bitmap, int width, int height) {
        // Sized at 4 bytes per pixel, matching an ARGB_8888 bitmap of exactly width x height;
        // copyPixelsToBuffer throws if the buffer is smaller than the bitmap's pixel data.
        ByteBuffer buffer = ByteBuffer.allocate(4 * width * height);
        bitmap.copyPixelsToBuffer(buffer);
        String debugMsg = "getBytes: width: " + width + "; height: " + height;
        byte[] bytesRGBA = buffer.array();
        byte[] bytesRGB = new byte[3 * width * height];
        // Keeps the first three bytes of each 4-byte pixel and drops the fourth, which is alpha in
        // ARGB_8888's R, G, B, A byte order; the result is the layout decodeRawPixels reads.
        for (int bgIdx = 0, src = 0, dst = 0; bgIdx < width * height; ++bgIdx, src += 4, dst += 3) {
            bytesRGB[dst] = bytesRGBA[src + 0];
            bytesRGB[dst+1] = bytesRGBA[src + 1];
            bytesRGB[dst+2] = bytesRGBA[src + 2];
        }
        buffer.clear();
        return bytesRGB;
    }

    @NonNull
    public static void saveBitmap(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100; JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (IOException e) {
            // Also reached when the file cannot be opened, since FileNotFoundException is an
            // IOException.
            Logger2.logError("BitmapUtils", "-------saveBitmap bitmap is null");
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not compress succeeded.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger2.logTrace("BitmapUtils", "saveBitmap success name: " + file.getName());

    }
}
