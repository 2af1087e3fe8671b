/*
 * Chains two frame animations on an ImageView and offers a helper for animating width.
 * startAnimation plays the first frame array once at 18 frames per second. Its finish listener
 * then starts the second array, looping at 20. The ImageView's tag always holds the animation
 * currently running, and stopAnimation reads it from there.
 */
package app.ui;

import com.evrovan.translator.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

public class ImageAnimator {

    // 属性动画 trueWidth 的目标对象
    public static class ViewWidthHolder {

        public ViewWidthHolder(View view) {
        }
    }

    public static void animateWidth(View view, int width, int duration, Animator.AnimatorListener listener) {
        // Animates an int property named trueWidth on a new holder over duration ms, with the
        // listener attached before start.
        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewWidthHolder(view), "trueWidth", width)
                .setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }

    public static void startAnimation(final ImageView imageView, final int firstAnimId, final int secondAnimId) {
        if (imageView == null) return;
        // configure changes the shared loader, so later createAnimation callers inherit these
        // settings.
        FrameAnimationLoader.FrameAnimation animation = FrameAnimationLoader.getInstance().configure(18,
                firstAnimId).createAnimation(imageView);
        if (animation != null) {
            animation.setOneShot(true);
            animation.setOnFinishListener(() -> {
                FrameAnimationLoader.FrameAnimation animation1 = FrameAnimationLoader.getInstance().configure(20,
                        secondAnimId).createAnimation(imageView);
                if (animation1 == null) return;
                animation1.setOneShot(false);
                imageView.setTag(R.string.image_animator_tag, animation1);
                animation1.start();
            });
            imageView.setTag(R.string.image_animator_tag, animation);
            animation.start();
        }
    }

    public static void stopAnimation(ImageView mRecordAnimat) {
        if (mRecordAnimat == null) return;
        // If the stored animation is the first, one-shot one, its finish listener still runs on
        // the next tick.
        FrameAnimationLoader.FrameAnimation animation = (FrameAnimationLoader.FrameAnimation) mRecordAnimat.getTag(R.string.image_animator_tag);
        if (animation != null) {
            animation.stop();
        }
    }
}
