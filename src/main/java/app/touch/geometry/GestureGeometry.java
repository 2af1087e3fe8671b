/*
 * Stateless geometry helpers for touch handling. They compute the direction angle between two
 * points, draw a circle or a rectangle between two corners, rotate a point about a centre, rotate
 * a vector and optionally rescale it, and scale a rectangle about a pivot. The methods do not call
 * one another.
 */
package app.touch.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public class GestureGeometry {


    //////////////////////////graph operation/////////////////////////////

    // Angle in degrees of the line from (fromX, fromY) to (toX, toY), in [0, 360).
    public static float angleBetween(float fromX, float fromY, float toX, float toY) {
        // atan alone gives only -90 to 90 degrees, and the checks below add 180 or 360 by
        // quadrant. From (0,0) to (-1,-1) atan gives 45, and the method returns 225.
        float k = (float) ((float) Math.atan((float) (toY - fromY) / (toX - fromX)) / (2 * Math.PI) * 360);
        // Two equal points reach this first check and return 0.
        if (toX >= fromX && toY == fromY) {
            return 0;
        }
        if (toX < fromX && toY == fromY) {
            return 180;
        }

        // In screen coordinates y grows downward, so 90 points straight down.
        if (toX == fromX && toY > fromY) {
            return 90;
        }
        if (toX == fromX && toY < fromY) {
            return 270;
        }

        if (toX > fromX && toY > fromY) {
            return k;
        }
        if (toX < fromX && toY > fromY) {
            return k + 180;
        }
        if (toX < fromX && toY < fromY) {
            return k + 180;
        }
        if (toX > fromX && toY < fromY) {
            return k + 360;
        }
        return k;
    }

    public static void drawCircle(Canvas canvas, float centerX, float centerY, float R, Paint paint) {
        canvas.drawCircle(centerX, centerY, R, paint);
    }

    public static void drawRectBetween(Canvas canvas, float prevX, float prevY, float curX, float curY, Paint paint) {
        // Orders the two corners so that left is below right and top is below bottom before
        // drawing, whatever direction the drag went.
        if (prevX < curX) {
            if (prevY < curY) {
                canvas.drawRect(prevX, prevY, curX, curY, paint);
            } else {
                canvas.drawRect(prevX, curY, curX, prevY, paint);
            }
        } else {
            if (prevY < curY) {
                canvas.drawRect(curX, prevY, prevX, curY, paint);
            } else {
                canvas.drawRect(curX, curY, prevX, prevY, paint);
            }
        }
    }

    /**
     * Writes the result into output and returns it, so a caller can reuse one PointF.
     */
    public static PointF rotatePoint(PointF output, float theta, float x, float y, float cx, float cy) {
        // Any multiple of 360 degrees, including 0, copies the point unchanged and skips the
        // trigonometry.
        if (theta % 360 == 0) {
            output.x = x;
            output.y = y;
        } else {
            // theta arrives in degrees and is converted to radians here. Rotating (1,0) by 90
            // degrees about the origin gives about (0,1).
            theta = (float) (theta * Math.PI / 180);
            output.x = (float) (((x - cx) * Math.cos(theta)
                    - (y - cy) * Math.sin(theta)) + cx);
            output.y = (float) (((x - cx) * Math.sin(theta)
                    + (y - cy) * Math.cos(theta)) + cy);
        }
        return output;
    }

    // Rotates (dx, dy) by theta radians; when norm is set, the result is scaled to length N.
    public static double[] rotateVector(float dx, float dy, double theta, boolean norm, double N) {
        double xx = dx * Math.cos(theta) - dy * Math.sin(theta);
        double yy = dx * Math.sin(theta) + dy * Math.cos(theta);
        if (norm) {
            // With no rotation, (3,4) and N = 10 give length 5, and the vector becomes (6,8).
            double LL = Math.sqrt(xx * xx + yy * yy);
            xx /= LL;
            xx *= N;
            yy /= LL;
            yy *= N;
        }
        return new double[]{xx, yy};
    }

    public static void scaleRect(Rect rect, float scale, float px, float py) {
        // Each edge moves toward or away from the pivot by the scale factor, and the +0.5 rounds
        // before the int cast. With pivot 100, left 50 and scale 2, the new left is 0.
        rect.left = (int) (px - (px - rect.left) * scale + 0.5F);
        rect.right = (int) (px - (px - rect.right) * scale + 0.5F);
        rect.top = (int) (py - (py - rect.top) * scale + 0.5F);
        rect.bottom = (int) (py - (py - rect.bottom) * scale + 0.5F);
    }

}
