/*
 * Runs a self-repeating scan-light overlay sized to the device's default display instead of to the
 * view's own bounds. Each onDraw draws a vertical light strip, 80 px wide and one display height
 * tall, at a horizontal offset that grows by 8 px per frame and wraps near the right edge. It then
 * schedules the next draw 30 ms later, so the loop continues for as long as draws keep happening.
 * The public setters store data, restart or toggle the sweep and request a redraw, and destory
 * releases the bitmaps the view holds.
 */
package com.evrovan.translator.camera.view;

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
import com.evrovan.translator.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the scan light animation across the screen.
 */
public final class ViewfinderView extends View {
	private static final long ANIMATION_DELAY = 30L;
	private static final int BG_ALPHA = 76;

	private final Paint paint;
	private Bitmap scanbarBitmap;
	private Bitmap scanRectTopLeftBmp;
	private Bitmap scanRectTopRightBmp;
	private Bitmap scanRectBottomLeftBmp;
	private Bitmap scanRectBottomRightBmp;
	
	private int scanOffset = 0;
	
	private int maskColor;
	private int frameColor;
	private int fontColor;
	private String hintString = "";
	private float hintFontSize;
	private float hintTopMargin;
	private Context mContext;
	
	int width;
	int height;
	
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setAnimationDel();
		
		maskColor = mContext.getResources().getColor(R.color.qrcode_scan_bg_color);
		frameColor = mContext.getResources().getColor(R.color.qrcode_scan_rect_color);
		fontColor = mContext.getResources().getColor(R.color.qrcode_scan_font_color);
		hintString = mContext.getResources().getString(R.string.qrcode_capture_barcode_hints);
		hintFontSize = mContext.getResources().getDimension(R.dimen.qrcode_scan_hint_font_size);
		hintTopMargin = mContext.getResources().getDimension(R.dimen.qrcode_scan_hint_top_margin);
		
		paint = new Paint();

		// dataPaint is created by its field initializer, which runs before this constructor body,
		// so it can be configured here.
		dataPaint.setColor(Color.RED);
		dataPaint.setAlpha(0x33);

	}
	
	private void setAnimationDel() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The frame size is read once here from the display, so it does not change with the view's
		// layout.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}
	
	private RectF dataRect ;
	public Paint dataPaint = new Paint();
	private ArrayList<PointF> dataPoints = new ArrayList<PointF>();

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = new Rect(0,0,width,height);

		if (frame == null) {
			DebugLog.log("ViewfinderView -> onDraw frame is null.");
			return;
		}

		if (drawScanRect) {
			paint.setColor(maskColor);
			paint.setAlpha(BG_ALPHA);

			Bitmap cornerBmp = scanRectTopLeftBmp;
			cornerBmp = scanRectTopRightBmp;
			cornerBmp = scanRectBottomLeftBmp;
			cornerBmp = scanRectBottomRightBmp;
			
			paint.setColor(frameColor);

			// The strip is decoded and scaled on first use; after destory nulls it, the next draw
			// decodes it again.
			if(scanbarBitmap == null){
				// initialize the scan light bitmap.
				scanbarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.photo_light);
				scanbarBitmap = Bitmap.createScaledBitmap(scanbarBitmap, 80, height, true);
				
			}
			canvas.drawBitmap(scanbarBitmap, frame.left + 1 + scanOffset, frame.top - 2, null);

			scanOffset += 8;
			// Example for a width of 1080: offsets go 0, 8, ..., 1064, and the next step to 1072
			// reaches 1070, so the strip returns to the left edge.
			if (scanOffset >= frame.right - frame.left - 10) {
				scanOffset = 0;
			}
		}

		// Both branches schedule another draw, so the 30 ms loop keeps running even while the
		// strip is hidden; only the invalidated area differs.
		if (drawScanRect) {
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
					frame.right, frame.bottom);
		} else {
			postInvalidateDelayed(ANIMATION_DELAY);
		}
	}

	private boolean drawScanRect = true;
	public void setDrawScanRect(boolean drawScanRect) {
		// A real change restarts the sweep from the left edge and redraws at once; passing the
		// current value has no effect.
		if(drawScanRect != this.drawScanRect){
			this.drawScanRect = drawScanRect;
			scanOffset = 0;
			invalidate();
		}
	}
	
	private int cornorPadding = 6;

	public void drawViewfinder() {
		invalidate();
	}

	public void drawViewfinder(RectF data) {
		this.dataRect = data;
		invalidate();
	}
	
	public void drawPoints(List<PointF> data){
		// Appends to the stored points instead of replacing them, so the list grows with each
		// call.
		dataPoints.addAll(data);
		invalidate();
	}
	
	public void drawBitmap(Bitmap barcode) {
		// The caller's bitmap is stored in the top-left corner field, so destory will recycle it.
		this.scanRectTopLeftBmp = barcode;
		invalidate();
	}

	public void resetScanOffset() {
		// Does not request a redraw; the reset shows on the next scheduled frame.
		scanOffset = 0;
	}
	
	/**
	 * Each bitmap is recycled only if it is not recycled already, and its field is then nulled, so
	 * a second call does nothing.
	 */
	public void destory() {
		if (null != scanbarBitmap) {
			if (!scanbarBitmap.isRecycled()) {
				scanbarBitmap.recycle();
			}
			scanbarBitmap = null;
		}
		if (null != scanRectTopLeftBmp) {
			if (!scanRectTopLeftBmp.isRecycled()) {
				scanRectTopLeftBmp.recycle();
			}
			scanRectTopLeftBmp = null;
		}
		if (null != scanRectTopRightBmp) {
			if (!scanRectTopRightBmp.isRecycled()) {
				scanRectTopRightBmp.recycle();
			}
			scanRectTopRightBmp = null;
		}
		if (null != scanRectBottomLeftBmp) {
			if (!scanRectBottomLeftBmp.isRecycled()) {
				scanRectBottomLeftBmp.recycle();
			}
			scanRectBottomLeftBmp = null;
		}
		if (null != scanRectBottomRightBmp) {
			if (!scanRectBottomRightBmp.isRecycled()) {
				scanRectBottomRightBmp.recycle();
			}
			scanRectBottomRightBmp = null;
		}
		
	}
}
