/*
 * Lets the user switch between two TextView children by sliding the whole layout sideways.
 * onFinishInflate takes the first two children, and onLayout builds one translationX animator per
 * index from the distance between their horizontal centers. setSelect reports the change to the
 * callback, records the index and starts the matching animator. When a slide ends, the shared
 * listener gives the selected child the highlight color and the other one white.
 */
package com.evrovan.translator.cameratranslate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.R;

public class ScrollSelectLayout extends RelativeLayout {

    /**
     * Indices into childViews and animators: 0 keeps the layout at its resting position, 1 shifts
     * it left.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_MENU = 1;

    /**
     * Starts at 0, so the first child counts as selected before any call.
     */
    private int mSelectedViewIndex;
    private int mSelectedColor;
    private int mUnSelectColor;

    private TextView[] childViews;
    private ObjectAnimator[] animators;
    private AnimatorListenerAdapter mAnimatorListener;

    /**
     * While false, setSelect ignores every request.
     */
    private boolean mSelectable = true;

    public ScrollSelectLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ScrollSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getIndex() {
        return mSelectedViewIndex;
    }

    private SelectChangeCallback mSelectChangeCallback;

    private void init() {
        childViews = new TextView[2];
        animators = new ObjectAnimator[2];
        mSelectedColor = getResources().getColor(R.color.color_018F3B);
        mUnSelectColor = getResources().getColor(R.color.white);

        // Colors change only when a slide finishes and follow mSelectedViewIndex at that moment,
        // so after quick switches the latest selection decides them.
        mAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSelectedViewIndex == 0) {
                    childViews[0].setTextColor(mSelectedColor);
                    childViews[1].setTextColor(mUnSelectColor);
                } else {
                    childViews[0].setTextColor(mUnSelectColor);
                    childViews[1].setTextColor(mSelectedColor);
                }
            }
        };
    }

    public int getSelectViewIndex() {
        return mSelectedViewIndex;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first two children must be TextViews, or these casts fail.
        childViews[0] =  (TextView) getChildAt(0);
        childViews[1] =  (TextView) getChildAt(1);

        childViews[0].setOnClickListener(mOnClickListener);
        childViews[1].setOnClickListener(mOnClickListener);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Animators exist only after a layout pass with changed bounds, so setSelect needs the
        // view to have been laid out. Child 0 at x 0 and 200 wide and child 1 at x 240 and 160
        // wide give centers 100 and 320, so offset 220.
        if (changed) {

            //计算两个中心点的距离
            int startX = (int) (childViews[0].getX() + childViews[0].getWidth() / 2);
            int endX = (int) (childViews[1].getX() + childViews[1].getWidth() / 2);
            int offset = endX - startX;

            //拍照的动画
            animators[TYPE_PHOTO]  = ObjectAnimator.ofFloat(this, "translationX", 0);
            animators[TYPE_PHOTO].setDuration(200);
            animators[TYPE_PHOTO].addListener(mAnimatorListener);

            //菜单的动画
            animators[TYPE_MENU]  = ObjectAnimator.ofFloat(this, "translationX", -offset);
            animators[TYPE_MENU].setDuration(200);
            animators[TYPE_MENU].addListener(mAnimatorListener);
        }
    }

    public void setSelect(int index) {
        // Out-of-range indices and reselecting the current index are ignored as well.
        if ( !mSelectable|| index < 0 || index >= childViews.length || mSelectedViewIndex == index) {
            return;
        }

        // The callback runs before the index changes, so getSelectViewIndex inside it still
        // returns the old value.
        if (mSelectChangeCallback != null) {
            mSelectChangeCallback.onSelectChanged(mSelectedViewIndex, index);
        }
        mSelectedViewIndex = index;

        switch (index) {
            case TYPE_PHOTO:
                animators[TYPE_PHOTO].start();
                break;
            case TYPE_MENU:
                animators[TYPE_MENU].start();
                break;
        }
    }

    public void setSelectChangeCallback(SelectChangeCallback selectChangeCallback) {
        mSelectChangeCallback = selectChangeCallback;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    /**
     * Receives the previous and the new index, e.g. (0, 1) when switching to the second child.
     */
    public interface SelectChangeCallback {
        void onSelectChanged(int before, int after);
    }
}
