/*
 * Holds one background string with its pixel size and a four-point frame, and builds the matrix
 * that maps the background's width-by-height rectangle onto that frame. computePoints must run
 * after setFrame and before the first getMatrix call, because the matrix reads points. The matrix
 * is built once and then cached.
 */
package app.graphic.ocr;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import ocr.translate.Logger2;

public class BackgroundBean implements BackgroundInfo{
    public Matrix matrix;
    public String background = null;
    public List<String> frame;
    public int[] points;
    public int width;
    public int height;

    public Matrix getMatrix() {
        // The cached matrix is returned as is, so changing width, height or points after the first
        // call has no effect on it.
        if (matrix != null) {
            return matrix;
        }
        // The source corners go clockwise from the origin, and the i-th frame point receives the
        // i-th corner.
        float[] pointsF = new float[]{0, 0, getBackgroundWidth(), 0, getBackgroundWidth(), getBackgroundHeight(), 0, getBackgroundHeight()};
        // 最后变成图片上的尺寸
        float[] targetPoints = new float[8];
        targetPoints[0] = points[0];
        targetPoints[1] = points[1];
        targetPoints[2] = points[2];
        targetPoints[3] = points[3];
        targetPoints[4] = points[4];
        targetPoints[5] = points[5];
        targetPoints[6] = points[6];
        targetPoints[7] = points[7];
        Logger2.logTrace("BackGroundDrawBean", "Normal Draw: " + Arrays.toString(targetPoints));
        matrix = new Matrix();
        matrix.setPolyToPoly(pointsF, 0, targetPoints, 0, 4);
        return matrix;
    }

    @Override
    public String getBackground() {
        return background;
    }

    public void computePoints(){
        this.points = parsePoints(frame);
    }

    @Override
    public int getBackgroundHeight() {
        return height;
    }

    @Override
    public int getBackgroundWidth() {
        return width;
    }


    @NonNull
    public final int[] parsePoints(List<String> frame) {
        // Each "x,y" string i fills slots 2i and 2i+1; for example ["10,20","110,20"] gives
        // [10,20,110,20,0,0,0,0]. Unlisted points stay 0, and each string must hold two
        // comma-separated integers.
        int[] points = new int[8];
        for (int i = 0; i < frame.size(); i++) {
            int x, y;
            String point = frame.get(i);
            String[] split = point.split(",");
            x = Integer.parseInt(split[0]);
            y = Integer.parseInt(split[1]);
            points[2*i] = x; //2*i
            points[2*i + 1] = y;//2*i+1
        }
        return points;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFrame(List<String> frame) {
        this.frame = frame;
    }
}
