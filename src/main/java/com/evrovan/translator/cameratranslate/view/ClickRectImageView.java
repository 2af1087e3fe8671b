/*
 * Draws an image and treats areas of it as tappable polygons, one per WordBean whose isHasDish()
 * is true. setBitmapInfo stores the filtered beans, and each onDraw maps their frame points
 * through mImgMatrix into view coordinates. A tap goes to executeClickAction, which tests the
 * point against each mapped polygon with the ray-crossing test in IsPtInPoly. On a hit it calls
 * the RectClickListener with the matching bean and index; otherwise the tap falls through to the
 * parent's click handling. Polygons exist only after a draw that follows setBitmapInfo, and
 * resetStatus clears both lists.
 */
package com.evrovan.translator.cameratranslate.view;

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

import com.evrovan.baseui.widgets.TouchScaleImageView;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>
 * 判断一个点是否在一个面内的原则就是 , 过这个点做射线,看与多边形的边交点的个数.
 * 若是偶数,点在多边形外. 若是奇数,点在多边形内.
 * <p>
 * 在图像上做矩形框，看当前点击事件的点是否在框内。
 * <p>
 * ＜自定义图像点击事件＞
 */
public class ClickRectImageView extends TouchScaleImageView {
    private static final String TAG = "ClickRectImageView";
    private Paint mPaint;
    /**
     * Mapped polygons in view coordinates; index i matches index i of mOriginalDataList because
     * both are filled in the same order.
     */
    private List<ArrayList<PointF>> mMapPointList;

    private RectClickListener mRectListener;
    /**
     * Reused for every tap: the coordinates are written into it rather than allocating a new point
     * each time.
     */
    private PointF mCurrentTouchPoint = new PointF();
    private List<WordBean> mOriginalDataList;

    /* 给定一个点和多边形的顶点，判断点是否在这个多边形 */
    public static boolean IsPtInPoly(PointF touchPoint, List<PointF> polygonPoints) {
        // Counts edges crossed by a ray going from the point toward larger y. The list must be
        // non-empty, because get(0) is read first.
        int nCross = 0;
        final int count = polygonPoints.size();
        PointF pBefore = polygonPoints.get(0);
        // 始点到第一个点

        for (int i = 1; i <= count; i++) {
            // A tap exactly on a vertex counts as inside.
            if (touchPoint.equals(pBefore)) {
                return true;
            }
            PointF pAfter = polygonPoints.get(i % count);
            // 求两点间的X坐标极值
            if (touchPoint.x < Math.min(pBefore.x, pAfter.x)
                    || touchPoint.x > Math.max(pBefore.x, pAfter.x)) { // 该点的x不在线段范围内
                pBefore = pAfter;
                continue;
            }
            if (touchPoint.x > Math.min(pBefore.x, pAfter.x)
                    && touchPoint.x < Math.max(pBefore.x, pAfter.x)) { // 该点的x在线段范围内
                if (touchPoint.y <= Math.max(pBefore.y, pAfter.y)) { // 判断是否在射线之上
                    // 判断点在图形边界上
                    if (pBefore.x == pAfter.x && touchPoint.y >= Math.min(pBefore.y, pAfter.y)) {
                        return true;
                    }
                    if (pBefore.y == pAfter.y) { // 况且与x轴平行的情况
                        if (pBefore.y == touchPoint.y) {
                            return true;
                        }
                        ++nCross;
                    } else { // 与x轴不平行
                        double x = (touchPoint.x - pBefore.x) * (pAfter.y - pBefore.y)
                                / (pAfter.x - pBefore.x) + pBefore.y;
                        // The value named x is really the edge's y at the touch x; a match within
                        // 2e-10 means the point lies on that edge.
                        if (Math.abs(touchPoint.y - x) < 2e-10) // 在直线上
                        {
                            return true;
                        }
                        if (touchPoint.y < x) // 射线与该边相交
                        {
                            ++nCross;
                        }
                    }
                }
            } else { // 求两点间的X坐标极值
                // The touch x equals the shared vertex's x, and the vertex is at or below the
                // touch point. If the neighbouring vertices sit on opposite sides of the ray, the
                // edge is crossed once. If both sit on the same side, adding 2 leaves the parity
                // unchanged.
                if (touchPoint.x == pAfter.x && touchPoint.y <= pAfter.y) {
                    PointF pPre = polygonPoints.get((i + 1) % count); // 取下一个点以判断当前点是否需要计算
                    if (touchPoint.x >= Math.min(pBefore.x, pPre.x) && touchPoint.x <= Math.max(pBefore.x, pPre.x)) {
                        ++nCross;
                    } else {
                        nCross += 2; // 增加两次，保证不影响结果
                    }
                }
            }
            pBefore = pAfter;
        }
        // 奇数在多边形内，偶数在多边形外
        return (nCross % 2 == 1);
    }

    public ClickRectImageView(Context context) {
        super(context);
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The polygons are rebuilt on every draw, so hit areas follow the image's current zoom and
        // pan.
        buildData();
    }

