/*
 * A menu badge with a circular image, a count label and a sliding info text. setData fills both
 * texts, parks the info text at x = mInfoWidth and starts an image load. When the image arrives,
 * ImageLoadListener either calls start or only shows the count. start turns the image once while
 * sliding the info text in, then later slides it back out. For the length of the set, the info
 * layout replaces the count label, and both are restored when the set ends or is cancelled.
 */
package com.evrovan.translator.cameratranslate.view;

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

import com.evrovan.baseui.widgets.CircleImageView;
import com.evrovan.baseui.widgets.ShadeTextView;
import com.evrovan.translator.R;

import app.util3.DensityUtils;
import app.ui.SafeRunner;

public class MenuView extends ConstraintLayout {

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static final int INFO_WIDTH_IN_DIP = 192;
    /**
     * Duration in ms of each of the two animations. This value and mIntervalTime are read when
     * start builds the set, so the setters only affect later starts.
     */
    private long mAnimationTime = 300;
    private long mIntervalTime = 3000;
    private ViewGroup mInfoLayout;
    private TextView mInfoText;
    CircleImageView mMenuImage;
    ShadeTextView mNumberText;
    private int mInfoWidth;
    private AnimatorListenerAdapter mListener;
    private AnimatorSet mAnimatorSet;
    /**
     * True from the set's start callback until its end or cancel callback.
     */
    private boolean mAnimating;

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_menu, this, true);

        mInfoLayout = (ViewGroup) findViewById(R.id.menu_rl_info);
        mInfoText = (TextView) findViewById(R.id.menu_info_text);
        mMenuImage = (CircleImageView) findViewById(R.id.menu_image);
        mNumberText = (ShadeTextView) findViewById(R.id.menu_number_text);
    }

    public void setData(@NonNull String imageUrl, @NonNull int number, boolean animation) {
        mInfoText.setText(String.format(getResources().getString(R.string.menu_info), number));
        mNumberText.setText(String.format("%1$d张", number));

        // The 192dp width is the distance the info text travels. It must be set here, before
        // start, because both update listeners use it.
        mInfoWidth = DensityUtils.dpToPxInt(getContext(), INFO_WIDTH_IN_DIP);
        // Places the info text where the rotation's first frame puts it.
        mInfoText.setX(mInfoWidth);
        mInfoLayout.setVisibility(View.GONE);
        SafeRunner.runSafely(getContext(), new ImageLoadTask(this, imageUrl, animation));
    }

    public MenuView setAnimationTime(long time) {
        mAnimationTime = time;
        return this;
    }

    public MenuView setIntervalTime(long time) {
        mIntervalTime = time;
        return this;
    }

    public MenuView setListener(AnimatorListenerAdapter listener) {
        mListener = listener;
        return this;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void cancelAnimation() {
        // Only a running set is cancelled and cleared; the cancel callback restores the count
        // label and mAnimating.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    final void start() {
        ValueAnimator rotateAnimation = ValueAnimator.ofFloat(0, -360);
        rotateAnimation.setDuration(mAnimationTime);
        rotateAnimation.addUpdateListener(valueAnimator -> onRotateAnimationUpdate(valueAnimator));
        ValueAnimator infoAnimation = ValueAnimator.ofFloat(-360, 0);
        infoAnimation.setDuration(mAnimationTime);
        infoAnimation.addUpdateListener(valueAnimator -> onSlideAnimationUpdate(valueAnimator));

        mAnimatorSet = new AnimatorSet();
        // The info slide waits for two mIntervalTime delays and for the rotation, and none of
        // those depend on anything, so all three begin together. With the defaults, the rotation
        // runs from 0 to 300 ms and the slide from 3000 to 3300 ms.
        mAnimatorSet.play(infoAnimation).after(mIntervalTime).after(rotateAnimation).after(mIntervalTime);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mInfoLayout.setVisibility(View.VISIBLE);
                mNumberText.setVisibility(GONE);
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

    private void onSlideAnimationUpdate(ValueAnimator valueAnimator) {
        Float number = (Float) valueAnimator.getAnimatedValue();
        // Maps the range -360 to 0 onto a translationX of 0 to mInfoWidth. Example: with
        // mInfoWidth of 384 px, the value -180 gives 192 px.
        float translationX = (number + 360) / 360 * mInfoWidth;
        mInfoText.setTranslationX(translationX);
    }

    private void onRotateAnimationUpdate(ValueAnimator valueAnimator) {
        Float number = (Float) valueAnimator.getAnimatedValue();
        // Maps 0 to -360 onto x from mInfoWidth to 0 while the image turns once anticlockwise.
        // setX sets the absolute position, whereas the slide sets only the translation.
        float translationX = (number + 360) / 360 * mInfoWidth;
        mInfoText.setX(translationX);
        mMenuImage.setRotation(number);
    }
}
