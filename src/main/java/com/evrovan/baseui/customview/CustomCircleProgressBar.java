/*
 * Draws the ring itself only in determinate mode. Each draw fits an oval inside the padding,
 * paints the full grey base ring, then paints the blue arc clockwise from the top for the share
 * progress/max. Indeterminate mode hands drawing back to ProgressBar.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆环进度条：确定模式下按 progress/max 画一段圆弧（底环为浅色），不确定模式沿用 ProgressBar 的转圈动画。
 */
public class CustomCircleProgressBar extends ProgressBar {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp in pixels; for example, density 2.0 gives a 6 px stroke.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Only the progress arc gets round caps, so its ends bulge half a stroke past the sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3E7BFA"));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (isIndeterminate()) {
            super.onDraw(canvas);
            return;
        }
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep the stroke inside the padding. With a 6 px stroke, the inset is 3 px.
        float half = progressPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(arcRect, ringPaint);
        int max = getMax();
        // Progress above max is clamped to max, and a max of 0 or less draws no arc. Example:
        // progress 30 of max 120 gives 90 degrees, starting at -90, which is the top.
        float sweep = max <= 0 ? 0 : 360f * Math.min(getProgress(), max) / max;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
    }
}
