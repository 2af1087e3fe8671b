/*
 * Builds shareable images. A lone bitmap becomes one image with a logo. A pair is laid out with
 * label strips on a gray background, side by side or stacked. The logo goes in the bottom-right
 * corner, with an optional text bubble above it, and the corners are then rounded. `compose` sets
 * `maxWidth`, which `loadBubble` later reads, so the bubble only has a proper size once a compose
 * is under way. Each finished image is cached in `singleCache` or `doubleCache` and returned as-is
 * on later calls, until `releaseCache` or `release` recycles it.
 */
package app.takepic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.util3.DensityUtils;
import app.util2.ScreenUtils;
import app.display.SystemUtils;

public class ShareImageComposer {

    /**
     * Reloaded from resources by every `compose` call that misses the cache.
     */
    public Bitmap logoBitmap;
    public TextPaint textPaint;
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public Context context;
    public Bitmap bubbleBitmap;
    /**
     * One-dp gap between the two halves in the side-by-side layout, computed once when the class
     * loads.
     */
    public static final int margin = DensityUtils.dpToPx(SogouApplication.application, 1.0F);
    public Bitmap singleCache;
    public Bitmap doubleCache;
    /**
     * Output width in pixels for the current compose, at least the screen width; `loadBubble`
     * sizes the bubble from it.
     */
    public int maxWidth;
    public Bitmap cachedBitmap;
    public static int backgroundColor = Color.parseColor("#E6E6E6");

    /**
     * Only the application context is kept. The text size set here is overwritten by
     * `prepareTextPaint` or `drawBubble` before any text is drawn.
     */
    public ShareImageComposer(Context context) {
        this.context = context.getApplicationContext();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(25);
    }

    /**
     * Scales the bubble to 3/8 of `maxWidth` while keeping its aspect ratio. For example, with
     * `maxWidth` 1080 the width is 405, and a 270x180 resource gives mScale 0.667 and height 270.
     * It needs `maxWidth` set first: below 3 the width is 0, and `createScaledBitmap` throws.
     */
    public final void loadBubble() {
        Bitmap bm = this.loadResource(R.drawable.icn_share_bubble);
        int width = this.maxWidth * 3 / 8;
        float mScale = 1.0F * (float)bm.getWidth() / (float)width;
        int height = (int)(1.0F * (float)bm.getHeight() / mScale);
        this.bubbleBitmap = Bitmap.createScaledBitmap(bm, width, height, false);
        // The decoded resource is recycled only when the scaled copy differs from it, so a call
        // that returned the same bitmap does not recycle what is now stored.
        if (!this.bubbleBitmap.sameAs(bm)) {
            this.recycleBitmap(bm);
        }
    }



    public final void loadLogo() {
        logoBitmap = this.loadResource(R.drawable.camera_icon_logo);
    }


