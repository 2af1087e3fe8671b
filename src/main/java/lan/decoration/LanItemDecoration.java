/*
 * Draws group headers and thin dividers for a RecyclerView of LanguageInfo rows, looked up by
 * adapter position through LanItemLookup. getItemOffsets reserves a topOffset band above each
 * group's first row and bottomOffset pixels below each group's last row. onDrawOver then paints
 * into those bands after the rows are drawn, so headers and dividers sit on top of them. The
 * header of the topmost visible row stays pinned at the top padding and is pushed upward as that
 * group's last row scrolls away. Rows of type 333 get no header band and no title.
 */
package lan.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.language.picker.LanguageInfo;
import app.util3.DensityUtils;

import com.evrovan.translator.R;

public class LanItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Maps an adapter position to its row; both getItemOffsets and onDrawOver call it with
     * positions taken from the RecyclerView.
     */
    public interface LanItemLookup {
        /**
         * Gets the info of the item at the specified position.
         * @param position the position of the item
         * @return the info of the item
         */
        LanguageInfo getItemAt(int position);
    }

    public LanItemLookup provider;
    /**
     * Height in pixels of the header band; bottomOffset is the divider thickness, fixed at 1
     * pixel.
     */
    public int topOffset;
    public int bottomOffset;
    public float textSize;
    public float padding;

    public Paint dividerPaint;
    public TextPaint titlePaint;
    public Rect textBounds = new Rect();


    public LanItemDecoration(Context context, LanItemLookup provider) {
        this.provider = provider;
        bottomOffset = 1;
        topOffset =
                DensityUtils.dpToPx(context, 40);
        textSize = DensityUtils.spToPx(context, 14);
        padding = context.getResources().getDimensionPixelOffset(R.dimen.space_20);

        // Keeps the header band at least as tall as the text size in pixels: 80 against 28 stays
        // 80, while 20 against 28 becomes 28.
        topOffset = (int) Math.max(topOffset, textSize);

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor("#999999"));
        titlePaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#F1F1F1"));
    }

    public final void drawGroupTitle(Canvas c, LanguageInfo headerInfo, int left, int top, int right, int bottom) {

        // Type 333 rows get neither background nor title, matching getItemOffsets, which reserves
        // no band for them.
        if (headerInfo.getLanInfoType() == 333) {
            return;
        }

        // dividerPaint is shared with onDrawOver, which sets its color again before each divider,
        // so this white does not carry over to the dividers.
        dividerPaint.setColor(Color.parseColor("#FFFFFF"));

        //绘制标题背景
        c.drawRect(left + padding, top, right - padding, bottom, dividerPaint);

        float textX = left + padding;
        String title;
        if (headerInfo.getLanInfoType() == 111) {
            //分组
            title = headerInfo.getGroupTitle();
        } else {
            //常用语言
            title = "常用语言";
        }
        titlePaint.getTextBounds(title, 0, title.length(), textBounds);

        // Puts the baseline half the glyph height below the band's middle: top 0, bottom 80 and a
        // bounds height of 20 give textY 50.
        float textY = (top + bottom) / 2f + textBounds.height() / 2f;

        c.drawText(title, textX, textY, titlePaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default implementation zeroes outRect, so rows that are neither first nor last in a
        // group get no extra space.
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (provider != null) {
            LanguageInfo headerInfo = provider.getItemAt(position);
            if (headerInfo.isFirst() && headerInfo.getLanInfoType() != 333) {
                outRect.top = topOffset;
            }
            if (headerInfo.isLast()) {
                outRect.bottom = bottomOffset;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        final int childCount = parent.getChildCount();

        if (childCount <= 0) return;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // -1 marks a child with no adapter position, for which no row can be looked up.
            if (position == -1) continue;

            if (provider != null) {
                LanguageInfo info = provider.getItemAt(position);
                if (info != null) {
                    dividerPaint.setColor(Color.parseColor("#F1F1F1"));
                    // The divider starts at the child's bottom edge, is bottomOffset pixels tall,
                    // and is inset by padding on the left and right.
                    canvas.drawRect(padding, child.getBottom(), child.getRight() - padding, child.getBottom() + bottomOffset, dividerPaint);
                }
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();

                if (i == 0) { // top most item in the window, draw header
                    final int top = parent.getPaddingTop();
                    int margin = top;

                    // last item of its group: push the header up along with it
                    if (info.isLast()) {
                        // With paddingTop 0, topOffset 80 and the row's bottom at 50, this is -30,
                        // so the header is drawn from -30 to 50 and its bottom follows the row out
                        // of view.
                        int clippedHoldingViewDim = child.getBottom() - topOffset;
                        if (clippedHoldingViewDim < margin) {
                            margin = clippedHoldingViewDim;
                        }
                    }
                    drawGroupTitle(canvas, info, left, margin, right, margin + topOffset);
                } else if (info.isFirst()) {//用于绘制新的group标题
                    // Fills exactly the topOffset band that getItemOffsets reserved above a
                    // group's first row.
                    final int margin = child.getTop() - topOffset;//表示开始填充分组annotation的区域
                    drawGroupTitle(canvas, info, left, margin, right, child.getTop());
                }
            }
        }
    }
}
