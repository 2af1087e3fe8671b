/*
 * Draws overlay graphics on a transparent TextureView by locking its canvas, clearing it, and
 * letting each registered OverlayDrawer paint in turn before the frame is posted. Callers add
 * drawers with addCallback and trigger frames with updateDraw; each frame goes updateDraw, then
 * doUpdateDraw (debug drawer and scale), then drawCallbacks. A wrapping SurfaceTextureListener and
 * textureLock keep a destroyed texture from being released while a frame is still being drawn: the
 * release is deferred to the end of that frame. getBitmap renders the same drawers off-screen, and
 * startTransform rotates a canvas or matrix by the stored direction.
 */
package com.evrovan.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEventSource;

import ocr.graphic.OverlayDrawer;
import ocr.translate.Logger2;

import java.util.LinkedList;
import java.util.List;

public class TextureOverlayView extends TextureView implements
        Drawable.Callback, KeyEvent.Callback, AccessibilityEventSource {

  private static final String TAG = "OverlayView";

  /**
   * Painted in insertion order on every frame; every method except isDrawEmpty synchronizes on
   * this list before touching it.
   */
  private final List<OverlayDrawer> callbacks = new LinkedList<>();

  /**
   * Drawn only by doUpdateDraw, before the scale is applied, so it ignores drawScaleX/Y and never
   * appears in getBitmap output.
   */
  private OverlayDrawer debug;

  /**
   * Read by both startTransform overloads: 1, 2 and 3 select a rotation, and any other value
   * leaves the canvas or matrix unchanged.
   */
  private int direction = 0;

  /**
   * Applied around the callback drawers in doUpdateDraw only; 1 means no scaling.
   */
  private float drawScaleX = 1;
  private float drawScaleY = 1;

  private Paint layerPaint;

  /**
   * Start time of the previous doUpdateDraw, used to log the gap between frames, e.g. a start of
   * 5033 after 5000 logs 33 ms; the first frame logs the whole clock value because this starts at
   * 0.
   */
  private long frameInterval;


  public TextureOverlayView(Context context) {
    super(context);
    init();
  }

  public TextureOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TextureOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void clearCanvas(Canvas canvas) {
    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
  }

  /**
   * textureLock guards the three fields below: isDrawing is true between the start and end of
   * updateDraw, isTextureShouldReleased blocks new frames after a destroy, and
   * willDestroyedTexture holds a texture whose release was postponed.
   */
  private final Object textureLock = new Object();
  private boolean isDrawing = false;
  private boolean isTextureShouldReleased = false;
  private SurfaceTexture willDestroyedTexture;


  private void init() {
    layerPaint = new Paint();
    // SRC_ATOP keeps source pixels only where the destination already has alpha; the paint is set
    // as the view's layer paint, so it governs how the texture is composited.
    layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    setLayerPaint(layerPaint);

    // Goes through super because the overridden setSurfaceTextureListener only stores an outside
    // listener; the wrapper stays registered and forwards every event.
    super.setSurfaceTextureListener(wrapListener);
  }

  private SurfaceTextureListener outListener;

  private SurfaceTextureListener wrapListener = new SurfaceTextureListener() {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      synchronized (textureLock) {
        // A new texture re-enables drawing after an earlier destroy.
        isTextureShouldReleased = false;
      }

      if (outListener != null) {
        outListener.onSurfaceTextureAvailable(surface, width, height);
      }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      // The outside listener hears of the destroy before drawing is blocked, so a frame may still
      // start in the meantime.
      if (outListener != null) {
        outListener.onSurfaceTextureDestroyed(surface);
      }

      synchronized (textureLock) {
        isTextureShouldReleased = true;
        if (!isDrawing) {
          // Returning true lets TextureView release the texture itself, which is only done when no
          // frame holds the canvas.
          return true;
        } else {
          // Released after the current draw finishes
          willDestroyedTexture = surface;
          // Returning false keeps the texture alive; updateDraw releases it in its finally block
          // once the running frame is posted.
          return false;
        }
      }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      if (outListener != null) {
        outListener.onSurfaceTextureSizeChanged(surface, width, height);
      }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      if (outListener != null) {
        outListener.onSurfaceTextureUpdated(surface);
      }
    }
  };


  @Override
  public void setSurfaceTextureListener(SurfaceTextureListener listener) {
    // Only stores the listener for forwarding; passing null stops forwarding but leaves the
    // internal wrapper in place.
    outListener = listener;
  }


  public void addCallback(OverlayDrawer overlayDrawer) {
    synchronized (callbacks) {
      callbacks.add(overlayDrawer);
    }
  }


  public void clear(boolean forceUpdate) {
    Logger2.logTrace(TAG, "-----------------clear---------------------"
            + " forceUpdate=" + forceUpdate);
    synchronized (callbacks) {
      callbacks.clear();
    }
    if (forceUpdate) {
      // Passes true so the canvas is only cleared and posted, making the removed overlays
      // disappear at once.
      updateDraw(true);
    }
  }

  public void clearCallBack() {
    synchronized (callbacks) {
      callbacks.clear();
    }
  }

  public void doDraw(Canvas canvas) {

    drawCallbacks(canvas);
  }


  /**
   * Synchronized on the view, so two frames never draw at the same time; this lock is separate
   * from textureLock and the callbacks lock.
   */
  public synchronized void doUpdateDraw(Canvas canvas) {
    long start = System.currentTimeMillis();
    try {

      Logger2.logTrace(TAG, "frame interval: " + (start - frameInterval));
      frameInterval = start;

      if (debug != null) {
        debug.draw(canvas);
      }

      // The save count lets restoreToCount undo the scale, so it does not pile up across calls on
      // the same canvas.
      int saveCount = canvas.save();
      canvas.scale(drawScaleX, drawScaleY);

      // When disabled or not VISIBLE the callbacks are skipped, but updateDraw has already cleared
      // the canvas, so the posted frame shows no overlay.
      if (isEnabled() && getVisibility() == VISIBLE) {
        doDraw(canvas);
      } else {
        Logger2.logDebug(TAG, "TextureView is not visible, not draw");
      }

      canvas.restoreToCount(saveCount);
    } finally {
      Logger2.logTrace("GraphicManagers_Shoot", "onDraw draw cast: "
              + (System.currentTimeMillis() - start));
    }
  }

  /**
   * Calls OverlayDrawer.draw() of all callbacks.
   */
  public void drawCallbacks(Canvas canvas) {
    Logger2.logDebug(TAG, "doDraw");
    // The lock is held for the whole pass, so addCallback or clear from another thread waits until
    // every drawer has painted.
    synchronized (callbacks) {
      for (OverlayDrawer overlayDrawer : callbacks) {
        overlayDrawer.draw(canvas);
      }
    }
  }

  public Bitmap getBitmap(int width, int height, Bitmap bitmap) {
    // width and height are used only when a new bitmap has to be made; a usable mutable bitmap is
    // drawn into at its own size.
    if (bitmap == null || bitmap.isRecycled()) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    } else if (!bitmap.isMutable()) {
      Bitmap newBm = bitmap.copy(Bitmap.Config.ARGB_8888, true);
      // The passed-in immutable bitmap is recycled, so callers must use only the returned one
      // afterwards.
      bitmap.recycle();
      bitmap = newBm;
    }
    Canvas canvas = new Canvas(bitmap);
    canvas.setBitmap(bitmap);
    // Draws over whatever the bitmap already holds, with no clearing, scaling or debug drawer.
    drawCallbacks(canvas);
    return bitmap;
  }


  public int getDirection() {
    return direction;
  }

  public boolean isCallbackEmpty() {
    synchronized (callbacks) {
      return callbacks == null || callbacks.size() == 0;
    }
  }

  public boolean isDrawEmpty() {
    return callbacks.size() == 0;
  }

  private Point mPoint;

  public void setCenterPoint(Point point) {
    mPoint = point;
  }

  public int clipWidth;
  public int clipHeight;

  public void setClipDimension(int width, int height) {
    clipWidth = width;
    clipHeight = height;
  }

  public void setDebugCallback(OverlayDrawer debugDrawer) {
    this.debug = debugDrawer;
  }

  public void setDirection(int degrees) {
    direction = degrees;
  }

  public void setDrawScaleX(float x) {
    drawScaleX = x;
  }

  public void setDrawScaleY(float y) {
    drawScaleY = y;
  }

  public void startTransform(Canvas canvas) {
    switch (direction) {
      case 1:
        // Maps (x, y) to (clipWidth - y, x); with clipWidth 1080, the point (0, 100) lands at
        // (980, 0).
        canvas.translate(clipWidth, 0);
        canvas.rotate(90, 0, 0);
        break;
      case 2:
        // Integer division sets the pivot; with clipWidth 1081 the pivot x is 540, so x maps to
        // 1080 - x.
        canvas.rotate(180, clipWidth / 2, clipHeight / 2);
        break;
      case 3:
        // Maps (x, y) to (y, clipHeight - x), the reverse rotation of case 1.
        canvas.translate(0, clipHeight);
        canvas.rotate(-90, 0, 0);
        break;
      default:
        break;
    }
  }

  public void startTransform(Matrix matrix) {
    // The pre* calls compose in the same order as the Canvas calls above, so this matrix matches
    // the canvas transform for the same direction.
    switch (direction) {
      case 1:
        matrix.preTranslate(clipWidth, 0);
        matrix.preRotate(90, 0, 0);
        break;
      case 2:
        matrix.preRotate(180, clipWidth / 2, clipHeight / 2);
        break;
      case 3:
        matrix.preTranslate(0, clipHeight);
        matrix.preRotate(-90, 0, 0);
        break;
      default:
        break;
    }
  }

  public void updateDraw() {
    updateDraw(false);
  }

  public void updateDraw(boolean clearCanvasOnly) {
    long start = System.currentTimeMillis();
    Canvas canvas = null;
    try {
      synchronized (textureLock) {
        // Returning here still runs the finally block, which resets isDrawing and releases any
        // deferred texture.
        if (isTextureShouldReleased) {
          return;
        } else {
          isDrawing = true;
        }
      }

      canvas = lockCanvas(null);
      if (canvas == null) {
        Logger2.logDebug(TAG, "lockCanvas() failed");
        return;
      }

      // CLEAR mode ignores the colour and sets every pixel to fully transparent, so no earlier
      // frame's content stays on the canvas.
      clearCanvas(canvas);
      if (!clearCanvasOnly) {
        doUpdateDraw(canvas);
      }
    } finally {
      try {
        // Posts the frame; an IllegalArgumentException from this call is printed and ignored, so
        // the cleanup below still runs.
        unlockCanvasAndPost(canvas);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }

      synchronized (textureLock) {
        isDrawing = false;
        // The deferred texture is released only after the canvas has been posted, so it is never
        // freed while being drawn on.
        if (willDestroyedTexture != null) {
          willDestroyedTexture.release();
          willDestroyedTexture = null;
        }
      }

      Logger2.logDebug(TAG, "camera update draw cast: " + (System.currentTimeMillis() - start));
    }
  }

  public float getDrawScaleX() {
    return drawScaleX;
  }

  public float getDrawScaleY() {
    return drawScaleY;
  }
}
