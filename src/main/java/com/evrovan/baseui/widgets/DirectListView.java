/*
 * A vertical LinearLayout that builds one child view per adapter item and paints a thin top
 * divider and an optional bottom shadow around them. setAdapter stores the data source and hands
 * it a back-reference to this view. notifyDataChange removes all children, forces the height to
 * wrap_content and asks the adapter to create and bind a view for each item index. The shadow
 * bitmap is decoded in init, recycled on detach and decoded again on attach.
 */
package com.evrovan.baseui.widgets;

import com.evrovan.translator.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evrovan.translator.app.SogouApplication;

import ui.list.decor.DirectListDataSource;
import app.display.SystemUtils;

public class DirectListView extends LinearLayout {

    /**
     * Supplies the item list, creates item views and binds them by index; while null, addChilds
     * adds nothing.
     */
    private DirectListDataSource mAdapter;

    private boolean mNeedTopDivider = true;

    private View mDivider;

    private TextPaint dividerPaint = new TextPaint();

    /**
     * Half a dp in pixels, read through the application context when the view is constructed, and
     * used as the end y of the divider line.
     */
    private float lineHeight = SystemUtils.dpToPx(SogouApplication.Companion.getContext(), 0.5f);

    private Bitmap mBitmap;
    /**
     * Set only by setNeedShowShadow and false by default, so no shadow is drawn unless asked for.
     */
    private boolean mNeedShowShadow;
    /**
     * Source and destination rects for the shadow are built on the first shadow draw and then
     * reused, so a later change of view size keeps the old destination.
     */
    private Rect mBitRect;
    private Rect mCanvasRect;

    public DirectListView(Context context) {
        super(context);
        init();
    }

    public DirectListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DirectListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Calls createItemView once per item with this view as parent, then bindItem with that item's
     * index. A null view throws midway, and the children added before it stay in place.
     */
    private void addChilds() {

        if (mAdapter == null) return;

        for (int i = 0; i < mAdapter.getItems().size(); i++) {

            View child = mAdapter.createItemView(getContext(),this);

            if (child != null) {

                mAdapter.bindItem(child,i);

                addView(child);

            } else {

                throw new IllegalArgumentException("child must be init");
            }
        }
    }

    private void init() {

        setOrientation(VERTICAL);

        // 底部阴影图片
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_folder_shadow);

        // Replaces the paint made by the field initializer.
        dividerPaint = new TextPaint();
        dividerPaint.setAntiAlias(true);

        // 顶部分割线颜色
        dividerPaint.setColor(getContext().getResources().getColor(R.color.background_eeeeee));
    }

    private void initTopDivider(){

        if (!mNeedTopDivider) {
        }
    }

    /**
     * The divider is drawn before the children so they paint over it, and the shadow after them so
     * it lies on top along the bottom edge.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {

        if (mNeedTopDivider)
        canvas.drawLine(0, 0, getWidth(), lineHeight, dividerPaint);

        super.dispatchDraw(canvas);

        if (mNeedShowShadow) {

            if (mBitRect == null) {

                mBitRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                // The bottom strip as tall as the bitmap, stretched to the full width: with a 20
                // px bitmap in a 300 px tall view it spans y 280 to 300.
                mCanvasRect = new Rect(0, getHeight() - mBitmap.getHeight(), getWidth(), getHeight());
            }

            canvas.drawBitmap(mBitmap, mBitRect, mCanvasRect, new Paint());
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {

        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initTopDivider();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Requires layout params, which the view has once it is added to a parent, because
     * getLayoutParams is dereferenced directly. Children are rebuilt from scratch on every call,
     * not updated in place.
     */
    public void notifyDataChange() {

        if (getChildCount() > 0) removeAllViews();

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        addChilds();

    }

    /**
     * Does not build any children; notifyDataChange must be called afterwards. The adapter must be
     * non-null.
     */
    public void setAdapter(DirectListDataSource adapter) {

        mAdapter = adapter;

        adapter.setListView(this);
    }

    /**
     * Read in dispatchDraw, so the change shows on the next draw.
     */
    public void setNeedTopDivider(boolean needTopDivider) {

        mNeedTopDivider = needTopDivider;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bitmap recycled in onDetachedFromWindow, so a view that is detached and
        // attached again can still draw its shadow.
        if (mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_folder_shadow);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The bitmap is recycled on detach and decoded again in onAttachedToWindow.
        mBitmap.recycle();
        super.onDetachedFromWindow();
    }

    public void setNeedShowShadow(boolean needShowShadow) {

        mNeedShowShadow = needShowShadow;
    }
}
