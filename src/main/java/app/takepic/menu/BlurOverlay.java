/*
 * Shows a blurred snapshot over the camera page and fades it out. show() marks the overlay as
 * shown and raises the shared blur-requested flag; the blurred bitmap then arrives through
 * showBlur, which puts it on screen at full opacity and starts the fade on the view's
 * ViewPropertyAnimator. The listener installed once in init drives the visible state: start shows
 * the image and mask, end or cancel hides both, clears blurShown and animationStarted, and reports
 * to the AnimatorCallback. cancelBlur stops a running fade and blocks every later showBlur.
 */
package app.takepic.menu;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import app.ar.blur.BlurFlags;
import ocr.translate.Logger2;

import com.evrovan.translator.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 相机页模糊遮罩层：显示模糊图后延时淡出。
 */
public final class BlurOverlay {

    public final String tag = "CameraBlur";
    /**
     * Set by show() and cleared only by the animator's end or cancel, so at most one blur request
     * is raised per fade cycle.
     */
    public boolean blurShown;
    /**
     * The blur view's own animator from View.animate(); init configures it once and showBlur
     * reuses it for every fade.
     */
    public ViewPropertyAnimator blurAnimator;
    public AnimatorCallback callback;

    public interface AnimatorCallback{
        void onBlurAnimationCancel();
        void onBlurAnimationStart();

        void onBlurAnimationEnd();
    }

    public View maskView;
    public ImageView blurView;
    /**
     * Set by cancelBlur and never cleared by this class, so once set, showBlur does nothing.
     */
    public boolean blurStopped;
    /**
     * True between the animator's start and its end or cancel; cancelBlur only cancels while it is
     * set.
     */
    public boolean animationStarted;

    /**
     * Must run before show or showBlur. With a null root both views and the animator stay null, so
     * later calls only change flags and nothing is drawn or faded.
     */
    public void init(@Nullable Activity root,@NotNull AnimatorCallback animatorCallback){
        callback = animatorCallback;
        blurView = root != null ? (ImageView)root.findViewById(R.id.blur_view) : null;
        maskView = root != null ? root.findViewById(R.id.blur_mask) : null;
        blurAnimator = blurView != null ? blurView.animate() : null;
        if(blurAnimator != null){
            // Interpolator and listener are set only here; a later setListener on the same
            // animator would replace this listener and with it the flag resets and callbacks.
            ViewPropertyAnimator animator = blurAnimator.setInterpolator(new AccelerateInterpolator());
            if(animator != null){
                animator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NotNull Animator animation) {
                        Logger2.logDebugWithTag(tag, "onAnimationStart");
                        animationStarted = true;
                        if (blurView != null) {
                            blurView.setAlpha(1f);
                        }
                        if (blurView != null) {
                            blurView.setVisibility(View.VISIBLE);
                        }
                        if(maskView != null){
                            maskView.setVisibility(View.VISIBLE);
                        }
                        if(callback != null){
                            callback.onBlurAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NotNull Animator animation) {
                        Logger2.logDebugWithTag(tag, "onAnimationEnd");
                        blurShown = false;
                        animationStarted = false;
                        if (blurView != null) {
                            // Alpha goes back to 1 after the fade so the view is opaque the next
                            // time it is made visible.
                            blurView.setAlpha(1f);
                        }
                        if (blurView != null) {
                            blurView.setVisibility(View.GONE);
                        }
                        if(maskView != null){
                            maskView.setVisibility(View.GONE);
                        }
                        if(callback != null){
                            callback.onBlurAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(@NotNull Animator animation) {
                        Logger2.logDebugWithTag(tag, "onAnimationCancel");
                        blurShown = false;
                        animationStarted = false;
                        if (blurView != null) {
                            blurView.setAlpha(1f);
                        }
                        if (blurView != null) {
                            blurView.setVisibility(View.GONE);
                        }
                        if(maskView != null){
                            maskView.setVisibility(View.GONE);
                        }
                        if(callback != null){
                            callback.onBlurAnimationCancel();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(@NotNull Animator animation) {
                    }

                });
            }
        }
    }

    public boolean isBlurShown() {
        return blurShown;
    }

    public void cancelBlur(){
        // The flag is set even when nothing is running, so a blur bitmap that arrives later is
        // still dropped.
        blurStopped = true;
        // If onAnimationStart has not yet run, nothing is cancelled here; the flag alone stops the
        // next showBlur.
        if(animationStarted && blurAnimator != null){
            blurAnimator.cancel();
        }
    }

    public void show(){
        if(blurShown){
            return;
        }
        // A second show() before the fade ends or is cancelled returns above without raising the
        // flag again.
        blurShown = true;

        BlurFlags.getBlurRequested().set(true);
    }

    public void showBlur(@NotNull Bitmap blurImage) {
        if( blurStopped ){
            return;
        }

        if(blurView != null) {
            blurView.setImageBitmap(blurImage);
        }
        if (blurView != null) {
            blurView.setVisibility(View.VISIBLE);
        }
        if (blurView != null) {
            blurView.setAlpha(1f);
        }

        if(blurAnimator != null){
            // The image stays fully opaque for 200 ms, then alpha falls from 1 to 0 over 800 ms on
            // the accelerate curve, so the end listener fires about 1000 ms after start.
            ViewPropertyAnimator viewPropertyAnimator = blurAnimator.setDuration(800);
            if(viewPropertyAnimator != null){
                viewPropertyAnimator = viewPropertyAnimator.alpha(0f);
                if(viewPropertyAnimator != null){
                    ViewPropertyAnimator delayAnimator = viewPropertyAnimator.setStartDelay(200);
                    if(delayAnimator != null){
                        delayAnimator.start();
                    }
                }
            }
        }
        Logger2.logDebugWithTag(tag, "show Blur");
    }
}
