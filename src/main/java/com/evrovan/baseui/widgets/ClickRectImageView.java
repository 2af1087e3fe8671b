/*
 * Image view that makes polygons over the image clickable. setBitmapInfo keeps only the WordBeans
 * whose isHasDish is true and sets the bitmap. Each onDraw maps every bean's frame points through
 * the inherited mImgMatrix into view coordinates, so the polygons follow the image's transform. On
 * a click, executeClickAction tests the touch point against the mapped polygons in order and tells
 * the listener about the first hit; otherwise the click falls through to the superclass. Polygon i
 * is built from bean i, and the callback relies on that to pass the matching bean.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.texttranslate.data.bean.WordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 支持局部可点击的图片view
 */
public class ClickRectImageView extends TouchScaleImageView {
    public static final String TAG = "ClickRectImageView";

    public Paint mPaint;
    // 图片原始数据
    public List<WordBean> mOriginalDataList;

    // 转换后的坐标矩形框
    public List<ArrayList<PointF>> mMapPointList;

    /**
     * Reused for every click; notifyClickRect overwrites its coordinates rather than allocating a
     * new point.
     */
    public PointF mCurrentTouchPoint = new PointF();
    public RectClickListener mRectListener;

    public ClickRectImageView(Context context) {
        super(context);
        init();
    }

    public ClickRectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param p  表示点的对象
     * @param ps 表示多边形顶点的数组
     * @return true 点在多边形内部或边界上，false 点在多边形外部
     */
    public static boolean IsPtInPoly(PointF p, List<PointF> ps) {

        // 下一个顶点，上一个顶点
        PointF nextPoint, pre_point;
        // Ray casting: counts crossings of a ray from p toward larger y and returns true on an odd
        // count. A point on a vertex or an edge returns true at once. ps must not be empty, and
        // index i % pNum closes the polygon by pairing the last vertex with the first. Example:
        // for the square (0,0),(10,0),(10,10),(0,10), p (5,5) crosses only the edge at y 10, so
        // the count is 1 and p is inside; p (15,5) spans no edge, so the count is 0 and p is
        // outside.
        int intersectionCount = 0;// 交点的个数
        // Tolerance for treating p as lying on a slanted edge.
        double eps = 2e-10;

        int pNum = ps.size();
        pre_point = ps.get(0);
        for (int i = 1; i <= pNum; i++) {
            if (p.equals(pre_point)) {
                return true;// 点与顶点重合
            }
            nextPoint = ps.get(i % pNum);// 取下一个顶点
            if (p.x < Math.min(pre_point.x, nextPoint.x) || p.x > Math.max(pre_point.x, nextPoint.x)) {// p的x坐标不在边的x范围内
                pre_point = nextPoint;
                continue;// 射线和边没有交点
            }
            if (p.x > Math.min(pre_point.x, nextPoint.x) && p.x < Math.max(pre_point.x, nextPoint.x)) {// p的x坐标位于边的两端点之间
                if (p.y <= Math.max(pre_point.y, nextPoint.y)) {
                    if (pre_point.x == nextPoint.x && p.y >= Math.min
                            (pre_point.y, nextPoint.y)) {// 边平行于y轴
                        return true;
                    }
                    if (pre_point.y == nextPoint.y) {// 边平行于x轴
                        if (pre_point.y == p.y) {// 点在边所在的直线上
                            return true;
                        }
                        intersectionCount++;
                    } else {// 有交点
                        // Despite its name, x holds the edge's y value at p.x, found by linear
                        // interpolation.
                        double x = (p.x - pre_point.x) * (nextPoint.y - pre_point.y) / (nextPoint.x -
                                pre_point.x) + pre_point.y;// 求交
                        if (Math.abs(p.y - x) < eps) {// 点在多边形的边上
                            return true;
                        }
                        if (p.y < x) {// 交点在射线方向上
                            intersectionCount++;
                        }
                    }
                }
            } else {// 点的x坐标与顶点的x坐标相同
                // The ray passes through nextPoint. If the vertices before and after it lie on
                // opposite sides of p.x (inclusive), the ray crosses the polygon there once;
                // otherwise it only touches, and adding 2 keeps the parity unchanged.
                if (p.x == nextPoint.x && p.y <= nextPoint.y)// 射线经过顶点
                {
                    // 前后两个顶点位于射线两侧时只算一个交点
                    PointF nextPoint2 = ps.get((i + 1) % pNum);
                    if (p.x >= Math.min(pre_point.x, nextPoint2.x) && p.x <= Math.max(pre_point.x,
                            nextPoint2.x)) {
                        intersectionCount++;
                        pre_point = nextPoint;
                        continue;
                    }
                    intersectionCount = intersectionCount + 2;
                }
            }
            pre_point = nextPoint;
        }
        intersectionCount = intersectionCount % 2;
        return intersectionCount != 0;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
    }

