/*
 * Collapsible section with a title row above one content view. The title row is a TextView with an
 * arrow ImageView at its right. The content view comes from setCustomView or is the third child
 * added from XML. Tapping the title or arrow flips mIsExpand, notifies the ExpandListener, rotates
 * the arrow and runs an open or close ValueAnimator. Each animation step rewrites the content's
 * layout height and mCurrentHeight, and that drives the next measure and layout pass.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.evrovan.translator.R;
import app.util3.DensityUtils;

/**
 * 任意控件展开折叠整体布局
 */
public class CollapsibleLayout extends ViewGroup implements View.OnClickListener {

    private Context mContext;
    private View mCustomView;
    private ExpandListener mListener;
    private ImageView mImgView;
    private TextView mTitleView;
    /**
     * True means the content is shown. It may be set before the first layout, and onLayout then
     * applies a closed start without animation.
     */
    private boolean mIsExpand = true;
    /**
     * Full height of the content, captured in the first onMeasure that sees a non-zero value and
     * then kept as the open target.
     */
    private int mCustomViewHeight = 0;
    private ValueAnimator mOpenAnimator;
    private ValueAnimator mCloseAnimator;

    private static final int DEFAULT_DURATION = 200;
    private int mDuration = DEFAULT_DURATION;
    /**
     * Height the content has now, during or after an animation. Both animators start from it, so a
     * reversal continues from where the last one stopped.
     */
    private int mCurrentHeight = 0;

    private boolean isInit;

    public CollapsibleLayout(Context context) {
        this(context, null);
    }

    public CollapsibleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setListener(ExpandListener listener) {
        mListener = listener;
    }

    public CollapsibleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public interface ExpandListener {
        public void onStateChanged(boolean isExpand);
    }

