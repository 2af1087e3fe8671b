package com.evrovan.baseui.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Outer scroller of the article page: it holds the web view and the cards below it. While the web
 * view has not reached its bottom (and no card is in sight) the gesture stays with the web view;
 * once it has, or once the cards show, this view scrolls on to the cards.
 */
public class WebScrollView extends NestedScrollView {

    private boolean isWebViewOnBottom;
    private boolean isRecLayoutShow;

    public WebScrollView(Context context) {
        super(context);
    }

    public WebScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsWebViewOnBottom(boolean onBottom) {
        this.isWebViewOnBottom = onBottom;
    }

    public void setIsRecLayoutShow(boolean show) {
        this.isRecLayoutShow = show;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isWebViewOnBottom && !isRecLayoutShow) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
