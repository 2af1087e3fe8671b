/*
 * Base pop-up for a tapped word. It inflates the layout named by getAttachContentViewId, decides
 * whether the pop-up sits above or below the selected text, and moves an arrow so it points at
 * that text. Callers set the anchor with setAnchorView, call updateAnchorArea to pick the side and
 * the arrow's x, and call initPopViewOffsetHolder to store the highlight geometry. getPopWindowY
 * then combines both to give the window's y. The arrow shift is applied in the next onLayout,
 * driven by a one-shot flag.
 */
package com.evrovan.translator.select;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;

public class AbsClickWordPopView extends FrameLayout {

    private static final String TAG = "ClickWordPopView";
    /**
     * The view the word was selected in. isTopShow reads a tag from it, and getPopWindowY
     * subtracts its visible-rect top unless it is a WebView.
     */
    private View mAnchor;

    //弹窗是否显示在文字上方
    public boolean mIsTopShow;

    public View mTopIndicate, mBottomIndicate;
    public View mIndicateTriangle;
    public float mIndicateX;
    private boolean isRefreshLayout;//标记下次onLayout时需要更新箭头位置


    public String selectWord = "";

    /*------------start--popView窗口偏移需要用到的----------------------------*/
    public float wordHeight;
    public boolean fixStatusHeight;
    /**
     * Bounds of the highlighted text. getPopWindowY dereferences it, so initPopViewOffsetHolder
     * must have run before it.
     */
    public RectF highLightTextArea;
    /*-----------end----popView窗口偏移需要用到的----------------------------*/


    public AbsClickWordPopView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Measures this view at the full screen width (exact) with the height capped at the screen
     * height, so the result is the content's natural height. That height is needed to place the
     * window above the text.
     */
    private int getPopViewHeight(Context application) {
        int[] screenSize = SystemUtils.getScreenSize(application);
        measure(MeasureSpec.makeMeasureSpec(screenSize[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(screenSize[1], MeasureSpec.AT_MOST));
        return getMeasuredHeight();
    }


    /**
     * Splits the screen at half its height: on a 2000 px screen the boundary is 1000, so a word
     * whose top is 1200 gets the pop-up above it. A positive Float tag under select_text_top on
     * the anchor replaces the passed top. With no anchor the result is false.
     */
    private boolean isTopShow(int top) {
        boolean isTopShow = false;
        if (getAnchorView() != null) {
            Object tag = getAnchorView().getTag(R.id.select_text_top);
            if (tag instanceof Float && ((Float) tag) > 0) {
                top = ((Float) tag).intValue();
            }
            int windowTop = (int) (SystemUtils.getScreenSize(SogouApplication.Companion.getContext())[1] * 0.5f);
            isTopShow = top >= windowTop;
        }
        return isTopShow;
    }

    public View getAnchorView() {
        return mAnchor;
    }

    /**
     * Above the text, y is the highlight top minus the measured pop height, so top 800 and height
     * 300 give 500; below it, y is the highlight top plus wordHeight. This reads mIsTopShow, so
     * updateAnchorArea must run first.
     */
    public int getPopWindowY() {
        Application application = SogouApplication.Companion.getApplication();
        float popWindowY;
        if (isTopShow()) {
            popWindowY = highLightTextArea.top - getPopViewHeight(application);
        } else {
            popWindowY = highLightTextArea.top + wordHeight;
        }
        if (fixStatusHeight) {
            popWindowY += SystemUtils.getStatusBarHeight(application);
        }
        final Rect localRect = new Rect();
        int offset = 0;
        // For a non-WebView anchor, the top of its local visible rect is the part scrolled out of
        // view, so that amount is taken off the y.
        if (!(mAnchor instanceof WebView)){
          mAnchor.getLocalVisibleRect(localRect);
          offset = localRect.top;
        }
        return (int) popWindowY - offset;
    }

    /**
     * Called from every constructor. Subclasses override it to find their own views, and that runs
     * before the subclass's field initializers, so a field assigned here must not also have an
     * initializer or the initializer would overwrite it.
     */
    public void init() {
        //创建布局
        LayoutInflater.from(getContext()).inflate(getAttachContentViewId(), this);
        mTopIndicate = findViewById(R.id.top_indicate);
        mBottomIndicate = findViewById(R.id.bottom_indicate);
        // Default until updateAnchorArea chooses a side.
        mIndicateTriangle = mTopIndicate;
    }

    public int getAttachContentViewId() {
        return R.layout.popwindow_click_word;
    }


    public void initPopViewOffsetHolder(boolean fixStatusHeight, float wordHeight, RectF highLightTextArea) {
        this.fixStatusHeight = fixStatusHeight;
        this.wordHeight = wordHeight;
        this.highLightTextArea = highLightTextArea;
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs once per updateAnchorArea call and centres the arrow on mIndicateX: with mIndicateX
        // 130 and an arrow width of 20 the shift is 120.
        if (isRefreshLayout) {
            isRefreshLayout = false;
            int translationX = (int) (mIndicateX - mIndicateTriangle.getMeasuredWidth() * 0.5f);
            mIndicateTriangle.setTranslationX(translationX);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setAnchorView(View anchor) {
        this.mAnchor = anchor;
    }

    /**
     * Chooses the side from the anchor rect's top and stores the arrow centre as left plus half
     * the width, so left 100 and width 60 give 130. When the pop-up is shown above, the bottom
     * arrow is used; otherwise the top arrow is. The unused arrow is hidden.
     */
    public void updateAnchorArea(float width, RectF anchorRect) {
        isRefreshLayout = true;
        boolean isTopShow = isTopShow((int) anchorRect.top);
        mIsTopShow = isTopShow;
        mIndicateX = anchorRect.left + width * 0.5f;
        if (isTopShow){
            mIndicateTriangle = mBottomIndicate;
            mBottomIndicate.setVisibility(VISIBLE);
            mTopIndicate.setVisibility(GONE);
        } else {
            mIndicateTriangle = mTopIndicate;
            mTopIndicate.setVisibility(VISIBLE);
            mBottomIndicate.setVisibility(GONE);
        }
    }

    public AbsClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isTopShow() {
        return mIsTopShow;
    }
}
