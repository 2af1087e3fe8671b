/*
 * Plays a one-shot Lottie guide animation with a text caption for a camera mode. Modes 0 to 4 map
 * to an asset file, a preference key and a string resource through three fixed maps. showGuide
 * checks the mode's preference flag; if it reads true, it writes false and shows the guide, at
 * once or, for mode 0, after a posted delay; otherwise it hides the guide and reports
 * onNoGuideAnimate. updateGuide sets the caption and loadComposition swaps the drawable's
 * composition and plays it, while the drawable's listener shows the views on start and hides them
 * and calls back on end.
 */
package app.takepic.menu;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ocr.translate.Logger2;
import folder.cache.PreferenceManager;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.evrovan.translator.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuideView {

    /**
     * One drawable serves every mode; loadComposition clears and replaces its composition rather
     * than creating a new drawable.
     */
    public LottieDrawable lottieDrawable = new LottieDrawable();
    public ImageView guideImage;
    public TextView guideText;
    public View guideContainer;

    public GuideCallback listener;

    /**
     * The delayed mode-0 update, kept so the next showGuide can remove it before it runs.
     */
    private Runnable pendingGuide;

    public interface GuideCallback{
        void onGuideAnimationEnd();
        void onGuideAnimationStart();
        void onNoGuideAnimate();
    }

    /**
     * All three maps share the keys 0 to 4; a mode missing from takePictureKeys never shows a
     * guide, since hasSound returns false for it.
     */
    public final Map<Integer, String> jsonFiles = MapsKt.mapOf(
            TuplesKt.to(0, "camera_guide_normal.json"),
            TuplesKt.to(1, "camera_guide_erase.json"),
            TuplesKt.to(2, "camera_guide_ar.json"),
            TuplesKt.to(3, "camera_guide_menu.json"),
            TuplesKt.to(4, "camera_guide_click.json")
    );

    public final Map<Integer, String> takePictureKeys = MapsKt.mapOf(
            TuplesKt.to(0, "take_picture_guide_normal"),
            TuplesKt.to(1, "take_picture_guide_erase"),
            TuplesKt.to(2, "take_picture_guide_ar"),
            TuplesKt.to(3, "take_picture_guide_menu"),
            TuplesKt.to(4, "TAKE_PICTURE_GUIDE_CLICK")
    );

    public final Map<Integer, Integer> textResIds = MapsKt.mapOf(
            TuplesKt.to(0, R.string.take_picture_guide_normal),
            TuplesKt.to(1, R.string.take_picture_guide_erase),
            TuplesKt.to(2, R.string.take_picture_guide_ar),
            TuplesKt.to(3, R.string.take_picture_guide_menu),
            TuplesKt.to(4, R.string.take_picture_guide_click)
    );

    public GuideView() {
    }

    /**
     * Call before showGuide. The animator listener is added before guideImage is looked up; the
     * callbacks read that field only when they fire, so the order works.
     */
    public void init(@NotNull View rootView, @Nullable GuideCallback guideCallback) {
        listener = guideCallback;
        guideContainer = rootView.findViewById(R.id.guide_container);
        guideText = rootView.findViewById(R.id.guide_text);
        lottieDrawable.setImagesAssetsFolder("pic_camera_normal");
        // Repeat count 0 plays each composition once, so a completed run reaches onAnimationEnd
        // and hides the guide.
        lottieDrawable.setRepeatCount(0);
        lottieDrawable.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@Nullable Animator animation) {
                Logger2.logDebugWithTag("takePic", "onAnimationStart");
                if (guideContainer != null) {
                    guideContainer.setVisibility(View.VISIBLE);
                }
                if (guideImage != null) {
                    guideImage.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onGuideAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(@Nullable Animator animation) {
                Logger2.logDebugWithTag("takePic", "onAnimationEnd");
                if (guideImage != null) {
                    guideImage.setVisibility(View.INVISIBLE);
                }
                if (guideContainer != null) {
                    guideContainer.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onGuideAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(@Nullable Animator animation) {
                Logger2.logDebugWithTag("takePic", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(@Nullable Animator animation) {
                Logger2.logDebugWithTag("takePic", "onAnimationRepeat");
            }
        });

        guideImage = rootView.findViewById(R.id.guide_image);
        if (guideImage != null) {
            guideImage.setImageDrawable(lottieDrawable);
        }

    }

    public boolean isAnimating() {
        return lottieDrawable.isAnimating();
    }

    /**
     * Stops a running animation; this method itself hides no view and calls no listener.
     */
    public void pauseGuide() {
        if (lottieDrawable != null && lottieDrawable.isAnimating()) {
            lottieDrawable.cancelAnimation();
        }
    }

    /**
     * Acts only while the container is visible; the drawable is paused rather than cancelled, and
     * this method calls no listener.
     */
    public void hideGuide() {
        if (guideContainer != null && guideContainer.getVisibility() == View.VISIBLE) {
            if (guideContainer != null) {
                guideContainer.setVisibility(View.GONE);
            }
            if (lottieDrawable.isAnimating()) {
                lottieDrawable.pauseAnimation();
            }
            if (guideImage != null) {
                guideImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showGuide(int mode) {
        // Removing any pending delayed update first means switching modes within the delay cannot
        // show a stale mode's guide.
        if (pendingGuide != null && guideImage != null) {
            guideImage.removeCallbacks(pendingGuide);
        }
        pendingGuide = null;
        // The flag is written false before anything is shown, including before mode 0's delay has
        // run.
        if (hasSound(mode)) {
            playSound(mode);
            // 模式 0 延迟 1 秒再展示引导
            if(mode == 0) {
                // If guideImage is null, mode 0 neither posts the update nor calls the listener.
                if(guideImage != null) {
                    // Mode 0 waits 1000 ms. The next showGuide removes this posted runnable; hideGuide
                    // does not.
                    pendingGuide = new Runnable() {
                        @Override
                        public final void run() {
                            updateGuide(mode);
                        }
                    };
                    guideImage.postDelayed(pendingGuide, 1000L);
                }

            }else {
                updateGuide(mode);
            }
        } else {
            // Reached when the mode's flag reads false or the mode has no key; for mode 7 there is
            // no key, hasSound returns false, the guide is hidden and onNoGuideAnimate is called.
            hideGuide();
            if (listener != null) {
                listener.onNoGuideAnimate();
            }
        }
    }

    /**
     * Reads the mode's preference flag with a default of true, so a key never written counts as
     * true; a mode with no key returns false.
     */
    public boolean hasSound(int mode) {
        String key = takePictureKeys.get(mode);
        if (key != null) {
            return PreferenceManager.getInstance().getBoolean(key, true);
        }
        return false;
    }

    /**
     * Stores false under the same key hasSound reads; does nothing for a mode with no key.
     */
    public void playSound(int mode) {
        String key = takePictureKeys.get(mode);
        if (key != null) {
            PreferenceManager.getInstance().putBoolean(key, false);
        }
    }

    /**
     * The caption is set only for modes in textResIds, and the animation loads only if init found
     * guideImage.
     */
    public void updateGuide(int mode) {
        Integer textRes = textResIds.get(mode);
        if (textRes != null) {
            int resId = textRes.intValue();
            if (guideText != null) {
                if (guideText != null) {
                    Resources resources = guideText.getResources();
                    String text = resources != null ? resources.getString(resId) : null;
                    guideText.setText(text);
                }
            }
        }

        if (guideImage != null) {
            ImageView guideImageView = guideImage;
            Context context = guideImageView.getContext();
            loadComposition(guideImageView, mode, context);
        }

    }

    /**
     * Loads the mode's asset synchronously on the calling thread. A running animation is cancelled
     * and the old composition cleared first; if loading fails the result holds no value and
     * nothing plays, leaving the drawable without a composition.
     */
    public void loadComposition(View guideImageView, int mode, Context context) {
        String jsonFile = jsonFiles.get(mode);
        if (jsonFile != null) {
            if (lottieDrawable.isAnimating()) {
                lottieDrawable.cancelAnimation();
            }
            lottieDrawable.clearComposition();
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(context, jsonFile);
            LottieComposition composition = result.getValue();
            if (composition != null) {
                lottieDrawable.setComposition(composition);
                lottieDrawable.playAnimation();
                // Made visible here as well as in onAnimationStart.
                guideImageView.setVisibility(View.VISIBLE);

            }
        }
    }

}
