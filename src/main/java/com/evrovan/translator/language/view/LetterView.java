/*
 * Draws a vertical strip of letters, one equal-height cell each, with a filled circle behind the
 * highlighted letter. onMeasure divides the height by the letter count to get cellHeight. onDraw
 * records each letter's vertical centre in mLetterHight. onTouchEvent maps a touch's y to a cell
 * index and reports the letter, its neighbouring tips and that centre to the listener. touchIndex
 * is shared between touches and setLetterLocation, so the host can move the highlight as its list
 * scrolls.
 */
package com.evrovan.translator.language.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A-Z字母条
 */

public class LetterView extends View {
    private List<String> mLetterList;
    private OnLetterUpdateListener mOnLetterUpdateListener;
    private Paint mPaint;
    private int mTextColor;
    /**
     * Index of the highlighted letter; it starts at the first letter.
     */
    private int touchIndex = 0;
    /**
     * Height of one letter cell. It stays 0 until a measure pass runs with letters present.
     */
    private float cellHeight = 0;
    private float cellWidth;
    private int mPxMargin = 0;
    private Rect bounds = new Rect();
    /**
     * True from ACTION_DOWN or ACTION_MOVE until any other action arrives. LanLayout checks it to
     * ignore list scrolls during a drag.
     */
    private boolean mIsTouch;
    /**
     * Vertical centre of each letter, recorded on draw. Entries are recomputed on every draw and
     * appended while the list is shorter than the letter count.
     */
    private List<Float> mLetterHight;

    public boolean isTouch() {
        return mIsTouch;
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LetterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.LetterView);
        // Attributes are read by their position in the LetterView styleable array. Text size
        // defaults to 12 px, and the margin defaults to 0.
        int textSize = attrArray.getDimensionPixelOffset(2, 12);
        int textColor = attrArray.getColor(0, getResources().getColor(R.color.gray_text_lan_letter));
        mPxMargin = attrArray.getDimensionPixelOffset(1, 0);
        attrArray.recycle();

