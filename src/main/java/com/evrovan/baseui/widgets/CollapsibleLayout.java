/*
 * Builds a header row of a title text and an arrow image in code, and shows a third child, the
 * content view, below it, growing or shrinking that child's height with an animation. The content
 * view is either child index 2 (the first child added after the constructor's two) or the view
 * passed to setCustomView. Its full height is taken at the first measure pass and used as the open
 * target. A tap on the title or the arrow flips mIsExpand, starts the matching animator and swaps
 * the arrow drawable. Each animation frame writes the height into both the child's layout params
 * and mCurrentHeight, so a reversal part-way continues from the height reached.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.baseui.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class CollapsibleLayout extends ViewGroup implements View.OnClickListener {
    private Context mContext;
    private ImageView mImgView;
    private TextView mTitleView;
    private ExpandListener mListener;

    /**
     * defines whether the content is expand or not.
     */
    private boolean mIsExpand = true;
    /**
     * Content view; found lazily in onMeasure unless setCustomView assigned it first.
     */
    private View mCustomView;
    /**
     * Full open height of the content view; 0 means not yet captured, so every measure pass
     * retries until the content measures non-zero, and it is not read again after that.
     */
    private int mCustomViewHeight = 0;

    private static final int DEFAULT_DURATION = 200;
    private int mDuration = DEFAULT_DURATION;

    /**
     * Each start method cancels the other animator if it has started, so only one writes heights
     * at a time.
     */
    private ValueAnimator mOpenAnimator, mCloseAnimator;

    /**
     * Height the content view currently has; it starts equal to the full height and is both the
     * start value of the next animation and the input to calculateDuration.
     */
    private int mCurrentHeight = 0;

    /**
     * Set at the first layout in which the content is VISIBLE; until then changeContentVisible
     * only records state.
     */
    private boolean isInit;

    public CollapsibleLayout(Context context) {
        this(context, null);
    }

    public CollapsibleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 子Widget
     */
    private void init() {
        mImgView = new ImageView(mContext);
        mTitleView = new TextView(mContext);


        // Square arrow of 45dp: at density 2.0 this gives 90px, which is also the title's height.
        int imgViewWh = CollapsibleLayout.dp2px(mContext, 45);
        mImgView.setLayoutParams(new MarginLayoutParams(imgViewWh, imgViewWh));
        mImgView.setImageResource(R.drawable.settings_icon_spread);
        int imgViewPad = CollapsibleLayout.dp2px(mContext, 10);
        mImgView.setPadding(imgViewPad, imgViewPad, imgViewPad, imgViewPad);

        mTitleView.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgViewWh));
        mTitleView.setPadding(CollapsibleLayout.dp2px(mContext, 20), 0, 0, 0);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitleView.setTextColor(getResources().getColor(R.color.job_number_color));
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);

        mImgView.setOnClickListener(this);
        this.mTitleView.setOnClickListener(this);

        addView(mTitleView);
        addView(mImgView);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(mContext, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The parent's specs are passed to every child, so while animating, the content view's
        // measured height follows the fixed height written by setViewHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        MarginLayoutParams imgViewMp = (MarginLayoutParams) mImgView.getLayoutParams();

        // 初始化customeview
        if (mCustomView == null) {
            // Throws when there is no third child, so content must be added before the first
            // measure.
            mCustomView = getChildAt(2);
            if (mCustomView == null) {
                throw new IllegalStateException("please add a custom view!");
            }
        }

        // 初始化customeview的高度
        if (mCustomViewHeight == 0) {
            mCustomViewHeight = mCustomView.getMeasuredHeight();
            mCurrentHeight = mCustomViewHeight;
        }

        int heightResult;
        if (mCustomView != null && mCustomView.getVisibility() != GONE) {
            MarginLayoutParams customViewMp = (MarginLayoutParams) mCustomView.getLayoutParams();
            // Only the arrow stands for the header row here, not the title. Example with zero
            // margins: arrow 90 plus content 300 gives 390.
            heightResult = imgViewMp.topMargin + imgViewMp.bottomMargin
                    + mImgView.getMeasuredHeight() + mCustomView.getMeasuredHeight()
                    + customViewMp.bottomMargin + customViewMp.topMargin;
        } else {
            heightResult = imgViewMp.topMargin + imgViewMp.bottomMargin
                    + mImgView.getMeasuredHeight();
        }

        // Width is always the spec size, whatever its mode.
        setMeasuredDimension(sizeWidth, heightResult);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams imgViewMp = (MarginLayoutParams) mImgView.getLayoutParams();
        MarginLayoutParams titleViewMp = (MarginLayoutParams) mTitleView.getLayoutParams();

        // Arrow pinned to the right edge: width 1080, arrow 90, no margins gives left 990, right
        // 1080.
        int imgViewL = getMeasuredWidth() - mImgView.getMeasuredWidth() - imgViewMp.rightMargin;
        int imgViewT = imgViewMp.topMargin;
        int imgViewR = getMeasuredWidth() - imgViewMp.rightMargin;
        int imgViewB = imgViewT + mImgView.getMeasuredHeight();
        mImgView.layout(imgViewL, imgViewT, imgViewR, imgViewB);


        int titleViewL = titleViewMp.leftMargin;
        int titleViewT = titleViewMp.topMargin;
        // Title ends where the arrow and its horizontal margins begin.
        int titleViewR = getMeasuredWidth() - mImgView.getMeasuredWidth() - imgViewMp.leftMargin - imgViewMp.rightMargin - titleViewMp.rightMargin;
        int titleViewB = titleViewT + mTitleView.getMeasuredHeight();
        mTitleView.layout(titleViewL, titleViewT, titleViewR, titleViewB);

        // INVISIBLE content is counted in onMeasure's height but is not laid out here.
        if (mCustomView != null && mCustomView.getVisibility() == VISIBLE) {
            MarginLayoutParams customViewP = (MarginLayoutParams) mCustomView.getLayoutParams();

            // Content starts under the lower of the two header bottoms, margins included.
            int whichXiaoYiXiaoBottom = (imgViewB + imgViewMp.bottomMargin > titleViewB + titleViewMp.bottomMargin ? imgViewB + imgViewMp.bottomMargin : titleViewB + titleViewMp.bottomMargin);
            int customViewL = customViewP.leftMargin;
            int customViewT = customViewP.topMargin + whichXiaoYiXiaoBottom;
            int customViewR = getMeasuredWidth() - customViewP.rightMargin;
            int customViewB = customViewT + mCustomView.getMeasuredHeight();
            mCustomView.layout(customViewL, customViewT, customViewR, customViewB);

            // On the first layout the full height is known, so a view set closed via setCustomView
            // or changeContentVisible collapses here at once, with duration 0.
            if (!isInit) {
                isInit = true;
                if (!mIsExpand) {
                    startCloseAnimator(0);
                }
            }
        }
    }

    /**
     * The listener gets the new state before the animation starts, for any click delivered here.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onExpandChanged(!mIsExpand);
        }

        if (v == mImgView || v == mTitleView) {
            if (mIsExpand) {
                mIsExpand = false;
                // Close time scales with the height still shown: current 150 of 300 gives 100ms.
                startCloseAnimator(calculateDuration());
            } else {
                mIsExpand = true;
                // Open time is the rest of 200ms: from 150 of 300 it is 100ms, and from fully
                // closed it is 200ms.
                startOpenAnimator(DEFAULT_DURATION - calculateDuration());
            }
            changeTheArrow();
        }
    }

    public void setCustomView(View view, boolean isOpen) {
        mCustomView = view;
        // Detaches the view from any former parent, since addView needs a view with no parent.
        if (mCustomView.getParent() != null) {
            ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        }
        addView(mCustomView, new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mIsExpand = isOpen;
        changeTheArrow();
    }

    public void setTitleText(String str) {
        mTitleView.setText(str);
    }

    public void changeContentVisible(boolean changed) {
        // No-op when already in the requested state; otherwise jumps with duration 0 (before the
        // first layout only records the state) and does not notify the listener.
        if (this.mIsExpand == changed) {
            return;
        }

        this.mIsExpand = changed;
        if (!isInit) {
            // Before the first layout the state is only recorded; a closed state is applied there.
        } else if (mIsExpand) {
            startOpenAnimator(0);
        } else {
            startCloseAnimator(0);
        }
        changeTheArrow();
    }

    public void setListener(ExpandListener listener) {
        this.mListener = listener;
    }

    private int calculateDuration() {
        // Fraction of the full height shown times 200ms. If the full height is still 0, 0/0 gives
        // NaN in float and the int cast turns it into 0.
        return (int) ((float) mCurrentHeight / (float) mCustomViewHeight * (float) DEFAULT_DURATION);
    }

    private void startOpenAnimator(int duration) {
        if (mCloseAnimator != null && mCloseAnimator.isStarted()) {
            mCloseAnimator.cancel();
        }
        // Starts from mCurrentHeight rather than 0, so a cancelled close resumes from where it
        // stopped.
        mOpenAnimator = ValueAnimator.ofInt(mCurrentHeight, mCustomViewHeight);
        // A duration of 0 sets the end height at once.
        mOpenAnimator.setDuration(duration);
        mOpenAnimator.addUpdateListener(animation -> setViewHeight(mCustomView, (Integer) animation.getAnimatedValue()));
        mOpenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                requestLayout();
            }
        });
        mOpenAnimator.start();
    }

    private void startCloseAnimator(int duration) {
        if (mOpenAnimator != null && mOpenAnimator.isStarted()) {
            mOpenAnimator.cancel();
        }
        // Animates toward 0 from the height reached, which may be part-way through an opening.
        mCloseAnimator = ValueAnimator.ofInt(mCurrentHeight, 0);
        mCloseAnimator.setDuration(duration);
        mCloseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                requestLayout();
            }
        });
        mCloseAnimator.addUpdateListener(animation -> setViewHeight(mCustomView, (Integer) animation.getAnimatedValue()));
        mCloseAnimator.start();
    }

    /**
     * Each frame writes the height into the layout params that onMeasure uses, and records it for
     * the next animation and duration.
     */
    private void setViewHeight(View v, int height) {
        MarginLayoutParams mp = (MarginLayoutParams) v.getLayoutParams();
        mp.height = height;
        mCurrentHeight = height;
        v.requestLayout();
    }

    /**
     * The take_in drawable shows while expanded, spread while collapsed.
     */
    private void changeTheArrow() {
        if (mIsExpand) {
            mImgView.setImageResource(R.drawable.settings_icon_take_in);
        } else {
            mImgView.setImageResource(R.drawable.settings_icon_spread);
        }
    }

    /**
     * Rounds to the nearest pixel: 45dp at density 1.5 gives 67.5 + 0.5, so 68.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }
}
