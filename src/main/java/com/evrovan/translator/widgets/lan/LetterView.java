/*
 * Vertical letter index strip that gives each entry of the letter list an equal-height cell and
 * turns touches into cell indexes, which it reports to a LetterUpdateListener. On a down, and on
 * moves into a new cell, the listener gets the selected letter plus a preview list of neighbouring
 * letters with the cell's recorded center y. Any other action ends the touch and reports release.
 * onDraw records those centers in mLetterHight on its first pass, so touch handling relies on the
 * view having been drawn. setLetterList must be called before measuring, because cell height is
 * derived from the list size, and setLetterLocation moves the highlight without any callback.
 */
package com.evrovan.translator.widgets.lan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.List;

public class LetterView extends View {
    private int mPxMargin;
    private Paint paint;
    private int mTextColor;
    private List<String> mLetterList;
    /**
     * Index of the highlighted cell; starts at the first entry and is changed by touches or
     * setLetterLocation.
     */
    int currentIndex = 0;
    private float cellWidth;
    /**
     * Zero means not yet computed; onMeasure fills it once and keeps that value on later passes.
     */
    private float cellHeight = 0;
    /**
     * True from a down or move until the next other action, so owners can ignore list scroll
     * updates during a drag.
     */
    private boolean mIsTouch;
    /**
     * Vertical center of each cell in this view's coordinates, filled by onDraw and passed along
     * with previews.
     */
    private List<Float> mLetterHight;
    public List<String> getLetterList() {
        return mLetterList;
    }

    /**
     * Copies the entries into this view's own list, replacing earlier ones, so later changes to
     * the argument do not reach the strip.
     */
    public void setLetterList(List<String> letterList) {
        if (mLetterList==null){
            mLetterList=new ArrayList<>();
        }
       mLetterList.clear();
        this.mLetterList.addAll(letterList);
        //默认第一个包含*的过滤条件中不需要展示,不需要映射的显示文字
        if( mLetterList.get(0).contains("*")){
            mLetterList.remove(0);
        }
    }

    private LetterUpdateListener mOnLetterUpdateListener;
    public void setOnLetterUpdateListener(LetterUpdateListener onLetterUpdateListener){
        this.mOnLetterUpdateListener = onLetterUpdateListener;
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
    //判断索引字父是否正在被点击触发字母索引，便于区分是点击触发还是滑动RectView触发
    public boolean isTouch() {
        return mIsTouch;
    }

    public interface LetterUpdateListener {
        public void onLetterSelected(String currentLetter);
        public void onLettersPreviewed(List<String> lastFirstFollow,float yPostion);
        public void onTouchReleased();
    }
    private void init(Context context, AttributeSet attrs) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Index 0 is read as text color, 1 as a pixel margin and 2 as text size, with a color
        // resource and 12 px as defaults.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.LetterView);
        int textSize=typedArray.getDimensionPixelOffset(2,12);
        int textcolor = typedArray.getColor(0, getResources().getColor(R.color.text_333333));
        mPxMargin=typedArray.getDimensionPixelOffset(1,0);
        typedArray.recycle();

        this.paint.setColor(textcolor);
        mTextColor=textcolor;
        this.paint.setTextSize(textSize);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are fixed after the first measure that gives a non-zero height, e.g. a strip 540
        // px high with 27 letters gets 20 px cells.
        if(cellHeight == 0){
            cellWidth = getMeasuredWidth();
            cellHeight = getMeasuredHeight() * 1f / mLetterList.size();
        }
    }

