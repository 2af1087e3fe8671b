/*
 * Base for fluent builders of guide settings: the self-type T lets every setter return the
 * concrete subclass for chaining, and S names the GuideParams kind it produces. Fields start from
 * shared defaults, and each change to the center or shape calls the subclass's refresh().
 */
package app.guide;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import app.shape.CircleShape;
import app.shape.Shape;
import app.ui.GuideListener;

import java.lang.ref.WeakReference;

public abstract class GuideBuilder<T extends GuideBuilder<T, S>, S extends GuideParams> {
    public static final PointF ORIGIN = new PointF(0, 0);
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(2f);
    public static final Shape DEFAULT_SHAPE = new CircleShape(100);

    /**
     * Starting values are a center at the origin, a circle of radius 100, a duration of 1000 and a
     * decelerating curve with factor 2.
     */
    public PointF center = ORIGIN;
    public Shape shape = DEFAULT_SHAPE;
    public long duration = 1000;
    public TimeInterpolator interpolator = DEFAULT_INTERPOLATOR;
    public GuideListener listener = null;

    public GuideBuilder(@NonNull Activity activity) {
        WeakReference<Activity> activityWeakRef = new WeakReference<>(activity);
    }

    /**
     * 指定指南的中心点坐标
     */
    public T positionAt(float x, float y) {
        setCenter(new PointF(x, y));
        refresh();
        // Unchecked cast that holds only when a subclass passes itself as T.
        return (T) this;
    }

    /**
     * Sets the center of focus for the guide.
     */
    public T setCenter(@NonNull PointF point) {
        center = point;
        refresh();
        return (T) this;
    }

    /**
     *  将中心点设置为视图的中心点
     */
    public T centerOnView(@NonNull View view) {
        // Uses window coordinates: a view at (40, 100) sized 201 by 50 gives (140, 125), because
        // integer division drops the half pixel.
        int[] position = new int[2];
        view.getLocationInWindow(position);
        int centerX = position[0] + view.getWidth() / 2;
        int centerY = position[1] + view.getHeight() / 2;
        return positionAt(centerX, centerY);
    }


    public T setShape(Shape shape) {
        // A null shape throws and keeps the current shape, with no refresh.
        if (shape != null) {
            this.shape = shape;

            refresh();
            return (T) this;
        } else {
            throw new IllegalArgumentException("Shape cannot be null");
        }
    }

    /**
     * Called after each center or shape change; implementations return the builder itself.
     */
    public abstract T refresh();

}