    private void buildData() {

        // With no beans there is nothing to map, and the previous polygons are kept.
        if (mOriginalDataList == null || mOriginalDataList.isEmpty()) {
            return;
        }
        initList();
        for (int i = 0; i < mOriginalDataList.size(); i++) {
            List<Point> points = mOriginalDataList.get(i).getFrame();
            ArrayList<PointF> pointFS = new ArrayList<>(points.size());
            // Sized for four corner points, which is eight coordinates. mapPoints writes the
            // transformed pairs to mapPts, and every pair becomes a polygon vertex, including any
            // pair left at zero.
            float[] pts = new float[8];
            for (int j = 0; j < points.size(); j++) {
                pts[j * 2] = points.get(j).x;
                pts[j * 2 + 1] = points.get(j).y;
            }
            float[] mapPts = new float[pts.length];
            mImgMatrix.mapPoints(mapPts, pts);
            for (int k = 0; k < mapPts.length; k += 2) {
                pointFS.add(new PointF(mapPts[k], mapPts[k + 1]));
            }

            mMapPointList.add(pointFS);
        }
    }

    private void drawClickRegion(Canvas canvas) {
        if (mMapPointList == null) {
            return;
        }

        Path path = new Path();

        for (int i = 0; i < mMapPointList.size(); i++) {
            List<PointF> points = mMapPointList.get(i);
            if (i == 0) {
                mPaint.setStrokeWidth(10);
            } else {
                mPaint.setStrokeWidth(2);
            }
            path.reset();
            for (int j = 0; j < points.size(); j++) {
                PointF pointF = points.get(j);
                if (j == 0) {
                    path.moveTo(pointF.x, pointF.y);
                } else {
                    path.lineTo(pointF.x, pointF.y);
                }
            }
            path.close();

            mPaint.setColor(Color.parseColor(getRandomColor()));
            canvas.drawPath(path, mPaint);
        }
    }

    private String getRandomColor() {
        Random random = new Random();
        String r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;

        return "#" + r + g + b;
    }

    private void initList() {
        if (mMapPointList != null) {
            mMapPointList.clear();
        } else {
            mMapPointList = new ArrayList<>();
        }
    }

    /**
     * Returns true only when a polygon contains the point and a listener is set; with no listener
     * the loop keeps testing and ends with false. An exception from the listener is swallowed, and
     * the click still counts as handled.
     */
    private boolean notifyClickRect(float x, float y) {
        if (mCurrentTouchPoint != null) {
            mCurrentTouchPoint.x = x;
            mCurrentTouchPoint.y = y;
        } else {
            mCurrentTouchPoint = new PointF(x, y);
        }

        if (mMapPointList != null) {
            for (int i = 0; i < mMapPointList.size(); i++) {
                List<PointF> cur = mMapPointList.get(i);
                if (cur == null) {
                    continue;
                }
                // Polygons are tested in list order, so where they overlap the earliest one wins.
                if (IsPtInPoly(mCurrentTouchPoint, cur)) {
                    if (mRectListener != null) {
                        try {
                            mRectListener.onRectClick(mOriginalDataList.get(i), i);
                        } catch (Exception e) {
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean executeClickAction(float x, float y) {
        // A handled polygon click skips the superclass's click handling.
        if (notifyClickRect(x, y)) {
            return true;
        }
        return super.executeClickAction(x, y);
    }

    @Nullable
    public ArrayList<PointF> getFirstPoints() {
        // Returns the live first polygon from the last draw, or null before any draw with data.
        // The next draw fills the list with new lists, so the returned list is not updated.
        if (mMapPointList != null && mMapPointList.size() > 0) {
            return mMapPointList.get(0);
        }
        return null;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Mapping runs on every draw, after the superclass has drawn, so the polygons use the
        // matrix as it stands at each draw.
        buildData();
    }

    @Override
    public void resetStatus() {
        // Clears both the beans and their polygons, so clicks match nothing until new data arrives
        // and is drawn. It also re-enables touch.
        super.resetStatus();
        if (mMapPointList != null) {
            mMapPointList.clear();
        }
        if (mOriginalDataList != null) {
            mOriginalDataList.clear();
        }
        setTouchable(true);
    }

    public List<WordBean> getOriginalDataList() {
        return mOriginalDataList;
    }

    public void setBitmapInfo(@NonNull List<WordBean> newData, @NonNull Bitmap bitmap) {
        if (mOriginalDataList == null) {
            mOriginalDataList = new ArrayList<>();
        }
        // The new beans replace the previous ones instead of being merged, and the next draw
        // rebuilds the polygons from the new list.
        mOriginalDataList.clear();
        for (int i = 0; i < newData.size(); i++) {
            if (newData.get(i).isHasDish()) {
                mOriginalDataList.add(newData.get(i));
            }
        }

        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public void setRectListener(RectClickListener listener) {
        mRectListener = listener;
    }

    public interface RectClickListener {
        void onRectClick(WordBean bean, int index);
    }
}
