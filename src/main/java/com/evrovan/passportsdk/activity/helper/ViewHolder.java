/*
 * Abstract base for a page shown inside a host activity. onViewCreate stores the root view, then
 * runs initData, initTitle and initOther in that order, and subclasses override these hooks and
 * the empty lifecycle callbacks. attach and detach bind the page to an IActivityInterface;
 * navigation, result and keyboard calls go through that interface and do nothing while detached.
 * Title bar views are looked up by resource name in initTitle, so the title setters need it to
 * have run first. eventAble and setEventAble form a time-based gate that reopens itself after
 * eventDelayMillis.
 */
package com.evrovan.passportsdk.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.passportsdk.activity.contact.IActivityInterface;
import com.evrovan.passportsdk.i.IOnGlobalLayoutListener;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;

/**
 * @file PassportSDK : com.evrovan.passportsdk.activity.helper.ViewHolder.java
 */
public abstract class ViewHolder {
    public static final String TAG = "ViewHolder";
    public boolean isAttached = false;
    /**
     * Bound to the looper of the thread that builds the holder; onConfigChange uses it for its
     * delayed focus retry.
     */
    public Handler mHandler = new Handler();
    /**
     * Gate read by eventAble; once closed, it reopens after more than 5000 ms of uptime have
     * passed since eventTimeMillis.
     */
    private boolean eventEnabled = true;
    private long eventTimeMillis = 0;
    private long eventDelayMillis = 5000;
    public Context mContext;
    public View itemView;
    public Bundle data;
    public int requestCode;
    public Object requestObj;
    /**
     * Stays RESULT_CANCELED until setResult is called.
     */
    public int resultCode = RESULT_CANCELED;
    public Bundle resultData;

    /**
     * 0 and -1 equal Android's Activity.RESULT_CANCELED and RESULT_OK; RESULT_FAIL is a further
     * code defined here.
     */
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;
    public static final int RESULT_FAIL = -2;


    /**
     * View that onConfigChange gives focus again; when it is null, no focus is restored.
     */
    public View lastFocus;

    /**
     * Set by attach and cleared by detach; every forwarding method checks it for null before use.
     */
    public IActivityInterface activityInterface;

    public ViewHolder(Context mContext, Bundle data) {
        this.mContext = mContext;
        this.data = data;
    }

    public abstract int getLayoutId();

    /**
     * 子类重写此方法, 实现初始化操作
     */
    public void initData() {
    }

    public View titleContainer;
    public FrameLayout mTitleLeft;
    public FrameLayout mTitleRight;
    public TextView mTitleLeftTv;
    public TextView mTitleRightTv;
    public TextView mTitleTv;
    public ImageView mTitleLeftIv;
    public ImageView mTitleRightIv;

