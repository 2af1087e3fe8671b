/*
 * A right-edge variant of the floating menu. It needs its own width to align its right side with
 * the screen edge. attachToWindowNotShow adds the menu invisibly at x = screenWidth, then, on a
 * posted task, records the measured width and removes the window again. attachToWindow depends on
 * that pass having finished; until then mMenuWidth is 0 and the menu's left edge sits at
 * screenWidth. Item clicks, back key and touch handling close the menu and forward selections to
 * FloatMenuAction in the same way as the left menu.
 */
package com.evrovan.translator.floatball.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.floatball.FloatWindowManager;
import app.floatball.LayoutParamsFactory;
import floatball.permission.FloatMenuAction;
import app.translate.report.TranslateDataReporter;
import app.util2.ThreadUtils;

public class FloatMenuRight extends LinearLayout {
    private FloatWindowManager floatBallManager;
    private boolean isAdded = false;
    private android.view.WindowManager.LayoutParams mLayoutParams;
    /**
     * Stays 0 until the posted task in attachToWindowNotShow records the measured width.
     */
    private int mMenuWidth;
    //是否监听后退事件
    private boolean mListenBackEvent = true;
    private FloatMenuAction floatMenuAction;

    public FloatMenuRight(Context context, FloatWindowManager floatBallManager, FloatMenuAction floatMenuAction) {
        super(context);
        // The click listeners read floatMenuAction only when an item is clicked, so assigning it
        // after init is enough.
        init(floatBallManager);
        this.floatMenuAction = floatMenuAction;
    }

    /**
     * The view argument is not used. The menu is closed before the action runs.
     */
    private void onFirstItemClick(FloatWindowManager floatBallManager, View view) {
        floatBallManager.closeMenu();
        floatMenuAction.onFirstItemSelected(SogouApplication.application);
    }


    private void onSecondItemClick(FloatWindowManager floatBallManager, View view) {
        floatBallManager.closeMenu();
        floatMenuAction.onSecondItemSelected(SogouApplication.application);
    }

    private void onThirdItemClick(FloatWindowManager floatBallManager, View view) {
        floatBallManager.closeMenu();
        floatMenuAction.onThirdItemSelected(SogouApplication.application);
    }


    private void init(FloatWindowManager floatBallManager) {
        this.floatBallManager = floatBallManager;
        // Exceptions from inflation or listener setup are dropped, which can leave mLayoutParams
        // null. attachToWindow then fails inside its own catch with isAdded still false.
        try {
            Context context = getContext();
            // Inflating with this as root makes the layout's children part of this view, so
            // findViewById on the result searches the menu.
            View view = LinearLayout.inflate(context, R.layout.layout_floatmenu_right, this);
            initLayoutParams(context);
            view.findViewById(R.id.ll_one).setOnClickListener((buttonView) -> {
                onFirstItemClick(floatBallManager, buttonView);
            });
            view.findViewById(R.id.ll_two).setOnClickListener((buttonView) -> {
                onSecondItemClick(floatBallManager, buttonView);
            });
            view.findViewById(R.id.ll_three).setOnClickListener((buttonView) -> {
                onThirdItemClick(floatBallManager, buttonView);
            });
        } catch (Exception e) {
        }
    }

    private void initLayoutParams(Context context) {
        mLayoutParams = LayoutParamsFactory.createFloatParams(context, mListenBackEvent);
    }


    /**
     * 依附到窗口
     *
     * @param windowManager
     */
    public void attachToWindow(WindowManager windowManager) {
        // When already added, the else branch only makes the menu visible again.
        if (!isAdded) {
            try {
                TranslateDataReporter.companion.getInstance().reportVoiceCancel();
                android.view.WindowManager.LayoutParams lp = this.mLayoutParams;
                // This right-aligns the menu. For example, with screenWidth 1080 and a measured
                // width of 300, x is 780 and the right edge meets the screen edge.
                lp.x = floatBallManager.screenWidth - mMenuWidth;
                lp.y = floatBallManager.ballY;
                lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                // The measuring pass left visibility INVISIBLE, so it must be reset before
                // showing.
                setVisibility(VISIBLE);
                // If addView throws, the catch leaves isAdded false, so a later call retries.
                windowManager.addView(this, lp);
                // Stop then start restarts the listening animation from its first frame on each
                // attach.
                ImageView listening = findViewById(R.id.listen_icon);
                ((AnimationDrawable) listening.getDrawable()).stop();
                ((AnimationDrawable) listening.getDrawable()).start();
                isAdded = true;
            } catch (Exception e) {

            }
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 依附到窗口
     *
     * @param windowManager
     */
    public void attachToWindowNotShow(WindowManager windowManager) {
        // isAdded is neither checked nor set here. The view is added only temporarily, and
        // attachToWindow will add it again once the posted removal has run.
        android.view.WindowManager.LayoutParams lp = this.mLayoutParams;
        // Starting at screenWidth keeps the invisible menu at or beyond the right edge while it is
        // measured.
        lp.x = floatBallManager.screenWidth;
        lp.y = floatBallManager.ballY;
        lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        setVisibility(View.INVISIBLE);
        windowManager.addView(this, mLayoutParams);
        // The width is read in a task posted through ThreadUtils because a freshly added view has
        // no measured size until the window lays it out.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = getMeasuredWidth();
                if (getContext() instanceof Activity) {
                    // The removal matches the context type, as in detachFromWindow, so the
                    // measuring window does not stay on screen.
                    windowManager.removeViewImmediate(FloatMenuRight.this);
                } else {
                    windowManager.removeView(FloatMenuRight.this);
                }
            }
        });
    }

    /**
     * 从窗口上移除
     *
     * @param windowManager
     */
    public void detachFromWindow(WindowManager windowManager) {
        // Removal and the voice-start report happen only when attachToWindow actually added the
        // menu.
        if (isAdded) {
            TranslateDataReporter.companion.getInstance().reportVoiceStart();
            if (getContext() instanceof Activity) {
                windowManager.removeViewImmediate(this);
            } else {
                windowManager.removeView(this);
            }
            isAdded = false;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of the back key reach closeMenu before the event passes to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            floatBallManager.closeMenu();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取菜单的宽度
     *
     * @return
     */
    public int getMenuWidth() {
        // Returns 0 until the measuring pass of attachToWindowNotShow has finished.
        return mMenuWidth;
    }

    /**
     * 是否已经被添加
     *
     * @return
     */
    public boolean isAdded() {
        return isAdded;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getRawX();
        final float y = event.getRawY();

        switch (action) {

            // Only lift, cancel and outside touches close the menu. Down and move pass through.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                floatBallManager.closeMenu();
                break;

        }
        return super.onTouchEvent(event);
    }
}
