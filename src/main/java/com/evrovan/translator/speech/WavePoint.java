/*
 * Draws one filled rounded bar, centered vertically, whose height follows a scale value multiplied
 * by a factor. The result is clamped between a minimum size and the view's own height. The minimum
 * size and corner radius default to dimension resources read in init and can be overridden through
 * setters. setScaleHeight redraws at once when the value changes. setFactor only stores a clamped
 * value, so a new factor shows up on the next redraw.
 */
package com.evrovan.translator.speech;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.translator.R;

public class WavePoint extends View {

    private Paint mPaint = new Paint();
    private int mMinSize;
    private int mRadius;
    private float mScaleHeight = 0.0f;

    private float mFactor = 1.0f;


    public WavePoint(Context context) {
        super(context);
        init(context);
    }

    public WavePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setMinSize(int minSize) {
        mMinSize = minSize;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    private void init(Context context) {
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mMinSize = context.getResources().getDimensionPixelSize(R.dimen.speech_wave_min_size);
        mRadius = context.getResources().getDimensionPixelSize(R.dimen.speech_wave_radius);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The parent draw still runs for a non-visible view, but the bar is skipped.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // 当前高度scale 最大高度比例缩放值
        float nowHeight = getHeight() * mScaleHeight * mFactor;
        // 最小长度
        float minHeight = mMinSize;
        // 需要绘制的矩形高度
        float drawHeight = Math.max(Math.min(nowHeight, getHeight()), minHeight);
        // 绘制的纵轴偏移量
        float translateHeight = (getHeight() - drawHeight) / 2.0f;
        // 需要绘制的矩形
        RectF rectF = new RectF(0, 0, getWidth() - 1, drawHeight - 1);
        // Shifts the canvas down by half the unused height so the bar sits in the middle. For
        // example, height 100, scale 0.5 and factor 1 give a 50 px bar shifted by 25, spanning 25
        // to 75.
        canvas.translate(0, translateHeight);
        canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);
    }

    public float getScaleHeight() {
        return mScaleHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        // Equal values skip invalidate, so repeated identical levels cause no redraw.
        if (mScaleHeight != scaleHeight) {
            mScaleHeight = scaleHeight;
            invalidate();
        }

    }

    public void setFactor(float factor) {
        // Clamps to the range 0 to 1; -0.3 becomes 0 and 1.7 becomes 1.
        if ( factor < 0) {
            factor = 0.0f;
        } else if (factor > 1) {
            factor = 1.0f;
        }
        mFactor = factor;
    }
}
