/*
 * A floating menu with three items, added as its own window at the ball's last recorded position.
 * Each item click first closes the menu through the shared FloatWindowManager, then passes the
 * selection, with the application context, to the FloatMenuAction given at construction.
 * attachToWindow and detachFromWindow flip isAdded, so a repeated call does nothing. They also
 * report a voice-cancel or a voice-start event. The back key and any lift, cancel or outside touch
 * ask the manager to close the menu.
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

public class FloatMenuLeft extends LinearLayout {
    private FloatWindowManager floatBallManager;

    /**
     * Set only after addView succeeds and cleared on removal, so attach and detach each act once
     * per cycle.
     */
    private boolean isAdded = false;
    private android.view.WindowManager.LayoutParams mLayoutParams;
    private int mBallSize;
    //是否监听后退事件
    private boolean mListenBackEvent = true;
    private FloatMenuAction floatMenuAction;

    public FloatMenuLeft(Context context, FloatWindowManager floatBallManager, FloatMenuAction floatMenuAction) {
        super(context);
        // init registers click listeners that read floatMenuAction only when an item is clicked,
        // so assigning it after init still reaches them.
        init(floatBallManager);
        this.floatMenuAction = floatMenuAction;
    }

    /**
     * The clicked view is not used. Closing comes before the action, so the menu is gone before
     * the selected feature starts.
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
        // Any exception from inflation or listener setup is dropped. mLayoutParams may then stay
        // null, and attachToWindow fails inside its own catch with isAdded left false.
        try {
            Context context = getContext();

            // Inflating with this as root puts the layout's children inside this LinearLayout, so
            // the lookups below search the menu itself.
            View view = LinearLayout.inflate(context, R.layout.layout_floatmenu_left, this);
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
        if (!isAdded) {
            try {
                TranslateDataReporter.companion.getInstance().reportVoiceCancel();
                mBallSize = floatBallManager.getBallSize();
                android.view.WindowManager.LayoutParams lp = this.mLayoutParams;
                // ballX and ballY are written by FloatBall.onClick just before it calls showMenu,
                // so the menu opens where the ball was tapped.
                lp.x = floatBallManager.ballX;
                lp.y = floatBallManager.ballY;
                lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                // If addView throws, the catch leaves isAdded false, so a later attach tries
                // again.
                windowManager.addView(this, lp);
                // Stopping before starting restarts the listening animation from its first frame
                // on every attach.
                ImageView listening = findViewById(R.id.listen_icon);
                ((AnimationDrawable) listening.getDrawable()).stop();
                ((AnimationDrawable) listening.getDrawable()).start();
                isAdded = true;
            } catch (Exception e) {

            }

        }
    }

    /**
     * 从窗口上移除
     *
     * @param windowManager
     */
    public void detachFromWindow(WindowManager windowManager) {
        if (isAdded) {
            TranslateDataReporter.companion.getInstance().reportVoiceStart();
            // An Activity-context window is removed synchronously; otherwise the asynchronous
            // removeView is used.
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
        // This matches both the down and the up of the back key, so closeMenu can run twice. The
        // event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            floatBallManager.closeMenu();
        }
        return super.dispatchKeyEvent(event);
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

            // Only lift, cancel and outside touches close the menu. Down and move events pass
            // straight to super.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                floatBallManager.closeMenu();
                break;

        }
        return super.onTouchEvent(event);
    }
}
