/*
 * Holds the values a guide is presented with, set through the constructor by a subclass such as
 * GuideConfig. Fields are public, and each getter returns the stored value unchanged.
 */
package app.guide;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import app.shape.Shape;
import app.ui.GuideListener;

/**
 * Parameters of the guide to be presented.
 */
public abstract class GuideParams {
    public Shape shape;
    public PointF center;
    public View view;
    public long duration;
    public TimeInterpolator interpolator;
    public GuideListener listener;

    /**
     * Arguments are stored as given with no null checks, so a null view or listener reaches
     * callers of the getters.
     */
    public GuideParams(Shape shape, PointF center, View view, long duration,
                          TimeInterpolator interpolator, GuideListener listener) {
        this.shape = shape;
        this.center = center;
        this.view = view;
        this.duration = duration;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public long getDuration() {
        return duration;
    }

    public GuideListener getListener() {
        return listener;
    }

    public View getView() {
        return view;
    }

    public PointF getCenter() {
        return center;
    }

    public Shape getShape() {
        return shape;
    }
}
