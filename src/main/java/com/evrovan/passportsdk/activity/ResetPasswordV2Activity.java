/*
 * Runs a password-reset flow as a series of page holders inside one activity. onCreate reads the
 * client credentials and an optional phone number or user name from the intent, picks a country
 * code, packs them into a Bundle and shows the main page. Each holder calls back through the
 * IResetPwdInterface methods. Those methods forward to a FindPasswordManager and pass its JSON
 * result or error code to the given Action1 or Action2 callback, skipping any callback that is
 * null. The static starters build the launching intents.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.FindPasswordManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.immersion.BarFlag;
import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.activity.contact.IResetPwdInterface;
import com.evrovan.passportsdk.activity.helper.AppealHolder;
import com.evrovan.passportsdk.activity.helper.CheckCodeHolder;
import com.evrovan.passportsdk.activity.helper.CountrySelectHolder;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.activity.helper.resetPwd.ResetPwdInputHolder;
import com.evrovan.passportsdk.activity.helper.resetPwd.ResetPwdMailHolder;
import com.evrovan.passportsdk.activity.helper.resetPwd.ResetPwdMainHolder;
import com.evrovan.passportsdk.activity.helper.resetPwd.ResetPwdPhoneInputHolder;
import com.evrovan.passportsdk.activity.helper.resetPwd.ResetPwdSmsCodeHolder;
import com.evrovan.passportsdk.entity.UiConfig;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import org.json.JSONObject;

/**
 * 选择密码重置方式的Activity
 */
public class ResetPasswordV2Activity extends WebSupportActivity implements View.OnClickListener, IResetPwdInterface {
    public static final String INTENT_EXTRA_IS_PHONE = "isPhone";

    /**
     * Page numbers that createViewHolderByType maps to holder classes. PAGE_INDEX_MAIN_INPUT (5)
     * and PAGE_INDEX_CONFIRM_PWD (8) have no case there, so asking for them yields a null holder.
     */
    public static final int PAGE_INDEX_MAIN = 1;
    public static final int PAGE_INDEX_PHONE_INPUT = 2;
    public static final int PAGE_INDEX_MAIL_INPUT = 3;
    public static final int PAGE_INDEX_APPEAL = 4;
    public static final int PAGE_INDEX_MAIN_INPUT = 5;

    public static final int PAGE_INDEX_INPUT_SMS = 6;
    public static final int PAGE_INDEX_INPUT_PWD = 7;
    public static final int PAGE_INDEX_CONFIRM_PWD = 8;
    public static final int PAGE_INDEX_CHECK_CODE = 9;
    public static final int PAGE_INDEX_COUNTRY_SELECT = 10;

    /**
     * Built in initParams from the intent's client credentials; every network call below goes
     * through it, so initParams must run before any holder can call back.
     */
    private FindPasswordManager findPasswordManager;
    private String clientId;
    private String clientSecret;
    private String phoneNum;
    private String userName;
    private Context activityContext;

    /**
     * Country prefix and display name handed to the holders through the start bundle, filled in
     * initParams.
     */
    private int phoneCountryCode;
    private String phoneCountryName;

    /**
     * Must run in onCreate before the bundle is built, because the bundle copies these fields.
     */
    private void initParams() {
        this.clientId = this.getIntent().getStringExtra("clientId");
        this.clientSecret = this.getIntent().getStringExtra("clientSecret");
        this.phoneNum = this.getIntent().getStringExtra("phoneNum");
        this.userName = this.getIntent().getStringExtra("userName");
        this.findPasswordManager = FindPasswordManager.getInstance(clientId, clientSecret);

        UiConfig uiConfig = LoginManagerFactory.getUiConfig();
        //国家代码和名称
        Pair pair = PreferenceUtil.getCountryCountry(this);
        // Both conditions are needed. If area selection is off, a stored country is ignored. If it
        // is on but nothing is stored, the pair is null. Either way the code falls back to 86 with
        // the resource string for China.
        if (uiConfig.isAreaSelectAble() && pair != null) {
            //如果可以选择国家地区
            phoneCountryCode = (Integer) pair.first;
            phoneCountryName = (String) pair.second;
        } else {
            //默认值为中国
            phoneCountryCode = 86;
            phoneCountryName = ResourceUtil.getString(this, "passport_string_v2_country_china");
        }
    }

