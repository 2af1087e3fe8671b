/*
 * Hosts a stack of ViewHolder pages inside one FrameLayout and swaps them with slide animations
 * instead of starting new activities. showHolder pushes the current page onto holderStack when
 * that page allows it, then animates the new page in. popTo and pop unwind the stack to an earlier
 * page, destroying the pages above it and, if one was requested, delivering a result. curHolder,
 * holderStack, pendingAnimation and animationListener are shared state guarded by lock. Each
 * transition finishes in its animation listener, or at once when no animation runs. Activity
 * lifecycle, configuration, key and touch events are forwarded to the current page.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.activity.contact.IActivityInterface;
import com.evrovan.passportsdk.activity.helper.BaseWebHolder;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwipSupportActivity extends PassportActivity implements IActivityInterface {
    /**
     * These are values for pendingEnterAnim and pendingExitAnim. With ANIM_DEFAULT, popTo loads
     * the built-in push animation; a positive value is loaded as an anim resource id; ANIM_NONE,
     * or any other value of zero or below, means no animation.
     */
    public static final int ANIM_NONE = -1;
    public static final int ANIM_DEFAULT = -2;
    public FrameLayout rootLayout;
    /**
     * Pages below curHolder, bottom first; the last entry is the page a back press returns to. The
     * shown code keeps curHolder itself out of this list while it is displayed.
     */
    public List<ViewHolder> holderStack = new ArrayList<>();
    public ViewHolder curHolder = null;
    /**
     * Animation whose end completes the transition in progress; cancelPendingAnimation uses it to
     * cut that transition short.
     */
    private Animation pendingAnimation;
    /**
     * Monitor for holderStack, curHolder and the animation fields. Java monitors are reentrant, so
     * onBackPressed can call popTo while it already holds this lock.
     */
    private Object lock = new Object();
    /**
     * Set by onPause, so onResume forwards a resume to the page only after a real pause, not on
     * the first resume after creation.
     */
    private boolean paused = false;
    /**
     * One-shot overrides set by overridePopAnim; popTo reads both and then resets them to
     * ANIM_DEFAULT.
     */
    private int pendingEnterAnim = ANIM_DEFAULT;
    private int pendingExitAnim = ANIM_DEFAULT;
    private boolean firstResume = true;
    /**
     * Listener of the running transition. When it runs it sets this field to null, and it returns
     * early if the field is already null, so each transition completes only once.
     */
    private Animation.AnimationListener animationListener;

    public int getLayoutId() {
        return ResourceUtil.getLayoutId(this, "passport_activity_base2");
    }

    /**
     * Called each time a page becomes current, so the bar and soft-input mode follow the new page
     * (see updateImmersionBar).
     */
    public void onAttachHolder() {
        updateImmersionBar(getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the parent's setContentView directly with the base layout; its passport_root
        // FrameLayout receives every page view.
        super.setContentView(getLayoutId());
        rootLayout = (FrameLayout) findViewById(ResourceUtil.getId(this, "passport_root"));

        // Entry transition for the activity itself: this screen slides in from the right and the
        // previous one leaves to the left.
        overridePendingTransition(ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_right_in"), ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_left_out"));
        setSystemBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs after the activity's own destroy: every stacked page, then the current
        // one, is detached and destroyed.
        clearHolders();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // While the current page reports it is not eventAble, touches are consumed here and
            // never reach any view.
            if (curHolder != null && !curHolder.eventAble()) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateImmersionBar(newConfig);
        try {
            synchronized (lock) {
                if (curHolder != null) {
                    // Pages in the back stack are notified as well, so they are already up to date
                    // when popped back to.
                    curHolder.onConfigChange(true, newConfig);
                }
                for (int i = 0; i < holderStack.size(); i++) {
                    holderStack.get(i).onConfigChange(true, newConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("test1111", "onResume");
        try {
            // paused is false on the first resume after onCreate, so the page gets onResume only
            // after a matching onPause.
            if (paused) {
                if (curHolder != null) {
                    curHolder.onResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Relayout is requested on every resume except the first.
        if (!firstResume && rootLayout != null) {
            rootLayout.requestLayout();
        }
        firstResume = false;
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("test1111", "onpause");
        paused = true;

        try {
            if (curHolder != null) {
                curHolder.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (curHolder != null) {
                curHolder.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (curHolder != null) {
                curHolder.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Key events are swallowed the same way as touches while the page is not eventAble.
            if (curHolder != null && !curHolder.eventAble()) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        try {
            synchronized (lock) {
                // Back is handled in this order: the page may consume it; otherwise the activity
                // returns to the top stacked page. The activity's default back handling runs only
                // with an empty stack, or when popTo returns false.
                if (curHolder != null && curHolder.onBackPressed()) return;
                int position = holderStack.size();
                if (position > 0) {
                    if (popTo(holderStack.get(position - 1))) return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void overridePopAnim(int enterAnim, int exitAnim) {
        // Applies to the next popTo only; see pendingEnterAnim.
        pendingEnterAnim = enterAnim;
        pendingExitAnim = exitAnim;
    }

    @Override
    public void pop() {
        synchronized (lock) {
            // Does nothing when the stack is empty, unlike onBackPressed, which then falls back to
            // the activity.
            int position = holderStack.size();
            if (position > 0) {
                popTo(holderStack.get(position - 1));
            }
        }
    }

    /**
     * Returns to newHolder, which must be in holderStack. Every page above it is removed, detached
     * and destroyed; newHolder is removed from the stack and made current; then the old page
     * animates out. Returns false when there is no current page or newHolder is not stacked.
     * Example: with stack [A, B, C] and D shown, popTo(B) finds position 1. At i=2 it removes and
     * destroys C, and at i=1 it removes B without destroying it, leaving [A] with B current. D is
     * destroyed when the transition ends.
     */
    public boolean popTo(final ViewHolder newHolder) {
        try {
            synchronized (lock) {
                if (null == curHolder) {
                    return false;
                }
                // Finishes any transition still running before the stack changes, so that
                // transition's old page is detached first.
                cancelPendingAnimation();
                int position = holderStack.indexOf(newHolder);
                if (position < 0) {
                    return false;
                }
                for (int i = holderStack.size() - 1; i >= position; i--) {
                    ViewHolder holder = holderStack.remove(i);
                    if (i > position) {
                        holder.detach();
                        holder.onDestory();
                    }
                }
                final ViewHolder oldHolder = curHolder;
                // isPop is true so the outgoing page is not pushed back onto the stack.
                attachHolder(newHolder, true);
                Animation exitAnimation = null;
                Animation enterAnimation = null;
                if (pendingExitAnim == ANIM_DEFAULT) {
                    exitAnimation = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_right_out"));
                } else if (pendingExitAnim > 0) {
                    try {
                        exitAnimation = AnimationUtils.loadAnimation(this, pendingExitAnim);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
                pendingExitAnim = ANIM_DEFAULT;
                if (pendingEnterAnim == ANIM_DEFAULT) {
                    enterAnimation = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_left_in"));
                } else if (pendingEnterAnim > 0) {
                    try {
                        enterAnimation = AnimationUtils.loadAnimation(this, pendingEnterAnim);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
                pendingEnterAnim = ANIM_DEFAULT;
                if (exitAnimation != null) {
                    oldHolder.itemView.startAnimation(exitAnimation);
                }
                if (enterAnimation != null) {
                    newHolder.itemView.startAnimation(enterAnimation);
                } else {
                    // without an enter animation, wait for the exit animation instead
                    enterAnimation = exitAnimation;
                }
                // Both animations are absent, so the transition completes at once with the same
                // steps the listener below runs.
                if (null == enterAnimation) {
                    oldHolder.itemView.clearAnimation();
                    newHolder.itemView.clearAnimation();
                    detachHolder(oldHolder);
                    newHolder.attach(this);
                    onAttachHolder();
                    // A result is delivered only when the page being left was opened by
                    // toPageForResult from the page being returned to.
                    if (oldHolder.requestCode > 0 && oldHolder.requestObj == newHolder) {
                        newHolder.onResult(oldHolder.requestCode, oldHolder.resultCode, oldHolder.resultData);
                    }
                    oldHolder.onDestory();
                    return true;
                }
                // Completion waits for the enter animation, or for the exit animation when no
                // enter animation was loaded.
                pendingAnimation = enterAnimation;
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        synchronized (lock) {
                            // Already completed, for example by cancelPendingAnimation calling
                            // this method by hand.
                            if (null == animationListener) {
                                return;
                            }
                            animationListener = null;
                            oldHolder.itemView.clearAnimation();
                            newHolder.itemView.clearAnimation();
                            detachHolder(oldHolder);
                            newHolder.attach(SwipSupportActivity.this);
                            onAttachHolder();
                            if (oldHolder.requestCode > 0 && oldHolder.requestObj == newHolder) {
                                newHolder.onResult(oldHolder.requestCode, oldHolder.resultCode, oldHolder.resultData);
                            }
                            oldHolder.onDestory();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                enterAnimation.setAnimationListener(animationListener);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown during the pop.
        return false;
    }

    @Override
    public void toPage(Bundle data, int pageType) {
        // A requestCode of -1 means no result is expected.
        toPageForResult(-1, data, pageType);
    }

    @Override
    public void toPageForResult(int requestCode, Bundle data, int pageType) {
        ViewHolder holder = createViewHolderByType(pageType, data);
        if (null == holder) {
            return;
        }
        // Records the calling page, so popTo can hand back resultCode and resultData when this
        // page is popped to its requester.
        if (requestCode > 0) {
            holder.requestCode = requestCode;
            holder.requestObj = curHolder;
        }
        showHolder(holder);
    }

    public ViewHolder createViewHolderByType(int pageType, Bundle data) {
        // The base implementation creates no page, so toPage and toPageForResult do nothing unless
        // a subclass returns holders for its page types.
        return null;
    }

    /**
     * Makes newHolder current. If a page is already shown, attachHolder pushes it onto the stack
     * when its addToBackStack allows, the old page slides out left while the new one slides in
     * right, and the listener detaches the old page at the end. With no current page, the new one
     * is attached at once without animation.
     */
    public void showHolder(final ViewHolder newHolder) {
        try {
            synchronized (lock) {
                if (null != curHolder) {
                    cancelPendingAnimation();
                    final ViewHolder oldHolder = curHolder;
                    attachHolder(newHolder, false);
                    Animation exitAnimation = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_left_out"));
                    Animation enterAnimation = AnimationUtils.loadAnimation(this, ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_right_in"));

                    oldHolder.itemView.startAnimation(exitAnimation);
                    newHolder.itemView.startAnimation(enterAnimation);

                    animationListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            synchronized (lock) {
                                if (null == animationListener) {
                                    return;
                                }
                                animationListener = null;
                                oldHolder.itemView.clearAnimation();
                                newHolder.itemView.clearAnimation();
                                detachHolder(oldHolder);
                                // A page left out of the back stack can never be returned to, so
                                // it is destroyed here.
                                if (!holderStack.contains(oldHolder)) {
                                    oldHolder.onDestory();
                                }
                                newHolder.attach(SwipSupportActivity.this);
                                onAttachHolder();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    };
                    pendingAnimation = enterAnimation;
                    enterAnimation.setAnimationListener(animationListener);
                } else {
                    attachHolder(newHolder, false);
                    newHolder.attach(this);
                    onAttachHolder();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showSoftInput(final View view, long delayMillis) {
        // Focus is requested first. SHOW_FORCED then opens the keyboard at once, or with a
        // positive delay from a one-shot Timer whose task cancels the timer after running.
        if (view == null) return;
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.requestFocusFromTouch();
        if (delayMillis <= 0) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    timer.cancel();
                }
            }, delayMillis);
        }
    }

    @Override
    public void exit(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Exit transition: the previous screen comes in from the left and this one leaves to the
        // right; it is set after super.finish so it applies to this finish.
        overridePendingTransition(ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_left_in"), ResourceUtil.getAnimId(SwipSupportActivity.this, "passport_push_right_out"));
    }

    public void updateImmersionBar(Configuration newConfig) {
        boolean islandscape = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? Boolean.TRUE : Boolean.FALSE;
        ImmersionBarConfig barConfig = immersionDelegate.getImmersionBarConfig();
        // In portrait the bar config only gets keyboard handling enabled. In any other orientation
        // the soft-input mode depends on the current page: BaseWebHolder pages get resize with
        // keyboard handling on, and other pages get pan with it off.
        if (barConfig != null) {
            if (islandscape) {
                barConfig.setKeyboardEnabled(true);
            } else {
                if (curHolder != null && curHolder instanceof BaseWebHolder) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    barConfig.setKeyboardEnabled(true);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    barConfig.setKeyboardEnabled(false);
                }
            }
            barConfig.apply();
        }
    }

    private void clearHolders() {
        try {
            synchronized (lock) {
                // Stacked pages are torn down first, then the current page. curHolder is set to
                // null so later lifecycle forwards do nothing.
                for (int i = 0; i < holderStack.size(); i++) {
                    holderStack.get(i).detach();
                    holderStack.get(i).onDestory();
                }
                holderStack.clear();
                if (curHolder != null) {
                    curHolder.detach();
                    curHolder.onDestory();
                    curHolder = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void detachHolder(ViewHolder holder) {
        // The view leaves rootLayout before detach, so a holder that is popped back to later can
        // be added again by attachHolder.
        rootLayout.removeView(holder.itemView);
        holder.detach();
    }

    private void attachHolder(ViewHolder holder, boolean isPop) throws Exception {
        try {
            synchronized (lock) {
                // Only forward navigation pushes the outgoing page, and only if that page agrees
                // through addToBackStack.
                if (!isPop) {
                    if (curHolder != null && curHolder.addToBackStack()) {
                        holderStack.add(curHolder);
                    }
                }
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflation happens only while the holder's itemView is null; a holder that
                // already has a view reuses it.
                if (holder.itemView == null) {
                    View view = inflater.inflate(holder.getLayoutId(), rootLayout, false);
                    holder.onViewCreate(view);
                }
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Added on top of the outgoing page's view, which stays in place until its
                // transition ends.
                rootLayout.addView(holder.itemView, layoutParam);
                // Hides the keyboard of the page being replaced before curHolder switches.
                if (curHolder != null) curHolder.hideSoftInput();
                curHolder = holder;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private void cancelPendingAnimation() {
        synchronized (lock) {
            if (null != pendingAnimation) {
                // Because the listener is detached first, only the manual call below completes the
                // interrupted transition. That listener also sets animationListener to null, so no
                // stale completion remains.
                pendingAnimation.setAnimationListener(null);
                pendingAnimation.cancel();
                Animation.AnimationListener listener = animationListener;
                if (listener != null) {
                    //因为cancel的时候不会回调onAnimationEnd，所以这里手动回调一次。
                    listener.onAnimationEnd(pendingAnimation);
                }
                pendingAnimation = null;
            }
        }
    }

    @Override
    public void setSoftInputMethod(int softInputMethod) {
        getWindow().setSoftInputMode(softInputMethod);
    }

    public int getWindowSoftInputMethod() {
        // Reads back the mode last set by setSoftInputMethod or updateImmersionBar.
        return getWindow().getAttributes().softInputMode;
    }
}
