package app.ext.base.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads a frame animation (an animation-list drawable) into a drawable that starts by itself once
 * it is shown. A loop count of 0 repeats without end; any other count plays the frames once.
 * A resource that is not a frame animation becomes a single frame.
 */
public final class AnimDrawableLoader extends AnimationDrawable {

    private static final int SINGLE_FRAME_MILLIS = 100;

    private AnimDrawableLoader() {
    }

    public static AnimDrawableLoader create(Context context, int resId) {
        AnimDrawableLoader loader = new AnimDrawableLoader();
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) drawable;
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                loader.addFrame(frames.getFrame(i), frames.getDuration(i));
            }
        } else if (drawable != null) {
            loader.addFrame(drawable, SINGLE_FRAME_MILLIS);
        }
        return loader;
    }

    public void setLoopCount(int loopCount) {
        setOneShot(loopCount != 0);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible && !isRunning()) {
            start();
        }
        return changed;
    }
}
