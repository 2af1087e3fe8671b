/*
 * Builds guide settings that only the nested ConfigBuilder can create, because the constructor is
 * private. build() copies the builder's current shape, center, view, duration, interpolator and
 * listener into a new GuideConfig.
 */
package app.guide;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import app.shape.Shape;
import app.ui.GuideListener;

/**
 * Use {@link ConfigBuilder} to create a {@link GuideConfig}.
 */
public class GuideConfig extends GuideParams {

    private GuideConfig(Shape shape, PointF center, View view, long duration,
                        TimeInterpolator interpolator, GuideListener listener) {
        super(shape, center, view, duration, interpolator, listener);
    }

    /**
     * A ConfigBuilder is used to create a {@link GuideConfig}.
     */
    public static class ConfigBuilder extends GuideBuilder<ConfigBuilder, GuideConfig> {

        public View view;

        public ConfigBuilder(Activity activity) {
            super(activity);
        }

        @Override
        public ConfigBuilder refresh() {
            // applyChanges() returns this without other work, so refresh only serves chaining
            // here.
            applyChanges();

            return this;
        }

        public ConfigBuilder applyChanges() {

            return this;
        }

        public GuideConfig build() {
            // Each call makes a new object; the center point and other objects are passed as the
            // same references the builder holds.
            return new GuideConfig(shape, center, view, duration, interpolator, listener);
        }


        /**
         * Sets the view of the guide.
         */
        public ConfigBuilder setView(View view) {
            // Unlike setCenter and setShape, this does not call refresh(); view stays null unless
            // set here.
            this.view = view;

            return this;
        }
    }
}
