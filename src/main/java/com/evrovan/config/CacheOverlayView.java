/*
 * Keeps an offscreen ARGB bitmap of what the registered drawers paint, and shows it on the view
 * through a four-corner perspective matrix instead of running the drawers on every frame. A caller
 * sets the source rectangle with initFrameSize, renders into the cache with productCacheIfNull,
 * moves the target quad with updateCachePosition and counts frames down with
 * isResetDelayDrawFrame. doDraw then maps the cached rectangle onto the latest quad. cacheLock
 * keeps erasing the bitmap apart from drawing it.
 */
package com.evrovan.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;

import ocr.translate.Logger2;

public class CacheOverlayView extends OverlayView {
	
	private static final String TAG = "CacheOverlayView";
	
	/**
	 * Created by productCacheIfNull and reused until recycled; erased and drawn only under
	 * cacheLock.
	 */
	private Bitmap cacheBitmap = null;
	private Canvas cacheCanvas = null;
	private boolean isAllowDrawCache = true;
	private Paint cachePaint = new Paint();
	
	/**
	 * Corners of the cached rectangle as x,y pairs: top-left, top-right, bottom-right,
	 * bottom-left. All zero until initFrameSize runs.
	 */
	private float[] srcCoordinates = new float[8];
	private float[] destCoordinates = new float[8];
	/**
	 * The quad the matrix was last built from. It is compared value by value with destCoordinates
	 * so that setPolyToPoly runs only after the position moves.
	 */
	private float[] preDestCoordinates = new float[8];
	private Matrix frameMatrix = new Matrix();
	
	private final Object cacheLock = new Object();

	public static final int START_DRAW_COUND_DOWN = 2;
	
	private Path framePath = new Path();
	
	private Paint textBorderPaint = new Paint();
	
	private void drawBorder(float []pts, float offset, Canvas canvas, Paint linePaint) {
        framePath.reset();
        framePath.moveTo(pts[0] * offset, pts[1] * offset);
        framePath.lineTo(pts[2] * offset, pts[3] * offset);
        framePath.lineTo(pts[4] * offset, pts[5] * offset);
        framePath.lineTo(pts[6] * offset, pts[7] * offset);
        framePath.close();
        canvas.drawPath(framePath, linePaint);
	}
	
	private void init() {
		textBorderPaint.setColor(Color.RED);
        textBorderPaint.setStyle(Style.STROKE);
        textBorderPaint.setStrokeWidth(20.0f);
	}
	
	public CacheOverlayView(Context context) {
		super(context);
		init();
	}

	public CacheOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CacheOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private boolean isFrameCoordinateChange() {
		for (int i = 0; i < preDestCoordinates.length; i++) {
			if (preDestCoordinates[i] != destCoordinates[i]) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isValidBitmap(Bitmap bitmap) {
		if(bitmap == null || bitmap.isRecycled()) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public void clear(final boolean isUpdateUI) {
		super.clear(isUpdateUI);
		// 擦除缓存的画面
		if (isUpdateUI) {
			synchronized (cacheLock) {
				if (isValidBitmap(cacheBitmap)) {
					cacheBitmap.eraseColor(Color.TRANSPARENT);
				}
			}
		}
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		Logger2.logDebug(TAG, "doDraw");
		if (!isDrawEmpty() && isValidBitmap(cacheBitmap)) {
			if (delayDrawFrameCount > 0) {
				Logger2.logDebug(TAG, "delayDrawFrameCount > 0, not draw");
				return;
			}
			
			final long t = System.currentTimeMillis();
			try {
				if (isAllowDrawCache) {
					//更新绘制镜像
					if (isFrameCoordinateChange()) {
						// Shares the array rather than copying it; updateCachePosition always
						// installs a new array, so the stored quad is not changed later.
						preDestCoordinates = destCoordinates;
						// Maps each source corner onto the matching destination corner, for
						// example (0,0),(1080,0),(1080,1920),(0,1920) onto the quad reported by
						// updateCachePosition.
						frameMatrix.setPolyToPoly(srcCoordinates, 0, preDestCoordinates, 0, 4);
					}
				}
				
				Logger2.logDebug(TAG, "canvas drawBitmap");
				synchronized (cacheLock) {
					canvas.drawBitmap(cacheBitmap, frameMatrix, cachePaint);
				}
			} finally {
				Logger2.logTrace("GraphicManagers_Shoot","Cache view inner draw cast: " + (System.currentTimeMillis() - t));
			}
		} else {
			Logger2.logDebug(TAG, "cacheBitmap is null or callback is empty");
		}
	}
	
	public void initFrameSize(int w, int h) {
		// A nonzero bottom edge marks the rectangle as set, so later sizes are ignored; a call
		// with h of 0 leaves it open to be set again.
		if (srcCoordinates[7] == 0) {
        	srcCoordinates[0] = 0;
			srcCoordinates[1] = 0;
			srcCoordinates[2] = w;
			srcCoordinates[3] = 0;
			srcCoordinates[4] = w;
			srcCoordinates[5] = h;
			srcCoordinates[6] = 0;
			srcCoordinates[7] = h;
		}
	}
	
	/**
	 * Frames still to skip. A reset sets it to 2, and each isResetDelayDrawFrame(false) lowers it
	 * by one down to 0. The cache therefore shows from the second countdown call on.
	 */
	private int delayDrawFrameCount = START_DRAW_COUND_DOWN;
	public void isResetDelayDrawFrame(final boolean isReset) {
		Logger2.logDebug(TAG, "isResetDelayDrawFrame: " + isReset);
		if (isReset) {	//重启倒数
			delayDrawFrameCount = START_DRAW_COUND_DOWN;
		} else {		//倒数
			if (delayDrawFrameCount > 0) {
				delayDrawFrameCount--;
			}
		}
	}
	
	public void productCacheIfNull(int w, int h) {
		// The bitmap keeps its first size; a different w or h is ignored until the bitmap is
		// recycled.
		if (cacheBitmap == null || cacheBitmap.isRecycled() || cacheCanvas == null) {
			Logger2.logDebug(TAG, "productCacheIfNull");
			cacheBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			cacheCanvas = new Canvas();
			cacheCanvas.setBitmap(cacheBitmap);
		}
		
		// Runs on every call and draws over the existing pixels without erasing them first.
		drawCallbacks(cacheCanvas);
	}
	
	public void updateCachePosition(int... coordinate) {
		if (coordinate == null || coordinate.length < 8) {
			return;
		}
		
		float []a = new float[8];
		for(int i = 0; i < 8; i++) {
			a[i] = (float) (coordinate[i]);
		}
		destCoordinates = a;
	}
	
}
