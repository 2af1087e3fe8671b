/*
 * A registration screen that hosts a series of page holders and sends their network requests
 * through a shared RegistManager. onCreate first calls cancelPendingAnimation to load the client
 * credentials and any pre-filled phone data from the launching intent. It then copies those values
 * into a Bundle and shows the main page, and later pages are built through createViewHolderByType
 * from a page index. Each of register, sendSmsCode, sendEmailCode and verifySmsCode wraps the
 * caller's Action1/Action2 pair in an IResponseUIListener. Success passes the JSON result, failure
 * passes the error code and message, and a null action is skipped.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.immersion.BarFlag;
import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.activity.contact.IRegisterInterface;
import com.evrovan.passportsdk.activity.helper.CheckCodeHolder;
import com.evrovan.passportsdk.activity.helper.CountrySelectHolder;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.activity.helper.register.RegisterMainHolder;
import com.evrovan.passportsdk.activity.helper.register.RegisterPwdInputHolder;
import com.evrovan.passportsdk.activity.helper.register.RegisterSmsCodeHolder;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;
import com.evrovan.passportsdk.util.Logger;

import org.json.JSONObject;

public class RegisterV2Activity extends SwipSupportActivity implements IRegisterInterface {

    /**
     * These page indices are the keys createViewHolderByType switches on. They are not contiguous,
     * so a value such as 3 matches no case and yields null.
     */
    public static final int PAGE_INDEX_MAIN = 1;
    public static final int PAGE_INDEX_COUNTRY_SELECT = 2;
    public static final int PAGE_INDEX_INPUT_SMS = 6;
    public static final int PAGE_INDEX_INPUT_PWD = 7;
    public static final int PAGE_INDEX_CHECK_CODE = 9;

    private String clientId;
    private String clientSecret;
    private RegistManager registManager;
    private Context context;
    private String phoneNum;
    private int phoneCountryCode;
    private String phoneCountryName;

    /**
     * Copies the launch extras into fields and builds registManager from the client id and secret.
     * onCreate calls it before showing any page, and every request method below needs
     * registManager to be set.
     */
    private void cancelPendingAnimation() {
        clientId = getIntent().getStringExtra("clientId");
        clientSecret = getIntent().getStringExtra("clientSecret");
        //账号
        phoneNum = getIntent().getStringExtra("phoneNum");
        // If the launcher put no country code, this falls back to 0.
        phoneCountryCode = getIntent().getIntExtra("phoneCountryCode", 0);
        phoneCountryName = getIntent().getStringExtra("phoneCountryName");
        registManager = RegistManager.getInstance(this, clientId, clientSecret);
    }


    /**
     * Opens the screen for a result, so the caller receives the outcome in onActivityResult under
     * requestCode. An empty or null phoneNum is not put at all, so getStringExtra later returns
     * null. The country code and name are always put.
     */
    public static void startRegister(Activity activity, String clientId, String clientSecret, String phoneNum, int countryCode, String countryName, int requestCode) {
        Intent intent = new Intent(activity, RegisterV2Activity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        if (!TextUtils.isEmpty(phoneNum)) {
            intent.putExtra("phoneNum", phoneNum);
        }
        intent.putExtra("phoneCountryCode", countryCode);
        intent.putExtra("phoneCountryName", countryName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the holder for a page, passing this activity as host and args as its data. Any index
     * not listed here returns null, so callers must pass one of the PAGE_INDEX constants.
     */
    @Override
    public ViewHolder createViewHolderByType(int pageIndex, Bundle args) {
        switch (pageIndex) {
            case PAGE_INDEX_MAIN:
                return new RegisterMainHolder(this, args);
            case PAGE_INDEX_COUNTRY_SELECT:
                return new CountrySelectHolder(this, args);
            case PAGE_INDEX_INPUT_SMS:
                return new RegisterSmsCodeHolder(this, args);
            case PAGE_INDEX_INPUT_PWD:
                return new RegisterPwdInputHolder(this, args);
            case PAGE_INDEX_CHECK_CODE:
                return new CheckCodeHolder(this, args);
        }
        return null;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        cancelPendingAnimation();
        // Mirrors the intent extras under the same keys so the main page sees the same values the
        // launcher sent. phoneNum is again left out when empty.
        Bundle args = new Bundle();
        args.putString("clientId", clientId);
        args.putString("clientSecret", clientSecret);
        args.putInt("phoneCountryCode", phoneCountryCode);
        args.putString("phoneCountryName", phoneCountryName);
        if (!TextUtils.isEmpty(phoneNum)) {
            args.putString("phoneNum", phoneNum);
        }
        // The main page is always the first one shown.
        ViewHolder holder = createViewHolderByType(PAGE_INDEX_MAIN, args);
        this.showHolder(holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard once the base class has finished tearing down.
        this.hideSoftInputMethod();
    }

    @Override
    public void onImmersionConfigChange(Configuration configuration) {
        // With ISLANDSPACEFULLSCREEN set, configuration changes skip the base immersion handling,
        // and setImmersionBar picks the bar mode by orientation instead.
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            super.onImmersionConfigChange(configuration);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void register(final RegistManager.AccountType type, int country, String phone, String code, String password,
                         final com.evrovan.passportsdk.i.Action1 successAction,
                         final com.evrovan.passportsdk.i.Action2 failAction) {
        // Only the listener adapts the result. Both callbacks forward unchanged values, and a null
        // success or fail action is ignored.
        registManager.regist(type, country, phone, password, code, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (successAction != null) {
                    successAction.call(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (failAction != null) {
                    failAction.call(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void sendEmailCode(int country, String phone, String checkCode, String checkToken, int type,
                          final com.evrovan.passportsdk.i.Action1 successAction,
                          final com.evrovan.passportsdk.i.Action2 failAction) {
        // Uses the same manager call as sendSmsCode below, with AccountType.EMAIL as the only
        // difference.
        registManager.sendSmsCode(RegistManager.AccountType.EMAIL, country, phone, checkCode, checkToken, type, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.d("RegisterV2Activity", "send email"+result.toString());
                if (successAction != null) {
                    successAction.call(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (failAction != null) {
                    failAction.call(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void sendSmsCode(int country, String phone, String checkCode, String checkToken, int type,
                            final com.evrovan.passportsdk.i.Action1 successAction,
                            final com.evrovan.passportsdk.i.Action2 failAction) {
        registManager.sendSmsCode(RegistManager.AccountType.PHONE, country, phone, checkCode, checkToken, type, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.d("RegisterV2Activity", "[sendSms] onSuccess result=" + result.toString());
                if (successAction != null) {
                    successAction.call(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.e("RegisterV2Activity", "[sendSms] onFail, errCode=" + errorCode + ",errMsg=" + errorMsg);
                if (failAction != null) {
                    failAction.call(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * When the flag is off, this returns the base configuration. Otherwise portrait shows the
     * bars, fits system windows and is not full screen, while landscape hides the status bar and
     * goes full screen. These settings go on the config returned by super, and defaultConfig is
     * what is returned.
     */
    @Override
    public ImmersionBarConfig setImmersionBar(@NonNull ImmersionBarConfig defaultConfig) {
        ImmersionBarConfig config = super.setImmersionBar(defaultConfig);
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            return super.setImmersionBar(defaultConfig);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            config.hideBar(BarFlag.FLAG_SHOW_BAR);
            config.fitsSystemWindows(true);
            config.fullScreen(false);
        } else {
            config.hideBar(BarFlag.FLAG_HIDE_STATUS_BAR);
            config.fullScreen(true);
            config.fitsSystemWindows(false);
        }
        return defaultConfig;
    }

    @Override
    public void verifySmsCode(RegistManager.AccountType type, int country, String phone, String smsCode,
                              final com.evrovan.passportsdk.i.Action1 successAction,
                              final com.evrovan.passportsdk.i.Action2 failAction) {
        // Unlike the two send methods, which fix the account type, this passes the caller's type
        // through.
        registManager.verifySmsCode(type, country, phone, smsCode, new IResponseUIListener() {

            @Override
            public void onSuccess(JSONObject result) {
                Logger.d("RegisterV2Activity", "[verifySmsCode] onSuccess result=" + result.toString());
                if (successAction != null) {
                    successAction.call(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.e("RegisterV2Activity", "[verifySmsCode] onFail, errCode=" + errorCode + ",errMsg=" + errorMsg);
                if (failAction != null) {
                    failAction.call(errorCode, errorMsg);
                }
            }
        });
    }
}
