/*
 * Text view that turns a tap or long press into a word selection. Its touch listener stores the
 * touch point and feeds a gesture detector, whose callbacks route to onSingleTapUp or onLongPress.
 * When nothing is highlighted, doShowPopWindow finds the word range at the point through
 * TextLayoutUtils and checks it. It then sets reporting context on CrossingReporter and hands a
 * SelectionInfo with the point, range, word and language pair to the SelectionManager singleton;
 * while a highlight is showing, the same gestures hide the handles instead. showHighLight and
 * removeHighLight add and remove one background span on the text, which setText keeps spannable.
 */
package com.evrovan.translator.select.library;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;

import com.evrovan.translator.R;

import crossing.report.CrossingReporter;
import app.selection.popup.SelectionInfo;
import app.selection.popup.SelectionManager;
import app.selection.popup.TextLayoutUtils;

import org.jetbrains.annotations.NotNull;

public class SelectableTextView extends AppCompatTextView {
    /**
     * 高亮显示的背景色值
     */
    public static final int DEFAULT_HIGHLIGHT_BACKGROUND_COLOR = Color.parseColor("#BBECD6");

    /**
     * Colour used only when showHighLight creates its span; a span already created keeps its
     * colour until removeHighLight clears it.
     */
    public int highlightBackgroundColor = DEFAULT_HIGHLIGHT_BACKGROUND_COLOR;

    /**
     * Text the highlight span was last set on; removeHighLight removes the span from this object,
     * not from whatever getText returns later.
     */
    private Spannable mSpannableText;
    /**
     * Set by a successful showHighLight and cleared by removeHighLight; it decides whether a
     * gesture hides the handles or starts a new selection.
     */
    private boolean isHighLighting = false; // 高亮状态
    private BackgroundColorSpan mHighLightSpan;
    /**
     * When true the touch listener skips the gesture detector, so neither a tap nor a long press
     * selects a word.
     */
    private boolean isStopPopWindow = false; //是否不弹出翻译弹框
    /**
     * Touch point in view coordinates from the latest event; a single tap selects at this point
     * and every SelectionInfo carries it.
     */
    private int mTouchX;
    private int mTouchY;
    private String fromLanguage = "en";
    private String toLanguage = "zh-CHS";

    private GestureDetectorCompat gestureDetector;

    private boolean forbiddenClickSelectWord = false; // 是否屏蔽点击选词
    private boolean forbiddenLongClickSelectWord = false; // 是否屏蔽长按选词
    /**
     * position, container and source are passed to CrossingReporter before each selection as
     * crossing mode, client type and page index.
     */
    private String position = "0";
    private String container = "1";
    public int source = 1;

    /**
     * Kept here as well as in the superclass so a single tap can run it instead of selecting a
     * word.
     */
    public View.OnClickListener listener = null;

    public SelectableTextView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SelectableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Example: for the text "hello world" (length 11) a range {6, 11} selects "world"; a null
     * range, a -1 index or an index above 11 aborts, and a range holding only spaces aborts after
     * trimming.
     */
    private void doShowPopWindow(boolean forceLongPressed, int x, int y) {
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            Log.e("ClickableText", "TextView text is empty, ");
            return;
        }

        int[] selectWordIndexArray = getSelectWordIndexArray(forceLongPressed, x, y);
        if (selectWordIndexArray == null) {
            Log.e("ClickableText", "index Array null, return");
            return;
        }

        int fromIndex = selectWordIndexArray[0];
        int toIndex = selectWordIndexArray[1];

        // Bounds are checked before subSequence, which throws on a negative or too-large index.
        if (fromIndex < 0 || toIndex < 0 || toIndex > text.length() || fromIndex > text.length()) {
            Log.e("ClickableText", "index -1, return");
            return;
        }

        String selectWord = getText().subSequence(fromIndex, toIndex).toString();

        if (TextUtils.isEmpty(selectWord.trim())) {
            Log.e("ClickableText", "select text is null");
            return;
        }


        // Reporting context is set right before dispatch so it matches this view's source,
        // position and container.
        CrossingReporter.Companion.setPageIndex(this.source);
        CrossingReporter.Companion.setCrossingMode(this.position);
        CrossingReporter.Companion.setClientType(container);