    public static void startResetPassword(Activity context, String clientId, String clientSecret) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);

        context.startActivity(intent);
    }

    /**
     * 根据页签类型，实例化view holder
     */
    @Override
    public ViewHolder createViewHolderByType(int tabType, Bundle bundle) {
        ViewHolder holder = null;

        switch (tabType) {
            case PAGE_INDEX_MAIN:
                //主页
                holder = new ResetPwdMainHolder(this, bundle);
                break;
            case PAGE_INDEX_PHONE_INPUT:
                //手机号验证
                holder = new ResetPwdPhoneInputHolder(this, bundle);
                break;
            case PAGE_INDEX_MAIL_INPUT:
                //邮箱验证
                holder = new ResetPwdMailHolder(this, bundle);
                break;
            case PAGE_INDEX_INPUT_SMS:
                //短信验证
                holder = new ResetPwdSmsCodeHolder(this, bundle);
                break;
            case PAGE_INDEX_INPUT_PWD:
                //重设密码
                holder = new ResetPwdInputHolder(this, bundle);
                break;
            case PAGE_INDEX_CHECK_CODE:
                //验证码页面
                holder = new CheckCodeHolder(this, bundle);
                break;
            case PAGE_INDEX_APPEAL:
                //申诉页面
                holder = new AppealHolder(this, bundle);
                break;
            case PAGE_INDEX_COUNTRY_SELECT:
                //选择国家
                holder = new CountrySelectHolder(this, bundle);
                break;
        }

        return holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        initParams();

        // Start bundle for the main page. Keys are plain strings, so holders must read the same
        // names: clientId, clientSecret, phoneCountryCode, phoneCountryName, and then phoneNum or
        // userName.
        Bundle bundle = new Bundle();
        bundle.putString("clientId", clientId);
        bundle.putString("clientSecret", clientSecret);
        bundle.putInt("phoneCountryCode", phoneCountryCode);
        bundle.putString("phoneCountryName", phoneCountryName);
        // phoneNum wins over userName. With phoneNum "138..." and userName "bob", only phoneNum is
        // put. With an empty phoneNum and userName "bob", only userName is put. With both empty,
        // neither key is present.
        if (!TextUtils.isEmpty(phoneNum)) {
            bundle.putString("phoneNum", phoneNum);
        } else if (!TextUtils.isEmpty(userName)) {
            bundle.putString("userName", userName);
        }

        showHolder(createViewHolderByType(PAGE_INDEX_MAIN, bundle));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden after the base teardown, so an input method still open from a
        // holder's field does not linger once the activity is gone.
        hideSoftInputMethod();
    }

    @Override
    public void onImmersionConfigChange(Configuration newConfig) {
        // With the landscape full-screen flag on, the base class's reaction to configuration
        // changes is skipped entirely, leaving bar layout to setImmersionBar.
        if(!PassportConstant.ISLANDSPACEFULLSCREEN){
            super.onImmersionConfigChange(newConfig);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void resetPwd(int type, String sgid, String password, String confirmPwd, final Action1 successCallback, final Action2 failCallback) {
        findPasswordManager.resetPassWord(this, sgid, password, confirmPwd, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (successCallback != null) {
                    successCallback.call(jsonObject);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (failCallback != null) {
                    failCallback.call(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void sendEmailCode(String email, String captchaId, String captchaText, int type, final Action1 successCallback, final Action2 failCallback) {
        // Uses the context saved in onCreate, which is this same activity. The JSON result is
        // logged before the callback runs.
        findPasswordManager.sendEmilCode(this.activityContext, email, captchaId, captchaText, type, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.d("ResetPasswordActivity", "send email" + jsonObject.toString());
                if (successCallback != null) {
                    successCallback.call(jsonObject);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (failCallback != null) {
                    failCallback.call(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void sendSmsCode(int countryCode, String phone, String captchaId, String captchaText, int type, final Action1 successCallback, final Action2 failCallback) {
        // Sends an SMS code for the given country prefix and phone, with captcha id and text.
        // Success and failure are both logged with the method tag before the callback is invoked.
        findPasswordManager.sendSmsCode(this, countryCode, phone, captchaId, captchaText, type, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.d("ResetPasswordActivity", "[sendSms] onSuccess result=" + jsonObject.toString());
                if (successCallback != null) {
                    successCallback.call(jsonObject);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.e("ResetPasswordActivity", "[sendSms] onFail, errCode=" + errCode + ",errMsg=" + errMsg);
                if (failCallback != null) {
                    failCallback.call(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public ImmersionBarConfig setImmersionBar(@NonNull ImmersionBarConfig config) {
        // When the landscape full-screen flag is off, the base configuration is used unchanged.
        if(!PassportConstant.ISLANDSPACEFULLSCREEN){
            return super.setImmersionBar(config);
        }
        ImmersionBarConfig rConfig =  super.setImmersionBar(config);
        // Orientation is read at the moment the bars are configured. Portrait shows the bars and
        // lays content inside system windows. Landscape hides the status bar and goes full screen,
        // with fitsSystemWindows turned off so content can draw under the hidden bar.
        if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            rConfig.setBarFlag(BarFlag.FLAG_SHOW_BAR);
            rConfig.fitsSystemWindows(true);
            rConfig.fullScreen(false);
        } else {
            rConfig.setBarFlag(BarFlag.FLAG_HIDE_STATUS_BAR);
            rConfig.fullScreen(true);
            rConfig.fitsSystemWindows(false);
        }
        return config;
    }

    @Override
    public void verifyEmailCode(String email, String emailCode, final Action1 successCallback, final Action2 failCallback) {
        // Checks an email code for the given address, logging and relaying the result the same way
        // as the SMS methods.
        findPasswordManager.verifyEmailCode(this, email, emailCode, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.d("ResetPasswordActivity", "[verifyEmailCode]" + jsonObject.toString());
                if (successCallback != null) {
                    successCallback.call(jsonObject);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.e("ResetPasswordActivity", "[verifyEmailCode] errCode=" + errCode + ",errMsg=" + errMsg);
                if (failCallback != null) {
                    failCallback.call(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void verifySmsCode(int countryCode, String phone, String smsCode, final Action1 successCallback, final Action2 failCallback) {
        // Checks an SMS code for the given country prefix and phone. The holder decides from the
        // relayed JSON or error code which page comes next.
        findPasswordManager.verifySmsCode(this, countryCode, phone, smsCode, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.d("ResetPasswordActivity", "[verifySmsCode]" + jsonObject.toString());
                if (successCallback != null) {
                    successCallback.call(jsonObject);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.e("ResetPasswordActivity", "[verifySmsCode] errCode=" + errCode + ",errMsg=" + errMsg);
                if (failCallback != null) {
                    failCallback.call(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Launches this activity for a result under requestCode, so the caller's onActivityResult
     * receives the outcome. Empty or null phoneNum and userName are left out of the intent, so
     * initParams reads them as null, and onCreate then puts neither into the bundle.
     */
    public static void startResetPassword(Activity context, String clientId, String clientSecret, String phoneNum, String userName, int requestCode) {
        Intent intent = new Intent(context, ResetPasswordV2Activity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        if (!TextUtils.isEmpty(phoneNum)) {
            intent.putExtra("phoneNum", phoneNum);
        }
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("userName", userName);
        }
        context.startActivityForResult(intent, requestCode);
    }
}
