/*
 * Animates a row of WavePoint views as a wave: an endless sine motion on translationY while idle,
 * and a scale height driven by an input level from 0 to 100. Points and their color, minimum size
 * and radius must be set before the first startSinWave or updateScaleHeight call. Either call sets
 * animating, which locks configuration until reset. A changed level cancels the sine motion and
 * any running scale animation, then animates every point to the new scale. When the level falls
 * back to 0 and that animation finishes uncancelled while visible, the sine motion starts again.
 */
package com.evrovan.translator.speech;

import androidx.core.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.LinkedList;
import java.util.List;

public class WaveLine {
    /**
     * Peak translationY of the sine motion.
     */
    private int amplitude;
    /**
     * True while sinAnimator runs. The cancel listener on its first child clears it, so
     * startSinWave can start anew.
     */
    private boolean sinStarted;
    private Interpolator scaleInterpolator;
    private AnimatorSet sinAnimator, scaleAnimator;
    /**
     * Last clamped level passed to updateScale; starting at 0 means an initial level of 0 causes
     * no animation.
     */
    private int lastScale = 0;
    /**
     * Mirrors the visibility last given to setVisible. It chooses the sine branch and gates the
     * restart after a scale animation.
     */
    private int visibility = View.INVISIBLE;
    /**
     * Set by startSinWave and updateScaleHeight and cleared by reset; while it is set, the
     * configuration methods throw.
     */
    private boolean animating = false;

    public WaveLine(int amplitude) {
        scaleInterpolator = new DecelerateInterpolator(3);
        this.amplitude = amplitude;
    }

    /**
     * Each point paired with its phase in degrees.
     */
    private List<Pair<WavePoint, Double>> points = new LinkedList<>();

    public void addPoint(WavePoint point, float weight, double degree) {
        if (animating) {
            throw new IllegalStateException("cannot addPoint after animation start!");
        }
        // The point stays hidden until setVisible, which startSinWave calls.
        point.setFactor(weight);
        point.setVisibility(View.GONE);
        points.add(new Pair<>(point, degree));
    }

    public void setColor(int color) {
        if (animating) {
            throw new IllegalStateException("cannot setColor after animation start!");
        }
        // Applies only to points already added, so add all points before setting color, minimum
        // size or radius.
        for (Pair<WavePoint, Double> p : points) {
            p.first.setColor(color);
        }
    }

    public void setMinSize(int minSize) {
        if (animating) {
            throw new IllegalStateException("cannot setMinSize after animation start!");
        }
        for (Pair<WavePoint, Double> p : points) {
            p.first.setMinSize(minSize);
        }
    }

    public void setRadius(int radius) {
        if (animating) {
            throw new IllegalStateException("cannot setRadius after animation start!");
        }
        for (Pair<WavePoint, Double> p : points) {
            p.first.setRadius(radius);
        }
    }

    public void startSinWave() {
        // Locks configuration even when the wave already runs and the method returns early.
        animating = true;
        if (sinStarted) {
            return;
        }
        // Clears any leftover offset and scale so each point starts flat.
        resetTranslationY();
        resetScaleHeight();

        sinAnimator = new AnimatorSet();

        List<Animator> animators = new LinkedList<>();
        for (Pair<WavePoint, Double> p : points) {
            ObjectAnimator objectAnimator;
            // The first start after the points were hidden uses phased keyframes. A later start
            // while they are still visible uses the plain curve with a start delay.
            if (visibility != View.VISIBLE) {
                // points not yet shown: animate from their phase position through a full period
                float startValue = (float) (amplitude * Math.sin(Math.toRadians(p.second)));
                // Example with phase 90 and amplitude 10: the keyframes are 10, 0, -10, 0, 10, so
                // the point starts at its phase position.
                float y90 = (float) (amplitude * Math.sin(Math.toRadians(p.second + 90)));
                float y180 = (float) (amplitude * Math.sin(Math.toRadians(p.second + 180)));
                float y270 = (float) (amplitude * Math.sin(Math.toRadians(p.second + 270)));
                float y360 = (float) (amplitude * Math.sin(Math.toRadians(p.second)));
                objectAnimator = ObjectAnimator
                        .ofFloat(p.first, "translationY", startValue, y90, y180, y270,
                                y360)
                        .setDuration(1000);

            } else {
                // points already shown: express the phase as a start delay
                double startDegree = p.second < 360 ? p.second : p.second % 360;
                long delay = (long) (startDegree / 360 * 1000);
                objectAnimator = ObjectAnimator
                        .ofFloat(p.first, "translationY", 0, amplitude, 0, -amplitude, 0)
                        .setDuration(1000);

                objectAnimator.setStartDelay(delay);
            }
            // -1 is ValueAnimator.INFINITE, so the motion runs until cancelled.
            objectAnimator.setRepeatCount(-1);
            animators.add(objectAnimator);
        }
        // This is set after the branch choice, so the next start while still visible takes the
        // delayed branch.
        setVisible(View.VISIBLE);
        // Requires at least one point; with none, get(0) throws. One listener on the first child
        // is enough to reset the shared state on cancel.
        animators.get(0).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator an) {
            }

