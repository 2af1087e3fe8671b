/*
 * Runs the login entry screen, where the phone, WECHAT and QQ buttons each pass their provider
 * type and the caller's from_type value to the login manager. The outcome comes back through a
 * listener registered in init: success or failure sets the activity result and closes the screen
 * with the bottom animation. Back and close go through loginCancel instead, which posts a
 * LoginCancelEvent, reports a cancel failure to the manager and closes the screen. mLoginType is
 * read from the launching intent before any other setup and also decides which close animation is
 * used. The static helpers start a login through the manager's loginWithCallback rather than
 * opening this screen themselves.
 */
package com.evrovan.translator.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;
import app.login2.LoginReporter;
import app.login2.ResponseUIListenerAdapter;
import app.login2.LoginSogouManager;
import app.login2.UserInfo;
import app.network.ApiUrls;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;

import org.json.JSONObject;

/**
 * 登录入口
 */

public class SogouLoginEntryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 登录成功常量
     */
    public static final int LOGIN_SUCCESS = 1000;
    /**
     * 登录失败常量
     */
    public static final int LOGIN_FAIL = 2000;
    /**
     * 登录取消常量
     */
    public static final int LOGIN_CANCEL = 3000;

    private ImageView mBackImage;
    private TextView mTitleText;
    private TextView mExpireText;
    private TextView mQQText;
    private TextView mWeChatText;
    private TextView mTelephoneText;
    private TextView mDeclareText;

    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes the double-click check.
     */
    private long mLastClickTime;
    /**
     * Holds the from_type extra, or -1 when it is missing; it is passed on to every login call,
     * picks the close animation, and the value 0 enables the expiry notice.
     */
    private int mLoginType;

    @Override
    public boolean onBackKeyDown() {
        // The cancel path sets the result and finishes the screen itself, so true reports the key
        // as handled.
        loginCancel();
        return true;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLoginType = getIntent().getIntExtra("from_type", -1);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mBackImage = findViewById(R.id.back_image);
        mTitleText = findViewById(R.id.title_text);
        mExpireText = findViewById(R.id.expire_text);
        mQQText = findViewById(R.id.qq_text);
        mWeChatText = findViewById(R.id.wechat_text);
        mTelephoneText = findViewById(R.id.telephone_text);
        mDeclareText = findViewById(R.id.declare_text);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mBackImage.setOnClickListener(view -> onBackClick(view));
        mTelephoneText.setOnClickListener(this);
        mWeChatText.setOnClickListener(this);
        mQQText.setOnClickListener(this);
    }

    private void onBackClick(View view) {
        loginCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sogou_activity_login_entry);
        // initData must run before init and before any click, because both read mLoginType;
        // initView must run before initListener and init, which use the views it looks up.
        initData();
        initView();
        initListener();
        init();
        LoginReporter.companion.getInstance().reportLoginPageExposure();
    }

    /**
     * 初始化
     */
    private void init() {
        mTitleText.setText(getString(R.string.login));
        String declareText = getResources().getString(R.string.login_entry_declare);
        SpannableString spannableString = new SpannableString(declareText);
        // These offsets index into the declaration string resource: the gray color covers 8 to 20
        // and the two links split that range at 14, so changing that text can move the links, and
        // text shorter than 20 characters makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_900)), 8, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                GeneralWebViewActivity.jumpGeneralWebView(SogouLoginEntryActivity.this, ApiUrls.getUserAgreementUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Without a call to super, the span sets no link color and no underline, so the
                // color comes only from the ForegroundColorSpan above.
                ds.setUnderlineText(false);
            }
        }, 8, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                GeneralWebViewActivity.jumpGeneralWebView(SogouLoginEntryActivity.this, ApiUrls.getPrivacyPolicyUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
        // highlight hides the tap background.
        mDeclareText.setHighlightColor(android.graphics.Color.TRANSPARENT);
        mDeclareText.setMovementMethod(LinkMovementMethod.getInstance());
        mDeclareText.setText(spannableString);

        // The expiry notice shows only when from_type is 0, the manager reports a WeChat login and
        // the cookie is no longer valid; INVISIBLE keeps its layout space either way.
        if (mLoginType == 0 && LoginSogouManager.getInstance().isWeixinLogin() && !LoginSogouManager.getInstance().hasValidCookie(SogouLoginEntryActivity.this)) {
            mExpireText.setVisibility(View.VISIBLE);
        } else {
            mExpireText.setVisibility(View.INVISIBLE);
        }
        LoginSogouManager.getInstance().addResultListener(new LoginSogouManager.UserInfoListener() {
            @Override
            public void onUserInfoReceived(UserInfo info) {
                //登录成功
                setResult(LOGIN_SUCCESS,getIntent());
                finishWith2BottomAnim();
            }

            @Override
            public void onFail(int code, String msg) {
                // 登录失败
                setResult(LOGIN_FAIL,getIntent());
                finishWith2BottomAnim();
            }
        });
    }

    /**
     * 登录取消
     */
    private void loginCancel() {
        // Steps in order: report the close, post LoginCancelEvent, set LOGIN_CANCEL with no data
        // intent, pass the cancel code to the manager so its waiting callbacks get a failure, then
        // finish.
        LoginReporter.companion.getInstance().reportCloseClick();
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginCancelEvent());
        setResult(LOGIN_CANCEL);
        LoginSogouManager.getInstance().notifyLoginFailure(PassportConstant.ERR_CODE_LOGIN_CANCEL, "用户取消");
        finishMyActivity();
    }

    private void finishMyActivity() {
        // from_type 0 or 1 closes with the right slide; -1 and any other value close with the
        // bottom slide.
        if (mLoginType == 0 || mLoginType == 1) {
            finishWith2RightAnim();
        } else {
            finishWith2BottomAnim();
        }
    }

    /**
     * @return 是否快速双击
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // Only a gap of 1 to 999 ms counts as a double click, and a rejected click does not move
        // mLastClickTime. Clicks at 5000, 5600 and 6100 ms are accepted, rejected (600 ms after
        // 5000) and accepted (1100 ms after 5000); a zero or negative gap is accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Hands activity results to the passport SDK; its listener here only logs, and any
            // exception from the SDK is printed and ignored.
            LoginManagerFactory.onActivityResultData(requestCode, resultCode, data,
                    new IResponseUIListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Logger2.logDebugWithTag(TAG, "onSuccess");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Logger2.logDebugWithTag(TAG, "onFail");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The network check runs before the double-click check, so offline taps show a toast
        // without touching mLastClickTime.
        if (!NetworkUtils.isNetworkConnected(SogouLoginEntryActivity.this)) {
            STToastUtils.showToast(SogouLoginEntryActivity.this, "登录需要联网，请检查网络");
            return;
        }

        if (isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.telephone_text:
                //手机登录
                LoginReporter.companion.getInstance().reportPhoneLoginClick();
                // Each branch reports its own click event and then starts the login with this
                // activity and mLoginType.
                LoginSogouManager.getInstance().loginWithType(this, LoginManagerFactory.ProviderType.SOGOU, mLoginType);
                break;
            case R.id.wechat_text:
                //微信登录
                LoginReporter.companion.getInstance().reportWechatLoginClick();
                LoginSogouManager.getInstance().loginWithType(SogouLoginEntryActivity.this, LoginManagerFactory.ProviderType.WECHAT, mLoginType);
                break;
            case R.id.qq_text:
                //QQ登录
                LoginReporter.companion.getInstance().reportQqLoginClick();
                LoginSogouManager.getInstance().loginWithType(SogouLoginEntryActivity.this, LoginManagerFactory.ProviderType.QQ, mLoginType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard after 300 ms, using the application context and the focused
        // view, which may be null.
        SystemUtils.hideSoftInputDelayed(SogouApplication.Companion.getAppContext(), getCurrentFocus(), 300L);
    }

    /**
     * 登录取消
     */
    public static class LoginCancelEvent {

    }

    public static void gotoSogouLoginEntryFromBottom(Context context, int loginType) {
        // Same as the three-argument version, but with no caller listener.
        gotoSogouLoginEntryFromBottom(context, loginType, null);
    }

    public static void gotoSogouLoginEntryFromBottom(final Context context, final int loginType, final ResponseUIListenerAdapter listener) {
        try {
            // The wrapper forwards success first to BaseActivity.onResult with loginType, when the
            // context is a BaseActivity, and then to the caller's listener; failures go only to
            // the listener.
            LoginSogouManager.getInstance().loginWithCallback(context, loginType, new ResponseUIListenerAdapter() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).onResult(loginType);
                    }
                    if (listener != null) {
                        listener.onSuccess(jsonObject);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    super.onFail(errorCode, errorMsg);
                    if (listener != null) {
                        listener.onFail(errorCode, errorMsg);
                    }
                }
            });
        } catch (Exception | Error e) {
            // Any Exception or Error thrown while starting the login is printed and swallowed, and
            // the caller's listener then gets no callback from this method.
            e.printStackTrace();
        }
    }

}
