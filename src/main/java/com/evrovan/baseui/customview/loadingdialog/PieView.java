/*
 * Draws a pie-style progress indicator: a filled white wedge that grows clockwise from the top,
 * framed by a thin white circle. The constructors make the paints and the bounds rectangle, and
 * onSizeChanged insets bounds by 4dp. onDraw converts progress out of max into the wedge angle on
 * each draw. The view always measures itself as a 40dp square, which the circle drawing relies on.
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
 * 饼图动画载画笔
 */
public class PieView extends View implements ProgressIndicator{

    public Paint piePaint; //饼图画笔
    public Paint borderPaint; //表示饼图边界的画笔

    public RectF bounds; //绘制区域
    public int max = 100;
    public int progress = 0;

    public PieView(Context context) {
        super(context);
        initPaints();
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    public final void initPaints() {
        piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        piePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        piePaint.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));
        borderPaint.setColor(Color.WHITE);
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 50 of max 100 gives 180, half the disc. The arc starts at 270 degrees, the top,
        // and useCenter true closes it into a wedge through the centre.
        float angle = progress * 360f / max;
        //画饼图
        canvas.drawArc(bounds, 270, angle, true, piePaint);
        //画饼图边界圆
        int padding = DensityUtils.dpToPx(getContext(), 4);
        // Centre and radius come from the width alone, so the circle matches the wedge bounds only
        // while the view is square. At 80px wide with an 8px inset the radius is 32 around
        // (40,40), the same as bounds running from 8 to 72.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2-padding, borderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(DensityUtils.dpToPx(getContext(), 40), DensityUtils.dpToPx(getContext(), 40)); //controll width and hight
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same 4dp inset as the border circle, so the wedge sits exactly inside it.
        int padding = DensityUtils.dpToPx(getContext(), 4); //regard width is height (square)
        bounds.set(padding, padding, w - padding, h - padding);
    }
}
