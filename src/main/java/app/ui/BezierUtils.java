/*
 * Computes one point from the first four control points of the list (more are ignored, fewer
 * throw): the midpoint of p1 and p2, the midpoint of p0 and p3, then a point a quarter of the way
 * from the second midpoint toward the first.
 */
package app.ui;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * 贝塞尔曲线
 */
public class BezierUtils {

    /**
     * 生产四个点控制的贝塞尔曲线
     *
     * @return 返回曲线中任意点位置
     */
    public static PointF computeBezierPoint(ArrayList<PointF> pointList) {
        // 控制点
        PointF p0 = pointList.get(0);
        PointF p1 = pointList.get(1);
        PointF p2 = pointList.get(2);
        PointF p3 = pointList.get(3);

        PointF pb1 = new PointF();
        PointF pb2 = new PointF();
        PointF pb = new PointF();

        pb1.x = p1.x + (p2.x - p1.x) / 2; //bezierp1
        pb1.y = p1.y + (p2.y - p1.y) / 2; //bezierp1

        pb2.x = p0.x + (p3.x - p0.x) / 2; //bezierp2
        pb2.y = p0.y + (p3.y - p0.y) / 2; //bezierp2

        // Example: p0 (0,0), p1 (0,8), p2 (8,8) and p3 (8,0) give pb1 (4,8) and pb2 (4,0), so pb =
        // (4,0) + (0,8) / 4 = (4,2).
        pb.x = pb2.x + (pb1.x - pb2.x) / 4; //bezierpb
        pb.y = pb2.y + (pb1.y - pb2.y) / 4; //bezierpb
        return pb;
    }

}
