/*
 * Contract for drawing a shape on a canvas around a center point, given a size factor and paint.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    void draw(Canvas canvas, PointF center, float radiusInc, Paint paint);
}
