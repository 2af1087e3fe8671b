package app.lib.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evrovan.translator.app.SogouApplication;

import java.io.ByteArrayOutputStream;

/**
 * Turns the app's drawables into bytes, for example the thumbnail a share carries.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * PNG bytes of the drawable with this resource id, drawn at its intrinsic size (1 x 1 when it
     * has none). An id that names no drawable gives an empty array.
     */
    public static byte[] getBytesFromDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(SogouApplication.getInstance(), resId);
        if (drawable == null) {
            return new byte[0];
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
