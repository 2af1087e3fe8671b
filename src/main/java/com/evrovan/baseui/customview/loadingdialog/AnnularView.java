/*
 * Draws a circular progress ring. A white arc shows the completed share and an arc in the
 * annulus_remianing colour shows the rest, so together they close the full circle. The
 * constructors create the paints and a shared bounds rectangle once. onSizeChanged fits bounds
 * inside the view, and onDraw turns progress and max into angles on every draw. onMeasure always
 * makes the view a fixed 40dp square.
 */
package com.evrovan.baseui.customview.loadingdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.baseui.R;

import app.ui.progress.ProgressIndicator;
import app.util3.DensityUtils;

/**
 * 环形加载动画
 */
public class AnnularView extends View implements ProgressIndicator {

    public Paint progressPaint; //进度颜色画笔
    public Paint remainderPaint; //剩余部分画笔

    /**
     * Set in onSizeChanged to a 4dp inset from each edge, and reused for both arcs instead of
     * being reallocated.
     */
    public RectF bounds; //环形区域
    public int max = 100;
    public int progress = 0;

    public AnnularView(Context context) {
        super(context);
        initPaints(context);
    }

    public AnnularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public AnnularView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    public final void initPaints(Context context) {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3));
        progressPaint.setColor(Color.WHITE);

        remainderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainderPaint.setStyle(Paint.Style.STROKE);
        remainderPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3));
        remainderPaint.setColor(context.getResources().getColor(R.color.annulus_remianing));
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sweep in degrees: progress 25 of max 100 gives 90, and the float arithmetic keeps
        // fractions of a degree. Both arcs start from the top of the circle, because Android
        // counts angles clockwise from three o'clock and 270 is twelve o'clock. The remainder arc
        // starts at 270 + angle and sweeps 360 - angle, so the two arcs always meet and fill the
        // ring.
        float angle = progress * 360f / max;
        //画进度
        canvas.drawArc(bounds, 270, angle, false, progressPaint);
        //画进度剩余部分
        canvas.drawArc(bounds, 270 + angle, 360 - angle, false, remainderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's constraints are ignored, so the ring is always 40dp by 40dp whatever the
        // layout asks for.
        setMeasuredDimension(DensityUtils.dpToPx(getContext(), 40), DensityUtils.dpToPx(getContext(), 40)); //controll width and hight
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 4dp inset keeps the 3dp stroke inside the view, since the stroke straddles the arc
        // path.
        int padding = DensityUtils.dpToPx(getContext(), 4); //regard width is height (square)
        bounds.set(padding, padding, w - padding, h - padding);
    }
}
