/*
 * Hosts a screen with a title bar, a content frame, a fading toast banner, a loading overlay and a
 * policy checkbox row, all taken from one base layout that subclasses fill. onCreate inflates that
 * layout, looks up its views and builds the fade animations. After that, the overridden
 * setContentView methods put subclass content into the inner frame instead of replacing the whole
 * window. A timed gate swallows key and touch events while input is disabled. The gate lifts by
 * itself after ten seconds or when the activity pauses.
 */
package com.evrovan.passportsdk.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.PassportInternalUtils;
import com.evrovan.passportsdk.util.AnimationUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;

/**
 * PassportSdk Base Activity准备用来统一管理Title和Content
 */

public class BaseActivity extends PassportActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * View references looked up once in initViews. They stay null until onCreate has run, so
     * title, toast and loading calls need onCreate first.
     */
    public ViewGroup root;
    public FrameLayout mContentFL;
    public FrameLayout mTitleLeft;
    public ImageView mTitleLeftIv;
    public TextView mTitleLeftTv;
    public FrameLayout mTitleRight;
    public ImageView mTitleRightIv;
    public TextView mTitleRightTv;
    public TextView mTitleTv;
    /**
     * Fade-in and fade-out used on the toast banner. Their listeners toggle the banner's
     * visibility at the animation edges.
     */
    public AnimationUtil animShow;
    public AnimationUtil animHide;
    public RelativeLayout mToast;
    public TextView mToastTv;
    /**
     * Loading overlay inflated without a parent. showLoading attaches it to the content frame the
     * first time it is needed.
     */
    public RelativeLayout mLoading;

    public ImageView getTitleLeftIv() {
        return mTitleLeftIv;
    }

    public TextView getTitleLeftTv() {
        return mTitleLeftTv;
    }

    public ImageView getTitleRightIv() {
        return mTitleRightIv;
    }

    public TextView getTitleRightTv() {
        return mTitleRightTv;
    }

    /**
     * Created on the thread that builds the activity, normally the main thread. Its messages and
     * posted runnables therefore touch views on that thread. It only reacts to MSG_HIDE_TOAST.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TOAST:
                    hideToast();
                    break;
            }
        }
    };
    public static final int MSG_HIDE_TOAST = 1;

    /**
     * Lets onResume skip the extra layout pass on the first resume after creation.
     */
    public boolean isFirstDisplay = true;

    /**
     * Input gate state: eventEnabled is cleared by setEventAble(false), and lastEventTime records
     * when the gate last changed.
     */
    private boolean eventEnabled = true;
    private long lastEventTime = 0L;

    /**
     * The gate reopens 10 000 ms of uptime after it was closed.
     */
    private long eventTimeout = 1000 * 10L;

    /**
     * Returns true only when the policy checkbox exists and is ticked. Otherwise it shows a long
     * toast asking the user to accept the policy and returns false.
     */
    public boolean getPolicyCheckState() {
        if (policyCheckBox != null && policyCheckBox.isChecked()) {
            return true;
        } else {
            ToastUtil.longToast(this, getString(ResourceUtil.getStringId(this, "passport_string_select_policy")));
            return false;
        }
    }

    /**
     * Stamps the change time on every call, so disabling input again restarts the ten-second
     * window.
     */
    public void setEventAble(boolean isAble){
        Logger.d(TAG, "setEventAble isAble=" + isAble);
        this.lastEventTime = SystemClock.uptimeMillis();
        this.eventEnabled = isAble;
    }

    /**
     * Reopens a closed gate once the timeout has passed. Example: disabled at uptime 5000 ms, a
     * check at 14000 ms still blocks (9000 is not over 10000), while a check at 15001 ms
     * re-enables input.
     */
    public boolean eventAble(){
        if (!this.eventEnabled && SystemClock.uptimeMillis() - this.lastEventTime > this.eventTimeout){
            this.eventEnabled = true;
        }
        Logger.d(TAG, "eventAble isEventAble=" + this.eventEnabled);
        return this.eventEnabled;
    }

    /**
     * Returning true while the gate is closed consumes the key event, so no view receives it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (!eventAble()){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touches are swallowed in the same way as keys while input is disabled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!eventAble()){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout goes through super.setContentView because this class's own
        // setContentView overrides only add views into the content frame.
        super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_base"));
        initViews();
        initAnimations();
        initAnimationListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes the root is asked to lay out again. The flag is cleared after the first
        // pass.
        if (!isFirstDisplay && root != null) {
            root.requestLayout();
        }
        isFirstDisplay = false;
    }

    /**
     * Every lookup depends on ids named in the base layout. A subclass layout cannot supply these
     * views, because it is added later inside the content frame.
     */
    private void initViews() {
        root = (ViewGroup) super.findViewById(ResourceUtil.getId(this, "passport_activity_base"));
        mContentFL = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_content"));
        mTitleLeft = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left"));
        mTitleLeftIv = (ImageView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left_iv"));
        mTitleLeftTv = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_left_tv"));
        mTitleRight = (FrameLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right"));
        mTitleRightIv = (ImageView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right_iv"));
        mTitleRightTv = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_right_tv"));
        mTitleTv = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_title_tv"));
        mToast = (RelativeLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_toast"));
        mToastTv = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_base_toast_tv"));
        policyCheckBox = (CheckBox) findViewById(ResourceUtil.getId(this, "passport_activity_base_policy_check_box"));
        policyView = findViewById(ResourceUtil.getId(this, "passport_activity_base_policy"));
        policyTxt = ((TextView) findViewById(ResourceUtil.getId(this, "passport_activity_base_policy_text")));
        // A null parent means the overlay carries no layout params. showLoading supplies centred
        // wrap-content params when it adds the overlay.
        mLoading = (RelativeLayout) getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "passport_view_loading"), null, false);
    }

    /**
     * Both fades last 1000 ms. The toast hide is scheduled 3000 ms after the show, so the banner
     * stays fully visible for about 2000 ms.
     */
    private void initAnimations() {
        animShow = new AnimationUtil();
        animShow.setAlpha(0.0f, 1.0f);
        animShow.setDuration(1000);
        animHide = new AnimationUtil();
        animHide.setAlpha(1.0f, 0.0f);
        animHide.setDuration(1000);
    }

    private void initAnimationListeners() {
        animShow.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Making the banner visible when the fade-in starts lets it be seen during the
                // fade rather than only after it.
                mToast.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        animHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The banner is made invisible only after the fade-out completes, so it does not
                // vanish abruptly.
                mToast.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * showToast and hideToast attach and start the matching animation on the banner. Their
     * visibility changes come from the listeners set up earlier.
     */
    private void showToast() {
        mToast.setAnimation(animShow);
        mToast.startAnimation(animShow);
    }

    private void hideToast() {
        mToast.setAnimation(animHide);
        mToast.startAnimation(animHide);
    }

    /**
     * Does nothing before onCreate has found the content frame. Exceptions are caught and printed
     * rather than thrown.
     */
    public synchronized void showLoading() {
        if (mContentFL == null) {
            return;
        }
        try {
            // The overlay is added only when it has no parent, so repeated calls do not add it
            // twice.
            if (mLoading.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // On API 21 and above, elevation 2 lifts the overlay above siblings that sit on
                // the same plane.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    mLoading.setElevation(2);
                mContentFL.addView(mLoading, params);
            }
            // Brought to the front on every call, so content added after the overlay cannot cover
            // it.
            mContentFL.bringChildToFront(mLoading);
            mLoading.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views must be changed on the main thread, so calls from other threads post the change
     * through mHandler.
     */
    public synchronized void hideLoading() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mLoading.setVisibility(View.GONE);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoading.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three overrides add the view into the content frame, keeping the title bar, toast and
     * policy row. Called before onCreate, they silently do nothing.
     */
    @Override
    public void setContentView(View view) {
        if (mContentFL != null) {
            mContentFL.addView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mContentFL != null) {
            mContentFL.addView(view, params);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        if (mContentFL != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root drops any layout params on the layout's root. The frame's
            // defaults apply when the view is added.
            View view = inflater.inflate(layoutResId, null, false);
            mContentFL.addView(view);
        }
    }

    public void setTitleLeftIv(int drawableId, View.OnClickListener onClickListener) {
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeftIv.setImageResource(drawableId);
        mTitleLeftIv.setOnClickListener(onClickListener);
    }

    public void setTitleLeftTv(String text, int drawableId, View.OnClickListener onClickListener) {
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeftTv.setBackgroundResource(drawableId);
        mTitleLeftTv.setText(text);
        mTitleLeftTv.setOnClickListener(onClickListener);
    }

    public void setTitleRightIv(int drawableId, View.OnClickListener onClickListener) {
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRightIv.setImageResource(drawableId);
        mTitleRightIv.setOnClickListener(onClickListener);
    }

    public void setTitleRightTv(String text, int drawableId, View.OnClickListener onClickListener) {
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRightTv.setBackgroundResource(drawableId);
        mTitleRightTv.setText(text);
        mTitleRightTv.setOnClickListener(onClickListener);
    }

    public void setTitleTv(String text) {
        mTitleTv.setText(text);
    }

    /**
     * INVISIBLE keeps the slot's space, so the title's position does not shift when a side is
     * hidden.
     */
    public void hideTitleLeft() {
        mTitleLeft.setVisibility(View.INVISIBLE);
    }

    public void hideTitleRight() {
        mTitleRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Safe to call from any thread, because the work runs on the UI thread.
     */
    public void setToastTv(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToastTv.setText(msg);
                showToastOnUi(BaseActivity.this);
                // Clearing any pending hide before scheduling a new one means repeated calls
                // extend the display. Example: calls at 0 ms and 2000 ms hide the banner at 5000
                // ms, not at 3000 ms.
                mHandler.removeMessages(MSG_HIDE_TOAST);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, 3000);
            }
        });
    }

//add for policy
    public CheckBox policyCheckBox;

    /**
     * Assigned in initViews from the base layout. They stay null until onCreate runs.
     */
    public View policyView;
    public TextView policyTxt;

    /**
     * Builds the policy sentence and turns the agreement and privacy phrases into coloured links
     * to language-specific URLs.
     */
    public void setPolicyView(String lang) {
        String policyString = getString(ResourceUtil.getStringId(this, "passport_string_policy"));
        String policyString1 = getString(ResourceUtil.getStringId(this, "passport_string_agreement"));
        String policyString2 = getString(ResourceUtil.getStringId(this, "passport_string_private_policy"));
        SpannableString span = new SpannableString(policyString);
        ForegroundColorSpan fc1 = new ForegroundColorSpan(ResourceUtil.getColor(this, "passport_color_policy_light"));
        // The phrase is found with a case-insensitive search, and its span covers the phrase's
        // length. The phrase must appear within the policy sentence for the span range to be
        // valid.
        int p1 = policyString.toLowerCase().indexOf(policyString1.toLowerCase());
        int p2 = p1 + policyString1.length();
        span.setSpan(new URLSpan(getArgeementUrl(lang)), p1, p2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(fc1, p1, p2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fc2 = new ForegroundColorSpan(ResourceUtil.getColor(this, "passport_color_policy_light"));
        p1 = policyString.toLowerCase().indexOf(policyString2.toLowerCase());
        p2 = p1 + policyString2.length();
        span.setSpan(new URLSpan(getPrivatePolicyUrl(lang)), p1, p2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(fc2, p1, p2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        policyTxt.setText(span);
        // Without LinkMovementMethod the URL spans would be drawn but would not respond to taps.
        policyTxt.setMovementMethod(LinkMovementMethod.getInstance());

        policyView.setVisibility(View.VISIBLE);
    }

    public String getArgeementUrl(String lang) {
        return PassportInternalUtils.getArgeementUrl(lang);
    }

    public String getPrivatePolicyUrl(String lang) {
        return PassportInternalUtils.getPrivatePolicyUrl(lang);
    }

    /**
     * Static entry points that reach the private showToast and hideToast of a given activity.
     */
    public static void showToastOnUi(BaseActivity activity) {
        activity.showToast();
    }

    public static void onToastTimeout(BaseActivity activity) {
        activity.hideToast();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reopens input whenever the activity pauses, so the screen is not left blocked when the
        // user comes back.
        setEventAble(true);
    }

    @Override
    public void onDestroy() {
        // Drops a pending hide so the handler does not animate the banner after the activity is
        // destroyed.
        mHandler.removeMessages(MSG_HIDE_TOAST);
        super.onDestroy();
    }
}
