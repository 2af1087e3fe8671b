/*
 * Draws a horizontal progress bar: a white outlined rounded track, with a filled white rounded bar
 * inside it whose length follows progress out of max. Paints, padding and corner radius are fixed
 * at construction. onSizeChanged fits the track to the view, and onDraw recomputes the fill
 * rectangle from the current width on every draw. The view always measures itself as 100dp by
 * 20dp.
 */
package com.evrovan.baseui.customview.loadingdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.ui.progress.ProgressIndicator;
import app.util3.DensityUtils;

/**
 * 线性进度条
 */
public class BarView extends View implements ProgressIndicator{

    public Paint trackPaint;
    public Paint progressPaint;
    public RectF trackBounds; //轨道区域
    public RectF progressBounds; //进度条显示部分区域
    public float cornerRadius; //矩形拐角圆弧半径
    /**
     * Gap in pixels between the view edge and the filled bar; the track uses its own separate 2dp
     * inset.
     */
    public float padding; //未显示进度的边距部分

    public int max = 100;
    public int progress = 0;

    public BarView(Context context) {
        super(context);
        initPaints();
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    public final void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));
        trackPaint.setColor(Color.WHITE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.WHITE);

        padding = DensityUtils.dpToPx(getContext(), 5);
        // This is only a starting rectangle; onDraw sets it again from the current size before
        // each draw.
        progressBounds = new RectF(padding, padding, ((getWidth() - padding) * progress) / max, getHeight() - padding);
        cornerRadius = DensityUtils.dpToPx(getContext(), 10);
        trackBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画空心轨道
        canvas.drawRoundRect(trackBounds, cornerRadius, cornerRadius, trackPaint);
        //画进度
        progressBounds.set(padding, padding, ((getWidth() - padding) * progress) / max, getHeight() - padding);
        // The right edge scales the width minus padding by progress/max: with a 200px width, 10px
        // padding, progress 50 and max 100 it lands at 95px.
        canvas.drawRoundRect(progressBounds, cornerRadius, cornerRadius, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's constraints are ignored, so the bar is always 100dp by 20dp.
        setMeasuredDimension(DensityUtils.dpToPx(getContext(), 100), DensityUtils.dpToPx(getContext(), 20)); //controll width and hight
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 2dp inset stops the 2dp track stroke, which is centred on the rectangle edge, from
        // being clipped.
        int padding = DensityUtils.dpToPx(getContext(), 2);
        trackBounds.set(padding, padding, w - padding, h - padding);
    }

}
