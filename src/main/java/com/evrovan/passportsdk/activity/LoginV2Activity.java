/*
 * Runs the sign-in screen, which has two panels: a one-tap panel that logs in with a phone number
 * fetched for the current mobile operator (inner class UnionPhoneLogin) and an SMS-code panel
 * (inner class SmsLogin). onCreate reads its settings through initAnimationListeners before any
 * view work, picks a layout by policy mode, wires both panels and shows one of them based on the
 * operator type. The panels swap either instantly or with a logo-morph animation, and extra login
 * icons are laid out in a row beneath them by layoutLoginItems. Results from the SMS-code,
 * captcha, country-picker and other child screens come back through onActivityResult, keyed by
 * request code. The static instance field lets static helpers finish the screen, restore it after
 * a login attempt, or show its loading state.
 */
package com.evrovan.passportsdk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.Configs;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalUtils;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.UnionLoginUiController;
import com.evrovan.passportsdk.UnionPhoneLoginManager;
import com.evrovan.passportsdk.immersion.BarFlag;
import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.immersion.NavBarHelper;
import com.evrovan.passportsdk.activity.helper.PolicyClick;
import com.evrovan.passportsdk.activity.helper.PrivatePolicyClick;
import com.evrovan.passportsdk.stats.ErrorCodeChecker;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.entity.LoginItem;
import com.evrovan.passportsdk.entity.PolicyItem;
import com.evrovan.passportsdk.entity.UiConfig;
import com.evrovan.passportsdk.entity.UnionPhoneEntity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.i.IOnGlobalLayoutListener;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.PassportPolicyDialog;
import com.evrovan.passportsdk.view.PassportPolicyWebDialog;
import com.evrovan.passportsdk.view.PassportScrollView;
import com.evrovan.passportsdk.view.PhoneInputEdit;
import com.evrovan.passportsdk.view.UnResizeLinearLayout;
import com.evrovan.passportsdk.view.UnResizeRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页 V2：一键登录与短信登录
 */
