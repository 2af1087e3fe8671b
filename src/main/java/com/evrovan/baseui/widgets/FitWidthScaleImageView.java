/*
 * Sets the initial matrix of a TouchScaleImageView so the drawable fills the view width, using the
 * inherited view size, matrix and original size fields. It centers the image vertically when the
 * scaled height fits: in a 1080×1920 view a 540×600 drawable scales by 2 to 1200 high and moves
 * down (1920−1200)/2 = 360. Taller results stay top-aligned.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class FitWidthScaleImageView extends TouchScaleImageView {

    public FitWidthScaleImageView(Context context) {
        super(context);
    }

    public FitWidthScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWidthScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void doInitScale(Drawable drawable){

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        float scale = viewWidth / (float)drawableWidth;

        float scaleViewH = viewHeight / (float)drawableHeight;

        mImgMatrix.setScale(scale,scale);

        if (scaleViewH >= scale) {

            float dy = (viewHeight - drawableHeight * scale) * 0.5f;

            mImgMatrix.postTranslate(0, dy);
        }

        origWidth = drawableWidth * scale;

        origHeight = drawableHeight * scale;

        setImageMatrix(mImgMatrix);
    }
}
