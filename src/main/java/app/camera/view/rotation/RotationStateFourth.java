package app.camera.view.rotation;

/**
 * Code 4: the phone's left side is at the top, so labels sit on the left edge (the user's top),
 * turned a quarter back to stay upright.
 */
public class RotationStateFourth extends RotationState {

    public RotationStateFourth() {
        super(4, -90);
    }
}
