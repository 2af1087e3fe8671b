/*
 * A draggable floating ball window that snaps to the nearer side edge when released. After 3 s
 * idle it tucks half off screen, a state held in sleep. onTouchEvent feeds touchDown, touchMove
 * and touchUp: a press that never passes the touch slop counts as a click, which records the ball
 * position in FloatWindowManager and shows the menu. Otherwise the ball is dragged, and short
 * stills during a drag post a hover highlight. Animated moves come back through the ScrollHost
 * callbacks onMove and onDone from the FlingScroller built with this as host. The first measure
 * with a non-zero height places the ball from the OverlayItem anchor and offset, or from saved
 * preferences; later layout or configuration changes snap it back to an edge.
 */
package com.evrovan.translator.floatball.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovan.translator.R;

import app.floatball.FloatWindowManager;
import app.floatball.LayoutParamsFactory;
import app.translate.overlay.OverlayItem;
import app.translate.overlay.OverlayItem.Anchor;
import app.translate.scroll.DelayedTask;
import app.translate.scroll.FlingScroller;
import app.translate.scroll.ScrollHost;
import app.translate.velocity.VelocityHelper;
import app.accessibility.AncillaryUtil;
import ocr.translate.Logger2;
import folder.cache.PreferenceManager;

/**
 * 浮球View
 */

public class FloatBall extends FrameLayout implements ScrollHost {
    private static final String TAG = "FloatBall";

    /**
     * True from touch down until the finger moves past the slop or the gesture is cancelled.
     */
    private boolean isClick;
    /**
     * The first measure with a non-zero height runs location(); later measures only re-snap to an
     * edge.
     */
    private boolean isFirst = true;
    /**
     * Set by attachToWindow and onAttachedToWindow; cleared by detachFromWindow and
     * onDetachedFromWindow.
     */
    private boolean isAdded = false;
    //touch
    private int mTouchSlop;
    /**
     * Raw screen coordinates of the previous event, used for the per-event drag delta. mDownX and
     * mDownY serve the slop test.
     */
    private int mLastX, mLastY;
    private int mDownX, mDownY;
    private FlingScroller mRunner;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager windowManager;
    private ImageView imageView;
    private VelocityHelper mVelocity;
    /**
     * Captured in touchUp and reset to 0 right after, so only the release snap can be turned into
     * a hide by a fling.
     */
    private int mVelocityX;
    private int mVelocityY;
    private int mSize;

    /**
     * lp.x as a whole percent of screen width. moveToEdge reads it to pick a side.
     */
    private float xPercent;
    private float yPercent;

    private FloatWindowManager floatBallManager;
    private OverlayItem mConfig;
    private boolean sleep = false;
    /**
     * Copied from overlay.visible in location(). While false, the sleep task is neither scheduled
     * nor acts.
     */
    private boolean mHideHalfLater = true;
    /**
     * Asks the next onMeasure to re-snap the ball to an edge.
     */
    private boolean mLayoutChanged = false;
    /**
     * The x where the ball went to sleep, -1 before that. onMeasure compares it with lp.x to
     * detect the ball being moved while asleep.
     */
    private int mSleepX = -1;

    private DelayedTask mSleepRunnable = new DelayedTask() {
        @Override
        public void doWork() {
            // The conditions are checked again when the task runs, because dragging, waking or
            // detaching may have happened during the 3 s wait.
            if (mHideHalfLater && !sleep && isAdded) {
                sleep = true;
                moveToEdge(false, true);
                // This re-reads x after the move.
                mSleepX = mLayoutParams.x;
            }
        }
    };

    //手不挪动的悬停等待时间(毫秒)
    private final static int HANG_TIME = 10;

    /**
     * True while a HandHangRunnable post is pending.
     */
    private boolean addHandHangRunnable;

    //滑动变量
    private HandHangRunnable handHangRunnable;

    public FloatBall(Context context, FloatWindowManager floatBallManager, OverlayItem mConfig) {
        super(context);
        this.floatBallManager = floatBallManager;
        // mConfig must be set before init, which reads its icon and margin.
        this.mConfig = mConfig;
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        Drawable icon = mConfig.icon;
        mSize = mConfig.margin;
        imageView.setImageDrawable(icon);
        initLayoutParams(context);
        addView(imageView, mLayoutParams);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRunner = new FlingScroller(this);
        mVelocity = new VelocityHelper(context);
    }

    private void initLayoutParams(Context context) {
        mLayoutParams = LayoutParamsFactory.createDefaultParams(context);
    }


