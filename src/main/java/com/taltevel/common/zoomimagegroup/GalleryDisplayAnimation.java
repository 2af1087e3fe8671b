/*
 * Fades an ImageView's alpha in and then out, and swaps in a new image matrix at the turning
 * point. The owner builds it with start and peak alpha and a mode, and may call setDisplayMatrix
 * before it runs. In triangle mode, applyTransformation ramps alpha toward the peak until the
 * break point. From then on, provided a matrix was given, it applies that matrix once and ramps
 * alpha back down.
 */
package com.taltevel.common.zoomimagegroup;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class GalleryDisplayAnimation extends Animation {

    public static final float DEFALUT_BREAK_POINT_FADEIN_TO_FADEOUT = 0.4f;

    public static final int MODE_TRIANGLE = 0;

    private float mTriangleBreakPoint = 0;

    private int alphaMode;

    private float mFromAlpha;
    private float mToAlpha;

    private ImageView mView;

    private boolean hasSetMatrix = false;

    private Matrix sMatrix;

    public GalleryDisplayAnimation(ImageView aView, float fromAlpha, float toAlpha, int mode) {
        mView = aView;
        alphaMode = mode;
        // Only MODE_TRIANGLE sets a break point; any other mode leaves it at 0.
        setBreadPoints(mode);
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
    }

    private void setBreadPoints(int mode) {
        if (mode == MODE_TRIANGLE) {
            mTriangleBreakPoint = DEFALUT_BREAK_POINT_FADEIN_TO_FADEOUT;
        }
    }

    public void setDisplayMatrix(Matrix endMatrix) {
        sMatrix = endMatrix;
        // Clearing the flag makes the next frame past the break point apply this matrix, even if
        // an earlier matrix was already applied.
        hasSetMatrix = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        float alpha = mFromAlpha;
        if (alphaMode == MODE_TRIANGLE) {
            float interval;
            // Example with alpha 0 to 1 and break point 0.4: at t=0.2, alpha is 0 + 1*0.2/0.4 =
            // 0.5.
            if (interpolatedTime < mTriangleBreakPoint) {
                interval = mTriangleBreakPoint - 0;
                t.setAlpha(alpha + (mToAlpha - alpha) * interpolatedTime / interval);
            } else if (sMatrix != null) {
                if (!hasSetMatrix) {
                    mView.setImageMatrix(sMatrix);
                    hasSetMatrix = true;
                }

                interval = 1f - mTriangleBreakPoint;
                // Continuing the example: at t=0.7, alpha is 1 - 1*(0.7-0.4)/0.6 = 0.5, and it
                // reaches 0 at t=1.
                t.setAlpha(mToAlpha - (mToAlpha - alpha) * (interpolatedTime - mTriangleBreakPoint) / interval);
            }
        }
    }

    @Override public boolean willChangeTransformationMatrix() {
        return false;
    }

    @Override public boolean willChangeBounds() {
        return false;
    }
}
