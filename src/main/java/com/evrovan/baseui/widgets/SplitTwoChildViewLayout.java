/*
 * A RelativeLayout that caps the line count of its first two TextView children so the pair fits in
 * the screen space below the layout. onFinishInflate picks the two children and adds up their
 * vertical margins. Each onMeasure then compares the offered height with 90% of the remaining
 * screen height, measures one line of text with the first child's paint, and sets the same maximum
 * line count on both children before the normal measure runs.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ocr.translate.Logger2;
import app.util4.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class SplitTwoChildViewLayout extends RelativeLayout {
    private static final String TAG = "SplitTwoChildViewLayout";

    //这两个值目前未使用
    private int mTopViewID;
    private int mBottomViewID;

    /**
     * The height of one rendered line, taken from mLayout on each capping pass and used as the
     * divisor for the line count.
     */
    private int mOneLineHeight;
    /**
     * Zero means the screen height has not been fetched yet.
     */
    private int mDeviceHeight;

    // 竖直方向上需要去掉的开销（目前仅仅考虑margin）
    private int marginVerticalCast;

    /**
     * Built once and reused afterwards, so later changes to the first child's paint or spacing are
     * not picked up.
     */
    private StaticLayout mLayout;

    /**
     * Both stay null unless inflation finds at least two TextView children, and they are assigned
     * together.
     */
    public TextView firstTextView;
    public TextView secondTextView;

    public SplitTwoChildViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SplitTwoChildViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    /**
     * Caches the second entry of the screen size array, and retries the lookup while the cached
     * value is not positive.
     */
    private int getDeviceHeight() {
        if (mDeviceHeight <= 0) {
            mDeviceHeight = DeviceInfo.getScreenSize(getContext())[1];
        }
        return mDeviceHeight;
    }

    private void interceptMaxLine(int heightNeedMeasurement) {
        int deviceHeight = getDeviceHeight();
        int[] location = new int[2];
        getLocationInWindow(location);
        // 取窗口内剩余高度的90%作为阀值
        float threshold = (deviceHeight - location[1]) * 0.9f;

        //如果计算绘制所需的长度高于阀值，则不拦截
        if (heightNeedMeasurement > threshold) {
            // The capping step is skipped when the offered height is above the threshold.
            return;
        }
        Logger2.logDebug(TAG
                , "threshold: " + threshold + " height: " + heightNeedMeasurement);

        //计算新的最大行数
        if (firstTextView == null) {
            return;
        }

        final Layout layout = firstTextView.getLayout();
        // The layout is null before the first child has been laid out, so early measure passes
        // apply no cap.
        if (layout == null) {
            return;
        }
        if (mLayout == null) {
            TextPaint textPaint = layout.getPaint();
            final int width = 1080;
            final Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
            final float spacingMultiplier = layout.getSpacingMultiplier();
            final float spacingAdd = layout.getSpacingAdd();
            // The short sample text fits on one line at a width of 1080, so the layout's height is
            // one line's height with the first child's spacing applied.
            mLayout = new StaticLayout("HelloWorld", textPaint, width, alignment, spacingMultiplier, spacingAdd, true);
        }
        mOneLineHeight = mLayout.getHeight();
        // Each of the two children gets half the threshold minus half the margins. With a
        // threshold of 1620 and margins of 40, the result is 810 - 20 = 790.
        updateChildMaxLine(heightNeedMeasurement, (int) ((threshold * 0.5f - (marginVerticalCast * 0.5f))));
    }

    private void updateChildMaxLine(int heightNeedMeasurement, int scrollHeight) {
        // Integer division rounds down. For example, 790 / 60 gives 13 lines.
        int maxLine = scrollHeight / mOneLineHeight;
        Logger2.logTrace(TAG, "measureHeight: " + heightNeedMeasurement);
        Logger2.logTrace(TAG, "oneLineHeight: " + mOneLineHeight);
        Logger2.logTrace(TAG, "maxLine: " + maxLine);
        if (maxLine < 0) {
            maxLine = 0;
        }
        // Both views are updated only when the value changes, which avoids re-requesting layout on
        // every measure. Only the first view's current value is checked.
        if (firstTextView.getMaxLines() != maxLine) {
            firstTextView.setMaxLines(maxLine);
            secondTextView.setMaxLines(maxLine);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child ids are collected in child order, and only TextView children count.
        List<Integer> ids = new ArrayList<Integer>(2);
        for (int startIndex = 0, count = getChildCount(); startIndex < count; startIndex++) {
            View child = getChildAt(startIndex);
            if (child instanceof TextView) {
                ids.add(child.getId());
            }
        }
        if (ids.size() >= 2) {
            // 取前两个TextView子控件
            firstTextView = findViewById(ids.get(0));
            secondTextView = findViewById(ids.get(1));
            // The casts depend on the children carrying RelativeLayout.LayoutParams, which is what
            // this layout gives them.
            RelativeLayout.LayoutParams firstTextViewLayoutParams = (LayoutParams) firstTextView.getLayoutParams();
            RelativeLayout.LayoutParams secondTextViewLayoutParams = (LayoutParams) secondTextView.getLayoutParams();
            // The top and bottom margins of both children are added to the running total.
            marginVerticalCast += firstTextViewLayoutParams.bottomMargin + firstTextViewLayoutParams.topMargin +
                    secondTextViewLayoutParams.bottomMargin + secondTextViewLayoutParams.topMargin;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is used, whatever the spec's mode is.
        int utilMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);

        //拦截最大行数
        interceptMaxLine(utilMeasureHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