    /**
     * The default position comes from anchor gravity, with height 100 and status bar 60. On
     * screenHeight 2000, BOTTOM gives y = 1840 and centred gives y = 2000/2 − 50 − 60 = 890. LEFT
     * gives x = 0; otherwise x = screenWidth − width.
     */
    private void location(int width, int height) {
        final OverlayItem overlay = mConfig;
        Anchor anchor = overlay.anchor;
        this.mHideHalfLater = overlay.visible;
        int x, y;
        int gravity = anchor.getGravity();
        int maxY = floatBallManager.screenHeight - height;
        int statusBarHeight = floatBallManager.getStatusBarHeight();
        x = (gravity & Gravity.LEFT) == Gravity.LEFT ? 0 : floatBallManager.screenWidth - width;
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            y = 0;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            y = floatBallManager.screenHeight - height - statusBarHeight;
        } else {
            y = floatBallManager.screenHeight / 2 - height / 2 - statusBarHeight;
        }

        if (overlay.offset != 0) {
            y += overlay.offset;
        }

        if (y < 0) {
            y = 0;
        }

        // 超出可见范围时回到顶部
        if (y > maxY) {
            y = 0;
        }

        // -1 marks a missing key, so the saved position replaces the computed one only when both
        // coordinates are stored.
        if (overlay.clickable) {
            int localX = PreferenceManager.getInstance().getInt("FLOAT_BALL_X", -1);
            int localY = PreferenceManager.getInstance().getInt("FLOAT_BALL_Y", -1);
            if (localX != -1 && localY != -1) {
                x = localX;
                y = localY;
                onLocation(x, y);
                return;
            }
        }
        onLocation(x, y);
    }

    /**
     * The net effect is lp.x == x and lp.y == y. Unlike onMove, xPercent and yPercent are left
     * unchanged.
     */
    private void moveTo(int x, int y) {
        WindowManager.LayoutParams lp = this.mLayoutParams;
        int dx = x - lp.x;
        int dy = y - lp.y;
        lp.x += dx;
        lp.y += dy;
        if (windowManager != null) {
            windowManager.updateViewLayout(this, lp);
        }
    }


    /**
     * The side is chosen from xPercent. With screenWidth 1080 and width 100, maxToEnd is 490;
     * xPercent 40 gives screenX 432, so the left side wins. Sleeping, on a hide request, a fast
     * fling toward that edge, or the ball already past it, gives destX −50 on the left or 1030 on
     * the right. Otherwise destX is 0 or 980.
     */
    private void moveToEdge(boolean animation, boolean hide) {
        int maxWidth = floatBallManager.screenWidth;
        int maxToEnd = maxWidth / 2 - getWidth() / 2;
        int minVelocity = mVelocity.getMinFlingVelocity();
        float screenX = xPercent * maxWidth / 100.0f;
        int destX;
        if (screenX < maxToEnd) {
            //start
            sleep = hide || ((Math.abs(mVelocityX) > minVelocity
                    && mVelocityX < 0) || mLayoutParams.x < 0);
            destX = sleep ? -getWidth() / 2 : 0;
        } else {
            //end
            int fixX = maxWidth - getWidth();
            sleep = hide || ((Math.abs(mVelocityX) > minVelocity
                    && mVelocityX > 0) || mLayoutParams.x > fixX);
            destX = sleep ? (maxWidth - getWidth() / 2) : fixX;
        }
        // mSleepX is recorded only on sleep, so onMeasure can tell if something else later moved a
        // sleeping ball.
        if (sleep) {
            mSleepX = destX;
        }
        moveToX(animation, destX);
    }


    /**
     * y is also pulled into [0, screenHeight − statusBar − height]. With 2000, 60 and 100 the
     * limit is 1840, so lp.y 1900 yields deltaY −60.
     */
    private void moveToX(boolean animation, int destX) {
        int statusBarHeight = floatBallManager.getStatusBarHeight();
        int maxY = floatBallManager.screenHeight - statusBarHeight;
        int height = getHeight();
        int deltaY = 0;
        WindowManager.LayoutParams lp = this.mLayoutParams;
        if (lp.y < 0) {
            deltaY = -lp.y;
        } else if (lp.y > maxY - height) {
            deltaY = maxY - height - lp.y;
        }

        // The animated path leaves scheduling sleep to onDone; the immediate path schedules it
        // here.
        if (animation) {
            int delat = destX - this.mLayoutParams.x;
            int duration = getScrollDuration(Math.abs(delat));
            this.mRunner.startFling(destX - this.mLayoutParams.x, deltaY, duration);
        } else {
            onMove(destX - this.mLayoutParams.x, deltaY);
            postSleepRunnable();
        }
    }

    private int getScrollDuration(int dx) {
        // 250 ms per 800 px, truncated. For example, 400 px takes 125 ms and 0 px takes 0.
        return (int) (dx * 1.0f / 800 * 250);
    }


    private void onClick() {
        FloatWindowManager floatBallManager = this.floatBallManager;
        // These coordinates position the menus: FloatMenuLeft uses ballX and ballY, FloatMenuRight
        // uses ballY.
        floatBallManager.ballX = mLayoutParams.x;
        floatBallManager.ballY = mLayoutParams.y;
        floatBallManager.showMenu();
    }

    @Override
    public void onMove(int startTop, int startLeft, int endTop, int endLeft) {
        // The first pair of arguments is applied as the x delta and the second as the y delta.
        onMove(endTop - startTop, endLeft - startLeft);
    }

    private void onMove(int dx, int dy) {
        WindowManager.LayoutParams lp = this.mLayoutParams;
        lp.x += dx;
        lp.y += dy;
        FloatWindowManager floatBallManager = this.floatBallManager;
        // Integer division truncates. For example, lp.x 539 on width 1080 gives 49, and −50 gives
        // −4.
        this.xPercent = lp.x * 100 / floatBallManager.screenWidth;
        this.yPercent = lp.y * 100 / floatBallManager.screenHeight;
        if (this.windowManager != null) {
            this.windowManager.updateViewLayout(this, lp);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAdded = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAdded = false;
        // Resetting sleep here means a ball that is added again starts awake.
        sleep = false;
    }


    @Override
    public void onDone() {
        // After an animation ends, sleep is scheduled again and, when clickable, the final
        // position is saved for location() to restore.
        postSleepRunnable();
        if (mConfig.clickable) {
            PreferenceManager.getInstance().putInt("FLOAT_BALL_X", mLayoutParams.x);
            PreferenceManager.getInstance().putInt("FLOAT_BALL_Y", mLayoutParams.y);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger2.logDebugWithTag(TAG, "onLayout: " + mLayoutParams.x + "--" + mLayoutParams.y);
        FloatWindowManager floatBallManager = this.floatBallManager;
        // Each layout pass keeps the manager's ballX and ballY and xPercent in step with the
        // window params.
        int x = floatBallManager.ballX = mLayoutParams.x;
        floatBallManager.ballY = mLayoutParams.y;
        this.xPercent = x * 100 / floatBallManager.screenWidth;
    }

    public void onLayoutChange() {
        // The flag makes the requested measure pass re-snap the ball to an edge.
        this.mLayoutChanged = true;
        requestLayout();
    }


    public void onLocation(int x, int y) {
        this.mLayoutParams.x = x;
        this.mLayoutParams.y = y;
        // windowManager is non-null only between attachToWindow and detachFromWindow; otherwise
        // the new params apply when the view is added.
        if (this.windowManager != null) {
            this.windowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger2.logDebugWithTag(TAG, "onMeasure");
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int x = this.mLayoutParams.x;
        // A sleeping ball whose x no longer equals mSleepX, with no animation running, was moved
        // by something else. It is marked awake and sleep is rescheduled.
        if (this.sleep
                && x != this.mSleepX
                && !this.mRunner.isRunning()) {
            this.sleep = false;
            postSleepRunnable();
        }


        // A running animation cancels any pending re-snap so the two do not fight.
        if (this.mRunner.isRunning()) {
            this.mLayoutChanged = false;
        }
        if ((height != 0 && this.isFirst) || this.mLayoutChanged) {
            if (this.isFirst && height != 0) {
                location(width, height);
            } else {
                // A layout change keeps the current sleep state, so a half-hidden ball stays
                // tucked.
                moveToEdge(false, this.sleep);
            }
            this.isFirst = false;
            this.mLayoutChanged = false;
        }
    }


    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (android.view.View.VISIBLE == visibility) {
            // Each time the window becomes visible again it is treated as a configuration change
            // with a null configuration.
            onConfigurationChanged(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mLayoutChanged = true;
        // The manager is told first, so any screen values it updates are what moveToEdge reads
        // next.
        this.floatBallManager.onConfigurationChanged(newConfig);
        moveToEdge(false, false);
        postSleepRunnable();
    }

    private void touchMove(int touchX, int touchY) {
        final int deltaX = touchX - mDownX;
        int deltaY = touchY - mDownY;
        int deltaL = touchX - mLastX;
        int deltaT = touchY - mLastY;
        // The slop is tested against the down point, so once a drag starts the gesture stays a
        // drag until the next down.
        if (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop) {
            isClick = false;
        }
        mLastX = touchX;
        mLastY = touchY;
        if (!this.isClick) {
            //非点击事件
            onMove(deltaL, deltaT);
            Logger2.logDebugWithTag(TAG, "touchMove:" + deltaL + " " + deltaT);
            // A per-event move within ±2 px in both axes counts as the finger resting. For
            // example, (2, −1) qualifies but (3, 0) does not.
            if (deltaL <= 2 && deltaL >= -2 && deltaT <= 2 && deltaT >= -2) {
                //如果增量很小，启动延时
                if (handHangRunnable == null) {
                    handHangRunnable = new HandHangRunnable(touchX, touchY);
                } else {
                    // Updating the anchor while a post is pending makes that run compare against
                    // the newest position.
                    handHangRunnable.anchorX = touchX;
                    handHangRunnable.anchorY = touchY;
                }
                // Keeps one pending post at a time. The flag is cleared in the larger-move
                // branch, when the post runs and on touch up.
                if (!addHandHangRunnable) {
                    postDelayed(handHangRunnable, HANG_TIME);
                    addHandHangRunnable = true;
                }
            } else {
                //如果有滑动，则隐藏高亮
                removeCallbacks(handHangRunnable);
                addHandHangRunnable = false;
                AncillaryUtil.dismissHighlight(FloatBall.this);
            }
        }
    }

    private void touchDown(int x, int y) {
        this.mDownX = x;
        this.mDownY = y;
        mLastX = x;
        mLastY = y;
        isClick = true;
        // Cancelling the pending sleep keeps it from tucking the ball away mid-drag.
        removeSleepRunnable();
    }

    private void touchUp() {
        this.mVelocity.computeVelocity();
        this.mVelocityX = (int) this.mVelocity.getHorizontalVelocity();
        this.mVelocityY = (int) this.mVelocity.getVerticalVelocity();
        this.mVelocity.release();
        // A sleeping ball is woken by any release, even a click, so the menu opens only from an
        // awake ball.
        if (this.sleep) {
            wakeUp();
        } else if (isClick) {
            onClick();
        } else {
            moveToEdge(true, false);
        }
        // Zeroed so later moveToEdge calls from a configuration change or the sleep task see no
        // stale fling.
        this.mVelocityX = 0;
        this.mVelocityY = 0;
        //now remove handler
        removeCallbacks(handHangRunnable);
        addHandHangRunnable = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Raw coordinates are used because the window itself moves, which would shift
        // view-relative coordinates under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Every event goes into the velocity tracker before dispatch, so touchUp can compute the
        // release velocity.
        mVelocity.addMotion(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AncillaryUtil.clearHighlight(FloatBall.this);
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (action == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture is never a click, so it snaps to an edge instead of
                    // opening the menu.
                    isClick = false;
                }
                touchUp();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void postSleepRunnable() {
        if (this.mHideHalfLater && !this.sleep && this.isAdded) {
            // The ball tucks half away 3000 ms after it comes to rest.
            this.mSleepRunnable.schedule(this, 3000);
        }
    }

    private void removeSleepRunnable() {
        this.mSleepRunnable.cancel(this);
    }

    public void attachToWindow(WindowManager windowManager) {
        // windowManager is stored even when already added, because moveTo, onMove and onLocation
        // push updates through it.
        this.windowManager = windowManager;
        if (!isAdded) {
            this.windowManager.addView(this, mLayoutParams);
            isAdded = true;
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        // windowManager is cleared first so no further updateViewLayout calls reach a window that
        // is being removed.
        this.windowManager = null;
        if (isAdded) {
            removeSleepRunnable();
            if (getContext() instanceof Activity) {
                windowManager.removeViewImmediate(this);
            } else {
                windowManager.removeView(this);
            }

            isAdded = false;
            sleep = false;
        }
    }

    public int getSize() {
        return mSize;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isSleep() {
        return sleep;
    }

    public void setTransparent(boolean transparent) {
        if (imageView != null) {
            if (transparent) {
                imageView.setImageResource(R.drawable.shape_transparent_float_ball);
            } else {
                imageView.setImageDrawable(mConfig.icon);
            }
        }
    }


    public void wakeUp() {
        int maxWidth = floatBallManager.screenWidth;
        int maxToEnd = maxWidth / 2 - getWidth() / 2;
        int destX;
        // The side is chosen from lp.x. A ball asleep at −50 returns to 0, and one asleep at 1030
        // returns to 980 when width is 100 on a 1080 screen.
        if (mLayoutParams.x < maxToEnd) {
            //start
            destX = 0;
        } else {
            destX = maxWidth - getWidth();
        }
        // sleep is cleared before the animated move, so onDone's postSleepRunnable can schedule
        // the next sleep.
        sleep = false;
        moveToX(true, destX);
    }

    /**
     * The anchor fields are public so touchMove can update them in place between posts.
     */
    public class HandHangRunnable implements Runnable {

        public int anchorX;

        public int anchorY;

        public HandHangRunnable(int anchorX, int anchorY) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public void run() {
            // The highlight is sent only if the finger has not moved since the anchor was
            // recorded.
            if (this.anchorX == mLastX && this.anchorY == mLastY) {

                Logger2.logDebugWithTag(TAG, "出发悬停消息");
                AncillaryUtil.sendHighlight(FloatBall.this);
            }
            // Any duplicate pending copy is removed and the flag cleared, so the next small move
            // can post again.
            removeCallbacks(this);
            addHandHangRunnable = false;
        }
    }
}
