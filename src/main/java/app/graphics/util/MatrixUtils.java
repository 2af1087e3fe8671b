/*
 * Converts point arrays between int and float, caps polygon coordinates at image bounds, and
 * rotates points by quarter turns with an Android Matrix.
 */
package app.graphics.util;

import android.graphics.Matrix;
import android.util.Log;

public class MatrixUtils {

    /**
     * Casting truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
     */
    public static int[] toIntArray(float[] params) {
        int[] result = new int[params.length];
        for (int i = 0; i < params.length; i++) {
            result[i] = (int) params[i];
        }
        return result;
    }

    public static float[] toFloatArray(int[] params) {
        float[] result = new float[params.length];
        for (int i = 0; i < params.length; i++) {
            // Values convert exactly up to 2^24 in magnitude; beyond that, float rounding applies.
            result[i] = (int) params[i];
        }
        return result;
    }

    /**
     * Row i holds four x,y corners as 8 values: even slots are capped at width and odd slots at
     * height, and values below 0 are left as they are.
     */
    public static void clampIndices(int i, int width, int height, int[][] polys) {
        clampValue(i, 0, width, polys);
        clampValue(i, 1, height, polys);
        clampValue(i, 2, width, polys);
        clampValue(i, 3, height, polys);
        clampValue(i, 4, width, polys);
        clampValue(i, 5, height, polys);
        clampValue(i, 6, width, polys);
        clampValue(i, 7, height, polys);
    }

    public static void clampValue(int i, int j, int maxValue, int[][] polys) {
        // Only the upper bound is enforced; each capped value is logged before being set to
        // maxValue.
        if (polys[i][j] > maxValue) {
            Log.e("MatrixUtils", "indexX" + i);
            Log.e("MatrixUtils", "indexY" + j);
            Log.e("MatrixUtils", "value" + polys[i][j]);
            Log.e("MatrixUtils", "maxValue" + maxValue);
            Log.e("MatrixUtils", "------------------------------------------坐标越界------------------------------------------");
            polys[i][j] = maxValue;
        }
    }

    public static Matrix createTransform(int orientation, int previewWidth, int previewHeight) {
        Matrix matrix = new Matrix();
        // Values other than 0 to 3 fall through to the identity. Case 1 maps (x, y) to
        // (previewWidth - y, x), case 2 to (previewWidth - x, previewHeight - y), and case 3 to
        // (y, previewHeight - x).
        switch (orientation) {
            case 0:
                break;
            case 1:
                // preTranslate then preRotate applies the rotation first when mapping: (10, 20)
                // with previewWidth 100 rotates to (-20, 10) and shifts to (80, 10).
                matrix.preTranslate(previewWidth, 0);
                matrix.preRotate(90, 0, 0);
                break;
            case 2:
                matrix.preRotate(180, previewWidth / 2.0f, previewHeight / 2.0f);
                break;
            case 3:
                matrix.preTranslate(0, previewHeight);
                matrix.preRotate(-90, 0, 0);
                break;
        }
        return matrix;
    }

    /**
     * points is a flat x, y, x, y array; mapped values are truncated back to ints.
     */
    public static int[] mapPoints2(int orientation, int previewWidth, int previewHeight, int[] points) {
        float[] ptf = toFloatArray(points);
        Matrix m = MatrixUtils.createTransform(orientation, previewWidth, previewHeight);
        m.mapPoints(ptf);
        return toIntArray(ptf);


    }

}
