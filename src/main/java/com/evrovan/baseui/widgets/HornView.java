/*
 * Image view that runs its background as a frame animation when the background is one, and on stop
 * rewinds that animation to its first frame.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <p>喇叭动画</p>
 * <p>根据setBackground进行切换动画或者静态图片状态</p>
 */
public class HornView extends AppCompatImageView {

    public HornView(Context context) {
        super(context);
    }

    public HornView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationDrawable mAnimationDrawable;

    public void startPlay() {
        // The AnimationDrawable is cached by the first call that finds one, so later background
        // changes are not picked up; a background that isn't animated makes the call do nothing.
        if (mAnimationDrawable == null) {
            if (getBackground() instanceof AnimationDrawable) {
                mAnimationDrawable = (AnimationDrawable) getBackground();
            } else {
                 return;
            }
        }

        mAnimationDrawable.start();
    }

    public void stopPlay() {
        if (mAnimationDrawable != null) {
            //先停止
            mAnimationDrawable.stop();
            //调整到第一帧
            mAnimationDrawable.selectDrawable(0);
        }
    }
}
