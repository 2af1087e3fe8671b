/*
 * Runs a two-option slider whose first two child views are the labels: selecting an index slides
 * the whole layout sideways so the chosen label's center sits where the first label's center was,
 * then recolors both labels. onFinishInflate captures the children, onLayout measures their
 * centers and builds one animator per index, and setSelect tells the callback and starts the
 * matching animator. setSelect depends on onLayout having already run with a changed layout,
 * because that is the only place the animators are created.
 */
package com.evrovan.translator.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.translator.R;

public class ScrollSelectLayout extends RelativeLayout {

    /**
     * These constants serve as child positions in the layout, as slots in childViews and
     * animators, and as the index values passed to setSelect and the callback.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_MENU = 1;

    private int mSelectedColor;
    private int mUnSelectColor;
    /**
     * Starts at 0 (TYPE_PHOTO); the label colors follow this value only once an animation has
     * ended.
     */
    private int mSelectedViewIndex;
    private TextView[] childViews = new TextView[2];
    private ObjectAnimator[] animators = new ObjectAnimator[2];
    private AnimatorListenerAdapter mAnimatorListener;
    private boolean mSelectable = true;
    private OnClickListener mOnClickListener;
    private SelectChangeCallback mSelectChangeCallback;

    public ScrollSelectLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ScrollSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getIndex() {
        return mSelectedViewIndex;
    }

    private void init() {
        mSelectedColor = getResources().getColor(R.color.color_009442);
        mUnSelectColor = getResources().getColor(R.color.text_333333);
        // Colors are chosen from mSelectedViewIndex when the slide ends, not from the animator
        // that finished, so the labels always match the latest selection.
        mAnimatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSelectedViewIndex == TYPE_PHOTO) {
                    childViews[TYPE_PHOTO].setTextColor(mSelectedColor);
                    childViews[TYPE_MENU].setTextColor(mUnSelectColor);
                } else {
                    childViews[TYPE_PHOTO].setTextColor(mUnSelectColor);
                    childViews[TYPE_MENU].setTextColor(mSelectedColor);
                }
            }
        };

        mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first two children must be TextViews in this order; the casts throw
        // ClassCastException for any other view type.
        childViews[TYPE_PHOTO] = (TextView) getChildAt(TYPE_PHOTO);
        childViews[TYPE_MENU] = (TextView) getChildAt(TYPE_MENU);
        childViews[TYPE_PHOTO].setOnClickListener(mOnClickListener);
        childViews[TYPE_MENU].setOnClickListener(mOnClickListener);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Animators are rebuilt only when size or position changes, so the slide distance always
        // matches the current label positions.
        if (changed) {
            // getWidth() / 2 is integer division before it is added to the float x; e.g. photo at
            // x=0, width 100 gives center 50, menu at x=150, width 100 gives center 200, so deltaX
            // is 150.
            int centerX0 = (int) (childViews[TYPE_PHOTO].getX()
                    + childViews[TYPE_PHOTO].getWidth() / 2);
            int centerX1 = (int) (childViews[TYPE_MENU].getX()
                    + childViews[TYPE_MENU].getWidth() / 2);
            int deltaX = centerX1 - centerX0;

            // A single target value animates from the current translationX, so the photo animator
            // returns the layout to 0 and the menu animator shifts it by -deltaX (-150 in the
            // example), from wherever it is.
            animators[TYPE_PHOTO] = ObjectAnimator.ofFloat(this, "translationX", 0);
            animators[TYPE_PHOTO].setDuration(200);
            animators[TYPE_PHOTO].addListener(mAnimatorListener);
            animators[TYPE_MENU] = ObjectAnimator.ofFloat(this, "translationX", -deltaX);
            animators[TYPE_MENU].setDuration(200);
            animators[TYPE_MENU].addListener(mAnimatorListener);

        }
    }

    /**
     * Ignores the call while disabled, for an index outside 0..1, or for the current index. The
     * callback receives the old and new index before the field changes and before the animation
     * starts.
     */
    public void setSelect(int index) {
        if (!mSelectable) return;
        if (index < 0 || index >= childViews.length || mSelectedViewIndex == index) return;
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

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public int getSelectViewIndex() {
        return mSelectedViewIndex;
    }

    public void setSelectChangeCallback(SelectChangeCallback selectChangeCallback) {
        mSelectChangeCallback = selectChangeCallback;
    }

    /**
     * Receives the previous and requested index each time setSelect accepts a change.
     */
    public interface SelectChangeCallback {
        void onSelectChanged(int oldIndex, int newIndex);
    }
}
