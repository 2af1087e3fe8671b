/*
 * Image view that refuses bitmaps that are recycled or larger than MAX_BITMAP_SIZE. setImageBitmap
 * swaps such a bitmap for null before handing it on and sends a report. onDraw checks the bitmap
 * already held by the drawable before drawing it. If that bitmap fails the check, the image is
 * cleared and a report names the top activity and this view's resource entry. Reports are sent
 * only while BitmapReporter says reporting is enabled. Exceptions from reporting and drawing are
 * printed, never thrown.
 */
package com.evrovan.translator.cameratranslate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import shared.module.platform.report.BitmapReporter;
import shared.module.platform.activity.ActivityMonitor;

import java.util.HashMap;

public class SafeImageView extends AppCompatImageView {

    /**
     * Limit in bytes, 104,857,600, compared against Bitmap.getByteCount.
     */
    public static final int MAX_BITMAP_SIZE = 100 * 1024 * 1024;
    public static final String TAG = "SafeImage";

    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only BitmapDrawable is checked, and the image is cleared before super.onDraw, so the
     * rejected bitmap is never drawn.
     */
    private void fixRecycleBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && (bitmap.isRecycled() || bitmap.getByteCount() > MAX_BITMAP_SIZE)) {
                setImageDrawable(null);
                Log.e(TAG, "Error: bitmap is recycled or bit than 100MB");
                reportRecyclerBitmap();
            }
        }
    }

    private void reportRecyclerBitmap() {
        try {
            if (!BitmapReporter.Companion.isEnabled()) {
                return;
            }

            // These placeholders remain when a lookup fails, so a report is still sent.
            String activityName = "noActivityName";
            String viewName = "noViewName";
            try {
                String name = ActivityMonitor.Companion.getInstance().getTopActivityName();
                if (name != null) {
                    activityName = name;
                }
                int id = getId();
                // Ids of zero or below skip the resource name lookup, and a failed lookup is
                // caught by the inner handler.
                if (id > 0) {
                    viewName = getResources().getResourceEntryName(id);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            BitmapReporter.Companion.reportRecycledBitmap(activityName, viewName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void reportSetRecyclerBitmap() {

        try {
            if (!BitmapReporter.Companion.isEnabled()) {
                return;
            }
            HashMap<String, String> params = BitmapReporter.Companion.createParams("SafeImageView",
                    "setImageBitmap");

            BitmapReporter.Companion.send(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("ResourceType")
    @Override
    public void onDraw(Canvas canvas) {
        // A failure inside drawing is printed and the frame continues without rethrowing.
        try {
            fixRecycleBitmap();
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap passes through unchanged, and a rejected one becomes null, which clears
        // the view.
        if (bm != null && (bm.isRecycled() || bm.getByteCount() > MAX_BITMAP_SIZE)) {
            bm = null;

            reportSetRecyclerBitmap();
        }
        super.setImageBitmap(bm);
    }
}
