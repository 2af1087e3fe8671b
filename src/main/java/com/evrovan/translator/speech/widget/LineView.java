/*
 * Draws one drawable bar, speech_line_real_width wide and centred horizontally, whose height is
 * speech_line_min_height times scaleY, centred vertically. setScaleY is overridden, so a scaleY
 * change, including one from an ObjectAnimator on "scaleY", resizes the drawable's bounds.
 */
package com.evrovan.translator.speech.widget;

import com.evrovan.translator.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 单个直线条
 */
public class LineView extends View {

    private Drawable backGround;

    private float minHeight;
    private int realWidth;
    private int left;
    private int height;
    private int right;
    private float scaleY = 1;

    public LineView(Context context) {
        super(context);
        init(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public LineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        minHeight = context.getResources().getDimension(R.dimen.speech_line_min_height);
        Resources resource = context.getResources();
        backGround = resource.getDrawable(R.drawable.speech_voice_line_bg);
        realWidth = resource.getDimensionPixelSize(R.dimen.speech_line_real_width);
    }

    /**
     * Truncates to whole pixels. With minHeight 6 and scaleY 2.5 the bar is 15 tall; in a 40-pixel
     * view top is 12, so the bounds run from 12 to 27.
     */
    private void updateRectF() {
        int hCub = (int) (minHeight * scaleY);
        int top = (int) ((height - hCub) / 2f);
        backGround.setBounds(left, top, right, top + hCub);
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backGround.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the bar: a 20-pixel width with realWidth 4 gives left 8 and right 12.
        left = (w - realWidth) / 2;
        right = left + realWidth;
        height = h;
        updateRectF();
    }

    /**
     * Does not call super, so the view keeps its unscaled transform and only the drawable bounds
     * change before the redraw.
     */
    @Override
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        updateRectF();
        invalidate();
    }
}
