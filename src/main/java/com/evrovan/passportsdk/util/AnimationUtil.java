package com.evrovan.passportsdk.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A fade whose start and end alpha can be set after construction (the passport screens' toast
 * fades in and out with it).
 */
public class AnimationUtil extends Animation {

    private float mFromAlpha = 1.0f;
    private float mToAlpha = 1.0f;

    public void setAlpha(float fromAlpha, float toAlpha) {
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * interpolatedTime);
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return false;
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
