/*
 * Provides a data-binding attribute, isLoading, that spins a view in place while it is true and
 * stops and removes the spin when it is false. setIsLoading keeps any animation already on the
 * view and calls createRotateAnimation only when none is set, so repeated true bindings do not
 * reset the turn.
 */
package app.loading;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.databinding.BindingAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Loading State 布局的DataBinding
 */
public final class LoadingBinding {

    /**
     * Shared by every rotation so that each one turns at constant speed.
     */
    public static final Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * One full turn about the view's center every 1400 ms, repeated without end and restarting
     * from 0 degrees.
     */
    public static final Animation createRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1400);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        return rotateAnimation;
    }

    /**
     * 设置View是否正在加载
     *
     * @param isLoading true 正在加载
     */
    @BindingAdapter("isLoading")
    public static final void setIsLoading(@NotNull View view, boolean isLoading) {
        if (isLoading) {
            Animation animation = view.getAnimation();
            //如果View没有动画时，给一个动画
            if (animation == null) {
                animation = createRotateAnimation();
            }
            view.setAnimation(animation);
            if (view.getAnimation().hasEnded()) {
                //如果动画已经结束，但视图依旧是加载状态，需要重新开始动画
                view.startAnimation(view.getAnimation());
            }
        } else {
            // Cancelling before clearing stops an animation that is still running.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }
            view.setAnimation(null);
        }
    }
}