    /**
     * Detaches the view from any earlier parent first, since a view can have only one parent. The
     * state set here only rotates the arrow; a closed start is applied by onLayout.
     */
    public void setCustomView(View customView , boolean isOpen) {
        mCustomView = customView;
        if (mCustomView.getParent() != null) {
            ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        }
        addView(customView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mIsExpand = isOpen;
        changeTheArrow();
    }

    /**
     * Programmatic toggle: it returns early when the state already matches, uses zero duration so
     * the change is immediate, and, unlike a tap, does not call the listener.
     */
    public void changeContentVisible(boolean isOpen) {
        if(mIsExpand == isOpen) {
            return;
        }
        mIsExpand = isOpen;
        if (mIsExpand) {
            startOpenAnimator(0);
        }else {
            startCloseAnimator(0);
        }
        changeTheArrow();
    }

    private void changeTheArrow() {
        if (mIsExpand) {
            mImgView.setRotation(180);;
        }else {
            mImgView.setRotation(0);;
        }
    }

    /**
     * Rounds to the nearest pixel: 45 dp at density 2.0 gives 90.5, which casts to 90.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The listener receives the state the tap is about to switch to, before the view check runs;
     * in init only the title and the arrow are given this listener.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onStateChanged(!mIsExpand);
        }
        if (v == mImgView || v == mTitleView) {
            if (mIsExpand) {
                mIsExpand = false;
                startCloseAnimator(calculateDuration());
            }else  {
                mIsExpand = true;
                // Opening takes the rest of the 200 ms budget: at 120 of 300 px, closing would
                // take 80 ms, so opening takes 200 - 80 = 120 ms.
                startOpenAnimator(DEFAULT_DURATION - calculateDuration());
            }
            changeTheArrow();
        }
    }

    /**
     * Scales DEFAULT_DURATION by the share of content still showing, so 150 of 300 px gives 100
     * ms.
     */
    private int calculateDuration() {
        return (int) ((float)(mCurrentHeight) / (float)(mCustomViewHeight) * DEFAULT_DURATION);
    }

    /**
     * Builds the fixed header with both views 45 dp tall and adds them before any content, which
     * is why onMeasure looks for the content at child index 2.
     */
    private void init() {
        mImgView = new ImageView(mContext);
        mTitleView = new TextView(mContext);
        int defaultSize = dp2px(mContext, 45);
        mImgView.setLayoutParams(new MarginLayoutParams(defaultSize, defaultSize));
        mImgView.setImageResource(R.drawable.ic_down_arrow);
        int imgPadding = DensityUtils.dp2px(mContext, 10);
        mImgView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
        mTitleView.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, defaultSize));
        mTitleView.setPadding(DensityUtils.dp2px(mContext, 20), 0, 0, 0);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(getResources().getColor(R.color.text_333333));
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mImgView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        addView(mTitleView);
        addView(mImgView);
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    /**
     * Width is the spec size whatever its mode. Height is the arrow's height plus its margins,
     * plus the content's measured height and margins unless the content is GONE; the title's
     * height is left out of the sum.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        MarginLayoutParams layoutParams = (MarginLayoutParams) mImgView.getLayoutParams();

        // Throws when neither setCustomView nor XML supplied a third child.
        if (mCustomView == null) {
            mCustomView = getChildAt(2);
            if (mCustomView == null) {
                throw new IllegalStateException("please add a custom view!");
            }
        }
        
        // Only the first non-zero measurement is kept, so measures taken while an animation
        // shrinks the content do not lower the open target.
        if (mCustomViewHeight == 0) {
            mCurrentHeight = mCustomViewHeight = mCustomView.getMeasuredHeight();
        }
        
        int height1;
        if (mCustomView != null && mCustomView.getVisibility() != GONE) {
            MarginLayoutParams cllp = (MarginLayoutParams) mCustomView.getLayoutParams();
            height1 = layoutParams.topMargin + layoutParams.bottomMargin + mImgView.getMeasuredHeight() + mCustomView.getMeasuredHeight() + cllp.bottomMargin + cllp.topMargin;
        }else {
            height1 = layoutParams.topMargin + layoutParams.bottomMargin + mImgView.getMeasuredHeight();
        }

        setMeasuredDimension(width, height1);

    }

    /**
     * Places the arrow flush right at the top and the title from its left margin up to the arrow.
     * The content goes below whichever of the two ends lower, bottom margins included.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams mllp = (MarginLayoutParams) mImgView.getLayoutParams();
        MarginLayoutParams mTitlellp = (MarginLayoutParams) mTitleView.getLayoutParams();
        mImgView.layout(getMeasuredWidth() - mImgView.getMeasuredWidth() - mllp.rightMargin, mllp.topMargin,
                getMeasuredWidth() - mllp.rightMargin, mllp.topMargin + mImgView.getMeasuredHeight());

        mTitleView.layout(mTitlellp.leftMargin, mTitlellp.topMargin,
                getMeasuredWidth() - mImgView.getMeasuredWidth() - mllp.leftMargin - mllp.rightMargin - mTitlellp.rightMargin,
                mTitleView.getMeasuredHeight() + mTitlellp.topMargin);

        if (mCustomView != null && mCustomView.getVisibility() == VISIBLE) {
            MarginLayoutParams cusLp = (MarginLayoutParams) mCustomView.getLayoutParams();
            int bottomH1 = mImgView.getBottom() + mllp.bottomMargin;
            int bottomH2 = mTitleView.getBottom() + mTitlellp.bottomMargin;
            
            int bottomHeight = bottomH1 > bottomH2 ? bottomH1 : bottomH2;
            mCustomView.layout(cusLp.leftMargin, cusLp.topMargin + bottomHeight, getMeasuredWidth() - cusLp.rightMargin, bottomHeight + mCustomView.getMeasuredHeight());
            
            // On the first placement of visible content, a closed start is applied by a
            // zero-duration close that shrinks the content to 0.
            if (!isInit) {
                isInit = true;
                if(!mIsExpand) {
                    startCloseAnimator(0);
                }
            }
        }
    }

    /**
     * Children inflated from XML get MarginLayoutParams, which the casts in onMeasure and onLayout
     * depend on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(mContext, attrs);
    }

    /**
     * Cancels a running close first so two animators never write the height at once. It then
     * animates from mCurrentHeight up to mCustomViewHeight and requests a layout at the end so
     * this group's own height catches up; startCloseAnimator mirrors it down to 0.
     */
    private void startOpenAnimator(int duration) {
        if (mCloseAnimator != null && mCloseAnimator.isRunning()) {
            mCloseAnimator.cancel();
        }
        mOpenAnimator = ValueAnimator.ofInt(new int[]{mCurrentHeight, mCustomViewHeight});
        mOpenAnimator.setDuration(duration);
        mOpenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator n1) {
                setViewHeight(mCustomView, (Integer) n1.getAnimatedValue());
            }
        });
        mOpenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mOpenAnimator.start();
    }

    private void startCloseAnimator(int duration) {
        if (mOpenAnimator != null && mOpenAnimator.isRunning()) {
            mOpenAnimator.cancel();
        }
        mCloseAnimator = ValueAnimator.ofInt(new int[]{mCurrentHeight, 0});
        mCloseAnimator.setDuration(duration);
        mCloseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCloseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator n1) {
                setViewHeight(mCustomView, (Integer) n1.getAnimatedValue());
            }
        });
        mCloseAnimator.start();
    }

    /**
     * Updates the layout params and mCurrentHeight together, so the next animator and
     * calculateDuration start from the height actually applied.
     */
    private void setViewHeight(View view, int height) {
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        lp.height = height;
        mCurrentHeight = height;
        view.requestLayout();
    }
}
