/*
 * Uses the same caching scheme as the View-based overlay, but on a TextureOverlayView. Drawers
 * render into an offscreen bitmap through productCacheIfNull, and doDraw paints that bitmap
 * through a perspective matrix built from initFrameSize and updateCachePosition once the
 * isResetDelayDrawFrame countdown reaches zero. Two flags track the cache: bitmapIsEmpty shows
 * whether anything was rendered since the last erase, and bitmapReallyDraw shows whether that
 * render has reached the screen. Each new matrix is also handed to the parent's startTransform.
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

public class CacheTextureOverlayView extends TextureOverlayView {
	
	private static final String TAG = "CacheOverlayView";
	
	private Bitmap cacheBitmap = null;
	private Canvas cacheCanvas = null;
	private boolean isAllowDrawCache = true;
	private Paint cachePaint = new Paint();
	
	private float[] srcCoordinates = new float[8];
	private float[] destCoordinates = new float[8];
	private float[] preDestCoordinates = new float[8];
	private Matrix frameMatrix = new Matrix();
	
	private final Object cacheLock = new Object();

	public static final int START_DRAW_COUND_DOWN = 2;
	
	private Path framePath = new Path();
	
	private Paint textBorderPaint = new Paint();
	/**
	 * Set by clear when the bitmap is erased, and reset by drawCallbacks once drawers have painted
	 * into it.
	 */
	private boolean bitmapIsEmpty = true;
	
	/**
	 * Becomes false after each render into the cache and true after doDraw paints the cache. So
	 * isDrawEmpty is true right after productCacheIfNull and turns false after the next doDraw.
	 */
	private boolean bitmapReallyDraw = false;
	
	private void drawBorder(float [] pts, float offset, Canvas canvas, Paint linePaint) {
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
	
	public CacheTextureOverlayView(Context context) {
		super(context);
		init();
	}

	public CacheTextureOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CacheTextureOverlayView(Context context, AttributeSet attrs) {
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
		Logger2.logTrace(TAG, "-----------------clear---------------------"
				+ " forceUpdate=" + isUpdateUI);
		// Does not call super.clear. Drawers are removed through clearCallBack, and a redraw is
		// requested through updateDraw only when isUpdateUI is true.
		clearCallBack();
		// 擦除缓存的画面
		if (isUpdateUI) {
			synchronized (cacheLock) {
				if (isValidBitmap(cacheBitmap)) {
					cacheBitmap.eraseColor(Color.TRANSPARENT);
					bitmapIsEmpty = true;
					Logger2.logDebug(TAG,"-------------- clear bitmap to transparent --------------");
				}
			}
		}
		if(isUpdateUI) {
			updateDraw(true);
		}
	}
	
	@Override
	public void drawCallbacks(Canvas canvas) {
		super.drawCallbacks(canvas);
		// The flags change only when drawers exist, so rendering an empty list leaves an erased
		// cache marked empty.
		if(!isCallbackEmpty()) {
			bitmapIsEmpty = false;
			bitmapReallyDraw = false;
		}
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		Logger2.logDebug(TAG, "doDraw");
		// Tests the drawer list rather than isDrawEmpty. That override stays true until this
		// method sets bitmapReallyDraw, so using it here would block the only path that sets the
		// flag.
		if (!isCallbackEmpty() && isValidBitmap(cacheBitmap)) {
			if (delayDrawFrameCount > 0) {
				Logger2.logDebug(TAG, "delayDrawFrameCount > 0, not draw");
				return;
			}
			
			final long t = System.currentTimeMillis();
			try {
				if (isAllowDrawCache) {
					//更新绘制镜像
					if (isFrameCoordinateChange()) {
						// Shares the array, which is safe because updateCachePosition always
						// installs a fresh one.
						preDestCoordinates = destCoordinates;
						frameMatrix.setPolyToPoly(srcCoordinates, 0, preDestCoordinates, 0, 4);
						// Called only when the quad has moved, with the same matrix the bitmap is
						// drawn through.
						startTransform(frameMatrix);
					}
				}
				
				Logger2.logDebug(TAG, "canvas drawBitmap");
				synchronized (cacheLock) {
					// Save and restore leave the caller's canvas state unchanged around the bitmap
					// draw.
					int count = canvas.save();
					canvas.drawBitmap(cacheBitmap, frameMatrix, cachePaint);
					canvas.restoreToCount(count);
					bitmapReallyDraw = true;
				}
			} finally {
				Logger2.logTrace("GraphicManagers_Shoot","Cache view inner draw cast: " + (System.currentTimeMillis() - t));
			}
		} else {
			Logger2.logDebug(TAG, "cacheBitmap is null or callback is empty");
		}
	}
	
	public void initFrameSize(int w, int h) {
		// Only the first call with a nonzero h sets the rectangle; later sizes are ignored.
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
	
	@Override
	public boolean isDrawEmpty() {
		String str = "bitmap is empty " + bitmapIsEmpty;
		// True when the parent has no drawers, when the cache was erased, or when the newest cache
		// contents have not yet been painted by doDraw.
		return super.isDrawEmpty() || bitmapIsEmpty || !bitmapReallyDraw;
	}
	
	/**
	 * Starts at 2; skipped frames end once two countdown calls have brought it to 0.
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
		if (cacheBitmap == null || cacheBitmap.isRecycled() || cacheCanvas == null) {
			Logger2.logDebug(TAG, "productCacheIfNull");
			// Makes a square of the longer side, for example 1920 by 1920 for 1080 by 1920, so the
			// frame fits whether or not it is rotated.
			int maxLen = Math.max(w, h);
			cacheBitmap = Bitmap.createBitmap(maxLen, maxLen, Config.ARGB_8888);
			cacheCanvas = new Canvas();
			cacheCanvas.setBitmap(cacheBitmap);
		}
		
		// Renders the drawers over the current pixels on each call and updates the flags through
		// the override above.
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
