/*
 * Binds a phone number to the current session through one of two panels: a one-tap panel showing a
 * carrier-supplied masked number, and an SMS panel where the user types a number and requests a
 * code. onCreate loads intent and shared user data, builds the inner UnionPhoneLogin and SmsLogin
 * controllers over the two layout roots, then shows one-tap for carrier type 1–3 or debug mode and
 * SMS otherwise. The SMS path chains screens through startActivityForResult: code entry (11267), a
 * web page opened when sending fails with code 20257 (11264), and a country picker (11265), all
 * answered in onActivityResult. Either path reports success with doCallBack(0, ...) and closes
 * through finishInstance. The panels share outer state: securityPhone and providerType written by
 * the one-tap side, and the visibility of smsRoot, which decides back handling, policy text and
 * refocusing.
 */
package com.evrovan.passportsdk.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalUtils;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.UnionPhoneLoginManager;
import com.evrovan.passportsdk.immersion.BarFlag;
import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.activity.helper.PolicyClick;
import com.evrovan.passportsdk.activity.helper.PrivatePolicyClick;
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
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.PassportPolicyWebDialog;
import com.evrovan.passportsdk.view.PhoneInputEdit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机界面
 */

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for this activity's Logger calls; SmsLogin declares its own copy with the same text.
     */
    private static final String TAG = "LoginV2Activity";

    /**
     * The most recently created screen, set in onCreate so the static finishInstance can close it
     * from asynchronous bind callbacks.
     */
    private static BindMobileActivity instance = null;

    /**
     * Session id from the "sgid" extra, or from PassportInternalUtils.getSgid when that extra is
     * empty; sent with both bind requests and passed on to the code-entry screen.
     */
    public String sgid;

    /**
     * Read from the intent and, only when that is empty, from userEntity; used to obtain every
     * manager instance and the policy URLs.
     */
    private String clientId;

    private String clientSecret;

    /******
     * -1表示未开始检测到是哪家运营商
     * 1 为中国移动
     * 2 为中国联通
     * 3 为中国电信
     ******/
    public int providerType = -1;
    /**
     * Stays -1 until initAnimations sets it to the stored code or 86; updateCountryCodeInfo writes
     * the label only for positive codes, and the value goes to check() and the send request.
     */
    private int countryCode = -1;
    private String countryName;
    /**
     * Taken from userEntity; decides whether the country picker is shown and how policy links are
     * opened.
     */
    public UiConfig uiConfig;
    public UserEntity userEntity;

    /**
     * Created in onCreate before any panel is shown; onDestroy calls smsLogin without a null
     * check, so onCreate must have run.
     */
    public UnionPhoneLogin unionPhoneLogin;
    public SmsLogin smsLogin;

    /**
     * Only one of the two roots is visible at a time after switchLayout, and smsRoot's visibility
     * is the state other methods read to know which panel is active.
     */
    private View oneKeyRoot;
    private View smsRoot;

    /**
     * Masked number from the carrier pre-fetch; while empty the one-tap button ignores taps and
     * back from the SMS panel cancels instead of returning to one-tap.
     */
    public String securityPhone;
    /**
     * Filled in initAnimations from the saved login type name and only written to the log there.
     */
    private int lastLoginType;

    /**
     * 结束
     */
    public static void finishInstance() {
        // Does nothing when no screen is registered; clearing the field keeps a second call from
        // finishing the same activity again.
        if (null != instance) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code started in this class; any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // sgidJs holds a different string per branch: the bind payload for 11267, the captcha for
        // 11264 and the country name for 11265.
        String sgidJs = null, s = null;
        // Only an OK result with data from the code-entry screen finishes the bind; a cancelled
        // code screen leaves the SMS panel open.
        if (requestCode == 11267 && resultCode == Activity.RESULT_OK && data != null) {
            sgidJs = data == null ? null : data.getStringExtra("resultData");
            // Reports success code 0 with the payload returned by the code-entry screen, then
            // closes this screen.
            UnionLoginManager.getInstance(this, clientId, clientSecret).doCallBack(0, sgidJs);
            ToastUtil.longToast(this,
                    ResourceUtil.getString(this, "passport_string_bind_success"));
            finishInstance();
        } else if (requestCode == 11264) {
            if (resultCode == Activity.RESULT_OK) {
                s = data == null ? null : data.getStringExtra("resultData");
                Logger.d(TAG, "onResult,s=" + s);
                String randstr = null;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // getString throws when a key is missing; the exception is caught, so a
                        // partial payload leaves a value null and falls into the error toast.
                        JSONObject jsonObject = new JSONObject(s);
                        sgidJs = jsonObject.getString("captcha");
                        randstr = jsonObject.getString("randstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Example: {"captcha":"c1","randstr":"r1"} calls sendSmsCode("c1","r1"), which
                // sends again for the number currently in the input.
                if (!TextUtils.isEmpty(sgidJs) && !TextUtils.isEmpty(randstr)) {
                    smsLogin.sendSmsCode(sgidJs, randstr);
                } else {
                    ToastUtil.longToast(this,
                            ResourceUtil.getString(this, "passport_string_v2_checkcode_error"));
                    // Returning here skips the relayout below, which runs only after a successful
                    // resend or any non-OK result.
                    return;
                }
            }
            // Lays the SMS panel out again after the web page closes.
            smsRoot.requestLayout();
        } else if (requestCode == 11265) {
            if (resultCode == Activity.RESULT_OK) {
                s = data == null ? null : data.getStringExtra("resultData");
                Logger.d(TAG, "onCountryResult,s=" + s);
                int code = -1;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        code = jsonObject.getInt("code");
                        sgidJs = jsonObject.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // -1 is the "not parsed" value, so a picker result carrying code -1 is also
                // treated as an error.
                if (!TextUtils.isEmpty(sgidJs) && code != -1) {
                    smsLogin.saveCountryCode(code, sgidJs);
                    // Reopens the keyboard on the phone field 300 ms after the picker closes.
                    showSoftInput(smsLogin.phoneInput, 300);
                } else {
                    ToastUtil.longToast(this,
                            ResourceUtil.getString(this, "passport_string_v2_country_error"));
                }
            } else {
                smsRoot.requestLayout();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the SMS panel returns to one-tap only when a masked number is known; otherwise
        // the bind is reported as cancelled with ERR_CODE_LOGIN_CANCEL before the normal back
        // handling finishes the screen.
        if (smsRoot.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(securityPhone)) {
            switchToUnionPhone();
        } else {
            UnionLoginManager.getInstance(this, clientId, clientSecret).doCallBack(
                    PassportConstant.ERR_CODE_LOGIN_CANCEL,
                    ResourceUtil.getString(this, "passport_error_cancel"));
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The left back arrow set by SmsLogin.show and the right close icon set by
        // populateAuthView both act as back.
        if (v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_left_iv") || v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_right_iv")) {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies immersion settings for the new orientation and forwards the change to both
        // panel controllers.
        handleConfigChange(true, newConfig);
        try {
            // Focus is requested now and again after 100 ms; the delayed run rechecks that the SMS
            // panel is still visible because the user may have switched panels meanwhile.
            // Exceptions are printed, not rethrown.
            if (smsRoot.getVisibility() == View.VISIBLE) {
                smsLogin.phoneInput.requestFocus();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (smsLogin != null && getSmsRoot(BindMobileActivity.this).getVisibility() == View.VISIBLE) {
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
        super.onCreate(savedInstanceState);
        // Registered before any async work starts so callbacks can close this screen.
        instance = this;
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_bind_mobile"));
        // Loads intent extras, user data, carrier type, masked number and country; it must run
        // before the controllers, which read uiConfig, countryCode, securityPhone and
        // providerType.
        initAnimations();
        initViews();
        unionPhoneLogin = new UnionPhoneLogin();
        unionPhoneLogin.init(this, oneKeyRoot);
        smsLogin = new SmsLogin();
        smsLogin.init(this, smsRoot);
        // Debug mode or carrier type 1–3 starts one-tap; startLogin(false) uses a pre-fetched
        // number if present or fetches one and moves to SMS on failure.
        if (UiConfig.isMobileDebugMode || (providerType >= 1 && providerType <= 3)) {
            switchLayout(smsRoot, oneKeyRoot, false);
            unionPhoneLogin.startLogin();
        } else {
            switchLayout(oneKeyRoot, smsRoot, false);
            smsLogin.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer screen's reference
        // survives this one being destroyed.
        if (instance == this) {
            instance = null;
        }
        smsLogin.destory();
    }

    @Override
    public void onImmersionConfigChange(Configuration configuration) {
        // With the landscape-fullscreen flag on, the base reaction to configuration changes is
        // skipped.
        if (PassportConstant.ISLANDSPACEFULLSCREEN) {
            return;
        }
        super.onImmersionConfigChange(configuration);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputMethod();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public ImmersionBarConfig setImmersionBar(@NonNull ImmersionBarConfig config) {
        // With that flag on, the config from the base class gets alpha 50 and
        // orientation-dependent bars: portrait shows the status bar, landscape hides it and goes
        // fullscreen. The config object passed in is what is returned.
        if (PassportConstant.ISLANDSPACEFULLSCREEN) {
            ImmersionBarConfig settingBarConfig = super.setImmersionBar(config);
            settingBarConfig.setBarAlpha(50);
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                settingBarConfig.setBarFlag(BarFlag.FLAG_SHOW_BAR);
                settingBarConfig.setShowStatusBar(true);
                settingBarConfig.setFullScreen(false);
            } else {
                settingBarConfig.setBarFlag(BarFlag.FLAG_HIDE_STATUS_BAR);
                settingBarConfig.setFullScreen(true);
                settingBarConfig.setShowStatusBar(false);
            }
            return config;
        }
        return super.setImmersionBar(config);
    }

    @Override
    public void setPolicyView(String id) {
        // The agreement sentence is a format resource filled with the service-terms title and the
        // privacy title, in that order.
        String s = ResourceUtil.getString(this, "passport_string_bind_agree2");
        String regist = ResourceUtil.getString(this, "passport_string_title_regist_page3");
        String privatePolicy = ResourceUtil.getString(this, "passport_string_title_private_policy");
        String allString = String.format(s, regist, privatePolicy);
        PolicyItem policyItem = null;
        // A carrier policy entry is added only while the SMS panel is hidden, i.e. on the one-tap
        // panel; types other than 1, 2 and 3 add none.
        if (smsRoot.getVisibility() != View.VISIBLE) {
            if (providerType == 1) {
                //当前是中国移动
                policyItem = new PolicyItem.Builder()
                        .setTxt(getString(ResourceUtil.getStringId(this, "passport_string_title_private_cmcc")))
                        .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_cmcc")))
                        .setUrl("https://wap.cmpassport.com/resources/html/contract.html").build();
            } else if (providerType == 2) {
                //当前是联通运营商
                policyItem = new PolicyItem.Builder()
                        .setTxt(getString(ResourceUtil.getStringId(this, "passport_string_title_private_unioncom")))
                        .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_unioncom")))
                        .setUrl("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true").build();
            } else if (providerType == 3) {
                //当前是电信运营商
                policyItem = new PolicyItem.Builder()
                        .setTxt(getString(ResourceUtil.getStringId(this, "passport_string_title_private_telecom")))
                        .setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_private_telecom")))
                        .setUrl("https://e.189.cn/sdk/agreement/detail.do?hidetop=true").build();
            }
        }
        // Without a carrier entry the text is cut right after the privacy title. Example: "Agree A
        // and B." with privacy title "B" becomes "Agree A and B"; the cut is skipped when the
        // title is absent or at index 0.
        if (policyItem == null) {
            int idx = allString.indexOf(privatePolicy);
            if (idx > 0) {
                allString = allString.substring(0, idx + privatePolicy.length());
            }

        } else {
            // The carrier entry's text is appended directly after the full formatted sentence.
            allString = allString.concat(policyItem.getTxt());
        }
        SpannableString spannable = new SpannableString(allString);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ResourceUtil.getColor(this, "passport_color_common_black"));
        // Colour and click spans cover the first occurrence of the service-terms title.
        int firstStart = allString.indexOf(regist);
        int firstEnd = regist.length() + firstStart;
        spannable.setSpan(yellowSpan, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //第二个服务条款 点击事件
        PolicyClick firstClick = new PolicyClick(PassportInternalUtils.getArgeementUrl(clientId),
                getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page3")),
                new PolicyClick.IPolicyClick() {
                    @Override
                    public void showPolicyView(String url, String title) {
                        showPolicyUrl(url, title);
                    }
                });

        // Tapping the service-terms title opens the client's agreement URL through showPolicyUrl.
        spannable.setSpan(firstClick, firstStart, firstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(ResourceUtil.getColor(this, "passport_color_common_black"));
        // Same colour and click handling for the first occurrence of the privacy title.
        int lastStart = allString.indexOf(privatePolicy);
        int lastEnd = privatePolicy.length() + lastStart;
        spannable.setSpan(redSpan, lastStart, lastEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        //第3个隐私政策 点击事件
        PolicyClick lastClick = new PrivatePolicyClick(PassportInternalUtils.getPrivatePolicyUrl(clientId),
                getString(ResourceUtil.getStringId(this, "passport_string_title_private_policy")),
                new PolicyClick.IPolicyClick() {
                    @Override
                    public void showPolicyView(String url, String title) {
                        showPolicyUrl(url, title);
                    }
                });
        // The privacy link uses PrivatePolicyClick rather than the plain PolicyClick.
        spannable.setSpan(lastClick, lastStart, lastEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        if (policyItem != null) {
            // The carrier link spans the appended text and opens that entry's own URL and title.
            int start = allString.indexOf(policyItem.getTxt());
            int end = policyItem.getTxt().length() + start;
            spannable.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(this, "passport_color_common_black")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            PolicyClick otherLastClick = new PolicyClick(policyItem.getUrl(), policyItem.getTitle(), new PolicyClick.IPolicyClick() {
                @Override
                public void showPolicyView(String url, String title) {
                    showPolicyUrl(url, title);
                }
            });
            spannable.setSpan(otherLastClick, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod lets the click spans receive taps; the transparent highlight keeps a
        // coloured box from showing on press.
        policyTxt.setMovementMethod(LinkMovementMethod.getInstance());
        policyTxt.setHighlightColor(getResources().getColor(
                android.R.color.transparent));
        policyTxt.setText(spannable);

        // The checkbox is forced checked and hidden, so no separate consent step appears on this
        // screen.
        policyView.setVisibility(View.VISIBLE);
        policyCheckBox.setChecked(true);
        policyCheckBox.setVisibility(View.GONE);
    }

    /**
     * Moves to the SMS panel and refreshes its title, policy text and keyboard; the layout switch
     * must come first because setPolicyView reads smsRoot's visibility.
     */
    public void switchToSms() {
        switchLayout(oneKeyRoot, smsRoot, false);
        smsLogin.show();
    }

    /**
     * Closes the keyboard, shows one-tap and calls startLogin(true), which redraws with the number
     * held and refetches without falling back to SMS on failure.
     */
    public void switchToUnionPhone() {
        hideSoftInputMethod();
        switchLayout(smsRoot, oneKeyRoot, false);
        unionPhoneLogin.startLogin(true);
    }

    /**
     * Static accessors used by the anonymous callbacks to reach outer members.
     */
    private static View getSmsRoot(BindMobileActivity activity) {
        return activity.smsRoot;
    }

    private static void showWebPageFromSms(BindMobileActivity activity, String s) {
        activity.openWebPage(s);
    }

    private void initAnimations() {
        // Intent extras win; userEntity supplies credentials only when clientId is still empty.
        Intent oldIntent = getIntent();
        if (getIntent() != null) {
            sgid = oldIntent.getStringExtra("sgid");
            clientId = oldIntent.getStringExtra("clientId");
            clientSecret = oldIntent.getStringExtra("clientSecret");
        }
        // Uses the shared entity from LoginManagerFactory, or a new empty one, so userEntity is
        // never null after this line.
        userEntity = LoginManagerFactory.userEntity;
        if (userEntity == null) {
            userEntity = new UserEntity();
        }
        if (userEntity != null && TextUtils.isEmpty(clientId)) {
            clientId = userEntity.getClientId();
            clientSecret = userEntity.getClientSecret();
        }
        if (TextUtils.isEmpty(sgid)) {
            sgid = PassportInternalUtils.getSgid(this);
        }
        uiConfig = userEntity == null ? UiConfig.UI_CONFIG : userEntity.getUiConfig();
        // Carrier type is the first element of the network/operator pair; the masked number comes
        // from a pre-fetch stored for that type and stays null when none exists.
        Pair<Integer, ?> pair = UnionPhoneLoginManager.getNetAndOperator(this);
        providerType = pair.first;
        JSONObject result = UnionPhoneLoginManager.getPrePhoneScripInfo(providerType);
        if (result != null) {
            securityPhone = result.optString("securityphone");
        }
        // Maps the saved login type name to its numeric value for the log line below.
        String type = PreferenceUtil.getLastLoginType(this);
        lastLoginType = LoginManagerFactory.ProviderType.valueByName(type).value();
        Logger.d(TAG, "initData,provideType=" + providerType + ",type=" + type + ",lastLoginType=" + lastLoginType);

        Pair<Integer, String> countryPair = PreferenceUtil.getCountryCountry(this);
        // The saved country is used only when area selection is enabled and a pair exists;
        // otherwise dialing code 86 with the default country name.
        if (uiConfig.isAreaSelectAble() && countryPair != null) {
            countryCode = countryPair.first;
            countryName = countryPair.second;
        } else {
            countryCode = 86;
            countryName = ResourceUtil.getString(this, "passport_string_v2_country_china");
        }
    }

    /**
     * Ends with fromLayout gone and toLayout visible; refreshUI has no effect here.
     */
    private void switchLayout(View fromLayout, View toLayout, boolean refreshUI) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator.ofFloat(180f);
        } else {
            fromLayout.setVisibility(View.GONE);
            toLayout.setVisibility(View.VISIBLE);
        }
        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        // Starts with the left title icon hidden; each panel sets its own title icons when shown.
        hideTitleLeft();
        oneKeyRoot = findViewById(ResourceUtil.getId(this, "passport_bind_v2_onekey_root"));
        smsRoot = findViewById(ResourceUtil.getId(this, "passport_bind_v2_sms_root"));
    }

    /**
     * 打开WebPage
     *
     * @param phoneNum
     */
    private void openWebPage(String phoneNum) {
        // Web page of type 1 for the typed phone; its result comes back under 11264 and drives a
        // resend with captcha values.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        startActivityForResult(intent, 11264);
    }

    private void showPolicyUrl(String url, String title) {
        // Link handling order: the host's URL click listener, then a configured policy activity,
        // else an in-app web dialog.
        if (uiConfig.getUrlClickListener() != null) {
            uiConfig.getUrlClickListener().onUrlClick(url, title);
        } else {
            if (uiConfig.isPolicyActivity()) {
                new WebPolicyActivity.Builder(this).setTitle(title).setUrl(url).setPolicyActivityCls(uiConfig.getPolicyActivityCls()).start();
            } else {
                new PassportPolicyWebDialog.Builder(this).setTitle(title).setUrl(url).build().show();
            }
        }
    }

    //页面适配处理
    private void handleConfigChange(boolean fromConfigChanged, Configuration newConfig) {
        // Landscape switches the window to adjust-pan so the keyboard pans the view instead of
        // covering the input field.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        ImmersionBarConfig immersionBarConfig = immersionDelegate.getBarConfig();
        if (null != immersionBarConfig) {
            if (isPortrait) {
                immersionBarConfig.setPortraitMode(true);
            } else {//横屏
                // 输入框提高，防止被遮挡。
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                immersionBarConfig.setPortraitMode(false);
            }
            immersionBarConfig.apply();
        }

        // The controllers are null if this runs before onCreate has built them.
        if (unionPhoneLogin != null) {
            unionPhoneLogin.handleConfigChange(fromConfigChanged, newConfig);
        }
        if (smsLogin != null) {
            smsLogin.handleConfigChange(fromConfigChanged, newConfig);
        }
    }

    /**
     * Controller for the one-tap panel; it reads and writes the outer securityPhone and
     * providerType and uses the outer clientId, sgid and userEntity.
     */
    public class UnionPhoneLogin {

        private Context context;
        private View rootView;

        public UnionPhoneEntity phoneEntity;

        /**
         * After this rootView is null, so isRootVisible returns false and later failure callbacks
         * stay silent.
         */
        public void destroy() {
            rootView.setVisibility(View.GONE);
            rootView = null;
        }

        public void init(Context context, View rootView) {
            this.rootView = rootView;
            this.context = context;
            try {
                // A null phoneEntity makes the bind button switch to SMS instead of calling the
                // carrier bind.
                phoneEntity = userEntity == null ? null : userEntity.getUnionPhoneEntity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            authTipView = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_auth_tip"));
            phoneNumView = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_phone_num"));
            loginButton = rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_login_p"));
            confirmButton = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_btn_confirm"));
            // Disabled until populateAuthView shows a number.
            loginButton.setEnabled(false);
            loadingView = (ProgressBar) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_btn_loading"));
            loadingView.setVisibility(View.GONE);
            smsButton = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_btn_sms"));
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(securityPhone)) {
                        return;
                    }
                    // Missing user or carrier data leads to the SMS path instead of a bind call.
                    BindMobileActivity activity = outerActivity();
                    if (activity.userEntity == null || phoneEntity == null) {
                        activity.switchToSms();
                        return;
                    }
                    // Spinner, "binding" label and setEventAble(false) lock the screen until a
                    // callback runs.
                    loadingView.setVisibility(View.VISIBLE);
                    confirmButton.setText(getString(ResourceUtil.getStringId(BindMobileActivity.this, "passport_string_binding")));
                    phoneEntity.setLoginStyle(1);
                    setEventAble(false);
                    // Binds the carrier-verified number to sgid; the final false and the null
                    // argument are passed as given.
                    UnionPhoneLoginManager.getInstance(context, clientId, clientSecret, phoneEntity).bindMobile(BindMobileActivity.this, sgid, null,
                            new IResponseUIListener() {
                                @Override
                                public void onFail(int code, final String msg) {
                                    // Callbacks arriving after the screen started finishing change
                                    // nothing.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    setEventAble(true);

                                    // Input is re-enabled first, but toast and button reset happen
                                    // only while this panel is still visible.
                                    if (!isRootVisible()) {
                                        return;
                                    }
                                    ToastUtil.longToast(context, msg);
                                    // Button reset is posted to the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.GONE);
                                            confirmButton.setText(getString(ResourceUtil.getStringId(BindMobileActivity.this, "passport_string_phone_num_bind")));
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(JSONObject result) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    setEventAble(true);

                                    // Success reports code 0 with the result JSON text through the
                                    // application context, then closes the screen.
                                    UnionLoginManager.getInstance(BindMobileActivity.this.getApplicationContext(), clientId, clientSecret).doCallBack(0,
                                            result == null ? null : result.toString());
                                    ToastUtil.longToast(context,
                                            ResourceUtil.getString(context, "passport_string_bind_success"));
                                    finishInstance();
                                }
                            }, false);
                }
            });
            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToSms();
                }
            });
        }

        public void startLogin() {
            // Default entry from onCreate: no switch-button behaviour.
            startLogin(false);
        }

        /**
         * With a cached number and fromSwitchButton false it only redraws. Otherwise it fetches
         * the number; when coming from the switch button it first redraws with the number held and
         * on failure stays on one-tap instead of moving to SMS.
         */
        public void startLogin(final boolean fromSwitchButton) {
            if (!TextUtils.isEmpty(securityPhone) && !fromSwitchButton) {
                populateAuthView();
            } else {
                if (fromSwitchButton) {
                    populateAuthView();
                }
                UnionPhoneLoginManager.getPrePhoneScrip(BindMobileActivity.this, userEntity, new IResponseUIListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        // Debug mode replaces a failed fetch with type 1 and a fixed masked
                        // placeholder number.
                        if (UiConfig.isMobileDebugMode) {
                            BindMobileActivity activity = outerActivity();
                            activity.providerType = 1;
                            activity.securityPhone = "111****1111";
                            populateAuthView();
                            return;
                        }
                        if (fromSwitchButton) {
                            return;
                        }
                        switchToSms();
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        String phoneNum = null;
                        int type = 0;
                        if (result != null) {
                            // Missing fields give type 0 and an empty number, which counts as a
                            // failed fetch.
                            type = result.optInt("providerType");
                            phoneNum = result.optString("securityphone");
                        }
                        if (TextUtils.isEmpty(phoneNum)) {
                            if (UiConfig.isMobileDebugMode) {
                                type = 1;
                                phoneNum = "111****1111";
                            } else {
                                if (fromSwitchButton) {
                                    return;
                                }
                                switchToSms();
                                return;
                            }
                        }
                        BindMobileActivity activity = outerActivity();
                        // Writes the outer fields so back handling and the policy text see the new
                        // carrier and number.
                        activity.providerType = type;
                        activity.securityPhone = phoneNum;
                        populateAuthView();
                    }
                });
            }
        }

        private TextView authTipView = null;
        private TextView phoneNumView = null;
        private View loginButton = null;
        private TextView confirmButton = null;
        private ProgressBar loadingView = null;
        private TextView smsButton;

        private void handleConfigChange(boolean fromConfigChanged, Configuration newConfig) {

        }

        private boolean isRootVisible() {
            return rootView != null && rootView.getVisibility() == View.VISIBLE;
        }

        /**
         * Tip text: types 1 and 3 have their own strings, and every other value, including 2 and
         * -1, uses the third. It then enables and focuses the bind button, sets the close icon and
         * an empty title, and rebuilds the policy text, which now includes the carrier entry when
         * smsRoot is hidden.
         */
        private void populateAuthView() {
            phoneNumView.setText(securityPhone);
            String tip;
            if (providerType == 1) {
                tip = getString(ResourceUtil.getStringId(context, "passport_string_auth_tip_cmcc"));
            } else if (providerType == 3) {
                tip = getString(ResourceUtil.getStringId(context, "passport_string_auth_tip_telecom"));
            } else {
                tip = getString(ResourceUtil.getStringId(context, "passport_string_auth_tip_unioncom"));
            }

            authTipView.setText(tip);
            loginButton.setEnabled(true);
            loginButton.setFocusable(true);
            loginButton.setFocusableInTouchMode(true); // 通过接口设置view可以获得焦点
            loginButton.requestFocusFromTouch(); // 通过接口请求将焦点传给自己
            hideTitleLeft();
            setTitleRightIv(ResourceUtil.getDrawableId(BindMobileActivity.this, "passport_activity_v2_close_selector"), BindMobileActivity.this);
            setTitleTv("");
            setPolicyView(clientId);
        }

        private BindMobileActivity outerActivity() {
            return BindMobileActivity.this;
        }
    }

    /**
     * Controller for the SMS panel: phone entry, country selection and the send-code request that
     * leads to the code-entry screen.
     */
    public class SmsLogin {

        private static final String TAG = "LoginV2Activity";
        private Context context;
        public View rootView;

        private TextView countryCodeView;
        public PhoneInputEdit phoneInput;
        public View loginButton;
        public View loadingView;
        public TextView confirmButton;
        public View helperView;
        public View helperView1;
        public View helperView3;

        public void destory() {

        }

        public void init(Context context, View rootView) {
            this.context = context;
            this.rootView = rootView;
            // The country label is INVISIBLE, not GONE, when area selection is off, so it keeps
            // its space in the layout.
            countryCodeView = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_sms_login_phone"));
            phoneInput = (PhoneInputEdit) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_sms_login_ed_phone"));
            updateCountryCodeInfo();
            countryCodeView.setVisibility(uiConfig.isAreaSelectAble() ? View.VISIBLE : View.INVISIBLE);
            loginButton = rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_sms_login_btn_p"));
            loginButton.setEnabled(false);
            loadingView = rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_sms_login_btn_loading"));
            confirmButton = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_bind_v2_sms_login_btn_confirm"));
            loadingView.setVisibility(View.GONE);
            helperView = rootView.findViewById(ResourceUtil.getId(context, "passport_helper_view"));
            helperView1 = rootView.findViewById(ResourceUtil.getId(context, "passport_helper_view1"));
            helperView3 = rootView.findViewById(ResourceUtil.getId(context, "passport_helper_view3"));
            // Waits for a layout pass in which all three spacer views have non-zero height, then
            // converts them to weights once and returns true; earlier passes return false.
            ViewUtil.addOnGlobalLayoutListener(rootView, new IOnGlobalLayoutListener() {
                @Override
                public boolean onGlobal() {
                    if (helperView.getHeight() > 0 && helperView1.getHeight() > 0 && helperView3.getHeight() > 0) {
                        updateHeight();
                        return true;
                    }
                    return false;
                }
            });
            phoneInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Enabled only when the input reports a complete number and check() passes;
                    // the && stops check() and its toasts from running before the input is
                    // complete.
                    loginButton.setEnabled(phoneInput.isInputEnd() && check());
                }
            });
            // Keeps the keyboard out of extract and fullscreen modes and gives it a Done action.
            phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
            phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Acts on Done, Send or a hardware Enter key-down; other actions return false
                    // untouched, and handled ones also return false.
                    if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_SEND && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
                        return false;
                    }
                    hideSoftInputMethod();
                    // First send carries no captcha values; they are added only on the resend from
                    // 11264.
                    sendSmsCodeWithPhone(phoneInput.getPhoneText(), null, null);
                    return false;
                }
            });
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsCodeWithPhone(phoneInput.getPhoneText(), null, null);
                }
            });
            countryCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Country picker is the web page of type 2; its result arrives under 11265 and
                    // goes to saveCountryCode.
                    Intent intent = new Intent(BindMobileActivity.this, WebActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("clientId", clientId);
                    intent.putExtra("clientSecret", clientSecret);
                    startActivityForResult(intent, 11265);
                }
            });
        }

        public void show() {
            // Keyboard appears after 100 ms; the policy text gets no carrier entry because callers
            // make smsRoot visible first.
            showSoft(100);
            setPolicyView(clientId);
            setTitleLeftIv(ResourceUtil.getDrawableId(BindMobileActivity.this, "passport_btn_back"), BindMobileActivity.this);
            setTitleTv(getString(ResourceUtil.getStringId(BindMobileActivity.this, "passport_string_union_sms_bind")));
            hideTitleRight();
        }

        public void showSoft(long delay) {
            showSoftInput(phoneInput, delay);
        }

        private boolean check() {
            // Empty input and a number that fails CommonUtil's check for the current countryCode
            // each show a toast and return false.
            String phone = phoneInput.getPhoneText();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_input_phone"));
                return false;
            }
            if (!CommonUtil.checkPhoneFormat(countryCode, phone)) {
                ToastUtil.longToast(context, ResourceUtil.getStringId(context, "passport_string_phone_not_correct"));
                return false;
            }
            return true;
        }

        private void handleConfigChange(boolean fromConfigChanged, Configuration newConfig) {

        }

        private void updateCountryCodeInfo() {
            // The label is only written for positive codes, but the input field is told the code
            // in every case, even -1.
            if (countryCode > 0) {
                countryCodeView.setText(countryName + " +" + countryCode);
            }
            phoneInput.setCountryCode(countryCode);
        }

        private void updateHeight() {
            // Each spacer's measured height becomes its weight with height 0, so the three keep
            // their proportions of free space. Example: heights 120, 60 and 240 become weights
            // 2:1:4 when the panel resizes. The cast requires a LinearLayout parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helperView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(1, 0);
            }
            layoutParams.height = 0;
            layoutParams.weight = helperView.getHeight();
            helperView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) helperView1.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(1, 0);
            }
            layoutParams.height = 0;
            layoutParams.weight = helperView1.getHeight();
            helperView1.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) helperView3.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(1, 0);
            }
            layoutParams.height = 0;
            layoutParams.weight = helperView3.getHeight();
            helperView3.setLayoutParams(layoutParams);
        }

        private void saveCountryCode(int code, String name) {
            // Saves the choice to preferences so the next screen starts with it, then refreshes
            // the label and input field.
            PreferenceUtil.writeCountryCountry(BindMobileActivity.this, code, name);
            countryCode = code;
            countryName = name;
            updateCountryCodeInfo();
        }

        private void sendSmsCode(String captcha, String randStr) {
            // Resends for the number now in the input, carrying the verification values from the
            // web page.
            sendSmsCodeWithPhone(phoneInput.getPhoneText(), captcha, randStr);
        }

        private void sendSmsCodeWithPhone(final String phone, String sgidJs, String randStr) {
            // Nothing is sent and the UI stays unlocked when check() fails.
            if (!check()) {
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            confirmButton.setText(ResourceUtil.getString(context, "passport_string_v2_getting"));
            setEventAble(false);
            // Sends sgid, country code, phone and the optional captcha pair; the literal 1 is
            // passed as given.
            UnionLoginManager.getInstance(context, clientId, clientSecret).sendBindMobileSmsCode(context, sgid, countryCode, phone, sgidJs, randStr, 1,
                    new IResponseUIListener() {
                        @Override
                        public void onFail(int errCode, String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            setEventAble(true);
                            Logger.e(TAG, "[sendSmsCode] onFail, errCode=" + errCode + ",errMsg=" + msg);
                            loadingView.setVisibility(View.GONE);
                            confirmButton.setText(ResourceUtil.getString(context, "passport_string_v2_get_check_code"));
                            // Failure 20257 opens the web page for this phone instead of a toast;
                            // its result comes back under 11264 and leads to sendSmsCode.
                            if (errCode == 20257) {
                                showWebPageFromSms(BindMobileActivity.this, phone);
                            } else {
                                ToastUtil.longToast(context, msg);
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            if (isFinishing()) {
                                return;
                            }
                            // On success the UI is unlocked and reset, then the code-entry screen
                            // opens with phone, country, sgid and credentials; its OK result
                            // finishes the bind in onActivityResult.
                            ToastUtil.longToast(context,
                                    ResourceUtil.getString(context, "passport_string_v2_check_code_sended"), true);
                            setEventAble(true);
                            loadingView.setVisibility(View.GONE);
                            confirmButton.setText(ResourceUtil.getString(context, "passport_string_v2_get_check_code"));
                            Logger.d(TAG, "[sendSmsCode] onSuccess result=" + result.toString());
                            Intent intent = new Intent();
                            intent.setClass(context, SmsCodeV2Activity.class);
                            intent.putExtra("requestCode", 11267);
                            intent.putExtra("phoneNum", phone);
                            intent.putExtra("phoneCountryCode", countryCode);
                            intent.putExtra("phoneCountryName", countryName);
                            intent.putExtra("sgid", sgid);
                            intent.putExtra("clientId", clientId);
                            intent.putExtra("clientSecret", clientSecret);
                            startActivityForResult(intent, 11267);
                        }
                    });
        }
    }
}
