/*
 * Lets the user wipe a tinted overlay off a picture with finger strokes, then extract only the
 * wiped parts. The background bitmap is scaled to fit and drawn centered, and a view-sized
 * foreground bitmap filled with the overlay color sits on top. Each touch gesture becomes a Path
 * in mPathList, which drawPaths renders onto the foreground with a transparent paint so those
 * areas turn clear. generateBitmap later paints the same paths with a shader of the background,
 * and hasDraw keeps each path's own stroke width across width changes.
 */
package com.evrovan.translator.cameratranslate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ErasableView extends View {

    public static final int DEFAULT_STROKE_WIDTH = 80;
    /**
     * Overlay color as ARGB: the high byte is a partial alpha over black, so the picture stays
     * faintly visible beneath it.
     */
    public static final int DEFAULT_COLOR = 0x89000000;

    private final static String TAG = "ErasableView";

    private Bitmap mBgBitmap;
    private Bitmap mFgBitmap;
    private Canvas mCanvas;
    private Paint mPaint;
    private Path mCurrentPath;
    private List<Path> mPathList = new ArrayList<>();
    /**
     * Stroke width per path index, filled only for paths drawn before the width last changed;
     * indices without an entry use mStrokeWidth. Keys match mPathList positions, which holds
     * because paths are only removed from the end.
     */
    public HashMap<Integer,Integer> hasDraw = new HashMap<>();
    private EraseCallback mEraseCallback;
    private ShowPositionCallback mShowPositionCallback;
    private int mFgColor = DEFAULT_COLOR;
    private int mStrokeWidth = DEFAULT_STROKE_WIDTH;
    private final Matrix mShaderMatrix = new Matrix();

    public ErasableView(Context context) {
        super(context);
        init();
    }

    public ErasableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErasableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void applyBackground(Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            int destW = getWidth();
            // Fits to the view width first, then to its height if the result is too tall. Example:
            // a 1000x2000 bitmap in a 1080x1920 view gives destH 2160, which exceeds 1920, so
            // destH becomes 1920 and destW 960; onDraw then centers it 60 px from each side.
            int destH = destW * bitmapH / bitmapW;
            if (destH > getHeight()) {
                destH = getHeight();
                destW = bitmapW * destH / bitmapH;
            }
            try {
                mBgBitmap = Bitmap.createScaledBitmap(bitmap, destW, destH, true);
                mFgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mFgBitmap);
                mCanvas.drawColor(mFgColor);
                invalidate();
                // Drops all paths, repaints the overlay and reports a path count of zero to the
                // erase callback.
                clear();
            } catch (Exception e){
                Log.e(TAG,"setBackgroundBitmap: catch an Exception");
            }
        } else {
            // A null bitmap releases both bitmaps; onDraw skips any bitmap that has been recycled.
            if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
                mBgBitmap.recycle();
            }
            if (mFgBitmap != null && !mFgBitmap.isRecycled()) {
                mFgBitmap.recycle();
            }
        }
    }

    public void recycle() {
    }

    private void clearErase() {
        if (mPaint != null && mCanvas != null) {
            // CLEAR wipes every foreground pixel before the overlay color is painted again. mPaint
            // keeps this CLEAR mode afterwards, so later strokes clear the pixels under them
            // rather than using the DST_IN mode from init; both leave those pixels transparent.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCanvas.drawPaint(mPaint);
            if (!mFgBitmap.isRecycled()) {
                mCanvas = new Canvas(mFgBitmap);
            }
            mCanvas.drawColor(mFgColor);
            invalidate();
        }
    }

    private void clearPaths() {
        mPathList.clear();
        hasDraw.clear();
    }

    /**
     * Redraws every stored path at its recorded width. Redrawing earlier paths on each touch event
     * only re-erases pixels that are already clear, but removing a path needs clearErase first, as
     * undoLastPath does.
     */
    private void drawPaths() {
        for (int i = 0; i < mPathList.size(); i++) {
            Path path = mPathList.get(i);
            if (mCanvas != null) {
                if (hasDraw.containsKey(i)) {
                    mPaint.setStrokeWidth(hasDraw.get(i));
                } else {
                    mPaint.setStrokeWidth(mStrokeWidth);
                }
                mCanvas.drawPath(path, mPaint);
            }
        }
    }

    private void init() {
        mPaint = new Paint();
        // Alpha 0 under DST_IN multiplies the foreground by zero wherever the stroke falls,
        // turning those pixels transparent and revealing the background.
        mPaint.setAlpha(0);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void clear() {
        clearPaths();
        clearErase();
        if (mEraseCallback != null) {
            mEraseCallback.onPathCountChanged(mPathList.size());
        }
    }

    /**
     * Returns a bitmap the size of the foreground that holds the background only where paths were
     * drawn and is transparent elsewhere, or null when no background is set.
     */
    @Nullable
    public Bitmap generateBitmap() {
        if (mBgBitmap == null) {
            return null;
        }
        BitmapShader shader = new BitmapShader(mBgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mShaderMatrix.set(null);
        int bitmapH = mBgBitmap.getHeight();
        int bitmapW = mBgBitmap.getWidth();
        int viewH = getHeight();
        int viewW = getWidth();
        int biasY = viewH - bitmapH;
        int biasX = viewW - bitmapW;
        // Shifts the shader by the same centering offset onDraw uses, so the extracted pixels line
        // up with what the user saw under each stroke.
        mShaderMatrix.setTranslate(biasX / 2, biasY / 2);
        shader.setLocalMatrix(mShaderMatrix);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Bitmap bm = Bitmap.createBitmap(mFgBitmap.getWidth(), mFgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        for (int i = 0; i < mPathList.size(); i++) {
            paint.setStrokeWidth(hasDraw.containsKey(i) ? hasDraw.get(i) : mStrokeWidth);
            canvas.drawPath(mPathList.get(i), paint);
        }
        return bm;
    }


    public Boolean isEmpty() {
        // True when no stroke has been drawn since the last clear, or after every stroke has been
        // undone.
        return mPathList == null || mPathList.size() == 0 ? true : false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            int biasY = getHeight() - mBgBitmap.getHeight();
            int biasX = getWidth() - mBgBitmap.getWidth();
            canvas.drawBitmap(mBgBitmap, biasX / 2, biasY / 2, null);
        }
        if (mFgBitmap != null && !mFgBitmap.isRecycled()) {
            canvas.drawBitmap(mFgBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reported only for the first stroke: true when it starts below the vertical
                // middle of the view.
                if (mShowPositionCallback != null && mPathList.size() == 0) {
                    if (( int )event.getY() > getMeasuredHeight() / 2){
                        mShowPositionCallback.onPositionChanged(true);
                    }else {
                        mShowPositionCallback.onPositionChanged(false);
                    }
                }
                mCurrentPath = new Path();
                mCurrentPath.moveTo(event.getX(), event.getY());
                // A one-pixel segment makes a tap without movement still erase a round dot.
                mCurrentPath.lineTo(event.getX() + 1, event.getY());
                mPathList.add(mCurrentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(event.getX(), event.getY());
                break;
        }
        // Runs for every action, including UP, repainting all paths and reporting the current
        // count.
        drawPaths();
        invalidate();
        if (mEraseCallback != null) {
            mEraseCallback.onPathCountChanged(mPathList.size());
        }
        return true;
    }


    public void setBackgroundBitmap(final Bitmap bitmap) {
        // Deferred through the view's message queue; applyBackground needs a non-zero view size,
        // and a size of zero makes bitmap creation throw, which it catches and logs.
        post(new Runnable() {
            @Override
            public void run() {
                applyBackground(bitmap);
            }
        });
    }

    public void setEraseCallback(EraseCallback eraseCallback) {
        this.mEraseCallback = eraseCallback;
    }

    public void setPositionCallback(ShowPositionCallback showPositionCallback){
        this.mShowPositionCallback = showPositionCallback;
    }

    public void setForegroundColor(int color) {
        this.mFgColor = color;
    }

    public void setPaintStroke(int strokeWidth) {
        // Before the width changes, each path without an entry is pinned to the old width, so only
        // paths drawn afterwards use the new one. Example: paths 0 and 1 at 80, width set to 40:
        // hasDraw becomes {0:80, 1:80} and path 2 draws at 40.
        for (int i = 0 ; i < mPathList.size() ; i ++) {
            if (!hasDraw.containsKey(i)) {
                hasDraw.put(i,mStrokeWidth);
            }
        }
        mPaint.setStrokeWidth(strokeWidth);
        mStrokeWidth = strokeWidth;
    }

    public Boolean undoLastPath() {
        if (mPathList.size() > 0) {
            int index = mPathList.size() - 1;
            mPathList.remove(index);
            hasDraw.remove(index);
        }
        boolean hasPath = mPathList.size() > 0;
        // The overlay is rebuilt and the remaining paths redrawn, since the removed stroke's
        // pixels cannot be restored in place; the erase callback is not notified here.
        clearErase();
        drawPaths();
        invalidate();
        return hasPath;
    }

    /**
     * Receives the number of stored paths after each touch event and after clear.
     */
    public interface EraseCallback {
        void onPathCountChanged(int count);
    }
    public interface ShowPositionCallback {
        void onPositionChanged(boolean isLower);
    }

}