    /**
     * Only redraws when the index actually changes, and no listener call is made, so list-driven
     * updates do not scroll the list again.
     */
    public void setLetterLocation(int letterIndex){
        if(currentIndex!=letterIndex) {
            this.currentIndex=letterIndex;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mIsTouch=true;
                // Truncating y by the cell height picks the cell: with 20 px cells, y = 65 gives
                // index 3; touches above or below the strip fail the range check and are ignored.
                int index = (int) (event.getY() / cellHeight);
                if(index>=0 && index<mLetterList.size()){
                    if(mOnLetterUpdateListener!=null ) {
                        //先显示索引提示，再显示单个索引状态的更新
                        List<String> lastFirstFollow=new ArrayList<>(3);
                        // Builds up to three neighbours: the last cell gives previous and current
                        // (only current if it is the sole entry), a middle cell gives previous,
                        // current and next, and the first cell gives current and next.
                        if(index==mLetterList.size()-1){
                            if(index>=1) lastFirstFollow.add(mLetterList.get(index-1));
                            lastFirstFollow.add(mLetterList.get(index));
                        }else if(index>=1){
                            lastFirstFollow.add(mLetterList.get(index-1));
                            lastFirstFollow.add(mLetterList.get(index));
                            lastFirstFollow.add(mLetterList.get(index+1));
                        }else{
                            lastFirstFollow.add(mLetterList.get(index));
                            lastFirstFollow.add(mLetterList.get(index+1));
                        }
                        // The y passed is the cell center recorded during drawing.
                        mOnLetterUpdateListener.onLettersPreviewed(lastFirstFollow,mLetterHight.get(index));
                    }
                    // On down the preview is always shown, but a selection is only reported when
                    // the cell differs from the highlighted one.
                    if(index!=currentIndex){
                        if(mOnLetterUpdateListener!=null ) {
                            mOnLetterUpdateListener.onLetterSelected(mLetterList.get(index));
                        }
                        invalidate();
                    }
                    currentIndex=index;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mIsTouch=true;
                int moveindex = (int) (event.getY() / cellHeight);
                if(moveindex>=0 && moveindex<mLetterList.size()){
                    // Moves within the same cell report nothing; a new cell reports the selection
                    // first and then the preview, the reverse of the down case.
                    if(moveindex!=currentIndex){
                        if(mOnLetterUpdateListener!=null ){
                            mOnLetterUpdateListener.onLetterSelected(mLetterList.get(moveindex));
                            List<String> lastFirstFollow=new ArrayList<>(3);
                            if(moveindex==mLetterList.size()-1){
                                if(moveindex>=1) lastFirstFollow.add(mLetterList.get(moveindex-1));
                                lastFirstFollow.add(mLetterList.get(moveindex));
                            }else if(moveindex>=1){
                                lastFirstFollow.add(mLetterList.get(moveindex-1));
                                lastFirstFollow.add(mLetterList.get(moveindex));
                                lastFirstFollow.add(mLetterList.get(moveindex+1));
                            }else{
                                lastFirstFollow.add(mLetterList.get(moveindex));
                                lastFirstFollow.add(mLetterList.get(moveindex+1));
                            }
                            mOnLetterUpdateListener.onLettersPreviewed(lastFirstFollow,mLetterHight.get(moveindex));
                        }
                        invalidate();
                    }
                    currentIndex=moveindex;
                }
                break;
            // Up, cancel and any other action end the touch and notify release.
            default:
                mIsTouch=false;
                if(mOnLetterUpdateListener!=null){
                    mOnLetterUpdateListener.onTouchReleased();
                }
                break;
        }
        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mLetterList.size(); i++) {
            String s = mLetterList.get(i);
            // Centers the text horizontally in the cell using the paint's current text size.
            float xPos = cellWidth / 2f - paint.measureText(s) / 2f;
            Rect bounds=new Rect();
            // Text size scales with the cell, e.g. 20 px cells give about 13.3 px text.
            paint.setTextSize(cellHeight/1.5f);
            paint.getTextBounds(s,0,s.length(),bounds);
            int allHeight = bounds.height();
            // The baseline sits half the text height below the cell center, which centers the
            // glyphs vertically: cell 3 of 20 px with 14 px text gives 70 + 7 = 77.
            float yPos = cellHeight / 2f + allHeight / 2f + i * cellHeight;
            //记录每个字母的中心纵坐标，用于定位索引提示
            if(mLetterHight==null){
                mLetterHight=new ArrayList<>();
            }
            // Appends only until every cell has a value, so centers are recorded on the first draw
            // and not updated afterwards; yPos minus half the text height is the cell center, 70
            // in the example above.
            if(mLetterHight.size()<mLetterList.size()) {
                mLetterHight.add(yPos-allHeight/2f);
            }

            // The highlighted cell gets a black circle with a radius of one third of the cell,
            // raised a quarter cell above the baseline, and the letter is drawn in white over it.
            if (currentIndex == i) {
                paint.setColor(Color.BLACK);
                canvas.drawCircle(cellWidth/2f,yPos-cellHeight/4f,cellHeight/3f,paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(mTextColor);
            }
            canvas.drawText(s, xPos, yPos, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
