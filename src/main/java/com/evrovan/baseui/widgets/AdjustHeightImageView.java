/*
 * Scales its drawable to the measured width and sets its own height to keep the drawable's aspect
 * ratio. onMeasure builds a scale matrix from the width spec, derives the height from it and hands
 * a new height spec to the normal ImageView measurement. The MATRIX scale type set in both
 * constructors is what makes that matrix take effect.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ocr.translate.Logger2;

public class AdjustHeightImageView extends AppCompatImageView {
    private Matrix mMatrix = new Matrix();

    public AdjustHeightImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public AdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            MeasureSpec.getSize(heightMeasureSpec);
            // Multiplier is width over intrinsic width: 600px across a 300px-wide drawable gives
            // 2.0, and a 200px intrinsic height then becomes 400px.
            float multiplier = (float) width * 1.0F / (float) d.getIntrinsicWidth() * 1.0F;
            this.mMatrix.reset();
            this.mMatrix.postScale(multiplier, multiplier);
            int height = (int) ((float) d.getIntrinsicHeight() * multiplier);
            this.setImageMatrix(this.mMatrix);
            // The computed height keeps the parent's mode, so an AT_MOST spec can still cap it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger2.logErrorWithTag("AHI", "current height " + this.getMeasuredHeight() + " current Width " + this.getMeasuredWidth());
    }
}
