package com.evrovan.translator.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evrovan.translator.R;

public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the maximum height. 0 (the default) means no limit.
     */
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        mMaxHeight = a.getDimensionPixelOffset(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = heightMeasureSpec;
        if (mMaxHeight != 0)
        {
            // The height is capped at the limit and never exceeds what the parent offers. For example, a 300px limit under
            // an 800px parent measures at most 300px.
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int limit = heightMode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(mMaxHeight, MeasureSpec.getSize(heightMeasureSpec));
            expandSpec = MeasureSpec.makeMeasureSpec(limit, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
