package app.touch.base;

/**
 * Settings of a touch detector that turns raw touches into scroll and scale gestures.
 */
public interface TouchConfigurable {

    /** The distance in pixels two fingers must move apart or together before a scale starts. */
    void setScaleSpanSlop(int spanSlop);

    /** The smallest distance in pixels between two fingers that still counts as a scale. */
    void setScaleMinSpan(int minSpan);

    void setIsLongpressEnabled(boolean enabled);

    /** Whether the fingers left after a scale may go on scrolling in the same touch. */
    void setIsScrollAfterScaled(boolean enabled);
}
