/*
 * Renders each item's translated text inside its box by building a fitted layout through
 * LayoutFactory and drawing it under the item's transform.
 */
package app.ocr.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.view.TextureView;

import com.evrovan.config.CacheTextureOverlayView;

import app.graphic.ocr.TextBlock;
import app.graphic.ocr.TextContent;

public class TextDrawManager extends DrawManager {
    public LayoutFactory layoutFactory = new LayoutFactory();

    public TextDrawManager(Context context, CacheTextureOverlayView textureView, TextureView textureView2) {
        super(context, textureView, textureView2);
    }

    @Override
    public void drawTextItem(float scale, TextContent item, TextPaint textPaint, Canvas clipCanvas) {
        // The translation is drawn, not the recognized content; keep items get CENTER alignment
        // and others get LEFT.
        String text = item.getTranslation();

        applyTextStyle(item, textPaint);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(item.isKeep() ? Paint.Align.CENTER : Paint.Align.LEFT);

        clipCanvas.save();

        Layout layout;
        int maxWidth;
        // A TextBlock scales its width and height by scale and takes its transform from the block.
        // A single item uses its unscaled width and height together with its scaled matrix.
        if (item instanceof TextBlock) {
            TextBlock textBlock = (TextBlock) item;
            int blockWidth = textBlock.getMaxWidth();
            int textHeight = textBlock.getBlockHeight();
            textBlock.getTotalWidth();

            clipCanvas.setMatrix(textBlock.getTransformMatrix(scale));
            textBlock.buildContent();

            maxWidth = (int) (blockWidth * scale);
            layout = buildLayout(textPaint, text, maxWidth, textHeight * scale);

        } else {
            maxWidth = item.getWidth();
            int textHeight = item.getHeight();
            layout = buildLayout(textPaint, text, maxWidth, textHeight);

            clipCanvas.setMatrix(item.getScaledMatrix(scale));
        }

        // Centered items shift the canvas right by half the layout width to match the CENTER
        // alignment set above; for example, a 200 px box moves by 100.
        if (item.isKeep()) {
            clipCanvas.translate((int) (maxWidth / 2f), 0);
        }

        layout.draw(clipCanvas);
        clipCanvas.restore();
    }

    public final Layout buildLayout(TextPaint textPaint, String text, int maxWidth, float textHeight) {
        return layoutFactory.createLayout(textPaint,text, maxWidth, textHeight);
    }
}
