package app.ui.progress;

/**
 * A loading view that spins without a known progress; the speed scales its turn rate.
 */
public interface SpinIndicator {

    void setSpeed(float speed);
}
