/*
 * Wraps its visible children into rows from left to right. A new row starts when the next child
 * plus its margins would overflow the width inside the padding. It can also show the rows one page
 * of mMaxLines at a time. onMeasure sizes the container with the same wrapping rule, while
 * onLayout rebuilds mAllViews, mLineHeight and mLineWidth, picks the page from mCurPage, places
 * that page's rows by gravity and collapses every other row to an empty rect. nextPage moves to
 * the next page and requests a layout, and getPos counts views from the first row of the page laid
 * out last.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>流式布局</p>
 * <p>
 * <p>对ViewGroup中的子view进行测量，摆放他们位置</p>
 */
public class FlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";
    /**
     * 保存所有的行的所有view
     */
    public List<List<View>> mAllViews = new ArrayList<List<View>>();
    /**
     * 保存每一行的行高
     */
    public List<Integer> mLineHeight = new ArrayList<Integer>();

    /**
     * Width of each row in mAllViews, summed from its children's widths plus their left and right
     * margins; calcLeft uses it for centred and right alignment.
     */
    public List<Integer> mLineWidth = new ArrayList<Integer>();

    /**
     * Scratch list for the row being built in onLayout; the placing loops and getPos later reuse
     * it as a cursor over the lists in mAllViews.
     */
    private List<View> lineViews = new ArrayList<View>();

    /**
     * Values of the gravity attribute; for any other value calcLeft returns the left edge it was
     * given.
     */
    private static final int LEFT = -1;
    private static final int CENTER = 0;
    private static final int RIGHT = 1;

    private int mGravity;

    /**
     * Rows per page; 0 or less turns paging off, so every row is placed and onMeasure reports the
     * full content height.
     */
    public int mMaxLines = 0;

    /**
     * Zero-based page index; onLayout resets it to 0 when that page would start past the last row.
     */
    private int mCurPage = 0;

    /**
     * Starts at 1 and grows by one on each nextPage call; it is not lowered when onLayout wraps
     * mCurPage back to 0.
     */
    private int totalPage = 1;

    /**
     * First row of the page placed by the last onLayout, and the row getPos starts counting from.
     */
    private int curStartLine;

    /**
     * Reads gravity (default LEFT) and maxLines (default 0) from the FlowLayout styleable, then
     * recycles the array.
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        mGravity = typedArray.getInt(R.styleable.FlowLayout_gravity, LEFT);
        mMaxLines = typedArray.getInt(R.styleable.FlowLayout_maxLines, 0);
        typedArray.recycle();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * 计算控件的宽高和确定自己的位置
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        //记录当前行最大宽度，行宽叠加
        int lineWidth = 0;
        int lineHeight = 0;

        int width = 0;

        int height = 0;

        //每一行的高度 累加至 height
        List<Integer> lineHeightList = new ArrayList<>();

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);

            // A GONE child takes no space, but if it is the last child it must still close the
            // open row here, because continue skips the close-out at the end of the loop.
            if (childView.getVisibility() == View.GONE) {
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                    lineHeightList.add(lineHeight);
                }
                continue;
            }

            //先测量子view的大小
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            // The cast relies on the generateLayoutParams overrides below, which give every child
            // MarginLayoutParams.
            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            int childHeight = childView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;

            //是否需要换行
            if (lineWidth + childWidth > widthSpecSize - getPaddingLeft() - getPaddingRight()) {
                //或者当前行最大宽度
                width = Math.max(width, lineWidth);
                // Closing the row adds its height, and the child then opens the next row alone. If
                // the first child already overflows, the row closed here is empty and has height
                // 0.
                height += lineHeight;
                lineHeightList.add(lineHeight);//可能需要额外重置一个行高，因为当前行宽度可能已经超出上一个view
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child closes its row, so lineHeightList ends with one entry per row; with
            // no children the loop never runs and the content size is 0 by 0.
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
                lineHeightList.add(lineHeight);
            }
        }

        // When paging and the height isn't exact, room is reserved for the mMaxLines tallest rows,
        // so the measured height stays the same whichever page is shown.
        if (mMaxLines > 0 && heightSpecMode != MeasureSpec.EXACTLY) {
            height = calcMaxLinesHeight(lineHeightList, mMaxLines);
        }

        // EXACTLY specs are taken as given; in every other mode, AT_MOST included, the content
        // size plus padding is used without clamping to the spec size.
        setMeasuredDimension((widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width + getPaddingLeft() + getPaddingRight(),
                (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize : height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Sorts lineHeights in place, largest first, and sums the first maxLines entries. Example:
     * rows 40, 60 and 50 with maxLines 2 sort to 60, 50, 40 and give 110; if maxLines exceeds the
     * row count, every row is summed.
     */
    private int calcMaxLinesHeight(List<Integer> lineHeights, int maxLines) {
        Collections.sort(lineHeights, new Comparator<Integer>() {
            @Override
            public int compare(Integer t1, Integer t2) {
                return t2 - t1;
            }
        });

        int max = Math.min(maxLines, lineHeights.size());

        int height = 0;
        for (int i = 0; i < max; i++) {
            height += lineHeights.get(i);
        }

        return height;
    }

    /**
     * 存储所有的view，按行记录
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row lists are rebuilt from the children's measured sizes on each layout pass.
        mAllViews.clear();
        mLineHeight.clear();

        mLineWidth.clear();
        lineViews.clear();
        // Rows break against the view's actual width minus padding, not against the spec width
        // that onMeasure used.
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // Same overflow test as in onMeasure. An overflowing child closes the current row and
            // starts a new one, so if the first visible child overflows, an empty row of width and
            // height 0 is closed.
            if (lineWidth + childWidth + margin.leftMargin + margin.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                //换行
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                mLineWidth.add(lineWidth);

                lineWidth = 0;
                lineHeight = childHeight + margin.topMargin + margin.bottomMargin;
                lineViews = new ArrayList<>();
            }

            lineWidth += childWidth + margin.leftMargin + margin.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + margin.topMargin + margin.bottomMargin);
            lineViews.add(childView);
        }

        //处理最后一行
        mLineHeight.add(lineHeight);
        mLineWidth.add(lineWidth);
        mAllViews.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        //当前行数
        int lineNum = mAllViews.size();

        //显示行数更改
        int startLine = 0;
        int drawLines = lineNum;
        // Paging example: 7 rows with mMaxLines 3. mCurPage 2 gives startLine 6 and drawLines
        // min(7 - 6, 3) = 1. mCurPage 3 would start at row 9, past the end, so it wraps to page 0.
        if (mMaxLines > 0) {
            //超出当前需要显示的行数，开始循环起始页
            if (mCurPage * mMaxLines >= lineNum) {
                mCurPage = 0;
            }

            startLine = mCurPage * mMaxLines;

            int maxValidLine = lineNum - mCurPage * mMaxLines;

            drawLines = Math.min(maxValidLine, mMaxLines);
        }

        //隐藏之前的view
        int showfirst = 0;
        // Rows before the page get a zero rect at the origin rather than a visibility change, so
        // they cover no area but keep their visibility state.
        for (int i = showfirst; i < startLine; i++) {
            lineViews = mAllViews.get(i);
            for (View view : lineViews) {
                view.layout(0, 0, 0, 0);
            }
        }

        //重新计算当前页可显示的view
        for (int i = startLine; i < startLine + drawLines; i++) {
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);

            // left is reset for each row by gravity, and top grows by each row's height, so the
            // rows of any page stack down from the top padding.
            left = calcLeft(width, left, i);

            for (int j = 0; j < lineViews.size(); j++) {
                View view = lineViews.get(j);

                if (view.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();

                // Each child sits inside its margins; left then moves past the whole margin box,
                // so the next child starts after this child's right margin.
                int lc = left + mlp.leftMargin;
                int tc = top + mlp.topMargin;

                int rc = lc + view.getMeasuredWidth();
                int bc = tc + view.getMeasuredHeight();

                view.layout(lc, tc, rc, bc);

                left += view.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            }

            top += lineHeight;
        }

        //把尾部已经升上去的view隐藏
        for (int i = startLine + drawLines; i < lineNum; i++) {
            lineViews = mAllViews.get(i);
            for (View view : lineViews) {
                view.layout(0, 0, 0, 0);
            }
        }

        // Kept for getPos, which counts from this row.
        curStartLine = startLine;
    }

    /**
     * Returns the x where the given row starts. Example for CENTER: width 500, padding 20 on each
     * side and a row 300 wide give (500 - 40 - 300) / 2 + 20 = 100. RIGHT puts the row's end
     * against the right padding.
     */
    private int calcLeft(int maxWidth, int curLeft, int lineViewCount) {
        int nextLeft = 0 ;
        int lineWidth = mLineWidth.get(lineViewCount);

        switch (mGravity) {
            case LEFT :
                nextLeft = getPaddingLeft();
                break;
            case CENTER:
                nextLeft = (maxWidth - getPaddingLeft() - getPaddingRight() - lineWidth) / 2 + getPaddingLeft();
                break;
            case RIGHT:
                nextLeft = maxWidth - lineWidth - getPaddingRight();
                break;
            default:
                nextLeft = curLeft;
                break;
        }

        return nextLeft;
    }

    /**
     * The new row range takes effect in the onLayout this request triggers, which wraps back to
     * page 0 past the last row.
     */
    public void nextPage() {
        mCurPage++;

        totalPage ++;

        requestLayout();
    }

    /**
     * Returns the 1-based position of lastView, counted from the first row of the current page and
     * running on through later rows. If lastView isn't found, it returns the number of views from
     * that row to the end. The start row is first clamped into the range of mAllViews.
     */
    public int getPos(View lastView) {
        int nowCount = 0;
        int drawIndex = curStartLine;
        if (drawIndex >= mAllViews.size()) {
            drawIndex = mAllViews.size() - 1;
        } else if (drawIndex < 0) {
            drawIndex = 0;
        }
        for (int index = drawIndex; index < mAllViews.size(); index++) {
            List<View> views = mAllViews.get(index);
            lineViews = views;
            for (int i = 0; i < lineViews.size(); i++) {
                nowCount++;
                if (lastView == lineViews.get(i)) {
                    return nowCount;
                }
            }
        }

        return nowCount;
    }

    public int getTotalPageNum() {
        return totalPage;
    }

    /**
     * The three overrides give children MarginLayoutParams from XML, from defaults and from
     * conversion, which onMeasure and onLayout cast to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {

        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

}