    /**
     * 子类重写此方法, 实现Title的初始化操作
     */
    public void initTitle() {
        // itemView must already be set, which onViewCreate does first. The layout must contain
        // these names, because mTitleLeftIv is dereferenced right after the lookups.
        titleContainer = itemView.findViewById(ResourceUtil.getId(mContext, "passport_title"));
        mTitleLeft = (FrameLayout) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_base_title_left"));
        mTitleLeftIv = (ImageView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_base_title_left_iv"));
        mTitleLeftTv = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_base_title_left_tv"));
        mTitleRight = (FrameLayout) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_base_title_right"));
        mTitleRightIv = (ImageView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_base_title_right_iv"));
        mTitleRightTv = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_base_title_right_tv"));
        mTitleTv = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_base_title_tv"));
        mTitleLeftIv.setVisibility(View.VISIBLE);
        mTitleLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once the activity is finishing or the view is gone.
                if (isFinish()) {
                    return;
                }
                // With a non-Activity context the icon has no back action.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).onBackPressed();
                }
            }
        });
    }

    /**
     * Needs initTitle to have run. It makes the left container visible again, undoing
     * hideTitleLeftTv.
     */
    public void setTitleLeftIv(int iconRes, View.OnClickListener listener) {
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeftIv.setImageResource(iconRes);
        mTitleLeftIv.setOnClickListener(listener);
    }

    public void setTitleRightIv(int iconRes, View.OnClickListener listener) {
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRightIv.setImageResource(iconRes);
        mTitleRightIv.setOnClickListener(listener);
    }

    public void setTitleLeftTv(String text, int id, View.OnClickListener listener) {
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeftTv.setBackgroundResource(id);
        mTitleLeftTv.setText(text);
        mTitleLeftTv.setOnClickListener(listener);
    }

    /**
     * INVISIBLE rather than GONE keeps the slot's layout space.
     */
    public void hideTitleLeftTv(){
        mTitleLeft.setVisibility(View.INVISIBLE);
    }

    public void setTitleRightTv(String text, int id, View.OnClickListener listener) {
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRightTv.setBackgroundResource(id);
        mTitleRightTv.setText(text);
        mTitleRightTv.setOnClickListener(listener);
    }

    public void setTitleTv(String text) {
        mTitleTv.setText(text);
    }

    /**
     * 子类重写此方法, 实现其他初始化操作
     */
    public void initOther() {
        // onGlobal returns false until itemView has a nonzero height, then true. If the
        // configuration is landscape at that moment, it runs onConfigChange with isInit false.
        ViewUtil.addOnGlobalLayoutListener(itemView, new IOnGlobalLayoutListener() {
            @Override
            public boolean onGlobal() {
                if (itemView.getHeight() > 0) {
                    Configuration configuration = mContext.getResources().getConfiguration();
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏
                        onConfigChange(false, configuration);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Order matters: initData runs before initTitle so subclasses can set flags such as
     * receiveTitle first, and both later steps read itemView.
     */
    public void onViewCreate(View rootView) {
        this.itemView = rootView;
        initData();
        initTitle();
        initOther();
    }

    public void onVisiable() {

    }

    public void onInVisiable() {
        Logger.d(TAG, "onInVisiable,this=" + this);
    }

    /**
     * A second attach is ignored. Otherwise it reopens the event gate, resets its timestamp, and
     * then calls onVisiable.
     */
    public void attach(IActivityInterface activityInterface) {
        Logger.d(TAG, "attach,this=" + this + ",isAttached=" + isAttached);
        if (isAttached) {
            return;
        }
        isAttached = true;
        this.activityInterface = activityInterface;
        eventEnabled = true;
        eventTimeMillis = 0;
        onVisiable();
    }

    public void detach() {
        Logger.d(TAG, "detach,this=" + this + ",isAttached=" + isAttached);
        if (!isAttached) {
            return;
        }
        // onInVisiable runs while the page is still attached, before activityInterface is cleared.
        onInVisiable();
        isAttached = false;
        activityInterface = null;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestory() {
        // After this, the context is no longer an Activity, so isFinish falls through to the
        // visibility check, which the GONE below makes true.
        mContext = mContext.getApplicationContext();
        requestObj = null;
        itemView.setVisibility(View.GONE);
    }

    /**
     * Example: after setEventAble(false) at uptime 10000, calls return false until uptime passes
     * 15000. The next call then sets the flag back to true and returns true.
     */
    public boolean eventAble() {
        if (!eventEnabled) {
            if (SystemClock.uptimeMillis() - eventTimeMillis > eventDelayMillis) {
                eventEnabled = true;
            }
        }
        return eventEnabled;
    }

    public void setEventAble(boolean isAble) {
        // The timestamp is recorded even when enabling, though only a disabled gate reads it.
        eventTimeMillis = SystemClock.uptimeMillis();
        eventEnabled = isAble;
    }

    /**
     * For an Activity context, the finishing state decides; otherwise a GONE itemView counts as
     * finished.
     */
    public boolean isFinish() {
        if (mContext != null && mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing();
        }
        return itemView.getVisibility() == View.GONE;
    }

    /**
     * Does nothing while detached. Focus is requested now and again 100 ms later, and the retry is
     * skipped if the page has finished or been detached by then. Exceptions are printed, not
     * thrown.
     */
    public void onConfigChange(boolean isInit, Configuration newConfig) {
        Logger.i(TAG, "onConfigChange,real=" + isInit + ",newConfig="
                + newConfig + ",lastFocus=" + lastFocus);
        if (!isAttached) {
            return;
        }
        try {
            if (lastFocus != null) {
                lastFocus.requestFocus();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isFinish() || !isAttached) {
                                return;
                            }
                            if (lastFocus != null) {
                                lastFocus.requestFocus();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public boolean addToBackStack() {
        return true;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onResult(int requestCode, int resultCode, Bundle data) {
        Logger.d(TAG, "onResult,requestCode=" + requestCode + ",resultCode=" + resultCode
                + ",data" + data + "this=" + this);
    }

    /**
     * This and the forwarding methods below share one pattern: no-op when detached, and any
     * exception from the host is printed instead of propagated.
     */
    public void exit(int resultCode, Intent data) {
        try {
            if (activityInterface == null) {
                return;
            }
            activityInterface.exit(resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void toPage(Bundle bundle, int ani) {
        try {
            if (activityInterface == null) {
                return;
            }
            activityInterface.toPage(bundle, ani);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toPageForResult(int requestCode, Bundle bundle, int ani) {
        try {
            if (activityInterface == null) {
                return;
            }
            activityInterface.toPageForResult(requestCode, bundle, ani);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void overridePopAnim(int enter, int exit) {
        try {
            if (activityInterface == null) {
                return;
            }
            activityInterface.overridePopAnim(enter, exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pop() {
        try {
            if (activityInterface == null) {
                return;
            }
            activityInterface.pop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only stores the values; nothing in this class delivers them.
     */
    public void setResult(int resultCode, Bundle resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }


    public void hideSoftInput() {
        try {
            if (activityInterface == null) {
                return;
            }
            activityInterface.hideSoftInputMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSoftInput(View view) {
        // Forwards with a delay of 0.
        showSoftInput(view, 0);
    }

    public void showSoftInput(View view, long delay) {
        try {
            if (activityInterface == null) {
                return;
            }
            activityInterface.showSoftInput(view, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
