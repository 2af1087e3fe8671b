/*
 * Draws OCR results over a view in two ways. drawFrame queues OverlayDrawer callbacks on the
 * overlay, and those callbacks later call drawItem for line images and drawTextItem for text.
 * drawBitmapFrame and drawTextFrame instead lock the TextureView canvas, point it at a background
 * bitmap and draw at once. All three clear the overlay first and call refreshView in a finally
 * block. The paints and the outline path are shared fields reused by every draw.
 */
package app.ocr.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.TextureView;

import com.evrovan.config.CacheTextureOverlayView;

import app.graphic.ocr.OcrDrawable;
import app.graphic.ocr.OcrResultInfo;
import app.graphic.ocr.TextBlock;
import app.graphic.ocr.TextContent;
import app.graphics.util.BitmapUtils;
import ocr.translate.Logger2;
import ocr.graphic.OverlayDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawManager {

    /**
     * Source of canvases for the direct-draw frames; when it is null, obtainCanvas hands out a
     * bare Canvas and releaseCanvas posts nothing.
     */
    public TextureView textureView;
    public Path path = new Path();
    public CacheTextureOverlayView overlayView;
    /**
     * Shared by all text drawing; applyTextStyle and the alignment calls change it in place, so
     * size, color and alignment carry over from one item to the next.
     */
    public TextPaint textPaint = new TextPaint();
    /**
     * Gates initPaints; it is false at construction, so debugPaint stays null until drawOutlines
     * first runs.
     */
    public boolean needsDebugPaint = false;
    public Paint debugPaint;
    public final Paint boxPaint;

    /**
     * The second argument is the overlay that receives callbacks and the third is the TextureView
     * for direct drawing; the Context is not kept. The initPaints call here creates nothing yet.
     */
    public DrawManager(@SuppressWarnings("unused")
            Context context, CacheTextureOverlayView textureView, TextureView textureView2) {
        overlayView = textureView;
        textPaint = new TextPaint();
        textPaint.setColor(Color.BLUE);
        textPaint.setStyle(Paint.Style.FILL);
        boxPaint = new Paint();
        boxPaint.setColor(Color.RED);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        this.textureView = textureView2;
        initPaints();
    }

    /**
     * Text callbacks call this when they run, so they use whatever paint the field holds then.
     */
    public static TextPaint getTextPaint(DrawManager manager) {
        return manager.textPaint;
    }

    public void clearOverlay(boolean clearAll) {
        overlayView.clear(clearAll);
    }

    /**
     * TextBlock is tested before OcrResultInfo because LineGroupBuilder stores blocks in an
     * OcrResultInfo list, so a block would otherwise be drawn as one bitmap. A block draws each of
     * its lines, a single result draws its decoded pixels, and any other drawable draws nothing.
     */
    public void drawItem(Canvas canvas, OcrDrawable item) {
        if (item instanceof TextBlock) {
            drawGroupItems(canvas, (TextBlock) item);
        } else if (item instanceof OcrResultInfo) {

            OcrResultInfo ocrResultInfo = (OcrResultInfo) item;

            Bitmap bitmap = BitmapUtils.decodeRawPixels(ocrResultInfo);
            if (bitmap == null) return;
            canvas.save();
            canvas.drawBitmap(bitmap, ocrResultInfo.getDrawMatrix(), boxPaint);
            canvas.restore();
        }
    }

    /**
     * Lines are copied into a new list before the loop, and each line is placed with its expand
     * matrix rather than the draw matrix used for a lone result.
     */
    public void drawGroupItems(Canvas canvas, TextBlock group) {

        ArrayList<OcrResultInfo> lineItems = new ArrayList<OcrResultInfo>(group.getLines());
        for (OcrResultInfo item : lineItems) {
            Bitmap bitmap = BitmapUtils.decodeRawPixels(item);
            // A line with no decodable bitmap is skipped, so later lines of the block are still
            // drawn.
            if (bitmap == null) continue;
            canvas.save();
            canvas.drawBitmap(bitmap, item.getExpandMatrix(), boxPaint);
            canvas.restore();
        }
    }

    /**
     * With isTranslate false, only lines whose isLineKept is true get callbacks; with true, every
     * result does. Callbacks are added only when cachePositions is not null, and a call with no
     * positions passes an empty array, which still adds them. Every image callback is added before
     * any text callback.
     */
    public void drawFrame(boolean isTranslate, List<OcrResultInfo> resultArray, int... cachePositions) {
        clearOverlay(false);
        try {

            // Null or empty input leaves the cleared overlay, which the finally block still
            // refreshes; the check also guards the get(0) below.
            if (resultArray == null || resultArray.size() < 1) return;

            Logger2.logTrace("DrawManager",
                    "drawFrame, size: " + resultArray.size());

            if (cachePositions != null) {
                for (OcrResultInfo item : resultArray) {
                    if (!item.isLineKept() && !isTranslate) {
                        continue;
                    }
                    addItemCallback(item);
                }
                for (OcrResultInfo item : resultArray) {
                    if (!item.isLineKept() && !isTranslate) {
                        continue;
                    }
                    addTextCallback(item);
                }
            }

            overlayView.setDirection(resultArray.get(0).offset);

            if (overlayView instanceof CacheTextureOverlayView) {
                // Cache positions are passed on, and the delay-reset flag set by prepareCache is
                // cleared only after the callbacks are queued.
                overlayView.updateCachePosition(cachePositions);
                overlayView.isResetDelayDrawFrame(false);
            }
        } finally {

            refreshView();
        }
    }

    /**
     * Each text line's coordinates are read as four x,y corners in slots 0 to 7, joined in order
     * and closed. For example, {0,0,100,0,100,20,0,20} strokes a 100 by 20 box.
     */
    public void drawOutlines(Canvas canvas, List<OcrResultInfo> ocrResults) {

        if (this.debugPaint == null) {
            this.needsDebugPaint = true;
            this.initPaints();
        }

        if (ocrResults.size() > 0) {
            for (int i = 0; i < ocrResults.size(); ++i) {
                path.reset();
                path.moveTo(ocrResults.get(i).getTextLine().coordinates[0],
                        ocrResults.get(i).getTextLine().coordinates[1]);
                path.lineTo(ocrResults.get(i).getTextLine().coordinates[2],
                        ocrResults.get(i).getTextLine().coordinates[3]);
                path.lineTo(ocrResults.get(i).getTextLine().coordinates[4],
                        ocrResults.get(i).getTextLine().coordinates[5]);
                path.lineTo(ocrResults.get(i).getTextLine().coordinates[6],
                        ocrResults.get(i).getTextLine().coordinates[7]);
                path.close();
                canvas.drawPath(path, debugPaint);
            }
        }
    }

    public void drawBitmapFrame(Bitmap background, List<OcrResultInfo> ocrResults) {
        clearOverlay(false);

        try {
            if (ocrResults == null || ocrResults.size() < 1) return;
            Logger2.logTrace("DrawManager", "drawFrame, size: " + ocrResults.size());

            Canvas canvas = obtainCanvas();

            if (canvas == null) {
                Logger2.logDebug("TRACKING", "TextureView canvas == null");
                return;
            }

            canvas.setBitmap(background);
            drawOutlines(canvas, ocrResults);

            releaseCanvas(canvas);
        } finally {
            refreshView();
        }
    }

    /**
     * Each kept line is drawn as its bitmap and then its text. Outlines are stroked afterwards for
     * every result, kept or not, so they lie on top.
     */
    public void drawTextFrame(Bitmap background, List<OcrResultInfo> ocrResults) {

        clearOverlay(false);
        try {
            if (ocrResults == null || ocrResults.size() < 1) {
                return;
            }
            Logger2.logTrace("DrawManager", "drawFrame, size: " + ocrResults.size());
            Canvas canvas = obtainCanvas();
            if (canvas == null) {
                Logger2.logDebug("TRACKING", "TextureView canvas == null");
                return;
            }
            canvas.setBitmap(background);
            for (OcrResultInfo item : ocrResults) {
                if (!item.isLineKept()) {
                    continue;
                }
                drawItem(canvas, item);
                drawText(overlayView.getDrawScaleX(), item, textPaint, canvas);
            }

            drawOutlines(canvas, ocrResults);

            releaseCanvas(canvas);
        } finally {
            refreshView();
        }
    }

    public void drawText(float scale, OcrResultInfo ocrResultInfo, TextPaint textPaint, Canvas canvas) {
        String text = ocrResultInfo.getContent();
        if (TextUtils.isEmpty(text)) return;

        applyTextStyle(ocrResultInfo, textPaint);

        float[] offset = ocrResultInfo.getScaledCoordinates(scale);

        Logger2.logTrace("DrawManager", "drawText: " + Arrays.toString(offset));

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        float baseLine = textPaint.descent();
        int textHeight = bounds.height();
        int textWidth = bounds.width();

        // The source box runs from the glyph top down to the descent below the baseline; with
        // bounds height 30 and descent 8, it spans y from -22 to 8. Its corners, top-left,
        // top-right, bottom-right and bottom-left, map to the first four points of offset.
        float textOffsetY = -textHeight + baseLine;
        float[] src =
                new float[] { 0, textOffsetY, textWidth, textOffsetY, textWidth, baseLine, 0, baseLine };
        Matrix transformMatrix = new Matrix();
        transformMatrix.setPolyToPoly(src, 0, offset, 0, 4);
        int layerId = canvas.save();
        canvas.concat(transformMatrix);

        int centerOffset = 0;
        // Centered items are drawn at half the text width with CENTER alignment, so both branches
        // cover x from 0 to the text width; the alignment stays set on the shared paint.
        if (ocrResultInfo.isKeep()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            centerOffset = (int) (textWidth / 2f);
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
        canvas.drawText(text, centerOffset, 0, textPaint);
        canvas.restoreToCount(layerId);
    }

    public void addItemCallback(final OcrResultInfo item) {
        overlayView.addCallback(new OverlayDrawer() {
            @Override
            public void draw(Canvas canvas) {
                drawItem(canvas, item);
            }
        });
    }

    /**
     * Scale and paint are read when the callback runs, and drawing goes through drawTextItem as
     * the subclass defines it.
     */
    public void addTextCallback(final OcrResultInfo item) {
        overlayView.addCallback(new OverlayDrawer() {
            @Override
            public void draw(Canvas canvas) {

                drawTextItem(overlayView.getDrawScaleX(), item, getTextPaint(DrawManager.this),
                        canvas);
            }
        });
    }

    public void refreshView() {
        if (overlayView instanceof CacheTextureOverlayView) {
            overlayView.updateDraw();
        } else {
            overlayView.postInvalidate();
        }
    }

    public Bitmap getCachedBitmap(int deltaX, int deltaY, Bitmap cachedView) {
        long beginTime = System.currentTimeMillis();
        try {
            return overlayView.getBitmap(deltaX, deltaY, cachedView);
        } finally {
            Logger2.logTrace("GraphicManagers_Shoot",
                    "getBitmap draw cast: " + (System.currentTimeMillis() - beginTime));
        }
    }

    /**
     * TextureView.lockCanvas returns null when its surface is not ready, which is why callers
     * check for null.
     */
    public Canvas obtainCanvas() {
        if (textureView == null) {
            return new Canvas();
        }
        return textureView.lockCanvas();
    }

    public void initPaints() {
        if (!this.needsDebugPaint) {
            return;
        }

        this.debugPaint = new Paint();
        this.debugPaint.setColor(Color.RED);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeWidth(2.0F);
    }

    public void setFrameSize(int width, int height) {
        overlayView.initFrameSize(width, height);
    }

    /**
     * Sets the delay-reset flag that drawFrame later clears, then asks the overlay to create its
     * cache at this size.
     */
    public void prepareCache(int width, int height) {
        overlayView.isResetDelayDrawFrame(true);
        overlayView.productCacheIfNull(width, height);
    }

    public void setOverlayView(CacheTextureOverlayView overlayView) {
        if (this.overlayView == overlayView || overlayView == null) {
            return;
        }
        this.overlayView = overlayView;
    }

    public void releaseCanvas(Canvas canvas) {
        if (textureView != null) {
            textureView.unlockCanvasAndPost(canvas);
        }
    }

    public void applyTextStyle(TextContent item, TextPaint textPaint) {
        textPaint.setTextSize(item.getFontHeight());

        // 颜色为 -1 时保留画笔原有颜色
        if (item.getColor() != -1) textPaint.setColor(item.getColor());
    }

    // 由子类实现
    public void drawTextItem(float v, TextContent item, TextPaint textPaint, Canvas clipCanvas) {
        throw null;
    }
}
