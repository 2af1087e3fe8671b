package com.evrovan.translator.cameratranslate.view.editable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.translator.cameratranslate.view.editable.touch.TouchGestureDetector;

import java.util.ArrayList;
import java.util.List;

import app.common.translator.camera.editor.core.api.PicEdit;
import app.common.translator.camera.editor.core.api.PicEditListener;

/**
 * Shows a picture fitted into the view; the user smears strokes over the text to translate. The
 * strokes together are the selected area: saveSelectAera cuts it out of the picture.
 */
public class PicEditView extends View implements PicEdit {

    /** Tells the number of strokes after each change. */
    public interface EraseCountCallback {
        void onEraseCount(int count);
    }

    /**
     * After each stroke: true when the stroke lies in the lower half of the view, so results are
     * better shown at the top.
     */
    public interface PositionCallback {
        void onShowTop(boolean showTop);
    }

    private static final class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    private final Bitmap bitmap;
    private final PicEditListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Stroke current;
    private float size = 80;
    private float minScale = 1f;
    private float maxScale = 4f;
    private float scale = 1f;
    private float transX;
    private float transY;
    private float fitScale = 1f;
    private float fitX;
    private float fitY;

    private TouchGestureDetector touchDetector;
    private EraseCountCallback eraseCallback;
    private PositionCallback positionCallback;

    /**
     * @param optimizeDrawing unused by this view: it always draws the whole picture
     */
    public PicEditView(Context context, Bitmap bitmap, boolean optimizeDrawing, PicEditListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.parseColor("#882EFFAF"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        fitScale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        fitX = (w - bitmap.getWidth() * fitScale) / 2f;
        fitY = (h - bitmap.getHeight() * fitScale) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.translate(transX + fitX * scale, transY + fitY * scale);
        canvas.scale(fitScale * scale, fitScale * scale);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        for (Stroke stroke : strokes) {
            strokePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, strokePaint);
        }
        if (current != null) {
            strokePaint.setStrokeWidth(current.width);
            canvas.drawPath(current.path, strokePaint);
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setDefaultTouchDetector(TouchGestureDetector detector) {
        this.touchDetector = detector;
    }

    public void setEraseCallback(EraseCountCallback callback) {
        this.eraseCallback = callback;
    }

    public void setPositionCallback(PositionCallback callback) {
        this.positionCallback = callback;
    }

    /** The width, in view pixels, of the strokes drawn from now on. */
    public void setSize(int size) {
        this.size = size;
    }

    public void setPicEditMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setPicEditMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public float toX(float touchX) {
        return (touchX - transX - fitX * scale) / (fitScale * scale);
    }

    @Override
    public float toY(float touchY) {
        return (touchY - transY - fitY * scale) / (fitScale * scale);
    }

    @Override
    public float getPicEditScale() {
        return scale;
    }

    @Override
    public void setPicEditScale(float newScale, float pivotX, float pivotY) {
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        // The picture point under the pivot stays under it.
        float x = toX(pivotX);
        float y = toY(pivotY);
        scale = newScale;
        transX = pivotX - fitX * scale - x * fitScale * scale;
        transY = pivotY - fitY * scale - y * fitScale * scale;
    }

    @Override
    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
    }

    @Override
    public void startPath(float x, float y) {
        // Strokes are kept in picture coordinates, so their width is too.
        current = new Stroke(size / (fitScale * scale));
        current.path.moveTo(x, y);
    }

    @Override
    public void extendPath(float x, float y) {
        if (current != null) {
            current.path.lineTo(x, y);
        }
    }

    @Override
    public void finishPath() {
        if (current == null) {
            return;
        }
        Stroke done = current;
        current = null;
        strokes.add(done);
        if (positionCallback != null && bitmap != null) {
            RectF bounds = new RectF();
            done.path.computeBounds(bounds, false);
            positionCallback.onShowTop(bounds.centerY() > bitmap.getHeight() / 2f);
        }
        changed();
    }

    @Override
    public void refresh() {
        invalidate();
    }

    /** Removes the last stroke; false when there was none. */
    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        strokes.remove(strokes.size() - 1);
        changed();
        invalidate();
        return true;
    }

    /** Removes every stroke. */
    public void clear() {
        strokes.clear();
        current = null;
        changed();
        invalidate();
    }

    private void changed() {
        if (eraseCallback != null) {
            eraseCallback.onEraseCount(strokes.size());
        }
        if (listener != null) {
            listener.onEditChanged(this);
        }
    }

    /**
     * The picture, at its own size, with everything outside the strokes made transparent; null
     * when nothing is smeared.
     */
    public Bitmap saveSelectAera() {
        if (strokes.isEmpty() || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setColor(Color.BLACK);
        for (Stroke stroke : strokes) {
            maskPaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, maskPaint);
        }
        Paint inPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        inPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, inPaint);
        return result;
    }
}
