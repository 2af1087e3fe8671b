package com.evrovan.translator.screencapture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the captured screen and lets the user drag out a rectangle on it. cropImage hands the
 * part of the bitmap under that rectangle, and the rectangle in view coordinates, to a callback.
 * A tap without dragging is passed on as a click.
 */
public class CropView extends AppCompatImageView {

    public interface CropCallback {
        void onCropFinished(Bitmap bitmap, Rect rect);
    }

    /**
     * A drag shorter than this on both axes counts as a tap.
     */
    private static final int MIN_DRAG_PX = 16;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect selection = new Rect();
    private Bitmap bitmap;
    private float downX;
    private float downY;
    private boolean dragging;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(0x66, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        selection.setEmpty();
        super.setImageBitmap(bm);
    }

    public Rect getSelection() {
        return new Rect(selection);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(event.getX() - downX) > MIN_DRAG_PX
                        || Math.abs(event.getY() - downY) > MIN_DRAG_PX) {
                    dragging = true;
                    setSelection(downX, downY, event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void setSelection(float x1, float y1, float x2, float y2) {
        selection.set((int) Math.min(x1, x2), (int) Math.min(y1, y2),
                (int) Math.max(x1, x2), (int) Math.max(y1, y2));
        selection.intersect(0, 0, getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selection.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, selection.top, maskPaint);
        canvas.drawRect(0, selection.bottom, w, h, maskPaint);
        canvas.drawRect(0, selection.top, selection.left, selection.bottom, maskPaint);
        canvas.drawRect(selection.right, selection.top, w, selection.bottom, maskPaint);
        canvas.drawRect(selection, borderPaint);
    }

    /**
     * Crops the bitmap under the selection; without a selection the whole shown image is used.
     * Nothing is called back when there is no bitmap or the selection lies outside the image.
     */
    public void cropImage(CropCallback callback) {
        if (bitmap == null || bitmap.isRecycled() || callback == null) {
            return;
        }
        Matrix toView = new Matrix(getImageMatrix());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        RectF imageInView = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        toView.mapRect(imageInView);

        RectF viewRect = selection.isEmpty() ? new RectF(imageInView) : new RectF(selection);
        if (!viewRect.intersect(imageInView)) {
            return;
        }
        Matrix toBitmap = new Matrix();
        if (!toView.invert(toBitmap)) {
            return;
        }
        RectF bitmapRect = new RectF(viewRect);
        toBitmap.mapRect(bitmapRect);
        int left = Math.max(0, Math.round(bitmapRect.left));
        int top = Math.max(0, Math.round(bitmapRect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(bitmapRect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(bitmapRect.bottom));
        if (right <= left || bottom <= top) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        Rect shown = new Rect();
        viewRect.round(shown);
        callback.onCropFinished(cropped, shown);
    }
}
