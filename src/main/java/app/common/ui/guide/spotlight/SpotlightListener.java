package app.common.ui.guide.spotlight;

/**
 * Told when a {@link Spotlight} appears and when it is gone.
 */
public interface SpotlightListener {
    void onStart();

    void onEnd();
}
