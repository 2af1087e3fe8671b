/*
 * Round menu image with a count label and an info panel that slides in and out while the image
 * spins. setData fills both texts, parks the info text mInfoWidth pixels to the right, hides the
 * panel and passes an ImageLoadTask to SafeRunner; once Glide delivers the image,
 * ImageLoadListener either calls start() or shows the count label. start() runs an AnimatorSet
 * whose listener swaps panel and label visibility, updates mAnimating and forwards events to
 * mListener.
 */
package com.evrovan.baseui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovan.translator.R;

import app.ui.SafeRunner;
import app.util3.DensityUtils;

public class MenuView extends ConstraintLayout {
    public static final int INFO_WIDTH_IN_DIP = 192;

    public ViewGroup mInfoLayout;

    public TextView mInfoText;

    public CircleImageView mMenuImage;

    public ShadeTextView mNumberText;

    /**
     * Length in ms of each slide step; read only when start() builds its animators, so a change
     * affects later runs.
     */
    public long mAnimationTime = 300;

    public long mIntervalTime = 3000;

    public AnimatorListenerAdapter mListener;

    /**
     * Travel of the info text in pixels; it is 0 until setData runs, so before that the text would
     * not move.
     */
    public int mInfoWidth;

    public AnimatorSet mAnimatorSet;

    public boolean mAnimating;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.menu_view_layout, this, true);
        mInfoLayout = findViewById(R.id.info_layout);
        mInfoText = findViewById(R.id.info_text);
        mMenuImage = findViewById(R.id.menu_iamge);
        mNumberText = findViewById(R.id.num_txt);
    }

    public MenuView setAnimationTime(long animationTime) {
        mAnimationTime = animationTime;

        return this;
    }

    public MenuView setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;

        return this;
    }

    public MenuView setListener(AnimatorListenerAdapter adapter) {
        mListener = adapter;

        return this;
    }

    /**
     * The count label's visibility is left alone here; ImageLoadListener or the animation listener
     * sets it after the image loads.
     */
    public void setData(@NonNull String url, @NonNull int num, boolean animate) {
        mInfoText.setText(
                String.format(getResources().getString(R.string.history_record_nums), num));
        mNumberText.setText(String.format("%1$d张", num));
        mInfoWidth = DensityUtils.dp2px(getContext(), INFO_WIDTH_IN_DIP);
        mInfoText.setX(mInfoWidth);
        mInfoLayout.setVisibility(View.GONE);
        SafeRunner.runSafely(getContext(), new ImageLoadTask(this, url, animate));
    }

    final void start() {
        // Step one: value 0 to -360 spins the image one full turn and moves the text's X from
        // mInfoWidth down to 0; at -180, X = 180/360 x mInfoWidth, half the width.
        ValueAnimator animator1 = ValueAnimator.ofFloat(0, -360);
        animator1.setDuration(mAnimationTime);
        animator1.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            mInfoText.setX((value + 360) / 360 * mInfoWidth);
            mMenuImage.setRotation(value);
        });

        // Step two: translationX grows from 0 to mInfoWidth, sliding the text back out.
        ValueAnimator animator2 = ValueAnimator.ofFloat(-360, 0);
        animator2.setDuration(mAnimationTime);
        animator2.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            mInfoText.setTranslationX((value + 360) / 360 * mInfoWidth);
        });

        mAnimatorSet = new AnimatorSet();
        // Each after() binds to animator2, so it waits for animator1 and for two mIntervalTime
        // delays, all starting at time 0. With the defaults, animator1 runs 0 to 300 ms and
        // animator2 3000 to 3300 ms.
        mAnimatorSet.play(animator2)
                .after(mIntervalTime)
                .after(animator1)
                .after(mIntervalTime);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mInfoLayout.setVisibility(View.VISIBLE);
                mNumberText.setVisibility(View.GONE);
                mAnimating = true;
                if (mListener != null) {
                    mListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mInfoLayout.setVisibility(View.GONE);
                mNumberText.setVisibility(View.VISIBLE);
                mAnimating = false;
                if (mListener != null) {
                    mListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mInfoLayout.setVisibility(View.GONE);
                mNumberText.setVisibility(View.VISIBLE);
                mAnimating = false;
                if (mListener != null) {
                    mListener.onAnimationCancel(animation);
                }
            }
        });
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        // cancel() reports onAnimationCancel and then onAnimationEnd, so mListener hears both and
        // the panel and label visibilities are restored.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    public boolean isAnimating() {
        return mAnimating;
    }
}
