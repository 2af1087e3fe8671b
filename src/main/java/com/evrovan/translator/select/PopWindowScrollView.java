/*
 * Scroll view for pop-up content whose height is capped at one third of the real screen height.
 */
package com.evrovan.translator.select;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.util2.ScreenUtils;

public class PopWindowScrollView extends ScrollView {


    public PopWindowScrollView(Context context) {
        this(context, null);
    }

    public PopWindowScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopWindowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the parent's height spec with AT_MOST a third of the screen height, so 2400 px
     * gives 800. If the screen lookup throws, the parent's spec is used unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int screenHeight = ScreenUtils.getRealScreenHeight(getContext());
            int viewHeight = screenHeight / 3;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
