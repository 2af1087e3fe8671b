/*
 * Keeps its settings until show, which builds a SpotlightView over the whole decor view, adds each
 * guide's tip view to it and fades it in. close fades the same view out, removes it and then calls
 * onEnd. The overlay field is the state they share: it is set from show until close starts, so a
 * second overlay cannot stack and a second close cannot run.
 */
package app.common.ui.guide.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.guide.GuideConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Dims the activity with a coloured layer, cuts each guide's shape out of it around the guide's
 * centre and shows the guide's own view (a tip) above it. Built with {@link #create(Activity)},
 * set up with the setters, then {@link #show()}; {@link #close()} fades it out again.
 */
public class Spotlight {
    /**
     * Held weakly so a spotlight that is waiting to show does not keep a closed activity alive;
     * show does nothing once the activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    private int backgroundColorRes = android.R.color.black;
    /**
     * Milliseconds, used for both the fade-in and the fade-out.
     */
    private long duration = 1000;
    private TimeInterpolator interpolator = new DecelerateInterpolator(2f);
    /**
     * setGuides replaces this list rather than adding to it; show hands it to the view, which
     * takes its own copy.
     */
    private final List<GuideConfig> guides = new ArrayList<>();
    private boolean dismissOnTouch;
    private SpotlightListener listener;
    private SpotlightView overlay;

    private Spotlight(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static Spotlight create(Activity activity) {
        return new Spotlight(activity);
    }

    /**
     * colorRes is a colour resource id, read when the spotlight is shown.
     */
    public Spotlight setBackgroundColor(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Spotlight setGuides(List<? extends GuideConfig> guides) {
        this.guides.clear();
        this.guides.addAll(guides);
        return this;
    }

    public Spotlight setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public Spotlight setListener(SpotlightListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Activity activity = activityRef.get();
        // A dead or finishing activity, or an overlay that is already up, makes show a no-op.
        if (activity == null || activity.isFinishing() || overlay != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The colour resource is resolved here, so calling setBackgroundColor after show does not
        // change this overlay.
        overlay = new SpotlightView(activity, ContextCompat.getColor(activity, backgroundColorRes), guides);
        for (GuideConfig guide : guides) {
            View tip = guide.getView();
            // A tip that already has a parent is left where it is, because adding a view that has
            // a parent throws.
            if (tip != null && tip.getParent() == null) {
                overlay.addView(tip);
            }
        }
        if (dismissOnTouch) {
            // A tap anywhere on the layer starts the fade-out.
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // Starts transparent so the animation below fades it in.
        overlay.setAlpha(0f);
        // Added as the decor view's last child, so it lies above all of the activity's content.
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onStart();
        }
        // The animator keeps its listener between runs, so null is set to make sure nothing fires
        // when the fade-in ends.
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).setListener(null).start();
    }

    public void close() {
        final SpotlightView view = overlay;
        if (view == null) {
            return;
        }
        // Cleared before the fade starts, so a second close returns early and show may build a new
        // overlay while this one is still fading.
        overlay = null;
        view.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is removed only when the fade ends, and onEnd runs after that,
                        // so the listener hears of it once the layer is gone.
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        if (listener != null) {
                            listener.onEnd();
                        }
                    }
                }).start();
    }

    /**
     * The dimming layer with the guides' shapes cleared out of it.
     */
    static class SpotlightView extends FrameLayout {
        private final int color;
        private final List<GuideConfig> guides;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SpotlightView(Context context, int color, List<GuideConfig> guides) {
            super(context);
            this.color = color;
            // Keeps its own copy, so a setGuides call after show does not change what this view
            // cuts out.
            this.guides = new ArrayList<>(guides);
            // FrameLayout skips onDraw unless this flag is cleared.
            setWillNotDraw(false);
            // In a software layer the CLEAR paint wipes this view's own pixels to transparent, so
            // the activity shows through the holes.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Children are drawn after onDraw, so the tip views sit above this tint.
            canvas.drawColor(color);
            for (GuideConfig guide : guides) {
                // A guide without a shape or a centre still gets its tip, but no hole.
                if (guide.getShape() != null && guide.getCenter() != null) {
                    guide.getShape().draw(canvas, guide.getCenter(), 1f, clearPaint);
                }
            }
        }
    }
}
