package app.camera.view.rotation;

/**
 * Portrait, code 1: nothing is turned.
 */
public class RotationStateDefault extends RotationState {

    public RotationStateDefault() {
        super(1, 0);
    }
}
