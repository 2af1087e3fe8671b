/*
 * Fills its area with a rounded rectangle in the annulus_bg colour, behind whatever children the
 * frame holds. The fill paint is set up at construction and bounds are rebuilt on every size
 * change. onDraw paints the shape using the radius given in dp through setCornerRadius.
 */
package com.evrovan.baseui.customview.loadingdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrovan.baseui.R;

import app.util3.DensityUtils;

/**
 * 圆角等待提示框背景
 */
public class BackgroundLayout extends FrameLayout {
    /**
     * Radius in pixels; it stays 0, which gives square corners, until setCornerRadius is called.
     */
    public float cornerRadius;
    public Paint backgroundPaint;
    public RectF bounds;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public final void initLayout(){
        setPaintColor(getContext().getResources().getColor(R.color.annulus_bg));
        // Giving the frame a background, even a transparent one, stops it from skipping onDraw,
        // which is where the rounded shape is drawn.
        setBackgroundColor(this.getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * Replaces the fill paint each time it is called; it takes a colour int, not a resource id.
     */
    public void setPaintColor(int color) {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(color);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setCornerRadius(float cornerRadius) {
        // The radius is given in dp and stored in pixels.
        this.cornerRadius = DensityUtils.dpToPx(getContext(), cornerRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle covers the whole view, so the rounded fill reaches every edge.
        this.bounds = new RectF(0, 0, w, h);
    }
}