            @Override
            public void onAnimationEnd(Animator an) {
            }

            @Override
            public void onAnimationCancel(Animator an) {
                sinStarted = false;
                try {
                    // Zeroes translation so a cancelled wave leaves the points level.
                    resetTranslationY();
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationRepeat(Animator an) {
            }
        });
        sinAnimator.playTogether(animators);
        // Applied to every child, so motion between keyframes is linear.
        sinAnimator.setInterpolator(new LinearInterpolator());
        sinAnimator.start();

        sinStarted = true;
    }

    public void updateScaleHeight(int scaleHeight) {
        this.animating = true;

        // Clamps to 0..100. Example: 150 becomes 100 and -5 becomes 0.
        if (scaleHeight < 0) {
            scaleHeight = 0;
        } else if (scaleHeight > 100) {
            scaleHeight = 100;
        }

        // Repeated levels are skipped, so a steady input starts no new animations.
        if (lastScale != scaleHeight) {
            updateScale(scaleHeight);
        }
    }

    public void reset() {
        setVisible(View.GONE);
        cancelSinWave();
        cancelScaleAnimation();
        animating = false;
    }

    public void setVisible(int visible) {
        for (Pair<WavePoint, Double> p : points) {
            p.first.setVisibility(visible);
        }
        this.visibility = visible;
    }

    private void resetTranslationY() {
        for (Pair<WavePoint, Double> p : points) {
            ViewHelper.setTranslationY(p.first, 0.0f);
        }
    }

    private void resetScaleHeight() {
        for (Pair<WavePoint, Double> p : points) {
            p.first.setScaleHeight(0.0f);
        }
    }

    private void updateScale(int scaleHeight) {

        lastScale = scaleHeight;

        // Cancelling the sine set fires its cancel listener, which zeroes translation and clears
        // sinStarted so the sine motion can be restarted later.
        cancelSinWave();

        // Cancelling a prior scale animation marks its listener cancelled, so a pending sine
        // restart from a level of 0 is dropped.
        cancelScaleAnimation();

        animateToScale(scaleHeight);

    }

    private void animateToScale(int scaleHeight) {

        scaleAnimator = new AnimatorSet();

        List<Animator> animators = new LinkedList<>();
        for (final Pair<WavePoint, Double> p : points) {
            // Example: level 50 gives v 0.5, which DecelerateInterpolator(3) maps to 1 - 0.5^6,
            // about 0.984, so scale rises steeply at low levels.
            float v = scaleHeight * 1.0f / 100;
            final float scale = scaleInterpolator.getInterpolation(v);
            // Starting from the current scale lets an interrupted animation continue without a
            // jump. Shrinking takes 300 ms and growing takes 150 ms.
            float oldScale = p.first.getScaleHeight();
            int duration = oldScale > scale ? 300 : 150;
            ValueAnimator animator = ValueAnimator.ofFloat(oldScale, scale).setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator an) {
                    float value = (float) an.getAnimatedValue();
                    p.first.setScaleHeight(value);
                }
            });
            animators.add(animator);
        }
        if (scaleHeight == 0) {
            // back to silence: resume the idle sine wave
            animators.get(0).addListener(new Animator.AnimatorListener() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator an) {

                }

                @Override
                public void onAnimationEnd(Animator an) {
                    try {
                        if (!cancelled && visibility == View.VISIBLE) {
                            startSinWave();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator an) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator an) {
                }
            });
        }
        scaleAnimator.playTogether(animators);
        // The overshoot makes each point pass its target scale and then settle back.
        scaleAnimator.setInterpolator(new OvershootInterpolator(4));
        scaleAnimator.start();
    }

    private void cancelSinWave() {
        if (sinAnimator != null) {
            sinAnimator.cancel();
        }
    }

    private void cancelScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }
}
