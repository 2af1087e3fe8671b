/*
 * Base class for activities that ties shared setup and cleanup to the lifecycle through
 * overridable hooks. onCreate records the class name as TAG, runs the shared initializer and, if
 * asked, registers with the event bus. onResume and onPause track whether the activity is in front
 * and report page start, end and duration to the analytics helpers. onDestroy destroys the
 * presenter, cancels tagged network requests, notifies destroy listeners, unregisters from the
 * event bus and sets the destroyed flag. Subclasses turn these steps on or off by overriding the
 * boolean and tag hooks.
 */
package com.evrovan.translator.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.plus.SogouPlus;
import com.evrovan.translator.R;
import com.evrovan.translator.app.stat.SogouMTA;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.config.CoverageConfig;
import com.evrovan.translator.init.ActivityInitializer;
import app.network.TranslateApi;
import app.util2.EventBusHelper;
import com.taltevel.common.core.app.util.AppUtils;
import com.taltevel.common.util.CollectionUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Static, so it is shared by every activity instance; it starts true and the first onStart
     * clears it.
     */
    private static boolean isAppBroughtToBackground = true;
    public String TAG;

    private boolean mIsDestroyed = false;
    private boolean mIsActiveInFront = false;

    /**
     * Return a presenter to have onDestroy call destroy on it, or null for none. onDestroy calls
     * this twice, so it must return the same instance both times.
     */
    protected BasePresenter getBasePrensenter() { //base presenter
        return null;
    }

    /**
     * A non-empty tag makes onDestroy cancel requests made under it; an empty tag skips
     * cancelling.
     */
    protected String getCancleTag() { //request tag
        return "";
    }

    /**
     * Read in both onCreate and onDestroy, so it must give the same answer each time or
     * registration and unregistration will not pair up.
     */
    protected boolean isNeedEventBus() { //event bus register
        return false;
    }

    protected boolean isNeedUMengState() {//umeng event
        return true;
    }

    protected boolean needOpenActivityDurationTrack() {//umeng
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so code run from there already sees the subclass's simple
        // name.
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);
        if (isNeedEventBus()) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // After the layout is set the window background is cleared, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onStart() {
        // Only the first start changes the shared flag; later starts find it already false.
        if (isAppBroughtToBackground()) {
            isAppBroughtToBackground = false;
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Set before the tracking calls, so isActiveInFront already reports true while they run.
        mIsActiveInFront = true;
        SogouPlus.onResume(this);
        // Page start needs both isNeedUMengState and isOpenSogouMTA; duration tracking needs
        // isNeedUMengState and needOpenActivityDurationTrack.
        if (isNeedUMengState()) {
            if (isOpenSogouMTA()) {
                SogouMTA.onPageStart(getActName());
            }
            if (needOpenActivityDurationTrack()) {
                SogouMTA.onResume(this);
            }
        }
        super.onResume();
    }

    private String getActName() {
        return getClass().getName();
    }

    @Override
    protected void onPause() {
        // Cleared first, so anything reacting to the pause sees the activity as no longer in
        // front.
        mIsActiveInFront = false;
        super.onPause();
        SogouPlus.onPause(this);
        if (isNeedUMengState()) {
            // isOpenSogouMTA gates onPageEnd here, as it gates onPageStart in onResume.
            if (isOpenSogouMTA()) {
                SogouMTA.onPageEnd(getActName());
            }
            if (needOpenActivityDurationTrack()) {
                SogouMTA.onPause(this);
            }
        }
    }

    private void changeStatusbarIcon(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the coverage switch is on, coverage data is written on every stop and again on
        // destroy.
        if (CoverageConfig.enabled) {
            generateCoverageReport();
        }
    }

    public final boolean isAppBroughtToBackground() {
        return isAppBroughtToBackground;
    }

    @Override
    protected void onDestroy() {
        if (getBasePrensenter() != null) {
            getBasePrensenter().destroy();
        }
        String cancleTag = getCancleTag();
        if (!TextUtils.isEmpty(cancleTag)) {
            TranslateApi.cancelRequest(cancleTag);
        }
        // Listeners run after the presenter is destroyed and requests are cancelled, and before
        // the list is cleared, so each listener is notified once per destroy.
        if (CollectionUtils.isNotEmpty(mOnDestroyListeners)) {
            for (OnDestroyListener listener : mOnDestroyListeners) {
                listener.onActivityDestroyed();
            }
        }
        if (isNeedEventBus()) {
            EventBusHelper.unregister(this);
        }
        // Clearing drops the listener references so they are not held past this activity.
        if (mOnDestroyListeners != null) {
            mOnDestroyListeners.clear();
        }
        // Set before super.onDestroy, so isDestroyed2 and isFinishOrDestroy report true from here
        // on.
        mIsDestroyed = true;
        super.onDestroy();
        if (CoverageConfig.enabled) {
            generateCoverageReport();
        }

    }


    /**
     * Back-key hook: return true to consume the key, or false to let the default handling run.
     */
    protected boolean onBackKeyDown() {
        return false;
    }

    public boolean isDestroyed2() {
        return mIsDestroyed;
    }

    /**
     * True once finishing has begun or onDestroy has run.
     */
    public boolean isFinishOrDestroy() {
        return isFinishing() || isDestroyed2();
    }

    public boolean isActiveInFront() {
        return mIsActiveInFront;
    }


    /**
     * Defaults to true. A subclass returning false skips page start and end reporting but keeps
     * duration tracking.
     */
    public boolean isOpenSogouMTA() {
        return true;
    }

    public interface OnDestroyListener {
        void onActivityDestroyed();
    }

    public void startActivityFromBottomAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.no_move);
    }

    public void finishWith2BottomAnim() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.activity_out_to_bottom);
    }

    public void finishWith2RightAnim() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.activity_out_to_right);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key reaches the hook; every other key goes straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackKeyDown()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void exitApp() {
        AppUtils.exit(SogouApplication.getInstance());
    }

    // Dumps EMMA coverage data via reflection when coverage is enabled
    private void generateCoverageReport() {
        // Looks up the runtime class by name and calls its static dump method with the file and
        // two flags. Any exception, including the class not being present, is ignored so the
        // lifecycle goes on.
        try {
            final String coverageFilePath = "/sdcard/coverage.ec";
            File coverageFile = new File(coverageFilePath);
            Class emmaRTClass = Class.forName("com.vladium.emma.rt.RT");
            final Method dumpCoverageMethod = emmaRTClass.getMethod("dumpCoverageData", coverageFile.getClass(), boolean.class, boolean.class);
            dumpCoverageMethod.invoke(null, coverageFile, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Created lazily by addOnDestroyListener, so it is null until the first listener is added;
     * onDestroy checks for null.
     */
    private LinkedList<OnDestroyListener> mOnDestroyListeners;

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public void addOnDestroyListener(OnDestroyListener listener) {
        if (mOnDestroyListeners == null) {
            mOnDestroyListeners = new LinkedList<>();
        }
        mOnDestroyListeners.add(listener);
    }

}