    public ClickRectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  //抗锯齿
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
    }

    private void buildData() {
        if (mOriginalDataList == null || mOriginalDataList.isEmpty()) {
            return;
        }
        // 每次mImgMatrix会对每个点进行转化。
        initList();
        for (int i = 0; i < mOriginalDataList.size(); i++) {
            List<Point> frame = mOriginalDataList.get(i).getFrame();
            ArrayList<PointF> points = new ArrayList<>(frame.size());
            // 一个原始图片坐标。
            float[] srcPoints = new float[8];
            int j = 0;
            for (int h = 0; h < frame.size(); h++) {
                Point point = frame.get(h);
                srcPoints[j++] = point.x;
                srcPoints[j++] = point.y;
            }

            // 一个映射后对应的结果坐标。
            float[] dstPoints = new float[8];
            // 对原始数据进行一次Matrix转换
            mImgMatrix.mapPoints(dstPoints, srcPoints);
            // Always emits four points per polygon, whatever the frame size.
            for (int k = 0; k < dstPoints.length; k += 2) {
                points.add(new PointF(dstPoints[k], dstPoints[k + 1]));
            }
            mMapPointList.add(points);
        }
    }

    private String getRandomColor() {
        Random rand = new Random();
        String red = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        String green = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        String blue = Integer.toHexString(rand.nextInt(256)).toUpperCase();

        // Pads single-digit hex values with a zero so the result is always #RRGGBB and
        // Color.parseColor accepts it.
        red = red.length() == 1 ? "0" + red : red;
        green = green.length() == 1 ? "0" + green : green;
        blue = blue.length() == 1 ? "0" + blue : blue;
        return "#" + red + green + blue;
    }

    private void drawClickRegion(Canvas canvas) {
        // 调试界面
        if (mMapPointList == null) {
            return;
        }
        Path tranfromedPath = new Path();
        for (int i = 0; i < mMapPointList.size(); i++) {
            // 点击区域
            List<PointF> points = mMapPointList.get(i);
            if (i == 0) {
                // The first polygon is drawn with a thicker stroke, so it stands out from the
                // rest.
                mPaint.setStrokeWidth(10);
            } else {
                mPaint.setStrokeWidth(2);
            }
            tranfromedPath.reset();
            for (int j = 0; j < points.size(); j++) {
                PointF pt = points.get(j);
                if (j == 0) {
                    tranfromedPath.moveTo(pt.x, pt.y);
                } else {
                    tranfromedPath.lineTo(pt.x, pt.y);
                }
            }
            tranfromedPath.close();
            mPaint.setColor(Color.parseColor(getRandomColor()));
            canvas.drawPath(tranfromedPath, mPaint);
        }
    }

    private void initList() {
        // Clears the list in place, so a list returned earlier by getFirstPoints is emptied too.
        if (mMapPointList != null) {
            mMapPointList.clear();
        } else {
            mMapPointList = new ArrayList<>();
        }
    }

    private boolean notifyClickRect(float currentX, float currentY) {
        if (mCurrentTouchPoint != null) {
            mCurrentTouchPoint.x = currentX;
            mCurrentTouchPoint.y = currentY;
        } else {
            mCurrentTouchPoint = new PointF(currentX, currentY);
        }
        // Before the first draw after data is set, there are no polygons, so the tap goes to the
        // parent.
        if (mMapPointList == null) {
            return false;
        }

        for (int i = 0; i < mMapPointList.size(); i++) {
            List<PointF> mapPoints = mMapPointList.get(i);
            if (mapPoints == null) {
                continue;
            }
            // The first matching polygon wins; overlapping later polygons are not checked.
            if (ClickRectImageView.IsPtInPoly(mCurrentTouchPoint, mapPoints)) {
                if (mRectListener != null) {
                    try {
                        // Exceptions from the listener are swallowed, but the tap still counts as
                        // handled.
                        mRectListener.onRectClick(mOriginalDataList.get(i), i);
                    } catch (Exception e) {
                    }
                    // True only when a listener exists; with no listener, the loop keeps looking
                    // and the method ends up returning false.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean executeClickAction(float actionX, float actionY) {
        // 区域点击优先
        if (notifyClickRect(actionX, actionY)) {
            return true;
        }
        return super.executeClickAction(actionX, actionY);
    }

    @Override
    public void resetStatus() {
        super.resetStatus();
        if (mMapPointList != null) {
            mMapPointList.clear();
        }
        if (mOriginalDataList != null) {
            mOriginalDataList.clear();
        }
        // Touch handling is switched back on after a reset.
        setTouchable(true);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    // 点信息需要先给到
    public void setBitmapInfo(@NonNull List<WordBean> dataList, @NonNull Bitmap bitmap) {
        // The list object is created once and then refilled in place, so the reference from
        // getOriginalDataList stays valid across calls.
        if (mOriginalDataList == null) {
            mOriginalDataList = new ArrayList<>();
        }
        mOriginalDataList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            // Only beans flagged by isHasDish() become tappable regions; the rest are dropped
            // here.
            if (dataList.get(i).isHasDish()) {
                // 有点信息的才加入进来作为印证
                mOriginalDataList.add(dataList.get(i));
            }
        }
        // The points must be set before the bitmap, because the redraw it triggers builds the
        // polygons from them.
        setImageBitmap(bitmap);
    }

    public List<WordBean> getOriginalDataList() {
        return mOriginalDataList;
    }

    public interface RectClickListener {
        void onRectClick(WordBean bean, int index);
    }

    public void setRectListener(RectClickListener rectListener) {
        mRectListener = rectListener;
    }

    @Nullable
    public ArrayList<PointF> getFirstPoints() {
        if (mMapPointList != null && mMapPointList.size() > 0) {
            return mMapPointList.get(0);
        }
        return null;
    }
}