        SelectionManager.getInstance().onSelect(generateSelectEvent(forceLongPressed, fromIndex, toIndex, selectWord));
    }

    private void init(Context context, @Nullable AttributeSet attrs)  {

        // Built-in selection is turned off so that taps and long presses reach only the gesture
        // detector.
        setTextIsSelectable(false);
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the detector report the down event as consumed, so the
                // touch listener claims the gesture and the view's own onTouchEvent is skipped for
                // it.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (forbiddenLongClickSelectWord) {
                    return;
                }
                SelectableTextView.this.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // A registered click listener wins: the tap goes to it and no word is selected,
                // even when click selection is allowed.
                if (listener != null) {
                    listener.onClick(SelectableTextView.this);
                    return false;
                }


                if (forbiddenClickSelectWord) {
                    return false;
                }

                return SelectableTextView.this.onSingleTapUp(e);
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Coordinates are saved on every event, before the stop check, so they reflect the
                // latest touch even while popups are stopped.
                mTouchX = (int) motionEvent.getX();
                mTouchY = (int) motionEvent.getY();
                // The raw screen y of each event is stored as a tag under R.id.last_y for readers
                // outside this class.
                setTag(R.id.last_y, motionEvent.getRawY());

                if (isStopPopWindow)
                    return false;

                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    @NotNull
    public SelectionInfo generateSelectEvent(boolean forceLongPressed, int fromIndex, int toIndex, String selectWord) {
        SelectionInfo selectionInfo = new SelectionInfo(forceLongPressed, mTouchX, mTouchY, fromIndex, toIndex, selectWord, fromLanguage, toLanguage);
        selectionInfo.withView(this);
        return selectionInfo;
    }

    public String getContainer() {
        return container;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public String getPosition() {
        return position;
    }

    /**
     * @param forceLongPressed 是否强制长按的后续选词
     * @param x                调用地方使用的坐标是相对 （0，0） 值；
     * @param y                调用地方使用的坐标是相对 （0，0） 值；
     */
    public int[] getSelectWordIndexArray(boolean forceLongPressed, int x, int y) {
        // doShowPopWindow reads element 0 as the start and element 1 as the end, and aborts on a
        // null result.
        return TextLayoutUtils.getWordRange(x, y, SelectableTextView.this);
    }

    public int getSource() {
        return source;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public boolean isForbiddenClickSelectWord() {
        return forbiddenClickSelectWord;
    }

    public boolean isForbiddenLongClickSelectWord() {
        return forbiddenLongClickSelectWord;
    }

    public boolean isHighLighting() {
        return isHighLighting;
    }

    /**
     * Selects at the event's own coordinates as a forced long-press selection, or hides the
     * handles if a highlight is showing; exceptions from either path are printed and not rethrown.
     */
    public void onLongPress(MotionEvent e) {
        try {
            if (isHighLighting()) {
                SelectionManager.getInstance().hideHandles();
            } else {
                doShowPopWindow(true, (int) e.getX(), (int) e.getY());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void onBeforeSingleClickShowWindow(){}

    /**
     * Unlike a long press, a tap selects at mTouchX/mTouchY stored by the touch listener, and it
     * returns true whatever the outcome, so the tap counts as consumed.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        try {
            if (isHighLighting()) {
                SelectionManager.getInstance().hideHandles();
            } else {
                doShowPopWindow(false, (int) mTouchX, (int) mTouchY);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * 去除TextView的背景色
     */
    public void removeHighLight() {
        // Does nothing unless showHighLight created a span; clearing the span makes the next
        // showHighLight create a new one in the current colour.
        if (mSpannableText != null && mHighLightSpan != null) {
            // remove the BackgroundColorSpan from the label
            mSpannableText.removeSpan(mHighLightSpan);
            mHighLightSpan = null;
            isHighLighting = false;
        }
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setForbiddenClickSelectWord(boolean forbiddenClickSelectWord) {
        this.forbiddenClickSelectWord = forbiddenClickSelectWord;
    }

    public void setForbiddenLongClickSelectWord(boolean forbiddenLongClickSelectWord) {
        this.forbiddenLongClickSelectWord = forbiddenLongClickSelectWord;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    /**
     * The listener is kept in the listener field as well as registered with the superclass, so the
     * gesture code can see it.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        super.setOnClickListener(listener);
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text is stored as spannable so showHighLight can add a span in place; wrapping in a
        // SpannableStringBuilder re-enters this method through the one-argument setText and then
        // takes the first branch.
        if ((text instanceof SpannableStringBuilder) || TextUtils.isEmpty(text)) {
            super.setText(text, BufferType.SPANNABLE);
        } else {
            super.setText(new SpannableStringBuilder(text));
        }
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }


    /**
     * 系统TextView显示高亮背景色
     *
     * @param from 起始位置
     * @param to   结束位置
     */
    public void showHighLight(int from, int to) {
        CharSequence text = getText();
        // Plain or empty text gets no highlight, and the highlight state stays as it was.
        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            // 使用Spannable对象保存初始文本值
            mSpannableText = (Spannable) text;
            // One span object is reused, so a second call moves the highlight to the new range
            // rather than adding a second span.
            if (mHighLightSpan == null) {
                mHighLightSpan = new BackgroundColorSpan(highlightBackgroundColor);
            }
            // 将对应的起始位置设置上背景色
            mSpannableText.setSpan(
                    mHighLightSpan, from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            isHighLighting = true;
        }
    }

    public void stopPopWindow(boolean stopPopWindow) {
        isStopPopWindow = stopPopWindow;
    }
}
