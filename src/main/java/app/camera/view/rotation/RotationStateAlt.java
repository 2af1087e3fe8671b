package app.camera.view.rotation;

/**
 * Code 2: the phone's right side is at the top, so labels sit on the right edge (the user's top),
 * turned a quarter forward to stay upright.
 */
public class RotationStateAlt extends RotationState {

    public RotationStateAlt() {
        super(2, 90);
    }
}
