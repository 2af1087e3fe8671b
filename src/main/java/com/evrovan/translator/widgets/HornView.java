/*
 * Image view that plays its background as a frame animation when that background is an
 * AnimationDrawable, and stops it rewound to the first frame.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class HornView extends AppCompatImageView {

    /**
     * Stays null until a startPlay call finds an animated background; once set, it is reused, and
     * later background changes are not picked up.
     */
    AnimationDrawable mAnimationDrawable;

    public HornView(Context context) {
        super(context);
    }

    public HornView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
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
            mAnimationDrawable.stop();
            // Selecting frame 0 makes the stopped view show its first frame.
            mAnimationDrawable.selectDrawable(0);
        }
    }
}
