/*
 * An image view whose measured height follows its measured width and the drawable's aspect ratio,
 * ignoring the height spec. For example, a width of 360 with a 400×300 drawable gives
 * ceil(360·300/400) = 270. Without a drawable, normal measuring applies, and exceptions during
 * measuring are printed and swallowed.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class FitWeightNoPaddingImageView extends AppCompatImageView {

    public FitWeightNoPaddingImageView(Context context) {
        super(context);
    }

    public FitWeightNoPaddingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWeightNoPaddingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            Drawable d = getDrawable();

            if (d != null) {
                // 按宽度和图片宽高比计算高度，向上取整
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
