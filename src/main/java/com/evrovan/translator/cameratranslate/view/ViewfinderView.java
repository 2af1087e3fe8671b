/*
 * Draws a camera viewfinder overlay in which a scan-line bitmap slides left to right across the
 * screen width, redrawing itself every 30 ms through delayed invalidation. Screen size is read
 * once in the constructor and serves as the drawing frame. Callers switch the animation with
 * setDrawScanRect or restart it with resetScanOffset, and call destory to recycle the held
 * bitmaps.
 */
package com.evrovan.translator.cameratranslate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {

    private static final int BG_ALPHA = 76;
    /**
     * Milliseconds between frames, so about 33 redraws per second.
     */
    private static final long ANIMATION_DELAY = 30L;
    private final Paint paint;
    private Bitmap scanRectTopLeftBmp;
    private Bitmap scanRectBottomLeftBmp;
    private Bitmap scanRectTopRightBmp;
    private Bitmap scanRectBottomRightBmp;
    private Bitmap scanbarBitmap;
    private int frameColor;
    private int maskColor;
    private int fontColor;
    private float hintTopMargin;
    private float hintFontSize;
    private Context mContext;
    private String hintString = "";
    private int cornorPadding = 6;
    private boolean drawScanRect = true;

    /**
     * Horizontal pixel shift of the scan line from the left edge, advanced by 8 on each drawn
     * frame.
     */
    private int scanOffset = 0;

    private RectF dataRect;
    public Paint dataPaint = new Paint();

    private ArrayList<PointF> dataPoints = new ArrayList<>();
    /**
     * Display size in pixels from the constructor; onDraw uses it as the frame instead of the
     * view's measured size.
     */
    public int width;
    public int height;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setAnimationDel();
        maskColor = mContext.getResources().getColor(R.color.camera_topic_maskcolor);
        frameColor = mContext.getResources().getColor(R.color.camera_topic_line);
        fontColor = mContext.getResources().getColor(R.color.camera_topic_title);
        hintString = mContext.getResources().getString(R.string.camera_topic_top_title);
        hintFontSize = mContext.getResources().getDimension(R.dimen.camera_hint_fontsize);
        hintTopMargin = mContext.getResources().getDimension(R.dimen.camera_hint_top_margin);

        paint = new Paint();
        dataPaint.setColor(Color.RED);
        dataPaint.setAlpha(0x33);
    }

    /**
     * Must run before any draw, since the frame and the scaled scan bitmap's height come from
     * these values.
     */
    private void setAnimationDel() {

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Recycles each bitmap that is not already recycled and nulls its field, so a second call does
     * nothing; a later onDraw decodes the scan bitmap again.
     */
    public void destory(){
        if(scanbarBitmap!=null)
        {
            if(!scanbarBitmap.isRecycled())
                scanbarBitmap.recycle();
            scanbarBitmap = null;
        }

        if(scanRectTopLeftBmp!=null)
        {
            if(!scanRectTopLeftBmp.isRecycled())
                scanRectTopLeftBmp.recycle();
            scanRectTopLeftBmp = null;
        }

        if(scanRectTopRightBmp!=null)
        {
            if(!scanRectTopRightBmp.isRecycled())
                scanRectTopRightBmp.recycle();
            scanRectTopRightBmp = null;
        }

        if(scanRectBottomLeftBmp!=null)
        {
            if(!scanRectBottomLeftBmp.isRecycled())
                scanRectBottomLeftBmp.recycle();
            scanRectBottomLeftBmp = null;
        }

        if(scanRectBottomRightBmp!=null)
        {
            if(!scanRectBottomRightBmp.isRecycled())
                scanRectBottomRightBmp.recycle();
            scanRectBottomRightBmp = null;
        }
    }

    /**
     * The bitmap is kept in the top-left corner field, so destory will recycle it.
     */
    public void drawBitmap(Bitmap barcode) {
        scanRectTopLeftBmp = barcode;
        invalidate();
    }

    /**
     * Appends to the stored list, so points from successive calls accumulate.
     */
    public void drawPoints(List<PointF> points) {
        dataPoints.addAll(points);
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = new Rect(0, 0, width, height);

        if (drawScanRect) {
            paint.setColor(maskColor);
            paint.setAlpha(BG_ALPHA);

            paint.setColor(frameColor);
            // Decoded lazily on the first frame, or after destory, and scaled to 80 px wide by the
            // full display height.
            if(scanbarBitmap==null)
            {
                scanbarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.camera_topic_capture_scan_line);
                scanbarBitmap =  Bitmap.createScaledBitmap(scanbarBitmap, 80,height, true);
            }
            canvas.drawBitmap(scanbarBitmap, frame.left+1+scanOffset, frame.top-2, null);

            // Move the scan line right and wrap back to the start near the edge.
            scanOffset+=8;
            // With a width of 1080 the line wraps once the offset reaches 1070: it is drawn at
            // 1064, steps to 1072 and resets to 0.
            if(scanOffset>=(frame.right-frame.left-10))
                scanOffset = 0;

        }

        // Both branches schedule the next frame, so onDraw keeps itself running even while the
        // scan line is hidden; the first limits the redraw to the frame.
        if (drawScanRect) {
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        } else {
            postInvalidateDelayed(ANIMATION_DELAY);
        }

    }

    public void resetScanOffset()
    {
        scanOffset = 0;
    }

    public void setDrawScanRect(boolean draw)
    {
        // Acts only on a real change, restarting the scan line at the left edge.
        if(draw!=drawScanRect)
        {
            this.drawScanRect = draw;
            scanOffset = 0;
            invalidate();
        }

    }

    public void drawViewfinder(RectF rect)
    {
        this.dataRect = rect;
        invalidate();
    }
}