public class LoginV2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Points to the live screen for the static helpers at the bottom. onCreate sets it, onDestroy
     * clears it only if it still points here, and finishInstance and the policy-dialog cancel
     * handler also clear it. onBackPressed uses a null value to choose a plain back press over
     * reporting a cancel.
     */
    private static LoginV2Activity instance;
    //每行最多4个图标
    public static final int PER_LINE_MAX_NUM = 4;

    /**
     * Spacing and icon sizes, in dp, for layoutLoginItems. MIN_DISTANCE is the smallest gap
     * between icons and gets 10 more in landscape. MAX_DISTANCE caps the gap in landscape.
     * IMAGE_WIDTH_BIG is used in compact mode and as the icon height, and IMAGE_WIDTH_SMALL is
     * used in the expanded mode.
     */
    public int MIN_DISTANCE = 19;
    public int MAX_DISTANCE = 38;
    public int IMAGE_WIDTH_BIG = 33;
    public int IMAGE_WIDTH_SMALL = 29;
    /**
     * Filled from LoginManagerFactory.getUiConfig in initAnimationListeners, which runs before
     * setContentView. Most methods read it without a null check, so it must be set before any of
     * them run.
     */
    public UiConfig uiConfig;
    /**
     * Created in onCreate and passed to toThirdLogin whenever a third-party icon is tapped; it
     * forwards success to the controller and turns failures into toasts.
     */
    private IResponseUIListener responseListener;
    /**
     * Set in initAnimationListeners from LoginManagerFactory; a null factory entity is replaced
     * with an empty UserEntity.
     */
    public UserEntity userEntity;
    /**
     * Copied from the factory's user entity only when that entity exists, otherwise left null.
     * They are passed to the controller and to every child screen this activity opens.
     */
    private String clientId;
    private String clientSecret;
    /**
     * 一键登录逻辑控制器
     */
    public UnionPhoneLogin unionPhoneLogin;
    /**
     * SMS panel controller, created right after unionPhoneLogin in onCreate; onActivityResult and
     * the panel-switch methods call into it.
     */
    public SmsLogin smsLogin;
    /**
     * Views looked up in initAnimations from the layout that onCreate inflates; both layout
     * variants must contain these ids.
     */
    private ScrollView rootScroll;
    private FrameLayout rootScrollP;
    private UnResizeRelativeLayout loginScrollP;
    private UnResizeLinearLayout oneKeyRoot;
    private View smsRoot;
    private PassportScrollView loginScroll;
    private RelativeLayout loginScrollBody;
    /**
     * True while the SMS panel is the active one. SmsLogin.show and resume set it, and
     * UnionPhoneLogin.startLogin and resume clear it. setPolicyView reads it to leave out the
     * operator agreement on the SMS panel.
     */
    public boolean isSmsPage = false;
    private static final String TAG = "LoginV2ActivityStr";
    //运营商类型，-1: 获取失败，1: 移动，2：联通，3:电信
    public int operatorType;
    //脱敏手机号
    public String securityPhone;

    /**
     * Operator type whose policy dialog the user last confirmed. showPolicyDialog skips a repeat
     * for the same type, so a dialog for a different operator still appears.
     */
    private int lastPolicyType = -1;
    /**
     * Set to true only by the policy dialog's confirm button. In dialog mode getPolicyCheckState
     * returns this flag, and SmsLogin.show asks for the dialog while it is still false.
     */
    private boolean policyChecked = false;
    /**
     * Dialing code sent with the SMS request and checked in CheckPhoneInput; -1 is the "unknown"
     * value. initAnimationListeners sets it from saved preferences or to 86, and saveCountry
     * replaces it.
     */
    private int countryCode = -1;
    private String countryName;

    //用于打开验证码页面之前预加载
    private WebView preloadWebView = null;

    /**
     * Mode of the last layoutLoginItems call, reused when the orientation changes so the row keeps
     * its compact or expanded form.
     */
    private boolean loginItemsCompact = false;
    /**
     * Numeric provider value of the last login method taken from preferences; bindLoginItem shows
     * the "last used" mark on the icon with the same value.
     */
    private int lastLoginType;
    /**
     * Last policy dialog built; adjustLayoutForOrientation forwards configuration changes to it.
     */
    public PassportPolicyDialog policyDialog;

    /**
     * Opens the screen. From an Activity it starts for result with request code 1000 and sets the
     * extra flags only when they are positive.
     */
    public static void startActivity(Context context, int extFlag) {
        Intent intent = new Intent();
        intent.setClass(context, LoginV2Activity.class);
        if (context instanceof Activity) {
            if (extFlag > 0) {
                intent.setFlags(extFlag);
            }
            ((Activity) context).startActivityForResult(intent, 1000);
        } else {
            // A non-Activity context cannot start for result and needs FLAG_ACTIVITY_NEW_TASK, so
            // with no extra flags it gets single-top, new-task and clear-top together; a positive
            // extFlag replaces them all.
            if (extFlag <= 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(extFlag);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Gate that every login action checks first. In dialog mode it returns the confirmed flag with
     * no toast, because the dialog itself asks for consent. In checkbox mode an unchecked or
     * missing box shows a toast and returns false, so callers just return.
     */
    @Override
    public boolean getPolicyCheckState() {
        if (uiConfig.isPolicyDisplayDialog()) {
            return policyChecked;
        }
        if (policyCheckBox != null && policyCheckBox.isChecked()) {
            return true;
        } else {
            ToastUtil.longToast(this, ResourceUtil.getStringId(LoginV2Activity.this, "passport_string_v2_policy_unselect_note"));
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code maps to a child screen: 11263 is the SMS-code screen opened after a
        // code is sent, 11264 is the captcha page from openCaptchaWeb, 11265 is the country picker
        // from the area label, and 11266 carries a login result to forward.
        super.onActivityResult(requestCode, resultCode, data);
        // The SMS-code screen returns the login result as a JSON string in resultData, which is
        // passed to the controller as a success. Any exception while reading or parsing it,
        // including a missing extra, ends in a format-error toast instead.
        if (requestCode == 11263
                && resultCode == RESULT_OK && data != null) {
            try {
                String resultData = data.getStringExtra("resultData");
                JSONObject obj = new JSONObject(resultData);
                //登录成功
                UnionLoginUiController.getInstance(getApplicationContext(), clientId, clientSecret).doListenerOnSucc(LoginManagerFactory.ProviderType.SOGOU, obj);
            } catch (Exception e) {
                e.printStackTrace();
                String msg = ResourceUtil.getString(null, "passport_error_result_format_error", "data error");
                ToastUtil.longToast(this, msg);
            }

        } else if (requestCode == 11264) {
            // A captcha result must carry both captcha and randstr; if either is missing or the
            // JSON is bad, a toast is shown and the method returns before the relayout below.
            // Otherwise the SMS request is sent again with those values.
            if (resultCode == RESULT_OK) {
                String s = data == null ? null : data.getStringExtra("resultData");
                Logger.d(TAG, "onResult,s=" + s);
                String captcha = null;
                String randstr = null;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        captcha = jsonObject.getString("captcha");
                        randstr = jsonObject.getString("randstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(randstr)) {
                    ToastUtil.longToast(this, ResourceUtil.getString(this, "passport_string_v2_checkcode_error"));
                    return;
                } else {
                    smsLogin.requestSmsCode(captcha, randstr);
                }
            }
            // Relayouts the SMS panel after the captcha page closes, whether it returned OK or was
            // cancelled; only the error return above skips it.
            smsRoot.requestLayout();
        } else if (requestCode == 11265) {
            // The country result needs a code and a name; -1 and an empty name mean parsing
            // failed. On success the choice is saved, the keyboard opens on the phone field after
            // 300 ms, and a stat event is sent.
            if (resultCode == RESULT_OK) {
                String s = data == null ? null : data.getStringExtra("resultData");
                Logger.d(TAG, "onCountryResult,s=" + s);
                String countryName = null;
                int countryCode = -1;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        countryCode = jsonObject.getInt("code");
                        countryName = jsonObject.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(countryName) || countryCode == -1) {
                    ToastUtil.longToast(this, ResourceUtil.getString(this, "passport_string_v2_country_error"));
                } else {
                    smsLogin.saveCountry(countryCode, countryName);
                    showSoftInput(smsLogin.phoneInput, 300);

                    StatsReporter.getInstance().onEvent("sg_passportui_select_area_success");
                }
            } else {
                // Only a non-OK country result reaches here, so a cancelled picker still gets the
                // SMS panel relaid out.
                smsRoot.requestLayout();
            }
        } else if (requestCode == 11266
                && resultCode != RESULT_CANCELED
        ) {
            // Any result except a cancel enters this branch, but only RESULT_OK is parsed. A JSON
            // error is reported to the controller as failure code -8, and other result codes do
            // nothing.
            String s = null;
            if (resultCode == RESULT_OK) {
                s = data == null ? null : data.getStringExtra("resultData");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    UnionLoginUiController.get().doListenerOnSucc(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UnionLoginUiController.get().doListenerOnFail(-8, ResourceUtil.getString(this, "passport_error_json"));
                }
            }

        }
    }

    /**
     * 从短信登陆页回到默认页面
     */
    @Override
    public void onBackPressed() {
        // On the SMS panel with a number already fetched, back returns to the one-tap panel
        // instead of leaving. With no fetched number the SMS panel is the only way in, so back
        // leaves as on any other panel.
        if (smsRoot != null
                && smsRoot.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(securityPhone)) {
            switchToUnionPhone();
        } else {
            try {
                // With no live instance the normal back press runs. Otherwise the controller gets
                // a login-cancel failure and the activity does not call super, so it does not
                // finish here.
                if (instance == null) {
                    super.onBackPressed();
                } else {
                    UnionLoginUiController.getInstance(getApplicationContext(), clientId, clientSecret).doListenerOnFail(
                            PassportConstant.ERR_CODE_LOGIN_CANCEL, ResourceUtil.getString(this, "passport_error_cancel"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The left (back) and right (close) title icons both route here and both act as a back
        // press, so they follow the panel rules in onBackPressed.
        if (v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_left_iv") ||
                v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_right_iv")) {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The layout is recomputed first, with statusChange true, so the panels and the icon row
        // pick up the new size.
        super.onConfigurationChanged(newConfig);
        adjustLayoutForOrientation(true, newConfig);

        try {
            //重新触发键盘显示
            if (smsRoot != null &&
                    smsRoot.getVisibility() == View.VISIBLE) {
                // Focus is requested right away and again 100 ms later. The delayed check looks at
                // visibility again because the panel may have switched in the meantime.
                smsLogin.phoneInput.requestFocus();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (smsLogin != null && smsRoot.getVisibility() == View.VISIBLE) {
                                smsLogin.phoneInput.requestFocus();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is published before the restore check so that finishInstance can close this
        // very activity.
        super.onCreate(savedInstanceState);
        LoginV2Activity.instance = this;
        // When the system recreates the screen and the controller or its listener is gone, there
        // is nowhere to deliver a result, so the activity closes at once and skips the setup
        // below.
        if (savedInstanceState != null) {
            if (UnionLoginUiController.get() == null || UnionLoginUiController.get().getmListener() == null) {
                finishInstance();
                return;
            }
        }
        //初始化数据
        initAnimationListeners();
        //隐私政策非弹窗模式时使用带勾选框的布局
        if (!uiConfig.isPolicyDisplayDialog()) {
            // Checkbox mode uses the layout that holds the consent checkbox and the policy text;
            // those three views are only looked up here, so they stay null in dialog mode.
            setContentView(ResourceUtil.getLayoutId(this, "passport_activity_v2_login_2"));

            policyCheckBox = findViewById(ResourceUtil.getId(this, "passport_activity_v2_policy_check_box"));
            policyView = findViewById(ResourceUtil.getId(this, "passport_activity_v2_policy"));
            policyTxt = findViewById(ResourceUtil.getId(this, "passport_activity_v2_policy_text"));
            // Kept invisible until setPolicyView fills in the text, so the raw layout text never
            // shows.
            policyView.setVisibility(View.INVISIBLE);
            float[] lineSpace = uiConfig.getPolicyContentLineSpace();
            // The pair is passed as (extra spacing, multiplier) to setLineSpacing. A pair of two
            // zeros, or no pair, keeps the layout's own spacing.
            if (lineSpace != null && (lineSpace[0] != 0 || lineSpace[1] != 0)) {
                policyTxt.setLineSpacing(lineSpace[0], lineSpace[1]);
            }
            // The configured size is in pixels and truncated to int; zero or a negative value
            // keeps the layout's size.
            int size = (int) uiConfig.getPolicyContentTextSize();
            if (size > 0) {
                policyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            // The checkbox starts in the configured state, which getPolicyCheckState reads later.
            policyCheckBox.setChecked(uiConfig.isPolicyCheckBoxSelect());
        } else {
            setContentView(ResourceUtil.getLayoutId(this, "passport_activity_v2_login"));
        }
        //由于隐私政策设置条件，所以必须放在setContentView后面，否则找不到子view
        initAnimations();

        //统一取号登录
        unionPhoneLogin = new UnionPhoneLogin();
        // Both panels are wired before either is shown, because the switch methods and the layout
        // listeners below call into both.
        unionPhoneLogin.init(this, oneKeyRoot);

        //短信登录
        smsLogin = new SmsLogin();
        smsLogin.init(this, smsRoot);

        // Debug mode always starts on the one-tap panel. Otherwise only operator types 1 to 3
        // start there, and any other value, such as -1 for a failed lookup, opens the SMS panel
        // with the keyboard allowed by config.
        if (!UiConfig.isMobileDebugMode
                //判断非电信，联通，移动之一
                && !(operatorType >= 1 && operatorType <= 3)) {
            switchVisibility(oneKeyRoot, smsRoot, false);
            smsLogin.show(uiConfig.isLoginV2SmsShowInput());
        } else {
            switchVisibility(smsRoot, oneKeyRoot, false);
            unionPhoneLogin.startLogin();
        }

        //监听三方登录回调
        responseListener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject data) {
                if (UnionLoginUiController.get() == null) {
                    return;
                }
                UnionLoginUiController.get().
                        doListenerOnSucc(data);
            }

            @Override
            public void onFail(int errcode, String msg) {
                // Cancels, including error code -7, show a toast only when the config asks for one
                // or there is no config. Every other error always shows a toast, and every failure
                // is recorded in stats.
                if (errcode == PassportConstant.ERR_CODE_LOGIN_CANCEL
                        || errcode == PassportConstant.ERR_CODE_LOGIN_CANCEL_AUTH
                        || errcode == -7) {
                    if (uiConfig == null || uiConfig.isThirdLoginBackNote()) {
                        ToastUtil.longToast(LoginV2Activity.this, msg, false);
                    }
                } else {
                    ToastUtil.longToast(LoginV2Activity.this, msg, false);
                }
                StatsReporter.getInstance().onThirdLoginResult(false, UnionLoginUiController.get().thirdLoginType);
            }
        };

        // Waits until the one-tap panel has a height, and so does the slogan when one is set, so
        // the minimum height in adjustLayoutForOrientation can be measured. Only in landscape is
        // the layout then recomputed, with statusChange false, which leaves the icon row as it is.
        ViewUtil.addOnGlobalLayoutListener(rootScroll, new IOnGlobalLayoutListener() {
            @Override
            public boolean onGlobal() {
                boolean result = oneKeyRoot.getHeight() > 0
                        && (TextUtils.isEmpty(uiConfig.getSlogan())
                        || unionPhoneLogin.sloganText.getHeight() > 0);
                if (result) {
                    if (ViewUtil.getScreenOrientation(LoginV2Activity.this) == Configuration.ORIENTATION_LANDSCAPE) {
                        adjustLayoutForOrientation(false, getResources().getConfiguration());
                    }
                }
                return result;
            }
        });

    }

    @Override
    public void onDestroy() {
        // The static field is cleared only if it still points here, because a newer instance may
        // already have replaced it.
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // The SMS panel is released and any preload WebView still alive is destroyed; errors
        // during teardown are ignored.
        try {
            if (smsLogin != null) {
                smsLogin.destory();
            }
            if (preloadWebView != null) {
                preloadWebView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onImmersionConfigChange(Configuration configuration) {
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            super.onImmersionConfigChange(configuration);
        }
    }

    @Override
    public void onPause() {
        // The keyboard is closed whenever the screen loses the foreground.
        super.onPause();
        hideSoftInputMethod();
    }

    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        firstResume = false;
        if (oneKeyRoot != null &&
                oneKeyRoot.isShown()) {
            StatsReporter.getInstance().onEvent("sg_passportui_oneclick_page");
        } else {
            StatsReporter.getInstance().onEvent("sg_passportui_sms_login_page");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ImmersionBarConfig setImmersionBar(@NonNull ImmersionBarConfig defaultBarConfig) {
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            ImmersionBarConfig barConfig = super.setImmersionBar(defaultBarConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                barConfig.setKeyboardEnable(true);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                barConfig.setKeyboardEnable(false);
            }
            return super.setImmersionBar(defaultBarConfig);
        } else {
            ImmersionBarConfig barConfig = super.setImmersionBar(defaultBarConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                barConfig.hideBar(BarFlag.FLAG_SHOW_BAR);
                barConfig.setFitsSystemWindows(true);
                barConfig.setFullScreen(false);
            } else {
                barConfig.hideBar(BarFlag.FLAG_HIDE_STATUS_BAR);
                barConfig.setFullScreen(true);
                barConfig.setFitsSystemWindows(false);
            }
            return defaultBarConfig;
        }
    }

    @Override
    public void setPolicyView(String key) {
        if (uiConfig.isPolicyDisplayDialog()) {
            return;
        }
        if (policyView == null) {
            return;
        }
        final List<PolicyItem> policyItemList = new ArrayList<>();
        //运营商隐私协议
        if (!isSmsPage) {
            switch (operatorType) {
                case 1:
                    policyItemList.add(new PolicyItem.Builder()
                            .setTxt(getString(ResourceUtil.getStringId(this, "passport_string_title_private_cmcc")))
                            .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_cmcc")))
                            .setUrl("https://wap.cmpassport.com/resources/html/contract.html")
                            .build());
                    break;
                case 2:
                    policyItemList.add(new PolicyItem.Builder()
                            .setTxt(getString(ResourceUtil.getStringId(this, "passport_string_title_private_unioncom")))
                            .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_unioncom")))
                            .setUrl("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true")
                            .build());
                    break;
                case 3:
                    policyItemList.add(new PolicyItem.Builder()
                            .setTxt(getString(ResourceUtil.getStringId(this, "passport_string_title_private_telecom")))
                            .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_telecom")))
                            .setUrl("https://e.189.cn/sdk/agreement/detail.do?hidetop=true")
                            .build());
                    break;
            }
        }
        // The format string takes the agreement label and then the privacy-policy label; their
        // positions in the result are found again below by searching for the labels.
        String policyContentFormat = getString(ResourceUtil.getStringId(this, "passport_string_v2_policy_content2"));
        String policy_protocol_txt = getString(ResourceUtil.getStringId(this, "passport_string_agreement"));
        String policy_private_txt = getString(ResourceUtil.getStringId(this, "passport_string_private_policy"));
        String policyContent = String.format(policyContentFormat, policy_protocol_txt, policy_private_txt);
        int size = policyItemList.size();
        // With no operator agreement, the text is cut right after the privacy label, dropping
        // whatever the format puts after it. For example, "read A and B and " becomes "read A and
        // B". A label that is missing or sits at position 0 leaves the text whole.
        if (size == 0) {
            int i = policyContent.indexOf(policy_private_txt);
            if (i > 0) {
                policyContent = policyContent.substring(0, i + policy_private_txt.length());
            }
        } else {
            // Operator labels are appended with commas between them and a trailing space; one
            // label "T" gives the text plus "T ".
            StringBuilder sb = new StringBuilder(policyContent);
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(policyItemList.get(i).getTxt());
            }
            sb.append(" ");
            policyContent = sb.toString();
        }
        SpannableString spannableString = new SpannableString(policyContent);
        //用户协议
        ForegroundColorSpan foregroundProtocol = new ForegroundColorSpan(ResourceUtil.getColor(this,
                "passport_color_policy_light"));
        // Each link gets a color span and a click span over the same range, found by the first
        // indexOf of its label in the text.
        int pos = policyContent.indexOf(policy_protocol_txt);
        int end_pos = pos + policy_protocol_txt.length();
        spannableString.setSpan(foregroundProtocol, pos, end_pos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The click span opens the agreement page for this client id through showPolicyUrl, so a
        // custom URL listener or policy activity from the config takes over there too.
        final String url = PassportInternalUtils.getArgeementUrl(clientId);
        //用户协议点击事件
        spannableString.setSpan(new PolicyClick(
                url,
                getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page3")),
                new PolicyClick.IPolicyClick() {
                    @Override
                    public void showPolicyView(String url, String title) {
                        showPolicyUrl(url, title);
                    }
                }), pos, end_pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //隐私政策
        pos = policyContent.indexOf(policy_private_txt);
        end_pos = pos + policy_private_txt.length();
        ForegroundColorSpan foregroundPrivate = new ForegroundColorSpan(ResourceUtil.getColor(this,
                "passport_color_policy_light"));
        spannableString.setSpan(foregroundPrivate, pos, end_pos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        final String privatePlicyUrl = PassportInternalUtils.getPrivatePolicyUrl(clientId);
        //隐私政策点击事件
        spannableString.setSpan(new PrivatePolicyClick(
                privatePlicyUrl,
                getString(ResourceUtil.getStringId(this, "passport_string_title_private_policy")),
                new PolicyClick.IPolicyClick() {
                    @Override
                    public void showPolicyView(String url, String title) {
                        showPolicyUrl(url, title);
                    }
                }), pos, end_pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Operator labels are found by their first occurrence in the whole text, so a label whose
        // words also appear earlier in the sentence would be styled at that earlier spot.
        for (int i = 0; i < size; i++) {
            PolicyItem item = policyItemList.get(i);
            //运营商协议标签
            int index = policyContent.indexOf(item.getTxt());
            int indexEnd = index + item.getTxt().length();
            ForegroundColorSpan color_txt = new ForegroundColorSpan(ResourceUtil.getColor(this,
                    "passport_color_policy_light"));
            spannableString.setSpan(color_txt, index, indexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new PolicyClick(item.getUrl(), item.getTitle(), new PolicyClick.IPolicyClick() {
                @Override
                public void showPolicyView(String url, String title) {
                    showPolicyUrl(url, title);
                }
            }), index, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpans react only with LinkMovementMethod set. The transparent highlight stops a
        // colored box from appearing on press.
        policyTxt.setMovementMethod(LinkMovementMethod.getInstance());
        policyTxt.setHighlightColor(Color.TRANSPARENT);
        policyTxt.setText(spannableString);
        // Made visible only once the spans are in place, which pairs with the INVISIBLE state set
        // in onCreate.
        policyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the consent dialog, used only in dialog mode. Operator types 1 to 3 add that
     * operator's agreement, and -1 from the SMS panel adds none. Any custom policy items from the
     * config are appended after it.
     */
    public void showPolicyDialog(final int policyType) {
        if (!uiConfig.isPolicyDisplayDialog()) {
            return;
        }
        // Type -1 always shows. For another type the dialog is skipped only when that same type
        // was already confirmed. For example, after confirming type 2, a later call with 2 returns
        // at once, while a call with 1 shows again.
        if (policyType != -1 && lastPolicyType == policyType) {
            return;
        }
        List<PolicyItem> items = new ArrayList<>();
        switch (policyType) {
            case 1:
                items.add(new PolicyItem.Builder().setTxt(getString(ResourceUtil.getStringId(this, "passport_string_cmcc_private_policy")))
                        .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_cmcc")))
                        .setUrl("https://wap.cmpassport.com/resources/html/contract.html")
                        .build());
                break;
            case 2:
                items.add(new PolicyItem.Builder().setTxt(getString(ResourceUtil.getStringId(this, "passport_string_unioncom_private_policy")))
                        .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_unioncom")))
                        .setUrl("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true")
                        .build());
                break;
            case 3:
                items.add(new PolicyItem.Builder().setTxt(getString(ResourceUtil.getStringId(this, "passport_string_telecom_private_policy")))
                        .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_telecom")))
                        .setUrl("https://e.189.cn/sdk/agreement/detail.do?hidetop=true")
                        .build());
                break;
        }

        String policyContent = uiConfig == null ? "" : uiConfig.getPolicyContent();
        if (uiConfig != null && uiConfig.getPolicyItems() != null) {
            //添加自定义协议
            items.addAll(uiConfig.getPolicyItems());
        }
        // The dialog needs the client id and secret from the user entity, so without one it shows
        // a parameter error and no dialog.
        if (userEntity == null) {
            ToastUtil.longToast(this, getString(ResourceUtil.getStringId(this, "passport_error_params")));
            return;
        }
        policyDialog = new PassportPolicyDialog.Builder(this)
                .setClientId(userEntity.getClientId())
                .setPolicyTxt(policyContent)
                .setPolicyTitle(uiConfig.getPolicyTitle())
                .setPolicyItemList(items)
                .setClientSecret(userEntity.getClientSecret())
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording the type stops a repeat dialog for the same operator, and the
                        // checked flag opens every getPolicyCheckState gate.
                        lastPolicyType = policyType;
                        policyChecked = true;

                        //重新触发键盘显示
                        if (smsRoot.getVisibility() == View.VISIBLE) {
                            smsLogin.showSoft(20);
                        }
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining the policy reports a login cancel and closes the login page.
                        UnionLoginUiController.getInstance(getApplicationContext(), clientId, clientSecret).doListenerOnFail(
                                PassportConstant.ERR_CODE_LOGIN_CANCEL, ResourceUtil.getString(LoginV2Activity.this, "passport_error_cancel"));
                        finish();
                        // Clears the static reference so static helpers no longer reach this
                        // finishing activity.
                        if (instance == LoginV2Activity.this) {
                            instance = null;
                        }
                    }
                })
                .build();
        policyDialog.show();
    }

    /**
     * Shorthand for the animated switch, used by the one-tap panel's SMS button and when one-tap
     * login has no union-phone entity.
     */
    public void switchToSms() {
        switchToSms(true);
    }

    public void switchToUnionPhone() {
        // Animates from SMS to one-tap only when both panels have a logo to morph; the SMS logo
        // exists only when a resource is configured.
        if (oneKeyRoot == null) {
            return;
        }
        hideSoftInputMethod();
        final View toView = unionPhoneLogin.getAinmView();
        final View fromView = smsLogin.getAinmView();
        if (fromView != null && toView != null) {
            // The one-tap root is shown and its fields are set to fade in through alphaAnim, while
            // the SMS fields are hidden at once by doAnimStart(null). startLogin without ignoring
            // the cache shows the stored number or begins a new fetch.
            oneKeyRoot.setVisibility(View.VISIBLE);
            unionPhoneLogin.startLogin();
            smsLogin.doAnimStart(null);
            AnimatorSet animatorSet = new AnimatorSet();
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            final ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);

            animatorSet.setDuration(300);
            animatorSet.play(valueAnimator).with(alphaAnim);
            animateSwitch(animatorSet, valueAnimator, fromView, toView);
            unionPhoneLogin.doAnimStart(alphaAnim);
            // Touch input stays off until the animation ends. The target logo stays hidden because
            // the moving SMS logo stands in for it until then.
            setEventAble(false);
            toView.setVisibility(View.INVISIBLE);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setEventAble(true);
                    toView.setVisibility(View.VISIBLE);
                    // The moved logo is reset to no offset and scale 1, so the next switch
                    // measures it from its real place. The SMS fields are restored before their
                    // root is hidden.
                    fromView.setTranslationX(0);
                    fromView.setTranslationY(0);
                    fromView.setScaleX(1);
                    fromView.setScaleY(1);
                    smsLogin.doAnimEnd();
                    smsRoot.setVisibility(View.INVISIBLE);
                }
            });

        } else {
            // Without both logos there is no morph: the panels swap instantly and the number fetch
            // starts, using the cache.
            switchVisibility(smsRoot, oneKeyRoot, false);
            unionPhoneLogin.startLogin(false);
        }
    }

    /**
     * Switches to the SMS panel. With showSmsInput false, or without both logos, the swap is
     * instant and the panel is shown with the keyboard allowed. The fetch-failure paths in
     * startLogin call it with false.
     */
    public void switchToSms(boolean showSmsInput) {
        if (smsRoot == null) {
            return;
        }
        final View fromView = unionPhoneLogin.getAinmView();
        final View toView = smsLogin.getAinmView();
        if (!showSmsInput || fromView == null || toView == null) {
            switchVisibility(oneKeyRoot, smsRoot, false);
            smsLogin.show();
        } else {
            // The SMS panel is shown without the keyboard, which waits for the end of the
            // animation. The one-tap fields are hidden at once, and the SMS fields fade in through
            // alphaAnim.
            smsRoot.setVisibility(View.VISIBLE);
            smsLogin.show(false);
            unionPhoneLogin.doAnimStart(null);
            toView.setVisibility(View.INVISIBLE);
            setEventAble(false);

            AnimatorSet animatorSet = new AnimatorSet();
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            final ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);

            animatorSet.setDuration(300);
            animatorSet.play(valueAnimator).with(alphaAnim);
            animateSwitch(animatorSet, valueAnimator, fromView, toView);
            smsLogin.doAnimStart(alphaAnim);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setEventAble(true);
                    toView.setVisibility(View.VISIBLE);
                    fromView.setTranslationX(0);
                    fromView.setTranslationY(0);
                    fromView.setScaleX(1);
                    fromView.setScaleY(1);
                    // The keyboard opens 200 ms after the morph so it does not resize the screen
                    // mid-animation, then the one-tap fields are restored and their root is
                    // hidden.
                    smsLogin.showSoft(200);
                    unionPhoneLogin.doAnimEnd();
                    oneKeyRoot.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Loads every setting onCreate needs before any view exists: client credentials, user entity,
     * UI config, operator type, any cached masked number, the last login type and the saved
     * country.
     */
    private void initAnimationListeners() {
        if (LoginManagerFactory.userEntity != null) {
            clientId = LoginManagerFactory.userEntity.getClientId();
            clientSecret = LoginManagerFactory.userEntity.getClientSecret();
        }
        userEntity = LoginManagerFactory.userEntity;
        if (userEntity == null) {
            userEntity = new UserEntity();
        }
        uiConfig = LoginManagerFactory.getUiConfig();
        // The first element of the returned pair is the operator type, read as an Integer; 1 to 3
        // are the known operators, and onCreate treats any other value as unknown.
        operatorType = (Integer) UnionPhoneLoginManager.getNetAndOperator(this).first;
        // When pre-init is supported, a number fetched earlier lets startLogin show the one-tap
        // panel at once, without a loading state.
        if (uiConfig.isSupportPreInitMobile()) {
            JSONObject result = UnionPhoneLoginManager.getPrePhoneScripInfo(operatorType);
            if (result != null) {
                securityPhone = result.optString("securityphone");
            }
        }
        String lastLoginType = PreferenceUtil.getLastLoginType(this);
        // The stored provider name is turned into its enum value so bindLoginItem can compare it
        // with each icon's provider.
        this.lastLoginType = LoginManagerFactory.ProviderType.valueByName(lastLoginType).value();
        Logger.d(TAG, "initData,provideType=" + operatorType
                + ",type=" + lastLoginType + ",lastLoginType=" + this.lastLoginType
                + ",securityPhone=" + securityPhone);

        //读取缓存中的数据
        Pair<Integer, String> countryPair = PreferenceUtil.getCountryCountry(this);
        // A saved country is used only when area selection is enabled; otherwise the code is 86
        // with the localized country name, so a country saved earlier is ignored while selection
        // is off.
        if (uiConfig.isAreaSelectAble() && countryPair != null) {
            countryCode = countryPair.first;
            countryName = countryPair.second;
        } else {
            countryCode = 86;
            countryName = ResourceUtil.getString(this, "passport_string_v2_country_china");
        }
    }

    /**
     * Sets up the title bar with only the close icon, looks up the shared views, and lays out the
     * login icons in compact form once the icon scroll view has a width.
     */
    private void initAnimations() {
        hideTitleLeft();
        setTitleRightIv(ResourceUtil.getDrawableId(this, "passport_activity_v2_close_selector"), this);
        rootScroll = findViewById(ResourceUtil.getId(this, "passport_root_scroll"));
        rootScrollP = findViewById(ResourceUtil.getId(this, "passport_root_scroll_p"));
        loginScrollP = findViewById(ResourceUtil.getId(this, "passport_login_scroll_p"));
        oneKeyRoot = findViewById(ResourceUtil.getId(this, "passport_login_v2_onekey_root"));
        smsRoot = findViewById(ResourceUtil.getId(this, "passport_login_v2_sms_root"));
        loginScroll = findViewById(ResourceUtil.getId(this, "passport_login_v2_scroll"));
        loginScrollBody = findViewById(ResourceUtil.getId(this, "passport_login_v2_scroll_body"));
        ViewUtil.addOnGlobalLayoutListener(loginScroll, new IOnGlobalLayoutListener() {
            @Override
            public boolean onGlobal() {
                // Layout waits for a non-zero width because the icon positions are computed from
                // it; the listener returns the readiness result.
                boolean result = loginScroll.getWidth() > 0;
                if (result) {
                    Logger.d(TAG, "onResult,scroll=" + loginScroll.getWidth());
                    layoutLoginItems(true, loginScroll.getWidth());
                }
                return result;
            }
        });
    }

    //打开图形验证码页面
    private void openCaptchaWeb(String phoneNum) {
        // Type 1 opens the captcha page, and its answer comes back on request code 11264, where
        // the SMS request is sent again.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        startActivityForResult(intent, 11264);
    }

    /**
     * Opens a policy link. A custom URL listener from the config takes priority, then a configured
     * policy activity, and otherwise an in-app web dialog.
     */
    private void showPolicyUrl(String url, String title) {
        if (uiConfig.getUrlClickListener() != null) {
            uiConfig.getUrlClickListener().onUrlClick(url, title);
        } else {
            //打开对应的activity
            if (uiConfig.isPolicyActivity()) {
                new WebPolicyActivity.Builder(LoginV2Activity.this)
                        .setTitle(title)
                        .setUrl(url)
                        .setPolicyActivityCls(uiConfig.getPolicyActivityCls())
                        .start();
            } else {
                PassportPolicyWebDialog policyWebDialog = new PassportPolicyWebDialog.Builder(LoginV2Activity.this)
                        .setTitle(title)
                        .setUrl(url)
                        .build();
                policyWebDialog.show();
            }
        }
    }

    /**
     * Resizes the screen for the current orientation. onConfigurationChanged calls it with
     * statusChange true, and the landscape layout listener calls it with false, which skips the
     * dialog update and the icon relayout.
     */
    private void adjustLayoutForOrientation(boolean statusChange, Configuration newConfig) {
        if (oneKeyRoot == null || smsRoot == null) {
            return;
        }
        if (statusChange) {
            if (policyDialog != null) {
                policyDialog.onConfigurationChanged(newConfig);
            }
        }
        Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics realMetrics = new DisplayMetrics();
        // Real display metrics exist only from API 17; before that they stay zero. They appear
        // only in the log line below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics);
        }
        final int realHeight = realMetrics.heightPixels;
        final int realWidth = realMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        final int displayHeight = displayMetrics.heightPixels;
        final int displayWidth = displayMetrics.widthPixels;
        int statusHeight = Utils4UI.getStatusBarHeight(LoginV2Activity.this);
        final int orientation = newConfig.orientation;
        boolean isPortraitNow = (orientation == Configuration.ORIENTATION_PORTRAIT);
        ImmersionBarConfig immersionBar = immersionDelegate.getImmersionBar();
        // The keyboard handling matches setImmersionBar: in portrait the bar helper handles it,
        // and in landscape the window pans instead.
        if (null != immersionBar) {
            if (isPortraitNow) {
                immersionBar.setKeyboardEnable(true);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                immersionBar.setKeyboardEnable(false);
            }
            immersionBar.apply();
        }
        // The available height is the display height, minus the status bar when it counts, plus
        // the gap between the content frame and the root. For example, 1080 display, 60 status,
        // 1000 frame and 940 root give 1080 - 60 + 60 = 1080.
        int offsetHeight = mContentFL.getHeight() - root.getHeight();
        // In portrait the status bar counts only when it is showing. In landscape it counts unless
        // landscape full screen is on.
        int usedStatusHeight = isPortraitNow ? (NavBarHelper.isStatusBarHidden(this) ? 0 : statusHeight)
                : (PassportConstant.ISLANDSPACEFULLSCREEN ? 0 : statusHeight);
        int newHeight = displayHeight - usedStatusHeight + offsetHeight;
        Logger.d(TAG, "isReal=" + statusChange
                + "realHeight = "+ realHeight +", realWidth = " + realWidth
                + ", displayHeight = " + displayHeight + ", displayWidth = " + displayWidth
                + "isPortrait" + isPortraitNow + ", unionP = " + rootScroll.getHeight()
                + ", statusHeight = " + statusHeight + ", newHeight = " + newHeight);
        // In landscape, if the one-tap panel needs more height than the screen offers, the scroll
        // parent is given that height so the panel can scroll; newHeight then becomes that
        // minimum.
        if (!isPortraitNow) {
            int minHeight = unionPhoneLogin.getMinHeight();
            Logger.d(TAG, "minHeight=" + minHeight + ",newHeight=" + newHeight);
            if (minHeight > newHeight) {
                ViewGroup.LayoutParams layoutParams = rootScrollP.getLayoutParams();
                layoutParams.height = minHeight;
                rootScrollP.setLayoutParams(layoutParams);
                newHeight = minHeight;
            }
        } else {
            // Portrait always returns the scroll parent to match_parent, undoing any landscape
            // minimum height.
            ViewGroup.LayoutParams layoutParams = rootScrollP.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootScrollP.setLayoutParams(layoutParams);
        }

        // Both panels and the outer container get the same height, so the hidden panel is also the
        // right size when a switch shows it.
        unionPhoneLogin.doOnConfigChange(newConfig, newHeight);
        smsLogin.doOnConfigChange(newConfig, newHeight);
        loginScrollP.setScreenModeChange(newHeight);

        // In checkbox mode the icon row leaves room for the policy text: 77 dp in portrait and 25
        // dp in landscape, against 45 and 5 in dialog mode. policyView is only touched in checkbox
        // mode, the only mode where it exists.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (uiConfig.isPolicyDisplayDialog()) {
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) loginScroll.getLayoutParams();
                contentParam.bottomMargin = Utils4UI.dip2px(this, 45);
                loginScroll.setLayoutParams(contentParam);
            } else {
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) loginScroll.getLayoutParams();
                contentParam.bottomMargin = Utils4UI.dip2px(this, 77);
                loginScroll.setLayoutParams(contentParam);

                RelativeLayout.LayoutParams policyParam = (RelativeLayout.LayoutParams) policyView.getLayoutParams();
                policyParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                policyParam.height = Utils4UI.dip2px(this, 67);
                policyParam.leftMargin = Utils4UI.dip2px(this, 75);
                policyParam.rightMargin = Utils4UI.dip2px(this, 75);
                policyView.setLayoutParams(policyParam);
            }
        } else {
            if (uiConfig.isPolicyDisplayDialog()) {
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) loginScroll.getLayoutParams();
                contentParam.bottomMargin = Utils4UI.dip2px(this, 5);
                loginScroll.setLayoutParams(contentParam);
            } else {
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) loginScroll.getLayoutParams();
                contentParam.bottomMargin = Utils4UI.dip2px(this, 25);
                loginScroll.setLayoutParams(contentParam);

                RelativeLayout.LayoutParams policyParam = (RelativeLayout.LayoutParams) policyView.getLayoutParams();
                policyParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                policyParam.height = Utils4UI.dip2px(this, 25);
                policyParam.leftMargin = Utils4UI.dip2px(this, 36);
                policyParam.rightMargin = Utils4UI.dip2px(this, 36);
                policyView.setLayoutParams(policyParam);
            }
        }
        // After a real configuration change, the icons are laid out again for the new width, minus
        // the scroll view's side margins, in the same compact or expanded mode.
        if (statusChange) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginScroll.getLayoutParams();
            layoutLoginItems(loginItemsCompact, displayWidth - layoutParams.leftMargin - layoutParams.rightMargin);
        }
    }

    /**
     * Morphs fromView onto toView by moving its center onto toView's center and scaling it to
     * toView's size, driven by valueAnimator from 0 to 1.
     */
    private void animateSwitch(final AnimatorSet animatorSet, final ValueAnimator valueAnimator, final View fromView, final View toView) {
        final float fWidth = fromView.getWidth();
        final float fHeight = fromView.getHeight();
        int[] fLoc = new int[2];
        fromView.getLocationOnScreen(fLoc);
        final float fTop = fLoc[1];
        final float fLeft = fLoc[0];
        final float tWidth = toView.getWidth();
        final float tHeight = toView.getHeight();
        int[] tLoc = new int[2];
        toView.getLocationOnScreen(tLoc);
        final float tTop = tLoc[1];
        final float tLeft = tLoc[0];
        //尚未完成布局时稍后重试
        if (fWidth <= 0 || fHeight <= 0 || fTop <= 0 || fLeft <= 0 ||
                tWidth <= 0 || tHeight <= 0 || tTop <= 0 || tLeft <= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSwitch(animatorSet, valueAnimator, fromView, toView);
                }
            }, 10);
            return;
        }
        // Centers are compared because scaling uses the default pivot, the view's center. For
        // example, from 100x100 at (50,200) to 200x100 at (300,600) gives a move of (300,400) and
        // a scale of (2,1).
        final float translateX = (tWidth / 2 + tLeft) - (fWidth / 2 + fLeft);
        final float translateY = (tHeight / 2 + tTop) - (fHeight / 2 + fTop);
        final float scaleX = tWidth / fWidth;
        final float scaleY = tHeight / fHeight;

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The offset and scale grow linearly with the animated value; at 0.5 the example
                // above is moved (150,200) and scaled 1.5 by 1.
                fromView.setTranslationX(translateX * value);
                fromView.setTranslationY(translateY * value);
                fromView.setScaleX(1 + (scaleX - 1) * value);
                fromView.setScaleY(1 + (scaleY - 1) * value);
            }
        });
        // The set is started only here, after the update listener is attached, so every frame
        // moves the view.
        animatorSet.start();
    }

    /**
     * Instant swap. INVISIBLE keeps the hidden panel's space in the layout, so its measurements
     * stay usable for the next animated switch.
     */
    private void switchVisibility(View fromView, View toView, boolean anim) {
        fromView.setVisibility(View.INVISIBLE);
        toView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the captcha page once, in a hidden WebView, one second after start so it does not
     * compete with the first screen.
     */
    private void initViews() {
        if (mHandler == null) {
            return;
        }

        //预加载验证码页面
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips when this process has already preloaded, when this screen already
                    // holds a preload view, or when the root view is gone.
                    if (UnionLoginUiController.isPreLoadCheckCodePage || preloadWebView != null || root == null) {
                        return;
                    }
                    // The flag is set before the WebView is created so no later screen starts a
                    // second preload.
                    UnionLoginUiController.isPreLoadCheckCodePage = true;
                    //用于预加载验证码页面
                    preloadWebView = new WebView(LoginV2Activity.this);

                    // A 1x1 view with zero alpha can load the page while staying out of sight.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
                    preloadWebView.setAlpha(0f);
                    root.addView(preloadWebView, lp);
                    if (LoginManagerFactory.userEntity != null && LoginManagerFactory.userEntity.isDisabledWebActionModeMenuItems()) {
                        ViewUtil.reflectDisabledActionModeMenuItems(preloadWebView);
                    }
                    WebSettings webSettings = preloadWebView.getSettings();
                    webSettings.setJavaScriptEnabled(false);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setAllowFileAccess(false);

                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    webSettings.setSupportZoom(true);// 支持缩放
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setBuiltInZoomControls(false);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setSupportMultipleWindows(true);// 多窗口
                    webSettings.setAppCacheEnabled(true);// 应用缓存api
                    webSettings.setDomStorageEnabled(true);

                    // HTML5 geolocation
                    webSettings.setGeolocationEnabled(true);
                    webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
                    webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                    // removeJavascriptInterface exists only from API 11, hence the version check
                    // around the three removals.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        preloadWebView.removeJavascriptInterface("searchBoxJavaBridge");
                        preloadWebView.removeJavascriptInterface("accessibilityTraversal");
                        preloadWebView.removeJavascriptInterface("accessibility");
                    }
                    //加载完成后移除预加载的WebView
                    preloadWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // At 100 percent progress the page has loaded, so the view is detached
                            // and destroyed and the field cleared, which also lets onDestroy skip
                            // it.
                            if (newProgress == 100) {
                                try {
                                    root.removeView(preloadWebView);
                                    preloadWebView.destroy();
                                    preloadWebView = null;
                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                    preloadWebView.setFocusable(false);
                    preloadWebView.setFocusableInTouchMode(false);
                    // Consumes every touch so the hidden view never reacts to taps over its pixel.
                    preloadWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    // The captcha app id comes from the user entity when it supplies a non-empty
                    // one; otherwise the fixed default is used.
                    String captchaId = "YOUR_CAPTCHA_APP_ID";
                    if (LoginManagerFactory.userEntity != null &&
                            !TextUtils.isEmpty(LoginManagerFactory.userEntity.getDragCheckCodeAppId())) {
                        captchaId = LoginManagerFactory.userEntity.getDragCheckCodeAppId();
                    }
                    // The language headers depend on whether multilingual support is turned on.
                    HashMap<String, String> additionHeaders = new HashMap<String, String>();
                    if (Configs.SOGOU_MULTILINGUAL_ABLE) {
                        CommonUtil.addLanguage(additionHeaders);
                    } else {
                        CommonUtil.addDefaultLanguage(additionHeaders);
                    }
                    String url = "https://account.example/waterbox/?appId=" + captchaId;
                    preloadWebView.loadUrl(url, additionHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Builds the third-party icon row. In compact mode the row lines up with the left edge of the
     * active panel's main button and holds at most four slots. Expanded mode, reached through the
     * "more" icon, puts every item in one row and turns on scrolling when they do not fit.
     */
    private void layoutLoginItems(boolean isCompact, float parentWidth) {
        loginItemsCompact = isCompact;
        loginScrollBody.removeAllViews();
        int parentLeftDistance = 0;
        if (isCompact) {
            // The row is inset by the distance from the icon area's inner left edge to the active
            // panel's button. The same inset is taken off both sides below, so the row lines up
            // with the button.
            int actLineLeft = smsRoot.getVisibility() == View.VISIBLE ?
                    smsLogin.loginButton.getLeft() : unionPhoneLogin.smsButton.getLeft();
            int parentLeft = loginScroll.getLeft() + loginScrollBody.getPaddingLeft() + loginScrollBody.getLeft();
            parentLeftDistance = actLineLeft - parentLeft;
        }
        //图标之间的间距，像素px
        float distance;
        int imgWidth;
        List<LoginItem> items = uiConfig.getV2LoginItems();
        int total = items == null ? 0 : items.size();
        boolean isLandscape = (ViewUtil.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE);
        //去掉左右间距后的可用宽度
        float contentWidth = parentWidth - parentLeftDistance * 2 - loginScrollBody.getPaddingLeft() - loginScrollBody.getPaddingRight();
        int width = Utils4UI.dip2px(this, IMAGE_WIDTH_BIG);
        int minWidth = Utils4UI.dip2px(this, isCompact ? IMAGE_WIDTH_BIG : IMAGE_WIDTH_SMALL);

        int min_distance_difWidth = Utils4UI.dip2px(this, MIN_DISTANCE + (isLandscape ? 10 : 0));
        // n icons of width w with gaps g fit when n*w + (n-1)*g is at most the width, so n is at
        // most (g + width) / (g + w). At density 3 with 900 px, g = 57 and w = 99, that is 957 /
        // 156, which gives 6.
        int maxNum = (int) ((min_distance_difWidth + contentWidth) / (min_distance_difWidth + minWidth));
        //每行最多显示MAX_NUM个
        int MAX_NUM = Math.min(maxNum, isCompact || total < PER_LINE_MAX_NUM ? PER_LINE_MAX_NUM : total);

        //计算每行 view 之间要间隔多少宽度
        int splitNum = MAX_NUM - 1;
        // The leftover width is shared among the gaps: (900 - 4*99) / 3 = 168 px in the example.
        // In landscape the gap is capped at MAX_DISTANCE.
        float temDis = (contentWidth - minWidth * MAX_NUM) / splitNum;
        if (isLandscape) {
            int maxDistance = Utils4UI.dip2px(this, MAX_DISTANCE);
            if (temDis > maxDistance) {
                temDis = maxDistance;
            }
        }
        distance = temDis;
        imgWidth = (int) minWidth;

        //超出一行时最后一个位置显示“更多”
        List<LoginItem> moreItemList = new ArrayList<>();
        // When compact mode has more items than slots, the last slot becomes a "more" icon with no
        // provider, and tapping it lays the row out again in expanded form.
        if (isCompact) {
            if (total > MAX_NUM) {
                for (int i = 0; i < splitNum; i++) {
                    moreItemList.add(items.get(i));
                }
                moreItemList.add(new LoginItem.Builder().setName(ResourceUtil.getString(this, "passport_string_v2_more"))
                        .setProviderType(null).setIconRes(ResourceUtil.getDrawableId(this, "passport_v2_login_more")).build());
            } else {
                if (total > 0) {
                    moreItemList.addAll(items);
                }
            }
        } else {
            if (total > 0) {
                moreItemList.addAll(items);
            }
        }

        int itemNum = moreItemList.size();
        // For the example's 4 icons the row is 4*99 + 3*168 = 900 px, so the centering offset
        // (contentWidth - layoutWidth)/2 is 0.
        float layoutWidth = Math.min(itemNum, MAX_NUM) * imgWidth + (Math.min(itemNum, MAX_NUM) - 1) * distance;

        for (int i = 0; i < itemNum; i++) {
            View view = LayoutInflater.from(this).inflate(
                    ResourceUtil.getLayoutId(this, "passport_activity_login_item"),
                    loginScrollBody, false
            );
            bindLoginItem(imgWidth, width, moreItemList.get(i), view, isLandscape);

            // Each item is measured unconstrained because its label can be wider than the icon.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int realWidth = view.getMeasuredWidth();
            Logger.d(TAG, "initLoginItemView,minDistance=" + min_distance_difWidth + ",isLandscape=" + isLandscape
                    + ",width=" + contentWidth
                    + ",maxNum=" + maxNum + ",distance=" + distance
                    + ",parentW=" + parentWidth
                    + ",viewW=" + realWidth + ",imgWidth=" + imgWidth);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // Each slot starts at the centered row start plus i*(w + d) plus the inset. Half of
            // the extra measured width is subtracted so the icon, not its label, sits on the slot.
            // A 160 px item with a 99 px icon moves left 30 px.
            lp.leftMargin = (int) ((contentWidth - layoutWidth) / 2 + i * (imgWidth + distance)) + parentLeftDistance
                    - (realWidth - imgWidth) / 2;

            loginScrollBody.addView(view, lp);
        }
        Logger.d(TAG, "initLoginItemView,size=" + itemNum + ",MAX_NUM=" + MAX_NUM);
        // Scrolling is needed only when there are more items than slots, which happens only in
        // expanded mode because compact mode caps the list at the slot count.
        loginScroll.setScroll(itemNum > MAX_NUM);
    }

    /**
     * Fills one icon view and sets its tap handler: an empty name is hidden but keeps its space,
     * and the "last used" mark appears when the provider matches the stored last login.
     */
    private void bindLoginItem(int itemWidth, int width, final LoginItem item, View view, boolean isLandscape) {
        TextView name = view.findViewById(ResourceUtil.getId(this, "passport_activity_login_item_txt"));
        ImageView icon = view.findViewById(ResourceUtil.getId(this, "passport_activity_login_item_icon"));
        View last = view.findViewById(ResourceUtil.getId(this, "passport_activity_login_last"));

        if (TextUtils.isEmpty(item.getName())) {
            name.setVisibility(View.INVISIBLE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(item.getName());
        }
        if (item.getProviderType() != null && item.getProviderType().value() == lastLoginType) {
            last.setVisibility(View.VISIBLE);
        } else {
            last.setVisibility(View.INVISIBLE);
        }

        // Landscape drops the label and the mark entirely (GONE), as the panels' helper rows also
        // do in landscape.
        if (isLandscape) {
            last.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
        }
        icon.setImageResource(item.getIconRes());

        ViewGroup.LayoutParams params = icon.getLayoutParams();
        LinearLayout.LayoutParams iconLp = null;
        // The size arguments are used only when the inflated icon has no layout params, so an icon
        // sized by the layout keeps that size.
        if (params == null) {
            iconLp = new LinearLayout.LayoutParams(itemWidth, width);
            iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            iconLp = (LinearLayout.LayoutParams) params;
        }

        icon.setLayoutParams(iconLp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops double taps first, then requires consent before doing anything else.
                if (isFastClick()) {
                    return;
                }

                if (!getPolicyCheckState()) {
                    return;
                }

                if (item.getProviderType() != null) {
                    boolean needCheck = false;
                    // The installed-app check runs only for provider types listed in the config.
                    // When the app is missing and a note exists, the note is shown and login
                    // stops; with no note, login goes ahead.
                    List<LoginManagerFactory.ProviderType> types = uiConfig.getInstallCheckTypes();
                    int checkTypeCounts = types == null ? 0 : types.size();
                    for (int i = 0; i < checkTypeCounts; i++) {
                        if (types.get(i).value() == item.getProviderType().value()) {
                            needCheck = true;
                            break;
                        }
                    }

                    if (needCheck && !CommonUtil.isProvideTypeInstall(LoginV2Activity.this, item.getProviderType())) {
                        String note = CommonUtil.getUninstallProviderNote(LoginV2Activity.this, item.getProviderType());
                        if (!TextUtils.isEmpty(note)) {
                            ToastUtil.longToast(LoginV2Activity.this, note);
                            return;
                        }
                    }
                    //统计埋点
                    if (item.getProviderTypeSrc().value() != LoginManagerFactory.ProviderType.OTHER.value()) {
                        //自定义登录按钮
                        StatsReporter.getInstance().onThirdLoginClick(item.getProviderTypeSrc());
                    } else {
                        StatsReporter.getInstance().onThirdLoginClick(item.getProviderType());
                    }
                    UnionLoginUiController.getInstance(getApplicationContext(), clientId, clientSecret).
                            toThirdLogin(
                                    LoginV2Activity.this,
                                    item.getProviderType(),
                                    responseListener,
                                    uiConfig.isGetThirdUser());
                } else {
                    // Only the "more" item has no provider, so a tap on it lays the row out again
                    // in expanded mode.
                    layoutLoginItems(false, loginScroll.getWidth());
                }
            }
        });
    }

    /**
     * Runs the one-tap panel: fetches or reuses the masked number, shows it with the operator's
     * consent tip, and starts the one-tap login. It shares securityPhone, operatorType and
     * uiConfig with the activity.
     */
    public class UnionPhoneLogin {
        private Context context;
        private View rootView;
        /**
         * Union-phone settings from the user entity; when it is null the login button sends the
         * user to the SMS panel.
         */
        public UnionPhoneEntity entity;
        private ImageView logoView;
        private TextView authTipText = null;
        private TextView sloganText = null;
        private TextView phoneNumText = null;
        private View loadingPanel;
        private View loginButton = null;
        private TextView loginButtonText = null;
        private ProgressBar loginProgress = null;
        private TextView smsButton;
        private View help1View = null;
        private View help2View = null;
        private View help3View = null;
        private View help4View = null;
        private View helpLastMark = null;
        private View helpItemText = null;

        /**
         * Binds the panel views and applies text overrides from the config. The number stays
         * hidden and the button disabled until showAuthTip has a number to show.
         */
        public void init(Context context, View rootView) {
            this.rootView = rootView;
            this.context = context;
            try {
                this.entity = LoginV2Activity.this.userEntity == null ? null : LoginV2Activity.this.
                        userEntity.getUnionPhoneEntity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            help1View = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_onekey_help1"));
            help2View = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_onekey_help2"));
            help3View = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_onekey_help3"));
            help4View = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_onekey_help4"));
            helpLastMark = help4View.findViewById(ResourceUtil.getId(context, "passport_activity_login_last"));
            helpItemText = help4View.findViewById(ResourceUtil.getId(context, "passport_activity_login_item_txt"));
            // The loading panel is looked up in the whole activity layout, not under rootView.
            loadingPanel = findViewById(ResourceUtil.getId(context, "passport_activity_login_get_phone_loading_p"));
            sloganText = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_slogan"));
            // An empty slogan is GONE so it takes no space; the layout listener in onCreate and
            // getMinHeight also skip it in that case.
            if (TextUtils.isEmpty(uiConfig.getSlogan())) {
                sloganText.setVisibility(View.GONE);
            } else {
                sloganText.setVisibility(View.VISIBLE);
                sloganText.setText(uiConfig.getSlogan());
            }
            authTipText = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_auth_tip"));
            logoView = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_logo"));
            if (uiConfig.getLogoResourceId() > 0) {
                logoView.setImageResource(uiConfig.getLogoResourceId());
            }

            phoneNumText = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_phone_num"));
            phoneNumText.setVisibility(View.INVISIBLE);

            loginButton = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_login_p"));
            loginButtonText = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_btn_confirm"));
            if (!TextUtils.isEmpty(uiConfig.getLoginPageButtonNumLoginTxt())) {
                loginButtonText.setText(uiConfig.getLoginPageButtonNumLoginTxt());
            }
            loginButton.setEnabled(false);
            loginProgress = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_btn_loading"));
            loginProgress.setVisibility(View.GONE);

            smsButton = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_btn_sms"));
            if (!TextUtils.isEmpty(uiConfig.getLoginPageButtonSmsLoginTxt())) {
                smsButton.setText(uiConfig.getLoginPageButtonSmsLoginTxt());
            }

            //事件监听
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login needs consent and a fetched number; without the union-phone entity it
                    // falls back to the SMS panel.
                    if (!getPolicyCheckState()) {
                        return;
                    }
                    if (TextUtils.isEmpty(securityPhone)) {
                        return;
                    }
                    if (LoginV2Activity.this.userEntity == null
                            || entity == null) {
                        LoginV2Activity.this.switchToSms();
                        return;
                    }
                    StatsReporter.getInstance().onEvent("sg_passportui_oneclick_btn_login");
                    // Shows progress and the "logging in" label, then blocks touch until the
                    // controller answers, so the button cannot start two logins.
                    loginProgress.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(uiConfig.getLoginPageButtonNumLoginLoadingTxt())) {
                        loginButtonText.setText(getString(ResourceUtil.getStringId(LoginV2Activity.this,
                                "passport_string_v2_logining")));
                    } else {
                        loginButtonText.setText(uiConfig.getLoginPageButtonNumLoginLoadingTxt());
                    }
                    entity.setLoginStyle(1);
                    setEventAble(false);
                    UnionLoginUiController.getInstance(getApplicationContext(), clientId, clientSecret).
                            toThirdLogin(LoginV2Activity.this, LoginManagerFactory.ProviderType.
                                            UNIONPHONE,
                                    new IResponseUIListener() {
                                        @Override
                                        public void onSuccess(JSONObject data) {
                                            // Callbacks that arrive after the screen began
                                            // finishing are ignored.
                                            if (isFinishing()) {
                                                return;
                                            }
                                            setEventAble(true);
                                            loginProgress.setVisibility(View.GONE);
                                            //登录成功
                                            UnionLoginUiController.getInstance(getApplicationContext(), clientId, clientSecret).
                                                    doListenerOnSucc(LoginManagerFactory.ProviderType.SOGOU, data);

                                            StatsReporter.getInstance().onEvent("sg_passportui_oneclick_success");
                                        }

                                        @Override
                                        public void onFail(final int errcode, final String msg) {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            setEventAble(true);
                                            // When the panel is no longer visible, failures are
                                            // not shown, and the button keeps its loading state
                                            // until resume resets it.
                                            if (!isShow()) {
                                                return;
                                            }
                                            StatsReporter.getInstance().onEvent("sg_passportui_oneclick_fail");
                                            ToastUtil.longToast(context, msg);
                                            // The reset of the button runs on the UI thread,
                                            // whichever thread delivered the failure.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loginProgress.setVisibility(View.GONE);
                                                    if (TextUtils.isEmpty(uiConfig.getLoginPageButtonNumLoginTxt())) {
                                                        loginButtonText.setText(getString(ResourceUtil.getStringId(LoginV2Activity.this,
                                                                "passport_string_phone_login_direct")));
                                                    } else {
                                                        loginButtonText.setText(uiConfig.getLoginPageButtonNumLoginTxt());
                                                    }
                                                }
                                            });

                                        }
                                    },
                                    uiConfig.isGetThirdUser());
                }
            });

            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToSms();
                }
            });
        }

        /**
         * Called through resumeLoginUi when the login UI comes back: resets the button label and
         * fetches the number again, keeping the current display meanwhile.
         */
        public void resume() {
            isSmsPage = false;
            loginProgress.setVisibility(View.GONE);
            if (TextUtils.isEmpty(uiConfig.getLoginPageButtonNumLoginTxt())) {
                loginButtonText.setText(getString(ResourceUtil.getStringId(LoginV2Activity.this,
                        "passport_string_phone_login_direct")));
            } else {
                loginButtonText.setText(uiConfig.getLoginPageButtonNumLoginTxt());
            }
            startLogin(true);
        }

        public void startLogin() {
            startLogin(false);
        }

        /**
         * After this isShow reports false because rootView is null.
         */
        public void destroy() {
            rootView.setVisibility(View.GONE);
            rootView = null;
        }

        public boolean isShow() {
            return rootView != null &&
                    rootView.getVisibility() == View.VISIBLE;
        }

        /**
         * With no animator the panel is leaving, so its fields are hidden. With an animator the
         * fields are made visible at alpha 0 and fade in with it; the logo is left out because
         * animateSwitch moves it.
         */
        public void doAnimStart(ValueAnimator valueAnimator) {
            if (valueAnimator == null) {
                if (!TextUtils.isEmpty(uiConfig.getSlogan())) {
                    sloganText.setVisibility(View.INVISIBLE);
                }
                authTipText.setVisibility(View.INVISIBLE);
                phoneNumText.setVisibility(View.INVISIBLE);
                loginButton.setVisibility(View.INVISIBLE);
                smsButton.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(uiConfig.getSlogan())) {
                    sloganText.setVisibility(View.VISIBLE);
                    sloganText.setAlpha(0);
                }
                authTipText.setVisibility(View.VISIBLE);
                authTipText.setAlpha(0);
                phoneNumText.setVisibility(View.VISIBLE);
                phoneNumText.setAlpha(0);
                loginButton.setVisibility(View.VISIBLE);
                loginButton.setAlpha(0);
                smsButton.setVisibility(View.VISIBLE);
                smsButton.setAlpha(0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        if (!TextUtils.isEmpty(uiConfig.getSlogan())) {
                            sloganText.setAlpha(value);
                        }
                        authTipText.setAlpha(value);
                        phoneNumText.setAlpha(value);
                        loginButton.setAlpha(value);
                        smsButton.setAlpha(value);
                    }
                });
            }
        }

        /**
         * Restores the fields hidden by doAnimStart(null) before the root is hidden, so the panel
         * looks complete the next time it is shown.
         */
        public void doAnimEnd() {
            if (!TextUtils.isEmpty(uiConfig.getSlogan())) {
                sloganText.setVisibility(View.VISIBLE);
            }
            authTipText.setVisibility(View.VISIBLE);
            phoneNumText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            smsButton.setVisibility(View.VISIBLE);
        }

        /**
         * The logo is the view that morphs between the panels.
         */
        public View getAinmView() {
            return logoView;
        }

        /**
         * Sets the helper rows for the orientation: weights 42 and 58 around a fixed 50 dp row in
         * portrait, and weights 20, 21 and 24 in landscape. The bottom margins (45/77 and 5/25 dp)
         * are the same ones adjustLayoutForOrientation gives the icon row.
         */
        public void doOnConfigChange(Configuration newConfig, int newHeight) {
            if (newHeight > 0) {
                oneKeyRoot.setScreenModeChange(newHeight);
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (uiConfig.isPolicyDisplayDialog()) {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) help1View.getLayoutParams();
                    layoutParams1.height = 0;
                    layoutParams1.weight = 42;
                    help1View.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) help2View.getLayoutParams();
                    layoutParams2.height = Utils4UI.dip2px(context, 50);
                    layoutParams2.weight = 0;
                    help2View.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) help3View.getLayoutParams();
                    layoutParams3.height = 0;
                    layoutParams3.weight = 58;
                    help3View.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) help4View.getLayoutParams();
                    layoutParams4.bottomMargin = Utils4UI.dip2px(context, 45);
                    help4View.setLayoutParams(layoutParams4);
                } else {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) help1View.getLayoutParams();
                    layoutParams1.height = 0;
                    layoutParams1.weight = 42;
                    help1View.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) help2View.getLayoutParams();
                    layoutParams2.height = Utils4UI.dip2px(context, 50);
                    layoutParams2.weight = 0;
                    help2View.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) help3View.getLayoutParams();
                    layoutParams3.height = 0;
                    layoutParams3.weight = 58;
                    help3View.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) help4View.getLayoutParams();
                    layoutParams4.bottomMargin = Utils4UI.dip2px(context, 77);
                    help4View.setLayoutParams(layoutParams4);
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                logoView.setLayoutParams(layoutParams);
                helpLastMark.setVisibility(View.VISIBLE);
                helpItemText.setVisibility(View.VISIBLE);
            } else {
                if (uiConfig.isPolicyDisplayDialog()) {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) help1View.getLayoutParams();
                    layoutParams1.height = 0;
                    layoutParams1.weight = 20;
                    help1View.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) help2View.getLayoutParams();
                    layoutParams2.height = 0;
                    layoutParams2.weight = 21;
                    help2View.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) help3View.getLayoutParams();
                    layoutParams3.height = 0;
                    layoutParams3.weight = 24;
                    help3View.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) help4View.getLayoutParams();
                    layoutParams4.bottomMargin = Utils4UI.dip2px(context, 5);
                    help4View.setLayoutParams(layoutParams4);
                } else {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) help1View.getLayoutParams();
                    layoutParams1.height = 0;
                    layoutParams1.weight = 20;
                    help1View.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) help2View.getLayoutParams();
                    layoutParams2.height = 0;
                    layoutParams2.weight = 21;
                    help2View.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) help3View.getLayoutParams();
                    layoutParams3.height = 0;
                    layoutParams3.weight = 24;
                    help3View.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) help4View.getLayoutParams();
                    layoutParams4.bottomMargin = Utils4UI.dip2px(context, 25);
                    help4View.setLayoutParams(layoutParams4);
                }

                // In landscape the logo gets a fixed 56 dp square, and the label and mark inside
                // the icon-row helper are GONE so its height matches the icons, which lose theirs
                // in bindLoginItem.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
                layoutParams.width = Utils4UI.dip2px(context, 56);
                layoutParams.height = Utils4UI.dip2px(context, 56);
                logoView.setLayoutParams(layoutParams);
                helpLastMark.setVisibility(View.GONE);
                helpItemText.setVisibility(View.GONE);
            }
        }

        /**
         * With a cached number and ignoreCache false, the tip is shown with no request. With
         * ignoreCache the current tip is shown and the number is fetched again quietly. With no
         * number the panel hides its fields, shows loading and blocks touch while it fetches.
         */
        public void startLogin(final boolean ignoreCache) {
            isSmsPage = false;
            if (!TextUtils.isEmpty(securityPhone) && !ignoreCache) {
                showAuthTip();
            } else {
                if (ignoreCache) {
                    showAuthTip();
                } else {
                    refreshViewVisibility();

                    showLoadingPanel();

                    setEventAble(false);
                }
                UnionPhoneLoginManager.getPrePhoneScrip(LoginV2Activity.this, userEntity, new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        hideLoadingPanel();
                        setEventAble(true);
                        int providerType = 0;
                        String securityPhone = null;
                        if (obj != null) {
                            providerType = obj.optInt("providerType");
                            securityPhone = obj.optString("securityphone");
                        }
                        // With no number the request failed in effect. Debug mode uses operator
                        // type 3 and a fixed masked number so the panel still renders. A quiet
                        // refresh leaves the screen as it is, and a first fetch moves to the SMS
                        // panel without animation.
                        if (TextUtils.isEmpty(securityPhone)) {
                            if (UiConfig.isMobileDebugMode) {
                                providerType = 3;
                                securityPhone = "111****1111";
                            } else {
                                if (ignoreCache) {
                                    return;
                                }
                                LoginV2Activity.this.switchToSms(false);
                                return;
                            }
                        }

                        LoginV2Activity.this.operatorType = providerType;
                        LoginV2Activity.this.securityPhone = securityPhone;
                        // The number is non-empty at this point, so this always reports a
                        // successful fetch.
                        reportGetPhoneResult(!TextUtils.isEmpty(securityPhone), operatorType);
                        refreshViewVisibility();
                        showAuthTip();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        hideLoadingPanel();
                        setEventAble(true);
                        // A failed fetch follows the same rules as an empty number: debug values,
                        // a silent return for a quiet refresh, or an instant switch to SMS.
                        reportGetPhoneResult(false, UnionPhoneLoginManager.getProviderType());
                        if (UiConfig.isMobileDebugMode) {
                            LoginV2Activity.this.operatorType = 3;
                            LoginV2Activity.this.securityPhone = "111****1111";
                            refreshViewVisibility();
                            showAuthTip();
                        } else {
                            if (ignoreCache) {
                                return;
                            }
                            LoginV2Activity.this.switchToSms(false);
                        }
                    }
                });
            }
        }

        private void showLoadingPanel() {
            loadingPanel.setVisibility(View.VISIBLE);
        }

        private void hideLoadingPanel() {
            loadingPanel.setVisibility(View.GONE);
        }

        /**
         * All fields show or hide together depending on whether a number exists; the slogan is
         * left alone when none is configured.
         */
        private void refreshViewVisibility() {
            if (TextUtils.isEmpty(securityPhone)) {
                phoneNumText.setVisibility(View.INVISIBLE);
                authTipText.setVisibility(View.INVISIBLE);
                logoView.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(uiConfig.getSlogan())) {
                    sloganText.setVisibility(View.INVISIBLE);
                }
                loginButton.setVisibility(View.INVISIBLE);
                smsButton.setVisibility(View.INVISIBLE);
            } else {
                phoneNumText.setVisibility(View.VISIBLE);
                authTipText.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(uiConfig.getSlogan())) {
                    sloganText.setVisibility(View.VISIBLE);
                }
                loginButton.setVisibility(View.VISIBLE);
                smsButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Fills in the masked number and the operator's consent tip and enables the login button.
         * Type 1 and type 3 have their own tips, and any other value uses the remaining tip.
         */
        private void showAuthTip() {
            phoneNumText.setVisibility(View.VISIBLE);
            phoneNumText.setText(securityPhone);
            String operator;
            switch (operatorType) {
                case 1:
                    operator = getString(ResourceUtil.getStringId(context, "passport_string_auth_tip_cmcc"));
                    break;
                case 3:
                    operator = getString(ResourceUtil.getStringId(context, "passport_string_auth_tip_telecom"));
                    break;
                default:
                    operator = getString(ResourceUtil.getStringId(context, "passport_string_auth_tip_unioncom"));
                    break;
            }
            authTipText.setText(operator);
            loginButton.setEnabled(true);
            // The stat, the policy prompts and the title change apply only while this panel is on
            // screen, so a quiet refresh behind the SMS panel does not bring up a dialog.
            if (!isShow()) {
                return;
            }
            StatsReporter.getInstance().onEvent("sg_passportui_oneclick_page");
            //初始化隐私协议
            showPolicyDialog(operatorType);
            LoginV2Activity.this.setPolicyView(clientId);
            hideTitleLeft();
            setTitleTv("");
            setTitleRightIv(ResourceUtil.getDrawableId(LoginV2Activity.this, "passport_activity_v2_close_selector"),
                    LoginV2Activity.this);
        }

        /**
         * Adds up the height the panel needs in landscape: the logo (57 dp), the slogan when set,
         * the tip, the number, both buttons, the icon row without its label and mark, and the
         * policy space. At density 3 the policy space is 15 px in dialog mode, otherwise 75 - 30 =
         * 45 px.
         */
        private int getMinHeight() {
            int minHeight = 0;
            int paddingTxt = Utils4UI.dip2px(context, 5);
            int paddingBtn = Utils4UI.dip2px(context, 25);
            int countDownHeight = Utils4UI.dip2px(context, 10);
            minHeight += paddingTxt;
            //Logo图片及品牌标识
            minHeight += Utils4UI.dip2px(context, 57) + paddingTxt;
            if (!TextUtils.isEmpty(uiConfig.getSlogan())) {
                //标语
                minHeight += ViewUtil.getViewHeightArea(sloganText);
            }
            //本机号码前 文案
            minHeight += ViewUtil.getViewHeightArea(authTipText)
                    //本机号码
                    + ViewUtil.getViewHeightArea(phoneNumText) + paddingTxt
                    //登录按钮
                    + ViewUtil.getViewHeightArea(loginButton)
                    //使用其他方式登录按钮
                    + ViewUtil.getViewHeightArea(smsButton)
                    + paddingTxt;
            //拓展方式布局
            int itemLayout = help4View.getHeight();
            int extraPadding = Utils4UI.dip2px(context, 20);
            minHeight += (itemLayout - extraPadding
                    - helpLastMark.getHeight() - helpItemText.getHeight());
            //隐私协议
            minHeight += uiConfig.isPolicyDisplayDialog() ? paddingTxt : paddingBtn - countDownHeight;
            return minHeight;
        }

        /**
         * Success has one event; each failure event is tied to operator type 1, 2 or 3, and any
         * other type reports nothing.
         */
        private void reportGetPhoneResult(boolean isSuccess, int providerType) {
            if (isSuccess) {
                StatsReporter.getInstance().onEvent("sg_passportui_getphone_success");
            } else {
                if (providerType == 1) {
                    StatsReporter.getInstance().onEvent("sg_passportui_getphone_fail_cmcc");
                } else if (providerType == 2) {
                    StatsReporter.getInstance().onEvent("sg_passportui_getphone_fail_unicom");
                } else if (providerType == 3) {
                    StatsReporter.getInstance().onEvent("sg_passportui_getphone_fail_telecom");
                }
            }
        }

    }

    /**
     * Runs the SMS panel: phone entry with a country prefix, sending the code, and a captcha retry
     * when the server asks for one. It also keeps the helper spacer rows sized to the available
     * height.
     */
    public class SmsLogin {
        private Context context;
        public View helpView;
        public View helpView1;
        public View helpView2;
        public View helpView3;
        public View rootView;
        private ImageView logoView;
        public PhoneInputEdit phoneInput;
        private TextView areaText;
        public View loginButton;
        public TextView confirmText;
        public View loadingView;
        public View helpLastMark;
        public View helpItemText;
        /**
         * True until the first measured layout pass. That pass only fixes the current heights;
         * later portrait passes may share the space out again.
         */
        private boolean layoutPending = true;

        public void init(Context context, View rootView) {
            this.context = context;
            this.rootView = rootView;
            areaText = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_sms_login_phone"));
            phoneInput = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_sms_login_ed_phone"));
            logoView = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_sms_login_phone_logo"));

            // The country label and the input's dialing code must be set before the watcher below
            // validates any input.
            refreshCountryView();

            loginButton = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_sms_login_btn_p"));
            loginButton.setEnabled(false);
            loadingView = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_sms_login_btn_loading"));
            confirmText = rootView.findViewById(ResourceUtil.getId(context, "passport_login_v2_sms_login_btn_confirm"));
            loadingView.setVisibility(View.GONE);

            helpView = rootView.findViewById(ResourceUtil.getId(context, "passport_helper_view"));
            helpView1 = rootView.findViewById(ResourceUtil.getId(context, "passport_helper_view1"));
            helpView2 = rootView.findViewById(ResourceUtil.getId(context, "passport_helper_view2"));
            helpView3 = rootView.findViewById(ResourceUtil.getId(context, "passport_helper_view3"));
            helpLastMark = helpView2.findViewById(ResourceUtil.getId(context, "passport_activity_login_last"));
            helpItemText = helpView2.findViewById(ResourceUtil.getId(context, "passport_activity_login_item_txt"));
            observeLayout();

            // The button is enabled only when the input reports it is complete and the number
            // passes validation. Validation runs only after completion and shows a toast when it
            // fails.
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    loginButton.setEnabled(phoneInput.isInputEnd()
                            && checkPhoneInput());
                }
            });
            // Done is the keyboard action, and no full-screen extract UI is used, so landscape
            // keeps the screen visible while typing.
            phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN
                    | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Send, Done, or a hardware Enter key-down all submit. It returns false so the
                    // keyboard's default handling still runs after the code is sent.
                    if (actionId == EditorInfo.IME_ACTION_SEND ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            (!(event == null ||
                                    KeyEvent.KEYCODE_ENTER != event.getKeyCode()
                                    || KeyEvent.ACTION_DOWN != event.getAction()))) {
                        if (!getPolicyCheckState()) {
                            return false;
                        }
                        hideSoftInputMethod();
                        sendSmsCode(phoneInput.getPhoneText(), null, null);
                    }
                    return false;
                }
            });
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getPolicyCheckState()) {
                        return;
                    }
                    sendSmsCode(phoneInput.getPhoneText(), null, null);
                }
            });

            // Type 2 opens the country picker; its result on request code 11265 is saved through
            // saveCountry.
            areaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginV2Activity.this, WebActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("clientId", clientId);
                    intent.putExtra("clientSecret", clientSecret);
                    startActivityForResult(intent, 11265);

                    //统计埋点
                    StatsReporter.getInstance().onEvent("sg_passportui_sms_login_btn_select_area");
                }
            });
        }

        public void resume() {
            isSmsPage = true;
        }

        public void show() {
            show(true);
        }

        public void destory() {

        }

        /**
         * Activates the panel: until the dialog has been confirmed it asks for consent instead of
         * raising the keyboard, and the dialog's confirm handler then raises it. The keyboard
         * rises only if the config asks for it or a number was fetched with a known operator.
         */
        public void show(boolean showSoft) {
            isSmsPage = true;
            if (!policyChecked) {
                showPolicyDialog(-1);
            } else if (showSoft && (uiConfig.isLoginV2SmsShowInput()
                    || !TextUtils.isEmpty(securityPhone) && operatorType != -1)) {
                showSoft(200);
            }
            setPolicyView(clientId);
            setTitleLeftIv(ResourceUtil.getDrawableId(LoginV2Activity.this, "passport_btn_back"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginV2Activity.this.onClick(v);
                    //统计埋点
                    StatsReporter.getInstance().onEvent("sg_passportui_sms_login_btn_back");
                }
            });
            if (TextUtils.isEmpty(uiConfig.getSmsLoginPageTitleTxt())) {
                setTitleTv(getString(ResourceUtil.getStringId(LoginV2Activity.this, "passport_string_v2_sms_login_title")));
            } else {
                setTitleTv(uiConfig.getSmsLoginPageTitleTxt());
            }
            hideTitleRight();

            // A configured logo also makes this panel a morph target. Without a logo getAinmView
            // returns null and the switches are instant, and a disabled area label stays INVISIBLE
            // to keep its space.
            if (uiConfig.getSmsLogoResourceId() > 0) {
                logoView.setImageResource(uiConfig.getSmsLogoResourceId());
                logoView.setVisibility(View.VISIBLE);
                areaText.setVisibility(uiConfig.isAreaSelectAble() ? View.VISIBLE : View.GONE);
            } else {
                logoView.setVisibility(View.GONE);
                areaText.setVisibility(uiConfig.isAreaSelectAble() ? View.VISIBLE : View.INVISIBLE);
            }
            StatsReporter.getInstance().onEvent("sg_passportui_sms_login_page");
        }

        /**
         * Uses the same keyboard rule as show, so a delayed call after a switch cannot open the
         * keyboard when show would not.
         */
        public void showSoft(long delay) {
            if (!uiConfig.isLoginV2SmsShowInput() && (TextUtils.isEmpty(securityPhone) || operatorType == -1)) {
                return;
            }
            showSoftInput(phoneInput, delay);
        }

        public View getAinmView() {
            if (uiConfig.getSmsLogoResourceId() > 0) {
                return logoView;
            }
            return null;
        }

        public void doAnimStart(ValueAnimator valueAnimator) {
            if (valueAnimator == null) {
                if (uiConfig.isAreaSelectAble()) {
                    areaText.setVisibility(View.INVISIBLE);
                }
                phoneInput.setVisibility(View.INVISIBLE);
                loginButton.setVisibility(View.INVISIBLE);
            } else {
                if (uiConfig.isAreaSelectAble()) {
                    areaText.setVisibility(View.VISIBLE);
                    areaText.setAlpha(0);
                }
                phoneInput.setVisibility(View.VISIBLE);
                phoneInput.setAlpha(0);
                loginButton.setVisibility(View.VISIBLE);
                loginButton.setAlpha(0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        if (uiConfig.isAreaSelectAble()) {
                            areaText.setAlpha(value);
                        }
                        phoneInput.setAlpha(value);
                        loginButton.setAlpha(value);
                    }
                });
            }
        }

        public void doAnimEnd() {
            if (uiConfig.isAreaSelectAble()) {
                areaText.setVisibility(View.VISIBLE);
            }
            phoneInput.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
        }

        /**
         * The label is written only for a positive code, while the input always gets the code so
         * its format check matches.
         */
        private void refreshCountryView() {
            if (countryCode > 0) {
                areaText.setText(countryName + " +" + countryCode);
            }
            phoneInput.setCountryCode(countryCode);
        }

        /**
         * Once all four helper rows have a height, the first pass turns their current pixel
         * heights into fixed sizes and weights. Later portrait passes rebalance when the panel is
         * more than 30 px shorter than the available height.
         */
        private void observeLayout() {
            ViewUtil.addOnGlobalLayoutListener(rootView, new IOnGlobalLayoutListener() {
                @Override
                public boolean onGlobal() {
                    boolean result = helpView.getHeight() > 0
                            && helpView1.getHeight() > 0
                            && helpView2.getHeight() > 0
                            && helpView3.getHeight() > 0;
                    if (result) {
                        if (!layoutPending && ViewUtil.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                            int help__height = helpView.getHeight();
                            int help_height = helpView1.getHeight();
                            int other_height = smsRoot.getHeight() - help_height - help__height;
                            Display display = getWindowManager().getDefaultDisplay();
                            final DisplayMetrics realMetrics = new DisplayMetrics();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                display.getRealMetrics(realMetrics);
                            }
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            display.getMetrics(displayMetrics);
                            final int displayHeight = displayMetrics.heightPixels;
                            int statusHeight = Utils4UI.getStatusBarHeight(context);
                            setSystemBar();
                            int offsetHeight = mContentFL.getHeight() - root.getHeight();
                            statusHeight = NavBarHelper.isStatusBarHidden(LoginV2Activity.this) ? 0 : statusHeight;
                            // Uses the same available-height formula as
                            // adjustLayoutForOrientation. For example, 2000 available, 1800 root,
                            // helper rows of 300 and 400 give 1100 for other content, an offset of
                            // 200 and 900 px to share.
                            int newHeight = displayHeight - statusHeight + offsetHeight;
                            int offset = newHeight - rootView.getHeight();
                            Logger.d(TAG, "help height=" + helpView.getHeight() + ",help1Height=" + help_height + ",otherHeight=" + other_height + ",offset=" + offset);
                            if (offset > 30) {
                                float contentHeight = newHeight - other_height;
                                float temHeight_2 = contentHeight * 0.4f;
                                Logger.d(TAG, "temp height=" + temHeight_2);
                                // 40 percent of 900 is 360, which differs from the 400 px row by
                                // more than 30, so the top row is fixed at 360 px, the next gets
                                // weight 540, and true is returned without marking the first pass
                                // done.
                                if (Math.abs(temHeight_2 - help_height) > 30) {
                                    setHelperWeights((int) temHeight_2,
                                            (int) (contentHeight * 0.6f),
                                            helpView2.getHeight(),
                                            helpView3.getHeight());
                                    return true;
                                }
                            }
                        }
                        layoutPending = false;
                        setHelperWeights(helpView.getHeight(),
                                helpView1.getHeight(),
                                helpView2.getHeight(),
                                helpView3.getHeight());
                    }
                    return result;
                }
            });
        }

        /**
         * Sets the helper rows per orientation and policy mode. Portrait uses weights 40 and 60
         * with a 70 dp minimum top row; landscape uses a fixed 45 dp top row and weight 33. The
         * bottom row matches the icon-row margins (45/77 and 25 dp).
         */
        public void doOnConfigChange(Configuration newConfig, int newHeight) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (uiConfig.isPolicyDisplayDialog()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams.height = 0;
                    layoutParams.weight = 40;
                    helpView.setMinimumHeight(Utils4UI.dip2px(context, 70));
                    helpView.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                    layoutParams1.bottomMargin = Utils4UI.dip2px(context, 30);
                    logoView.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) helpView1.getLayoutParams();
                    if (layoutParams2 == null) {
                        layoutParams2 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams2.height = 0;
                    layoutParams2.weight = 60;
                    helpView1.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) helpView2.getLayoutParams();
                    if (layoutParams3 == null) {
                        layoutParams3 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams3.weight = 0;
                    helpView2.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) helpView3.getLayoutParams();
                    if (layoutParams4 == null) {
                        layoutParams4 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams4.height = Utils4UI.dip2px(context, 45);
                    layoutParams4.weight = 0;
                    helpView3.setLayoutParams(layoutParams4);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams.height = 0;
                    layoutParams.weight = 40;
                    helpView.setMinimumHeight(Utils4UI.dip2px(context, 70));
                    helpView.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                    layoutParams1.bottomMargin = Utils4UI.dip2px(context, 30);
                    logoView.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) helpView1.getLayoutParams();
                    if (layoutParams2 == null) {
                        layoutParams2 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams2.height = 0;
                    layoutParams2.weight = 60;
                    helpView1.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) helpView2.getLayoutParams();
                    if (layoutParams3 == null) {
                        layoutParams3 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams3.weight = 0;
                    helpView2.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) helpView3.getLayoutParams();
                    if (layoutParams4 == null) {
                        layoutParams4 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams4.height = Utils4UI.dip2px(context, 77);
                    layoutParams4.weight = 0;
                    helpView3.setLayoutParams(layoutParams4);
                }
                helpLastMark.setVisibility(View.VISIBLE);
                helpItemText.setVisibility(View.VISIBLE);
            } else {
                if (uiConfig.isPolicyDisplayDialog()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams.height = Utils4UI.dip2px(context, 45);
                    helpView.setMinimumHeight(Utils4UI.dip2px(context, 45));
                    helpView.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                    layoutParams1.bottomMargin = Utils4UI.dip2px(context, 5);
                    logoView.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) helpView1.getLayoutParams();
                    if (layoutParams2 == null) {
                        layoutParams2 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams2.height = 0;
                    layoutParams2.weight = 33;
                    helpView1.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) helpView2.getLayoutParams();
                    if (layoutParams3 == null) {
                        layoutParams3 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams3.weight = 0;
                    helpView2.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) helpView3.getLayoutParams();
                    if (layoutParams4 == null) {
                        layoutParams4 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams4.height = Utils4UI.dip2px(context, 25);
                    layoutParams4.weight = 0;
                    helpView3.setLayoutParams(layoutParams4);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams.height = Utils4UI.dip2px(context, 45);
                    helpView.setMinimumHeight(Utils4UI.dip2px(context, 45));
                    helpView.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                    layoutParams1.bottomMargin = Utils4UI.dip2px(context, 5);
                    logoView.setLayoutParams(layoutParams1);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) helpView1.getLayoutParams();
                    if (layoutParams2 == null) {
                        layoutParams2 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams2.height = 0;
                    layoutParams2.weight = 33;
                    helpView1.setLayoutParams(layoutParams2);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) helpView2.getLayoutParams();
                    if (layoutParams3 == null) {
                        layoutParams3 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams3.weight = 0;
                    helpView2.setLayoutParams(layoutParams3);
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) helpView3.getLayoutParams();
                    if (layoutParams4 == null) {
                        layoutParams4 = new LinearLayout.LayoutParams(1, 0);
                    }
                    layoutParams4.height = Utils4UI.dip2px(context, 25);
                    layoutParams4.weight = 0;
                    helpView3.setLayoutParams(layoutParams4);
                }
                helpLastMark.setVisibility(View.GONE);
                helpItemText.setVisibility(View.GONE);
            }

            // The layout observer is attached again after 50 ms so the new parameters are measured
            // and rebalanced by the same rules.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    observeLayout();
                }
            }, 50);
        }

        /**
         * The first row gets a fixed pixel height and the other three share the rest by weight.
         * With weights 540, 120 and 80, the second row gets 540/740 of the space left.
         */
        private void setHelperWeights(int weight0, int weight1, int weight2, int weight3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helpView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(1, 0);
            }
            layoutParams.height = weight0;
            layoutParams.weight = 0;
            helpView.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) helpView1.getLayoutParams();
            if (layoutParams1 == null) {
                layoutParams1 = new LinearLayout.LayoutParams(1, 0);
            }
            layoutParams1.height = 0;
            layoutParams1.weight = weight1;
            helpView1.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) helpView2.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new LinearLayout.LayoutParams(1, 0);
            }
            layoutParams2.height = 0;
            layoutParams2.weight = weight2;
            helpView2.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) helpView3.getLayoutParams();
            if (layoutParams3 == null) {
                layoutParams3 = new LinearLayout.LayoutParams(1, 0);
            }
            layoutParams3.height = 0;
            layoutParams3.weight = weight3;
            helpView3.setLayoutParams(layoutParams3);
        }

        /**
         * An empty number or one that fails the format check for the current country code shows
         * its own toast and returns false.
         */
        private boolean checkPhoneInput() {
            String number = phoneInput.getPhoneText();
            if (TextUtils.isEmpty(number)) {
                ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_input_phone"));
                return false;
            } else if (!CommonUtil.checkPhoneFormat(countryCode, number)) {
                ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_phone_not_correct"));
                return false;
            }
            return true;
        }

        /**
         * Retry after the captcha page: sends the same number again with captcha and randstr as
         * the two captcha arguments.
         */
        private void requestSmsCode(String captchaCode, String randStr) {
            String phone = phoneInput.getPhoneText();
            sendSmsCode(phone, captchaCode, randStr);
        }

        /**
         * Sends the login SMS code. An invalid number is only counted in stats, and the send stat
         * is recorded only for the first try without captcha values.
         */
        private void sendSmsCode(final String phone, String captchaId, String captchaCode) {
            if (!checkPhoneInput()) {
                //统计埋点
                StatsReporter.getInstance().onEvent("sg_passportui_sms_login_phone_error_format");
                return;
            }
            if (TextUtils.isEmpty(captchaId)) {
                //统计埋点
                StatsReporter.getInstance().onEvent("sg_passportui_sms_login_btn_send_sms");
            }
            // Shows the loading label and blocks touch until the server answers.
            loadingView.setVisibility(View.VISIBLE);
            confirmText.setText(ResourceUtil.getString(context, "passport_string_v2_getting"));
            setEventAble(false);
            UnionLoginManager.getInstance(context, clientId, clientSecret)
                    .sendSmsLoginSmsCode(context, countryCode, phone, captchaId, captchaCode, 1, new IResponseUIListener() {
                        @Override
                        public void onSuccess(JSONObject obj) {
                            if (isFinishing()) {
                                return;
                            }
                            ToastUtil.longToast(context,
                                    ResourceUtil.getString(context, "passport_string_v2_check_code_sended"),
                                    true);

                            setEventAble(true);
                            Logger.d(TAG, "[sendSmsCode] onSuccess result=" + obj.toString());
                            //跳转到验证码输入页面
                            Intent intent = new Intent();
                            intent.setClass(context, SmsCodeV2Activity.class);
                            intent.putExtra("phoneNum", phone);
                            intent.putExtra("phoneCountryCode", countryCode);
                            intent.putExtra("phoneCountryName", countryName);
                            intent.putExtra("clientId", clientId);
                            intent.putExtra("clientSecret", clientSecret);
                            startActivityForResult(intent, 11263);
                            // The button is reset after 700 ms, while the next screen covers it,
                            // so its label is correct when the user comes back.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    confirmText.setText(ResourceUtil.getString(context, "passport_string_v2_get_check_code"));
                                }
                            }, 700);
                        }

                        @Override
                        public void onFail(int errcode, final String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            setEventAble(true);
                            Logger.e(TAG, "[sendSmsCode] onFail, errCode=" + errcode + ",errMsg=" + msg);
                            //需要图形验证码
                            if (errcode == 20257) {
                                openCaptchaWeb(phone);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        confirmText.setText(ResourceUtil.getString(context, "passport_string_v2_get_check_code"));
                                    }
                                }, 700);
                            } else {
                                //统计埋点
                                if (ErrorCodeChecker.isPhoneFormatError(errcode)) {
                                    //手机号出错
                                    StatsReporter.getInstance().onEvent("sg_passportui_sms_login_phone_error_format");
                                } else if (ErrorCodeChecker.isPhoneNotExist(errcode)) {
                                    //手机号未注册
                                    StatsReporter.getInstance().onEvent("sg_passportui_sms_login_phone_error_not_exist");
                                } else if (ErrorCodeChecker.isSendLimitError(errcode)) {
                                    //超过次数，需要等待
                                    StatsReporter.getInstance().onEvent("sg_passportui_sms_login_send_sms_error_limit");
                                }
                                //统计埋点
                                StatsReporter.getInstance().onEvent("sg_passportui_sms_login_send_sms_fail");

                                ToastUtil.longToast(context, msg);
                                loadingView.setVisibility(View.GONE);
                                confirmText.setText(ResourceUtil.getString(context, "passport_string_v2_get_check_code"));
                            }
                        }
                    });
        }

        /**
         * Saves the choice before updating the fields, so the next launch restores it when area
         * selection is on, then refreshes the label and the input's dialing code.
         */
        private void saveCountry(int code, String name) {
            PreferenceUtil.writeCountryCountry(LoginV2Activity.this, code, name);
            countryCode = code;
            countryName = name;
            refreshCountryView();
        }
    }

    /**
     * Closes the live screen from outside and clears the reference so later static calls do
     * nothing.
     */
    public static void finishInstance() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    /**
     * Restores the screen after an outside login step: hides loading, fetches the number again
     * quietly if the one-tap panel is shown, and otherwise only marks the SMS page active. Errors
     * are swallowed.
     */
    public static void resumeLoginUi() {
        try {
            if (LoginV2Activity.instance != null) {
                instance.hideLoading();
                if (instance.unionPhoneLogin.isShow()) {
                    instance.unionPhoneLogin.resume();
                } else {
                    instance.smsLogin.resume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the base loading indicator on the live screen; does nothing when no screen is open.
     */
    public static void showDelayLoading() {
        if (LoginV2Activity.instance != null) {
            instance.showLoading();
        }
    }
}
