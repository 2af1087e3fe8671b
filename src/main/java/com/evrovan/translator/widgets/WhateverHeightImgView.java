/*
 * Image view measured with the parent's height size but no height limit, so its height comes from
 * the drawable and the view's own settings rather than being capped.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class WhateverHeightImgView extends AppCompatImageView {

    public WhateverHeightImgView(Context context) {
        super(context);
    }

    public WhateverHeightImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhateverHeightImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: under an AT_MOST 200px height spec, an image that wants 300px is still measured
        // at 300px, because UNSPECIFIED mode ignores the size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
    }
}
