package com.evrovan.passportsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Pictures the account pages upload (avatar from the camera or the gallery).
 */
public class BitmapUtil {

    /**
     * The picture at uri as JPEG (PNG when png) bytes at that quality, or null when it cannot be
     * read.
     */
    public static byte[] compress(Context context, Uri uri, boolean png, int quality) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            bitmap.recycle();
            return out.toByteArray();
        } catch (Exception e) {
            Logger.e("BitmapUtil", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Writes the bytes to path; returns the path, or null when it fails.
     */
    public static String saveImage(Context context, String path, byte[] bytes) {
        if (path == null || bytes == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            FileUtils.forceCreateFile(file, true);
            out = new FileOutputStream(file);
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.e("BitmapUtil", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
