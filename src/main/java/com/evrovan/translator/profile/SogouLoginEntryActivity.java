/*
 * A login chooser screen that reads from_type from the launching intent and shows an auth-expired
 * alert when a WeChat login's cookie is no longer valid. It registers a result listener that
 * finishes with RESULT_OK once user info arrives. Its phone, WeChat and QQ rows go through a
 * network check and a double-click guard, then call loginWithType with the matching provider type.
 * The back button and the back key both post LoginCancelEvent before finishing. Activity results
 * are forwarded to LoginManagerFactory when ShareSDK holds a response listener.
 */
package com.evrovan.translator.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.sharelib.ShareSDK;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseActivity;
import app.login2.LoginSogouManager;
import app.login2.UserInfo;
import com.evrovan.translator.utils.Logger;
import app.display.SystemUtils;

import org.greenrobot.eventbus.EventBus;

public class SogouLoginEntryActivity extends BaseActivity implements View.OnClickListener {

    private TextView authOvertimeAlert, title, btnBack;
    private LinearLayout mTelLoginView, mWeixinLoginView, mQQLoginView;
    private long lastClickTime;
    private int mLoginfrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sogou_login);

        // A missing extra leaves -1, which is only logged. It is then used as is, so
        // finishMyActivity picks the bottom animation for it.
        mLoginfrom = getIntent().getIntExtra("from_type", -1);
        if(mLoginfrom == -1) Logger.d(TAG,"onCreate mLoginType==null");

        initViews();

        // The alert is shown only when from_type is 0, the current login is WeChat and its cookie is
        // no longer valid. INVISIBLE keeps its layout space.
        if(mLoginfrom == 0 &&
           LoginSogouManager.getInstance().isWeixinLogin() && !LoginSogouManager.getInstance().hasValidCookie(SogouLoginEntryActivity.this)){
            authOvertimeAlert.setVisibility(View.VISIBLE);
        }else{
            authOvertimeAlert.setVisibility(View.INVISIBLE);
        }
        // A new listener is registered on every onCreate. On success it hands the launching intent
        // back, so extras such as from_type return to the caller together with RESULT_OK.
        LoginSogouManager.getInstance().addResultListener(new LoginSogouManager.UserInfoListener() {
            @Override
            public void onUserInfoReceived(UserInfo loginInfo) {
                Logger.i(TAG,"login onSuccess");
                setResult(RESULT_OK, getIntent());
                finishWith2BottomAnim();
            }

            @Override
            public void onFail(int type, String message) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The soft keyboard is hidden after a 300 ms delay, using whichever view currently has
        // focus.
        SystemUtils.hideSoftInputDelayed(SogouApplication.getInstance(),getCurrentFocus(),300);
    }

    private void initViews(){
        authOvertimeAlert = (TextView) findViewById(R.id.auth_overtime_alert);

        title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.select_login_type));

        btnBack = (TextView) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This does the same cancel-then-finish work as onBackKeyDown, so both exits
                // notify subscribers.
                EventBus.getDefault().post(new LoginCancelEvent());
                finishMyActivity();
            }
        });

        mTelLoginView = (LinearLayout) findViewById(R.id.login_tel);
        mTelLoginView.setOnClickListener(this);
        mWeixinLoginView = (LinearLayout) findViewById(R.id.login_weixin);
        mWeixinLoginView.setOnClickListener(this);
        mQQLoginView = (LinearLayout) findViewById(R.id.login_qq);
        mQQLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Context mContext = SogouLoginEntryActivity.this;

        // The network check runs before the double-click check, so a tap without network leaves
        // lastClickTime unchanged.
        if (!app.util2.NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.no_network_alert), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (isFastDoubleClick()) {
            return;
        }

        // mLoginfrom is passed through to every provider, so the manager receives the same origin
        // value that was read from the intent.
        switch (v.getId()) {
            case R.id.login_qq:
                LoginSogouManager.getInstance().loginWithType(this, LoginManagerFactory.ProviderType.QQ, mLoginfrom);
                break;
            case R.id.login_weixin:
                LoginSogouManager.getInstance().loginWithType(this, LoginManagerFactory.ProviderType.WECHAT, mLoginfrom);
                break;
            case R.id.login_tel:
                LoginSogouManager.getInstance().loginWithType(this, LoginManagerFactory.ProviderType.SOGOU, mLoginfrom);
                break;
        }
    }

    /**
     * A tap counts as a repeat only if it comes 1 to 999 ms after the last accepted tap, and only
     * accepted taps move lastClickTime. For example, taps at 1000, 1500 and 2100 ms: 1500 gives
     * 500 and is rejected, while 2100 gives 1100 and is accepted. The first tap compares against 0
     * and is always accepted, and a zero or negative gap, such as after a clock change, is also
     * accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void finishMyActivity() {
        // A from_type of 0 or 1 slides out to the right. Every other value, including -1, slides
        // to the bottom.
        if (mLoginfrom == 0 || mLoginfrom == 1) {
            finishWith2RightAnim();
        } else {
            finishWith2BottomAnim();
        }
    }
    @Override
    protected boolean onBackKeyDown() {
        EventBus.getDefault().post(new LoginCancelEvent());
        finishMyActivity();
        return true;

    }
    /**
     * This is a non-static inner class, so each posted event keeps a reference to the activity
     * that created it.
     */
    public class LoginCancelEvent{
        public LoginCancelEvent(){

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 在需要使用登录和分享，并且用四方的整合包登录或者分享的界面，添加下面代码
         */
        try {
            // Results are forwarded only while the static listener is set. Any exception is
            // printed and swallowed, so a failing forward never breaks result delivery.
            if (ShareSDK.iLoginResponseUIListener != null) {
                LoginManagerFactory.onActivityResultData(requestCode,
                        resultCode, data,ShareSDK.iLoginResponseUIListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
