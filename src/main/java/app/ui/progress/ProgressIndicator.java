package app.ui.progress;

/**
 * A loading view that shows progress out of a maximum (pie, annulus, bar).
 */
public interface ProgressIndicator {

    void setMax(int max);
}
