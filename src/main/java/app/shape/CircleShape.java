/*
 * Draws a circle whose radius is the base radius times radiusInc; for example, 100 with 0.5 gives
 * 50.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class CircleShape implements Shape {
    public float radius;

    public CircleShape(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF center, float radiusInc, Paint paint) {
        // Turns anti-aliasing on in the caller's paint, where it stays on after the call.
        paint.setAntiAlias(true);
        canvas.drawCircle(center.x, center.y, radiusInc * radius, paint);
    }
}
