package app.ocr.online.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image encoding for the online OCR request.
 */
public class ImageUtils {

    private static final int START_QUALITY = 90;
    private static final int QUALITY_STEP = 10;
    private static final int MIN_QUALITY = 10;

    private ImageUtils() {
    }

    /**
     * Encodes the bitmap, lowering the quality step by step until the bytes fit in maxKb
     * kilobytes or the lowest quality is reached. PNG ignores quality and is encoded once.
     */
    public static byte[] compress(int maxKb, Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(format, quality, out);
        while (format != Bitmap.CompressFormat.PNG && out.size() > maxKb * 1024 && quality > MIN_QUALITY) {
            quality -= QUALITY_STEP;
            out.reset();
            bitmap.compress(format, quality, out);
        }
        return out.toByteArray();
    }
}