        mPaint.setColor(textColor);
        mTextColor = textColor;
        mPaint.setTextSize(textSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        cellWidth = getMeasuredWidth();
        float height = getMeasuredHeight();
        if (mLetterList != null && mLetterList.size() > 0) {
            // A 260 px tall bar with 26 letters gives 10 px cells. With no letters, cellHeight
            // keeps its previous value.
            cellHeight = (height * 1.0F) / mLetterList.size();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mLetterList == null || mLetterList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mLetterList.size(); i++) {
            String word = mLetterList.get(i);
            // Centres the text horizontally in the cell.
            float x = cellWidth / 2 - mPaint.measureText(word) / 2;
            mPaint.getTextBounds(word, 0, word.length(), bounds);
            int textH = bounds.height();
            // y is the baseline: the cell's middle plus half the text height. With 10 px cells, 8
            // px text and i = 2, y is 5 + 4 + 20 = 29, and the centre recorded below is 25.
            float y = cellHeight / 2 + textH / 2f + i * cellHeight;

            if (mLetterHight == null) {
                mLetterHight = new ArrayList<>();
            }
            if (mLetterHight.size() <= i) {
                mLetterHight.add(y - textH / 2f);
            } else {
                mLetterHight.set(i, y - textH / 2f);
            }
            // The highlighted letter is drawn white on a black circle whose radius is half the
            // cell height. Other letters switch the paint back to mTextColor.
            if (touchIndex == i) {
                mPaint.setColor(Color.BLACK);
                canvas.drawCircle(cellWidth / 2, y - textH / 2f, cellHeight / 2, mPaint);
                mPaint.setColor(Color.WHITE);
            } else{
                mPaint.setColor(mTextColor);
            }
            canvas.drawText(word, x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mIsTouch = true;
                // Touch y divided by cell height gives the cell. For example, y = 35 with 10 px
                // cells gives index 3.
                int index = (int) (event.getY() / cellHeight);
                if (mLetterList == null || mLetterList.size() == 0) {
                    return super.onTouchEvent(event);
                }

                if (index >= 0 && index < mLetterList.size()) {
                    // MOVE reports only when the finger enters a different cell.
                    if (index != touchIndex) {
                        OnLetterUpdateListener listener = mOnLetterUpdateListener;
                        if (null != listener) {
                            listener.onLetterSelected(mLetterList.get(index));
                            List<String> tipList = new ArrayList<>(3);
                            // The last letter sends up to two tips flagged true. A middle letter sends
                            // three, and the first letter sends itself and the next.
                            if (index == mLetterList.size() - 1) { //最后一个
                                if (index >= 1) tipList.add(mLetterList.get(index - 1));
                                tipList.add(mLetterList.get(index));
                                mOnLetterUpdateListener.onTipsChanged(tipList, mLetterHight.get(index), true);
                            } else if (index >= 1) {
                                tipList.add(mLetterList.get(index - 1));
                                tipList.add(mLetterList.get(index));
                                tipList.add(mLetterList.get(index + 1));
                                mOnLetterUpdateListener.onTipsChanged(tipList, mLetterHight.get(index), false);
                            } else { //index = 0
                                tipList.add(mLetterList.get(index));
                                tipList.add(mLetterList.get(index + 1));
                                mOnLetterUpdateListener.onTipsChanged(tipList, mLetterHight.get(index), false);
                            }
                        }
                        // invalidate only schedules a redraw, so setting touchIndex afterwards
                        // still shows the new highlight.
                        invalidate();
                        touchIndex = index;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mIsTouch = true;
                index = (int) (event.getY() / cellHeight);
                if (mLetterList == null || mLetterList.size() == 0) {
                    return super.onTouchEvent(event);
                }

                // DOWN reports tips even on the already highlighted cell, so the tip panel appears
                // on every press. onLetterSelected fires only when the index changes.
                if (index >= 0 && index < mLetterList.size()) {
                    if (null != mOnLetterUpdateListener) {
                        List<String> tipList = new ArrayList<>(3);
                        if (index == mLetterList.size() - 1) { //最后一个
                            if (index >= 1) tipList.add(mLetterList.get(index - 1));
                            tipList.add(mLetterList.get(index));
                            mOnLetterUpdateListener.onTipsChanged(tipList, mLetterHight.get(index), true);
                        } else if (index >= 1) {
                            tipList.add(mLetterList.get(index - 1));
                            tipList.add(mLetterList.get(index));
                            tipList.add(mLetterList.get(index + 1));
                            mOnLetterUpdateListener.onTipsChanged(tipList, mLetterHight.get(index), false);
                        } else { //index = 0
                            tipList.add(mLetterList.get(index));
                            tipList.add(mLetterList.get(index + 1));
                            mOnLetterUpdateListener.onTipsChanged(tipList, mLetterHight.get(index), false);
                        }
                    }
                    if (index != touchIndex) {
                        OnLetterUpdateListener listener = mOnLetterUpdateListener;
                        if (null != listener) {
                            listener.onLetterSelected(mLetterList.get(index));
                        }
                        invalidate();
                    }
                    touchIndex = index;
                }
                break;
            // UP, CANCEL and every other action end the touch and notify release.
            case MotionEvent.ACTION_UP:
            default:
                mIsTouch = false;
                OnLetterUpdateListener listener = mOnLetterUpdateListener;
                if (null != listener) {
                    listener.onTouchReleased();
                }
                break;
        }

        // Apart from the empty-list returns above, every event is consumed, so the rest of the
        // gesture keeps arriving here.
        return true;
    }


    /**
     * Copies the given letters into the view's own list. requestLayout lets onMeasure recompute
     * cellHeight for the new count.
     */
    public void setLetterList(List<String> list) {
        if (mLetterList == null) {
            //new出来，防止空指针
            mLetterList = new ArrayList<>();
        }
        mLetterList.clear();
        mLetterList.addAll(list);
        requestLayout();
    }

    public List<String> getLetterList() {
        return mLetterList;
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener onLetterUpdateListener) {
        this.mOnLetterUpdateListener = onLetterUpdateListener;
    }

    /**
     * Moves the highlight without notifying the listener, and redraws only when the index changes.
     */
    public void setLetterLocation(int location) {
        if (touchIndex != location) {
            touchIndex = location;
            invalidate();
        }
    }

    /**
     * onTipsChanged passes the letter's centre y recorded at the last draw. isLast is true only
     * when the touched letter is the last one.
     */
    public interface OnLetterUpdateListener {
        void onTipsChanged(List<String> tips, float y, boolean isLast);

        void onLetterSelected(String str);

        void onTouchReleased();
    }
}
