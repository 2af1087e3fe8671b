/*
 * Maps a point back through the inverse of a matrix, for example from transformed coordinates to
 * untransformed ones. Each method inverts into a fresh Matrix and maps a single point. revertX and
 * revertY return one coordinate and revertPair returns both; with a matrix that scales by 2, the
 * point (10, 4) comes back as (5, 2).
 */
package app.dict.popup;

import android.graphics.Matrix;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class MatrixUtils {

    @NotNull
    public static final Pair<Float, Float> revertPair(@NotNull Pair<Float, Float> pair, @NotNull Matrix matrix) {
        Matrix inverted = new Matrix();
        // If matrix cannot be inverted, Matrix.invert returns false and leaves inverted as the
        // identity, so the point comes back unchanged.
        matrix.invert(inverted);
        float[] src = new float[]{(float)((pair.getFirst()).floatValue()), ((float)((pair.getSecond()).floatValue()))};
        float[] dst = new float[]{((float)((pair.getFirst()).floatValue())), ((float)((pair.getSecond()).floatValue()))};
        inverted.mapPoints(dst, src);
        return new Pair<>(dst[0], dst[1]);
    }

    public static final float revertX(float x, float y, @NotNull Matrix matrix) {
        Matrix inverted = new Matrix();
        matrix.invert(inverted);
        float[] src = new float[]{x, y};
        float[] dst = new float[]{x, y};

        inverted.mapPoints(dst, src);
        return dst[0];
    }

    /**
     * Takes y before x, unlike revertX; the point is still rebuilt as (x, y) before mapping.
     */
    public static final float revertY(float y, float x, @NotNull Matrix matrix) {
        Matrix inverted = new Matrix();
        matrix.invert(inverted);
        float[] src = new float[]{x, y};
        float[] dst = new float[]{x, y};
        inverted.mapPoints(dst, src);
        return dst[1];
    }
}
