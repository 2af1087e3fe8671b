package app.camera.view.rotation;

/**
 * One screen orientation of the camera page: its code (the key the orientation sensor reports:
 * 1, 2 or 4) and the angle, in degrees, that upright labels and icons take in it.
 */
public abstract class RotationState {

    public final int code;

    public final int rotation;

    protected RotationState(int code, int rotation) {
        this.code = code;
        this.rotation = rotation;
    }

    /**
     * The start and end angles of a turn from one state to the other: element 0 is from's angle,
     * element 1 is to's.
     */
    public static int[] computeSteps(RotationState from, RotationState to) {
        return new int[]{from.rotation, to.rotation};
    }
}
