/*
 * Queues a frame the way drawFrame does, but the image layer comes from BackgroundBean images
 * rather than each result's own pixels. One callback is added per bean, followed by text callbacks
 * for the results that pass the isLineKept and isTranslate filter. That text is rendered through
 * TextDrawManager's fitted layouts.
 */
package app.ocr.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;

import com.evrovan.config.CacheTextureOverlayView;

import app.graphic.ocr.BackgroundBean;
import app.graphic.ocr.OcrResultInfo;
import app.graphics.util.BitmapUtils;
import ocr.translate.Logger2;
import ocr.graphic.OverlayDrawer;

import java.util.List;

public class TransDrawManager extends TextDrawManager {

    public TransDrawManager(Context context, CacheTextureOverlayView textureView, TextureView textureView2) {
        super(context, textureView, textureView2);
    }

    /**
     * A bean whose image cannot be decoded draws nothing; no save or restore is needed, since the
     * matrix is passed to drawBitmap and not set on the canvas.
     */
    public void drawBitmapItem(Canvas canvas, BackgroundBean bean) {

        Bitmap bitmap = BitmapUtils.decodeImage(bean);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, bean.getMatrix(), boxPaint);
    }

    public void drawTransFrame(boolean isTranslate, List<OcrResultInfo> resultArray,
                                  List<BackgroundBean> bitmapArray, int... cachePositions) {
        // The overlay is cleared first, but null or empty results return before the try, so no
        // refresh is requested for them. bitmapArray must be non-null whenever cachePositions is.
        clearOverlay(false);
        if (resultArray == null || resultArray.size() < 1) {
            return;
        }
        try {
            Logger2.logTrace("OnlineRecogTransDrawManager", "drawFrame, size: " + resultArray.size());
            if (cachePositions != null) {
                for (final BackgroundBean bitmapBean : bitmapArray) {
                    overlayView.addCallback(new OverlayDrawer() {
                        @Override
                        public void draw(Canvas canvas) {
                            drawBitmapItem(canvas, bitmapBean);
                        }
                    });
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
                overlayView.updateCachePosition(cachePositions);
                overlayView.isResetDelayDrawFrame(false);
            }

        } finally {
            refreshView();
        }
    }
}
