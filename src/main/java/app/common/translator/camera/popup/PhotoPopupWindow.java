package app.common.translator.camera.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A small bubble beside the album button showing a picture just taken (a screenshot), offered
 * for translation with one tap.
 */
public class PhotoPopupWindow {

    private PopupWindow popupWindow;

    /**
     * Shows the picture at path, width x height pixels, offset by (xOff, yOff) from the anchor's
     * lower-left corner; a tap on it runs clickListener. An activity that is gone shows nothing.
     *
     * @param focusable        whether the bubble takes focus (and back closes it)
     * @param outsideTouchable whether a touch outside closes it
     */
    public void show(boolean focusable, boolean outsideTouchable, int xOff, int yOff, int width, int height,
                     Activity activity, View anchor, String path, View.OnClickListener clickListener) {
        dismiss();
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.WHITE);
        int padding = Math.max(1, width / 26);
        imageView.setPadding(padding, padding, padding, padding);
        Bitmap bitmap = decode(path, width, height);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(clickListener);
        popupWindow = new PopupWindow(imageView, width, height, focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        popupWindow = null;
    }

    /** Decodes the file at about the bubble's size; null when it cannot be read. */
    private static Bitmap decode(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
