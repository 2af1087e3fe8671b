package com.taltevel.common.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap compression to a size limit in kilobytes: the quality is lowered step by step until the
 * encoded bytes fit (or the quality reaches its floor).
 */
public class BitmapCompressor {

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int maxSizeInKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(format, quality, out);
        while (out.size() / 1024 > maxSizeInKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(format, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The bitmap decoded from its compressed bytes.
     */
    public static Bitmap compressToBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int maxSizeInKb) {
        byte[] bytes = compressToBytes(bitmap, format, maxSizeInKb);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
