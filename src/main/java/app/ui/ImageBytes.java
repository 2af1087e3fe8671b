/*
 * Converts drawables and bitmaps into JPEG bytes at quality 100, and lazily caches the encoded
 * bytes of one default drawable resource.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import java.io.ByteArrayOutputStream;

public class ImageBytes {

    /**
     * Works only with a BitmapDrawable; any other drawable type throws ClassCastException at the
     * cast.
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bitmapToBytes(bm);
    }

    /**
     * JPEG has no alpha channel, so transparency is not kept in these bytes.
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] bytes = stream.toByteArray();
        return bytes;
    }

    public static byte[] drawableResToBytes(@DrawableRes int res) {
        Drawable drawable = SogouApplication.Companion.getContext().getResources().getDrawable(res);
        byte[] bytes = drawableToBytes(drawable);
        return bytes != null ? bytes : new byte[0];
    }

    /**
     * Filled on the first defaultImageBytes call and reused after that.
     */
    public static byte[] cachedJpegBytes;
    public static byte[] defaultImageBytes() {
        if(cachedJpegBytes == null) {
            cachedJpegBytes = drawableToBytes(SogouApplication.Companion.getContext().getResources().getDrawable(R.drawable.ic_face_play));
        }
        return cachedJpegBytes != null ? cachedJpegBytes : new byte[0];
    }
}
