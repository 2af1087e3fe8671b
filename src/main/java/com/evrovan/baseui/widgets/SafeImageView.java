/*
 * Keeps an image view from drawing recycled or oversized bitmaps. setImageBitmap replaces such a
 * bitmap with null before setting it. onDraw rechecks the current BitmapDrawable on every draw,
 * clears it if it has since been recycled or grown too large, and then draws. Any exception from
 * drawing or from animateTransform is printed and dropped. Each rejected bitmap is reported
 * through UmengDataReporter when its logging is enabled.
 */
package com.evrovan.baseui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.display.ActivityStack;
import app.stats2.UmengDataReporter;

public class SafeImageView extends AppCompatImageView {

    private static final String TAG = "SafeImage";

    /**
     * 100 MiB, or 104,857,600 bytes. An ARGB_8888 bitmap of 6000 by 6000 pixels takes 144,000,000
     * bytes and is rejected, while one of 4000 by 4000 takes 64,000,000 bytes and passes.
     */
    public static final int MAX_BITMAP_SIZE = 100 * 1024 * 1024;


    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fixRecycleBitmap(){
        Drawable d = getDrawable();
        // Only BitmapDrawable is checked; other drawable types pass through untouched.
        if(d != null && d instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
            if(bitmap == null){
                return;
            }
            // This runs before super.onDraw because drawing a recycled bitmap makes the canvas
            // throw. Clearing the drawable leaves this draw with no image.
            if(bitmap.isRecycled() || bitmap.getByteCount() > MAX_BITMAP_SIZE){
                setImageDrawable(null);
                Log.e(TAG, "Error: bitmap is recycled or bit than 100MB");
                reportRecyclerBitmap();
            }
        }
    }



    private void reportRecyclerBitmap(){
        try{
            if(!UmengDataReporter.INSTANCE.isLogEnabled()){
                return;
            }
            // The placeholder names stay when there is no top activity name, the view has no
            // positive id, or a lookup throws. A name found before the exception is still used.
            String activityName = "noActivityName",
                    viewName = "noViewName";
            try{
                String topActivity = ActivityStack.companion.getInstance().getTopActivityName();
                if(topActivity != null){
                    activityName = topActivity;
                }

                int viewId = getId();
                // Ids of 0 or below, such as View.NO_ID, have no resource entry name to look up.
                if(viewId > 0){
                    viewName =  getResources().getResourceEntryName(viewId);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            UmengDataReporter.INSTANCE.reportViewClick(activityName,viewName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reportSetRecyclerBitmap(){
        try{
            if(!UmengDataReporter.INSTANCE.isLogEnabled()){
                return;
            }
            UmengDataReporter.INSTANCE.reportEvent(
                    UmengDataReporter.INSTANCE.parseMessages("SafeImageView","setImageBitmap"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void animateTransform(@Nullable Matrix matrix) {
        try{
            super.animateTransform(matrix);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @SuppressLint("ResourceType")
    @Override
    public void onDraw(Canvas canvas) {
        try{
            fixRecycleBitmap();
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if(bm != null && (bm.isRecycled() || bm.getByteCount() > MAX_BITMAP_SIZE)){
            bm = null;
            reportSetRecyclerBitmap();
        }
        super.setImageBitmap(bm);
    }

}
