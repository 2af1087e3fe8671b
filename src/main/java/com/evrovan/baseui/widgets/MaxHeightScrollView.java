package com.evrovan.baseui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evrovan.translator.R;

/**
 * Description:最大高度的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MaxHeightScrollView);
        // Index 0 is the first attribute in the styleable; an absent value gives 0, which means no
        // cap.
        mMaxHeight = a.getDimensionPixelOffset(0, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap, the height never exceeds the cap or what the parent offers. For example, if
        // the parent allows 300px and the cap is 500px, the view measures at most 300px.
        if (mMaxHeight != 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int limit = heightMode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(mMaxHeight, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit,
                    heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
