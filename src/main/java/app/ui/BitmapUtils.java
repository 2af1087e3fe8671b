/*
 * Decodes, downsamples, rotates, compresses and saves Android bitmaps. Most decoders first read
 * only the image bounds, grow inSampleSize until the dimensions fit a target, then decode the
 * pixels with that factor. The stream decoders reopen the StreamProvider for every pass because
 * each decode consumes the stream. decodeUri and decodeStreamImage route through
 * decodeSampledStream and decodeStreamWithInfo, which apply EXIF rotation through readExifRotation
 * and rotateBitmap and fall back to a plain decode when an exception is thrown. The compression
 * helpers encode with Bitmap.compress, and saveBitmap writes to a file after creating its parent
 * folder.
 */
package app.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import app.display.SystemUtils;
import app.ui.stream.StreamProvider;
import app.ui.stream.UriStreamProvider;
import app.util2.StreamUtils;
import app.util2.UriPathUtils;

import com.evrovan.translator.app.SogouApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {


    /**
     * Round-trips the bitmap through quality-100 JPEG bytes so BitmapFactory can sample it, which
     * also drops any alpha. The factor doubles from 1 until the raw size divided by it fits both
     * bounds. Example: 4000x3000 with a 1000x1000 request tries 2 (2000x1500, still too big) and
     * stops at 4 (1000x750).
     */
    public static Bitmap decodeSampledFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = ImageBytes.bitmapToBytes(bitmap);
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int inSampleSize = 1;

        while(outHeight / inSampleSize > reqHeight || outWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Unlike the other samplers, this one quadruples the factor (1, 4, 16, ...) and re-reads the
     * bounds with each factor instead of dividing the raw size, stopping once both decoded
     * dimensions fit. Example: 4000x3000 with a 1000x1000 request stops after one step, at factor
     * 4.
     */
    public static Bitmap decodeSampledFile(String file, int reqWidth, int reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = config;
        BitmapFactory.decodeFile(file, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int inSampleSize = 1;

        while(outHeight > reqHeight || outWidth > reqWidth) {
            inSampleSize <<= 2;
            options.inSampleSize = inSampleSize;
            BitmapFactory.decodeFile(file, options);
            outWidth = options.outWidth;
            outHeight = options.outHeight;
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * Downsamples to RGB_565 within the requested box, then re-encodes as JPEG at quality 100, so
     * the byte count depends on both steps.
     */
    public static byte[] compressScaled(Bitmap bitmap, int reqWidth, int reqHeight) {
        bitmap = decodeSampledFromBitmap(bitmap, reqWidth, reqHeight, Bitmap.Config.RGB_565);
        return ImageBytes.bitmapToBytes(bitmap);
    }

    /**
     * Encodes once at quality 100 in the given format. While the result exceeds limitKb kilobytes
     * of 1024 bytes, it re-encodes as JPEG and drops the quality by 10 per pass (90, 80, ...). The
     * pass at quality 0 is returned whatever its size. Any exception is swallowed, and the last
     * bytes produced are returned, or null if the first encode threw.
     */
    public static byte[] compressToLimit(int limitKb, Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = null;
        int quality = 100;

        try {
            bitmap.compress(format, 100, baos);
            bytes = baos.toByteArray();

            while(bytes.length / 1024.0F > (float)limitKb) {
                baos.reset();
                quality -= 10;

                if (quality < 0) {
                    quality = 0;
                }

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                bytes = baos.toByteArray();

                if (quality <= 0) {
                    return bytes;
                }
            }
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     * Only shrinks: a target width at or above the current width returns the same bitmap. The
     * height keeps the aspect ratio and is truncated; for example, 1000x800 to width 500 gives
     * ratio 0.5 and 500x400. Scaling uses no filtering.
     */
    public static Bitmap scaleToWidth(int width, Bitmap bitmap) {
        float ratio = 1.0F * (float) width / (float) bitmap.getWidth();
        if (ratio != 1.0F && width <= bitmap.getWidth()) {
            int height = (int) ((float) bitmap.getHeight() * ratio);
            return Bitmap.createScaledBitmap(bitmap, width, height, false);
        } else {
            return bitmap;
        }
    }

    /**
     * Returns null when either requested dimension is not positive or when decoding throws. The
     * factor doubles and the bounds are re-read until both dimensions fit; for example, 3000x2000
     * into 1000x1000 tries 2 (1500x1000, width too big) and then 4 (750x500).
     */
    @Nullable
    public static Bitmap decodeSampledBytes(byte[] data, int off, int len, int reqWidth, int reqHeight) {
        if (reqHeight > 0 && reqWidth > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, off, len, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                int inSampleSize = 1;

                while(reqWidth < outWidth || reqHeight < outHeight) {
                    inSampleSize <<= 1;
                    options.inSampleSize = inSampleSize;
                    BitmapFactory.decodeByteArray(data, off, len, options);
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                }
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, off, len, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Bounds the decode by the real screen size from SystemUtils, taken with the application
     * context.
     */
    public static Bitmap decodeFileForScreen(String imgPath) {
        int[] realSize = SystemUtils.getRealScreenSize(SogouApplication.Companion.getApp());
        return decodeFileWithinBounds(imgPath, realSize[0], realSize[1]);
    }

    /**
     * Reads the bounds once and checks only the longer side against its own limit: width for
     * landscape, height otherwise, with ties counting as portrait. The truncated ratio becomes the
     * sample size; for example, 4000x3000 with maxWidth 1080 gives 4000 / 1080 = 3. A side at or
     * under its limit decodes at full size.
     */
    public static Bitmap decodeFileWithinBounds(String srcPath, int maxWidth, int maxHeight){

        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, op);
        int rawWidth = op.outWidth;
        int rawHeight = op.outHeight;
        int inSampleSize = 1;

        op.inSampleSize = inSampleSize;
        if(rawWidth > rawHeight){
            if (rawWidth > maxWidth) {
                inSampleSize = rawWidth / maxWidth;
                op.inSampleSize = inSampleSize;
            }
        }else{
            if (rawHeight > maxHeight) {
                inSampleSize = rawHeight / maxHeight;
                op.inSampleSize = inSampleSize;
            }
        }

        op.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, op);
    }


    /**
     * Sizes the bitmap to the drawable's intrinsic size and uses RGB_565 only for opaque
     * drawables, keeping alpha otherwise. setBounds changes the bounds of the passed drawable
     * itself.
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config. RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other orientation, a missing
     * tag or any failure while reading yields 0.
     */
    public static int readExifRotation(String filePath) {
        int degree = 0;
        try {
            final ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
            //计算旋转角度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap decodeBytes(byte[] data, int off, int len) {
        // Null data gives null instead of throwing. The whole array is decoded: the callers pass
        // the preview's width and height here, not an offset and a length.
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }



    /**
     * Returns null when the file does not exist or decoding throws. No sampling is applied, so the
     * full image is decoded.
     */
    public static Bitmap decodeFileSafe(File file) {
        if(!file.exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }catch (Exception e) {
        }
        return null;
    }

    /**
     * Encodes at a fixed JPEG quality of 50. Closing a ByteArrayOutputStream has no effect, so
     * toByteArray still returns the data afterwards. The empty array is returned only if flush or
     * close throws.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
        return baos.toByteArray();
    }

    /**
     * Bounds the decode by w x h, then shrinks the JPEG to 300 KB with compressToLimit. When
     * decodeUri yields null, compressToLimit catches the failure and the result is null.
     */
    public static byte[] uriToCompressedBytes(ContentResolver contentResolver, Uri uri, int w, int h) {
        Bitmap sBitmap = decodeUri(contentResolver, uri, w, h);
        return BitmapUtils.compressToLimit(300, sBitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Needs a positive width and height, else returns null. Every pass opens a fresh stream: one
     * bounds read, one per doubling of the factor, and one real decode. The path is used only for
     * the EXIF lookup.
     */
    public static Bitmap decodeSampledStream(int width, int height, String path, StreamProvider provider) {
        // First decode with inJustDecodeBounds=true to check dimensions
        if (height > 0 && width > 0) {
            InputStream inputStream = null;
            try {
                inputStream = provider.openStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Rect r = new Rect();
                BitmapFactory.decodeStream(inputStream, r, options);
                inputStream.close();
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                int inSampleSize = 1;
                while (width < outWidth || height < outHeight) {
                    inSampleSize = inSampleSize << 1;
                    options.inSampleSize = inSampleSize;
                    inputStream = provider.openStream();
                    BitmapFactory.decodeStream(inputStream, r, options);
                    inputStream.close();
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                }
                options.inJustDecodeBounds = false;
                // A path that readExifRotation cannot read gives 0, so the bitmap is returned
                // unrotated.
                int degree = readExifRotation(path);
                inputStream = provider.openStream();
                Bitmap orgBitmap = BitmapFactory.decodeStream(inputStream, r, options);
                inputStream.close();
                // With no rotation, the decode result is returned as it is, even when null.
                if (degree == 0) {
                    return orgBitmap;
                }
                if (orgBitmap == null) {
                    return null;
                }
                Bitmap resultBitmap = rotateBitmap(degree, orgBitmap);
                // The unrotated source is recycled only when rotation produced a different bitmap,
                // so the bitmap returned here is never a recycled one.
                if (!orgBitmap.sameAs(resultBitmap) && !orgBitmap.isRecycled()) {
                    orgBitmap.recycle();
                }
                return resultBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                StreamUtils.closeQuietly(inputStream);
                InputStream fallbackStream = null;
                try {
                    fallbackStream = provider.openStream();
                    return BitmapFactory.decodeStream(fallbackStream);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                } finally {
                    if (fallbackStream != null) {
                        try {
                            fallbackStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * A null URI gives null. The content resolver supplies the pixel streams; the file path from
     * UriPathUtils serves only the EXIF rotation lookup.
     */
    public static Bitmap decodeUri(ContentResolver contentResolver, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        String filePath = UriPathUtils.getPath(SogouApplication.Companion.getContext(), uri);
        return decodeSampledStream(width, height, filePath, new UriStreamProvider(contentResolver, uri));
    }

    public static Bitmap decodeStreamRotated(int width, int height, String path, StreamProvider provider) {
        return decodeStreamImage(width, height, path, true, provider);
    }


    /**
     * Discards the sample size and returns the bitmap slot, or null when that slot holds no bitmap
     * or the whole result is null.
     */
    public static Bitmap decodeStreamImage(int width, int height, String path, boolean needRotate, StreamProvider provider) {
        Object[] objects = decodeStreamWithInfo(width, height, path, needRotate, provider);
        if (objects == null || !(objects[1] instanceof Bitmap)) {
            return null;
        }
        return (Bitmap) objects[1];
    }


    /**
     * Compared with height x width x 4, the estimated size at four bytes per pixel: 12 x 1024 x
     * 1024 = 12,582,912 bytes.
     */
    public static final int REQUEST_PIXEL_COUNT = 12 * 1024 * 1024; // 解码后字节数的上限

    /**
     * Returns {sample size used, bitmap or null}, and returns null only for a SecurityException
     * whose message mentions READ_EXTERNAL_STORAGE. The factor doubles until the estimate fits
     * REQUEST_PIXEL_COUNT; for example, 4000x3000 estimates 48,000,000 bytes at 1 and 12,000,000
     * at 2, so the factor is 2. width and height are used only in the OutOfMemoryError fallback.
     */
    @Nullable
    public static Object[] decodeStreamWithInfo(int width, int height, String path, boolean needRotate, StreamProvider provider) {
        Object[] result = new Object[2];
        // Preset so that the slot reads 1 if a failure happens before the sample size is settled.
        result[0] = 1;
        InputStream inputStream = null;
        try {
            inputStream = provider.openStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            Rect r = new Rect();
            BitmapFactory.decodeStream(inputStream, r, options);
            inputStream.close();
            int bytes = options.outHeight * options.outWidth * 4;
            while (bytes > REQUEST_PIXEL_COUNT) {
                options.inSampleSize = options.inSampleSize << 1;
                inputStream = provider.openStream();
                BitmapFactory.decodeStream(inputStream, r, options);
                bytes = options.outHeight * options.outWidth * 4;
                inputStream.close();
            }
            result[0] = options.inSampleSize;
            options.inJustDecodeBounds = false;
            inputStream = provider.openStream();
            Bitmap orgBitmap = BitmapFactory.decodeStream(inputStream, r, options);
            inputStream.close();
            if (!needRotate) {
                result[1] = orgBitmap;
            } else {
                int degree = readExifRotation(path);
                if (degree == 0) {
                    result[1] = orgBitmap;
                } else if (orgBitmap != null) {
                    Bitmap resultBitmap = rotateBitmap(degree, orgBitmap);
                    if (!orgBitmap.sameAs(resultBitmap) && !orgBitmap.isRecycled()) {
                        orgBitmap.recycle();
                    }
                    result[1] = resultBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BitmapUtils", "getImageFromPath Exception: " + e.getMessage());
            StreamUtils.closeQuietly(inputStream);
            inputStream = null;
            // A missing-permission failure ends with a null result. Other exceptions retry one
            // plain decode of a fresh stream, and the sample-size slot keeps its last value.
            if(e instanceof SecurityException && e.getMessage().contains("READ_EXTERNAL_STORAGE")) {
                return null;
            }
            try {
                inputStream = provider.openStream();
                result[1] = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e("BitmapUtils", "getImageFromPath OutOfMemoryError: " + e.getMessage());
            StreamUtils.closeQuietly(inputStream);
            // Out-of-memory retries go through decodeSampledStream, bounded by width and height.
            // That path applies EXIF rotation regardless of needRotate and returns null unless
            // both bounds are positive.
            result[1] = decodeSampledStream(width, height, path, provider);
        }
        return result;
    }

    public static void ensureParentDir(File file) {
        File parentDir = new File(file.getParent());
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
    }


    /**
     * Rotates by degree with bilinear filtering; the output takes the rotated bounds, so 90 and
     * 270 swap width and height.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    public static boolean saveJpeg(Bitmap bitmap, String filePath, int quality) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, filePath, quality);
    }


    /**
     * Returns true whenever no exception is thrown, even if compress reports failure. The finally
     * block closes the stream in every case.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String filePath, int quality) {
        File file = new File(filePath);
        ensureParentDir(file);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (bitmap.compress(format, quality, fos)) {
                fos.flush();
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }



    /**
     * Draws the drawable into a bitmap at its intrinsic size, then scales it by width/dw and
     * height/dh; for example, a 100x50 drawable scaled to 200x200 uses factors 2 and 4. After
     * scaling, the matrix also translates by 100 pixels upward.
     */
    public static Drawable scaleDrawable(Drawable origin, int width, int height) {
        int dw = origin.getIntrinsicWidth();
        int dh = origin.getIntrinsicHeight();
        Bitmap oldBmp = BitmapUtils.drawableToBitmap(origin);
        // 计算缩放比例
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / dw);
        float scaleHeight = ((float) height / dh);
        matrix.setScale(scaleWidth, scaleHeight);
        matrix.postTranslate(0f, -100f);

        Bitmap resultBitmap = Bitmap.createBitmap(oldBmp, 0, 0, dw, dh, matrix, true);
        BitmapDrawable newDrawable = new BitmapDrawable(resultBitmap);
        return newDrawable;
    }
}
