/*
 * Animates a row of bars to show input volume. init collects the bars from the inflated layout,
 * skipping children tagged "padding", and reads the height limits. updateAmplitude posts each
 * reading to a handler, updateAmplitudeImpl turns it into a level from 1 to 10, and ticker pulses
 * scaleY on up to five random bars. Each bar's animator is kept in its tag_voice_progress tag, so
 * the next pulse or hideAndReset can stop it.
 */
package com.evrovan.translator.speech.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrovan.translator.R;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import app.util2.ThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class VoiceView extends LinearLayout {

    public static final String TAG = "voice";
    public static final String TAG_PADDING = "padding";
    public static final int RANDOM_BAR_COUNT = 5;
    public static final int VOLUME_MIN = 0;
    public static final int VOLUME_MAX = 100;
    public static final int VOLUME_MIN_LEVEL = 1;
    public static final int VOLUME_MAX_LEVEL = 10;
    private static final boolean DEBUG = false;
    private List<View> childs;
    private Set<View> randomSet;

    private float kMaxWaveHeight;
    private float kMinWaveHeight;

    private float[] factorArray;
    private Random random;

    public VoiceView(Context context) {
        super(context);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private Handler uiHandler;
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.speech_voice, this);
        ViewGroup wrapView = (ViewGroup) getChildAt(0);
        int childCount = wrapView.getChildCount();
        List<View> validCount = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View ar = wrapView.getChildAt(i);
            if (!TAG_PADDING.equals(ar.getTag())) {
                validCount.add(ar);
            }
        }
        this.childs = validCount;
        this.randomSet = new HashSet<>();
        random = new Random();
        kMinWaveHeight = getResources().getDimension(R.dimen.speech_line_min_height);
        // The wave peaks at 45% of speech_bar_height, and heightPerLevel splits that peak into ten
        // equal level steps.
        kMaxWaveHeight = getResources().getDimension(R.dimen.speech_bar_height) * 0.45f;
        heightPerLevel = kMaxWaveHeight / VOLUME_MAX_LEVEL;
    }

    private float heightPerLevel;

    public float animationHeightForVolume(float l) {
        return heightPerLevel * l;
    }

    public void initFactorArray() {
        factorArray = new float[]{1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.1f};
    }


    /**
     * Needs at least one bar, since nextInt(0) throws. Duplicate picks collapse in the set, so 1
     * to 5 bars animate, and five at most never overruns the six-entry factorArray. Factors are
     * handed out in the set's iteration order, not by bar position.
     */
    private void ticker(int volumeLevel) {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        float targetHeight = animationHeightForVolume(volumeLevel);
        // Clamped into kMinWaveHeight to kMaxWaveHeight. At the floor endScaleY equals the bar's
        // factor, so bars peak at or below their base height.
        if (targetHeight < kMinWaveHeight) {
            targetHeight = kMinWaveHeight;
        }
        if (targetHeight > kMaxWaveHeight) {
            targetHeight = kMaxWaveHeight;
        }
        int count = childs.size();
        for (int i = 0; i < RANDOM_BAR_COUNT; i++) {
            randomSet.add(childs.get(random.nextInt(count)));
        }
        int index = 0;
        Iterator<View> iterator = randomSet.iterator();

        if (factorArray == null) {
            initFactorArray();
        }

        while (iterator.hasNext()) {
            View view = iterator.next();
            Object oldAnimator = view.getTag(R.id.tag_voice_progress);
            // Cancelling the previous pulse first makes the new one start from the bar's current
            // scaleY, so two animators never drive the same bar.
            if (oldAnimator != null && oldAnimator instanceof ObjectAnimator) {
                ObjectAnimator propertyAnimator = (ObjectAnimator) oldAnimator;
                propertyAnimator.cancel();
            }
            float startScaleY = view.getScaleY();
            // Dividing by kMinWaveHeight, the same speech_line_min_height that LineView uses as
            // its base, makes a LineView bar's drawn height targetHeight times the factor.
            float endScaleY = targetHeight * factorArray[index] / kMinWaveHeight;

            // Reaches the peak within the first 15% of the 500 ms, then falls back to scale 1 over
            // the rest.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe("scaleY",
                    Keyframe.ofFloat(0, startScaleY),
                    Keyframe.ofFloat(0.15f, endScaleY),
                    Keyframe.ofFloat(1, 1))
            );
            animator.setDuration(500);
            animator.start();
            view.setTag(R.id.tag_voice_progress, animator);
            iterator.remove();
            index ++;
        }
    }



    private void updateAmplitudeOnUi(double density) {
        updateAmplitudeImpl(density);
    }

    /**
     * Returns early when already GONE, so bars are reset only on a change from visible to gone.
     * end() jumps each running pulse to its final scale of 1.
     */
    public void hideAndReset() {
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
        int size = childs.size();
        for (int i = 0; i < size; i++) {
            View view = childs.get(i);
            Object oldAnimotor = view.getTag(R.id.tag_voice_progress);
            if (oldAnimotor != null && oldAnimotor instanceof ObjectAnimator) {
                ObjectAnimator propertyAnimator = (ObjectAnimator) oldAnimotor;
                propertyAnimator.end();
                view.setTag(R.id.tag_voice_progress, null);
            }
        }
    }

    /**
     * The reading is handled later on the thread behind ThreadUtils.getHandler(), not on the
     * caller's thread.
     */
    public void updateAmplitude(final double density) {
        ThreadUtils.getHandler().post(() -> {
            updateAmplitudeOnUi(density);
        });
    }

    // (0,100)
    public void updateAmplitudeImpl(double density) {
        if (density < VOLUME_MIN) {
            density = VOLUME_MIN;
        } else if (density > VOLUME_MAX) {
            density = VOLUME_MAX;
        }
        // Readings 0 to 100 map to 0 to 15 before clamping to 1 to 10. For example, 50 gives 7, 80
        // gives 12 and then 10, and 5 gives 0 and then 1.
        int finalVolume = (int) ((density) / (VOLUME_MAX - VOLUME_MIN) * 15.0);
        if (finalVolume < VOLUME_MIN_LEVEL) {
            finalVolume = VOLUME_MIN_LEVEL;
        } else if (finalVolume > VOLUME_MAX_LEVEL) {
            finalVolume = VOLUME_MAX_LEVEL;
        }
        ticker(finalVolume);
    }

}