    /**
     * The cache is chosen only by whether rightBitmap is null, so a hit returns the earlier image
     * and ignores the new bitmaps, text and flag. `disableShowWithoutCache` true draws the bubble
     * with `temporaryBubbleText`.
     */
    public Bitmap compose(Bitmap leftBitmap, Bitmap rightBitmap, String temporaryBubbleText, boolean disableShowWithoutCache) {

        Bitmap output;

        if (rightBitmap == null) {
            if (this.singleCache != null && !this.singleCache.isRecycled()) {
                return this.singleCache;
            }

            this.loadLogo();
            this.maxWidth = leftBitmap.getWidth();
            // Narrow images are upscaled to the screen width. For example, a 720x1280 image on a
            // 1080-wide screen gives scale 1.5 and a 1080x1920 canvas.
            if (this.maxWidth < ScreenUtils.getScreenWidth(SogouApplication.application)) {
                this.maxWidth = ScreenUtils.getScreenWidth(SogouApplication.application);
            }

            float scale = 1.0F * (float)this.maxWidth / (float)leftBitmap.getWidth();
            Bitmap newLeft = Bitmap.createScaledBitmap(leftBitmap, this.maxWidth, (int)(scale * (float)leftBitmap.getHeight()), false);
            output = Bitmap.createBitmap(newLeft.getWidth(), newLeft.getHeight(), this.bitmapConfig);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(newLeft, 0.0F, 0.0F, (Paint)null);
            canvas.drawBitmap(this.logoBitmap, newLeft.getWidth() - this.logoBitmap.getWidth(), newLeft.getHeight() - this.logoBitmap.getHeight(), (Paint)null);
            if (disableShowWithoutCache) {
                // The bubble's right edge sits at `maxWidth` and its bottom at the top of the
                // logo, so it appears just above the logo.
                this.drawBubble(canvas, this.maxWidth, output.getHeight() - this.logoBitmap.getHeight(), temporaryBubbleText);
            }

            // The scaled copy is recycled only when it differs from the caller's bitmap, so an
            // unscaled input that came back as the same object is left alone.
            if (!newLeft.sameAs(leftBitmap)) {
                this.recycleBitmap(newLeft);
            }

            output = this.roundCorners(output);
            this.singleCache = output;
        } else {
            if (this.doubleCache != null && !this.doubleCache.isRecycled()) {
                return this.doubleCache;
            }

            this.loadLogo();
            this.maxWidth = leftBitmap.getWidth();
            if (this.maxWidth < ScreenUtils.getScreenWidth(SogouApplication.application)) {
                this.maxWidth = ScreenUtils.getScreenWidth(SogouApplication.application);
            }

            // True when the left image is at least as tall as it is wide. Those pairs go side by
            // side at half width each, and wider ones are stacked at full width.
            boolean topBottom = leftBitmap.getWidth() <= leftBitmap.getHeight();

            // Sets a 30px gray paint; `drawBubble` later switches it to 20px black.
            prepareTextPaint();
            if (topBottom) {
                // Both images use the left image's scale. For example, with `maxWidth` 1080 and a
                // 1000x1500 left image, scale is 0.54, so each half is 540 wide and the left one
                // is 810 tall.
                int halfWidth = this.maxWidth / 2;
                float scale = 1.0F * (float)halfWidth / (float)leftBitmap.getWidth();
                Bitmap newLeft = Bitmap.createScaledBitmap(leftBitmap, halfWidth, (int)(scale * (float)leftBitmap.getHeight()), false);
                Bitmap newRight = Bitmap.createScaledBitmap(rightBitmap, halfWidth, (int)(scale * (float)rightBitmap.getHeight()), false);
                // Height of the strip above the images that holds the two labels.
                int top = DensityUtils.dpToPx(SogouApplication.application, 25.0F);
                // Width adds the gap between halves; height follows the left image plus the label
                // strip only.
                output = Bitmap.createBitmap(this.maxWidth + margin, newLeft.getHeight() + top, this.bitmapConfig);
                Canvas canvas = new Canvas(output);

                // The gray fill shows through in the gap between the halves and behind the labels.
                canvas.drawColor(backgroundColor);

                int startX = 0;
                canvas.drawBitmap(newLeft, (float)startX, (float)top, (Paint)null);
                canvas.drawBitmap(newRight, (float)(startX + newLeft.getWidth() + margin), (float)top, (Paint)null);


                Bitmap imgLabel1 = this.loadResource(R.drawable.shadow_text_before);
                // Each label is centred over its own half and vertically inside the top strip.
                this.drawIfPresent(canvas, imgLabel1, (newLeft.getWidth() - imgLabel1.getWidth()) / 2, (top - imgLabel1.getHeight()) / 2);


                Bitmap imgLabel2 = this.loadResource(R.drawable.shadow_text_result);
                this.drawIfPresent(canvas, imgLabel2, newLeft.getWidth() + (newRight.getWidth() - imgLabel2.getWidth()) / 2, (top - imgLabel2.getHeight()) / 2);


                canvas.drawBitmap(this.logoBitmap, output.getWidth() - this.logoBitmap.getWidth(), output.getHeight() - this.logoBitmap.getHeight(), (Paint)null);
                if (disableShowWithoutCache) {
                    this.drawBubble(canvas, this.maxWidth, output.getHeight() - this.logoBitmap.getHeight(), temporaryBubbleText);
                }
                if (!newLeft.sameAs(leftBitmap)) {
                    this.recycleBitmap(newLeft);
                }

                if (!newRight.sameAs(rightBitmap)) {
                    this.recycleBitmap(newRight);
                }

            } else {
                // Stacked layout: both images take the full `maxWidth`, and each image's height
                // uses the left image's scale.
                float scale = 1.0F * (float)this.maxWidth / (float)leftBitmap.getWidth();
                Bitmap newLeft = Bitmap.createScaledBitmap(leftBitmap, this.maxWidth, (int)(scale * (float)leftBitmap.getHeight()), false);
                Bitmap newRight = Bitmap.createScaledBitmap(rightBitmap, this.maxWidth, (int)(scale * (float)rightBitmap.getHeight()), false);
                // Total height is two 25dp label strips plus both image heights. For example, at
                // density 3 with image heights 607 and 700, it is 150+607+700 = 1457.
                int top = 2 * DensityUtils.dpToPx(SogouApplication.application, 25.0F) + newRight.getHeight() + newLeft.getHeight();
                output = Bitmap.createBitmap(this.maxWidth, top, this.bitmapConfig);
                Canvas canvas = new Canvas(output);

                canvas.drawColor(backgroundColor);

                int startY = 0;


                Bitmap imgLabel1 = this.loadResource(R.drawable.shadow_text_before);
                int top1 = DensityUtils.dpToPx(SogouApplication.application, 25.0F);
                this.drawIfPresent(canvas, imgLabel1, (newLeft.getWidth() - imgLabel1.getWidth()) / 2, (top1 - imgLabel1.getHeight()) / 2);


                // `startY` is 0 and is passed as the x offset; the left image sits just below the
                // first label strip.
                canvas.drawBitmap(newLeft, (float)startY, (float)top1, (Paint)null);
                // The right image starts below the left image and a second label strip, at 2*strip
                // + left height.
                canvas.drawBitmap(newRight, (float)startY, (float)(startY + top1 * 2 + newLeft.getHeight()), (Paint)null);


                Bitmap imgLabel2 = this.loadResource(R.drawable.shadow_text_result);
                // The second label is centred in the strip between the two images.
                this.drawIfPresent(canvas, imgLabel2, (newRight.getWidth() - imgLabel2.getWidth()) / 2, top1 + newLeft.getHeight() + (top1 - imgLabel2.getHeight()) / 2);


                canvas.drawBitmap(this.logoBitmap, output.getWidth() - this.logoBitmap.getWidth(), output.getHeight() - this.logoBitmap.getHeight(), (Paint)null);
                if (disableShowWithoutCache) {
                    this.drawBubble(canvas, this.maxWidth, output.getHeight() - this.logoBitmap.getHeight(), temporaryBubbleText);
                }


                if (!newLeft.sameAs(leftBitmap)) {
                    this.recycleBitmap(newLeft);
                }

                if (!newRight.sameAs(rightBitmap)) {
                    this.recycleBitmap(newRight);
                }
            }

            output = this.roundCorners(output);
            this.doubleCache = output;
        }


        return output;
    }

