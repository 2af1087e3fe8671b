package app.graphics.util;

import android.graphics.Point;

public class PointUtils {

    // Angle in degrees of the vector from center to point
    public static double angleBetween(Point center, Point point){
        double x1 = center.x *1.0;
        double x2 = point.x *1.0 ;

        double y1 = center.y *1.0;
        double y2 = point.y *1.0;

        // The result lies in -180..180. A point directly right of center gives 0; a point directly
        // below it (larger y) gives 90.
        double rad = Math.atan2(y2-y1, x2-x1);
        return rad * (180 / Math.PI);
    }

}
