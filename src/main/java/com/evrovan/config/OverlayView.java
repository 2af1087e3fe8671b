/*
 * Base overlay view that keeps an ordered list of OverlayDrawer callbacks and paints them in
 * onDraw after scaling by drawScaleX and drawScaleY and rotating by the direction setting. The
 * list is guarded by its own monitor, so drawers can be added or cleared from other threads while
 * drawing iterates over it. Requests made through postInvalidateDelayed are merged until the next
 * onDraw. getBitmap runs the same drawing into a bitmap, first drawing into an attached
 * TextureView when one is set.
 */
package com.evrovan.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEventSource;

import ocr.graphic.OverlayDrawer;
import ocr.translate.Logger2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OverlayView extends View implements Drawable.Callback, KeyEvent.Callback,
		AccessibilityEventSource {

	private static final String TAG = "OverlayView";

	/**
	 * Drawn in insertion order, so later drawers paint over earlier ones; a drawer added twice is
	 * drawn twice.
	 */
	private final List<OverlayDrawer> callbacks = new LinkedList<OverlayDrawer>();
	/**
	 * Quarter turns applied by startTransform: 1 is 90, 2 is 180 and 3 is -90 degrees. Any other
	 * value leaves the canvas unrotated.
	 */
	private int direction = 0;
	private OverlayDrawer debug;
	public TextureView mTextureView;

	private Point mPoint;
	private int clipWidth;
	private int clipHeight;
	private float drawScaleX = 1f;
	private float drawScaleY = 1f;
	/**
	 * True from an accepted delayed invalidate until onDraw runs; further delayed requests in
	 * between are dropped.
	 */
	private AtomicBoolean isWaitForDraw = new AtomicBoolean(
			false);

	public OverlayView(Context context) {
		super(context);
	}

	public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void startTransform(Canvas mCanvas) {
		// Reads the clip bounds after onDraw has scaled the canvas, so the sizes are in scaled
		// units.
		clipWidth = mCanvas.getClipBounds().width();
		clipHeight = mCanvas.getClipBounds().height();
		switch (direction) {
		case 1:
			// Translating before rotating brings the rotated content back into view: with a clip
			// width of 1080, a point (x, y) lands at (1080 - y, x).
			mCanvas.translate(clipWidth, 0);
			mCanvas.rotate(90, 0, 0);
			break;
		case 2:
			mCanvas.rotate(180, clipWidth / 2, clipHeight / 2);
			break;
		case 3:
			// The mirror case of direction 1: a point (x, y) lands at (y, clipHeight - x).
			mCanvas.translate(0, clipHeight);
			mCanvas.rotate(-90f, 0, 0);
			break;
		}
	}

	public void addCallback(OverlayDrawer callback) {
		Logger2.logTrace(TAG, "----------addCallBack----------");
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	/**
	 * 已包含repaint
	 * 
	 * @param isUpdateUI
	 */
	public void clear(boolean isUpdateUI) {
		Logger2.logTrace(TAG, "-----------------clear---------------------"
				+ " forceUpdate=" + isUpdateUI);
		synchronized (callbacks) {
			callbacks.clear();
		}
		if (isUpdateUI) {
			postInvalidate();
		}
	}

	public void doDraw(Canvas canvas) {
		drawCallbacks(canvas);
	}

	public void drawCallbacks(Canvas canvas) {
		Logger2.logDebug(TAG, "doDraw");
		synchronized (callbacks) {
			for (final OverlayDrawer callback : callbacks) {
				callback.draw(canvas);
			}
		}
	}

	/**
	 * Render out the current overlay to a bitmap.
	 *
	 * @return The rendered bitmap may be null.
	 */
	public Bitmap getBitmap(int w, int h, Bitmap bitmap) {
		// Passes mutable as true, so an immutable input bitmap is recycled after it is copied.
		return getBitmap(w, h, true, bitmap);
	}

	public int getDirection() {
		return direction;
	}

	public float getDrawScaleX() {
		return drawScaleX;
	}

	public float getDrawScaleY() {
		return drawScaleY;
	}

	public TextureView getTextureView() {
		return mTextureView;
	}

	public Canvas getTextureViewCanvas() {
		if (mTextureView == null) {
			// Without a TextureView this returns a fresh canvas with no bitmap; getBitmap then
			// attaches the target bitmap to it.
			return new Canvas();
		}
		// lockCanvas may return null. Each canvas locked here must go back through
		// unlockTextureViewCanvas.
		return mTextureView.lockCanvas();
	}

	/**
	 * @return true if no OverlayDrawer is queued
	 */
	public boolean isDrawEmpty() {
		return callbacks.size() == 0;
	}

	@Override
	synchronized public void onDraw(Canvas canvas) {
		// Reset first, so a delayed invalidate requested while this frame draws is accepted again.
		isWaitForDraw.set(false);

		final long t = System.currentTimeMillis();
		try {
			Logger2.logTrace(TAG, "frame interval: " + (t - frameInterval));
			frameInterval = t;

			// The debug drawer paints before the save and scale, so it works in plain view
			// coordinates.
			if (debug != null) {
				debug.draw(canvas);
			}

			// Restoring to the saved count undoes the scale and rotation even if doDraw leaves
			// extra saves, so later drawing on the same canvas is unaffected.
			int saveCount = canvas.save(); // 保存当前画布
			canvas.scale(drawScaleX, drawScaleY);
			startTransform(canvas);
			doDraw(canvas);
			canvas.restoreToCount(saveCount); // 恢复之前的画布状态
		} finally {
			Logger2.logTrace("GraphicManagers_Shoot", "onDraw draw cast: " + (System.currentTimeMillis() - t));
		}
	}

	@Override
	public void postInvalidateDelayed(long delayMilliseconds) {
		if (isWaitForDraw.compareAndSet(false, true)) {
			super.postInvalidateDelayed(delayMilliseconds);
		}
	}

	private long frameInterval;

	public void setCenterPoint(Point point) {
		this.mPoint = point;
	}

	public void setDebugCallback(OverlayDrawer debug) {
		this.debug = debug;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setDrawScaleX(float drawScaleX) {
		this.drawScaleX = drawScaleX;
	}

	public void setDrawScaleY(float drawScaleY) {
		this.drawScaleY = drawScaleY;
	}

	public void setTextureView(TextureView textureView) {
		this.mTextureView = textureView;
	}

	public void unlockTextureViewCanvas(Canvas canvas) {
		if (mTextureView != null) {
			mTextureView.unlockCanvasAndPost(canvas);
		}
	}

	public Bitmap getBitmap(int width, int height, boolean mutable,
			Bitmap bitmap) {
		// Ensures a mutable ARGB bitmap. A missing or recycled one is created at width by height,
		// and an immutable one is copied, with the original recycled only when mutable is true. A
		// supplied mutable bitmap keeps its own size.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		} else if (!bitmap.isMutable()) {
			Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

			if (mutable) {
				bitmap.recycle();
			}

			bitmap = mutableBitmap;
		}

		final Canvas canvas = getTextureViewCanvas();
		if (canvas == null) {
			return null;
		}

		// With a TextureView, the locked canvas gets one onDraw and is posted, then a separate
		// canvas renders into the bitmap. Without one, the unbacked canvas from
		// getTextureViewCanvas is reused for the bitmap.
		final Canvas bitmapCanvas = mTextureView != null ? new Canvas() : canvas;
		if (bitmapCanvas != canvas) {
			onDraw(canvas);
		}
		unlockTextureViewCanvas(canvas);
		bitmapCanvas.setBitmap(bitmap);
		onDraw(bitmapCanvas);

		return bitmap;
	}
}