    /**
     * Disabling density scaling decodes the drawable at its stored pixel size in the composer's
     * config. BitmapFactory returns null when decoding fails.
     */
    public final Bitmap loadResource(int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = this.bitmapConfig;
        options.inScaled = false;
        return BitmapFactory.decodeResource(this.context.getResources(), res, options);
    }

    /**
     * x and y are the bubble's right and bottom edges; the text is centred inside the bubble.
     */
    public final void drawBubble(Canvas canvas, int x, int y, String text) {
        if (bubbleBitmap == null || bubbleBitmap.isRecycled()) {
            // Loaded on first use, and again after release recycled it, then reused, so its size
            // follows the maxWidth of the compose that loaded it.
            this.loadBubble();
        }

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20F);
        int left = x - bubbleBitmap.getWidth();
        int top = y - bubbleBitmap.getHeight();
        // With no density, the canvas draws the bubble at its raw pixel size instead of rescaling
        // it.
        bubbleBitmap.setDensity(Bitmap.DENSITY_NONE);
        bubbleBitmap.setHasAlpha(true);
        canvas.drawBitmap(this.bubbleBitmap, (float)left, (float)top, (Paint)null);


        if (!TextUtils.isEmpty(text)) {
            float w = textPaint.measureText(text);
            float h = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
            // drawText places the baseline at y. Pushing it down by a quarter of the line height
            // roughly centres the glyphs in the bubble.
            float offsetY = h / 4F;

            canvas.drawText(text,
                (int)(left + bubbleBitmap.getWidth()/2 - w/2), (int)(top + bubbleBitmap.getHeight()/2 + offsetY), textPaint);
        }
    }

    public final void drawIfPresent(Canvas canvas, Bitmap bitmap, int x, int y) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (float)x, (float)y, (Paint)null);
        }
    }

    /**
     * Returns the line height for the 30px paint.
     */
    public final float prepareTextPaint() {
        this.textPaint.setTextSize(30.0F);
        this.textPaint.setColor(Color.parseColor("#666666"));
        return textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
    }

    /**
     * Does nothing on null or already recycled bitmaps, so release and releaseCache can run more
     * than once.
     */
    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Recycles everything held. The next `compose` reloads the logo, and the bubble reloads on its
     * next use.
     */
    public void release() {
        this.recycleBitmap(logoBitmap);
        this.recycleBitmap(bubbleBitmap);
        this.recycleBitmap(cachedBitmap);
        this.releaseCache();
    }

    /**
     * The cache fields keep pointing at the recycled bitmaps. `compose` checks `isRecycled` and
     * rebuilds them, but images it returned earlier are the same objects and can no longer be
     * drawn.
     */
    public void releaseCache() {
        this.recycleBitmap(singleCache);
        this.recycleBitmap(doubleCache);
    }

    /**
     * Draws a rounded rectangle with a 6dp radius onto a transparent canvas, then draws the input
     * with SRC_IN. The input survives only where the rectangle was painted, so the corners become
     * transparent.
     */
    public final Bitmap roundCorners(Bitmap inputBitmap) {
        Bitmap output = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), this.bitmapConfig);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-16777216);
        float roundPx = (float) SystemUtils.dpToPx(SogouApplication.application, 6.0F);
        canvas.drawRoundRect(rectF, roundPx,roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inputBitmap, rect, rect, paint);
        return output;
    }
}
