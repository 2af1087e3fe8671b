/*
 * Shows a single-sign-on screen offering the most recent user, passed in as JSON, plus buttons for
 * several third-party logins and for registration. Tapping the user's avatar exchanges that user's
 * sgid in two steps. First it requests a voucher, whose first part is decrypted with the client
 * secret and whose second part becomes the key. Then it asks for a new sgid, decrypts it with that
 * key, stores it and reports success. Every success path reports through
 * SSOManager.doListenerOnSucc and finishes the activity. Errors go through finishWithError, which
 * always hides the loading indicator but finishes only when asked to.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.SSOManager;
import com.evrovan.passportsdk.UserInfoManager;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.entity.UserInfoEntity;
import com.evrovan.passportsdk.util.EnOrDecryped;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.view.PassportDynasticUserView;

import org.json.JSONObject;

public class SSOActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout dynasticUserLayout;
    private TextView sogouButton;
    private TextView qqButton;
    private TextView wxButton;
    private TextView sinaButton;
    private TextView registButton;

    /**
     * Defaults used only when LoginManagerFactory.userEntity is null in onCreate; otherwise both
     * are replaced by that entity's values.
     */
    private String clientId = "1100";
    private String clientSecret = "";

    /**
     * Set in initUserInfo only when the parsed JSON has a non-empty sgid; the avatar click path
     * reads its sgid.
     */
    private UserInfoEntity userInfo;
    private SSOManager ssoManager;

    /**
     * Listeners handed to each login or registration call in onClick. All are created in
     * initListeners, so onClick relies on initListeners having run first.
     */
    private IResponseUIListener sogouListener;
    private IResponseUIListener qqListener;
    private IResponseUIListener wxListener;
    private IResponseUIListener sinaListener;
    private IResponseUIListener registListener;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the activity can be started from a non-activity context. The
     * user JSON travels as the "userJson" extra read in onCreate.
     */
    public static void startActivity(Context mContext, String userJson) {
        Logger.d("SSOActivity", "[startActivity]");
        Intent intent = new Intent(mContext, SSOActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userJson", userJson);
        mContext.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 5000 are forwarded to LoginManagerFactory. On success they
        // are reported through a fresh SSOManager lookup built with this activity's credentials,
        // and the activity closes.
        if (requestCode == 5000) {
            LoginManagerFactory.onActivityResultData(requestCode, resultCode, data, new IResponseUIListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    SSOManager ssoManager = SSOManager.getInstance(SSOActivity.this, getClientId(SSOActivity.this), getClientSecret(SSOActivity.this));
                    ssoManager.doListenerOnSucc(object);
                    SSOActivity.this.finish();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // 返回键 等同于左侧返回键
        this.getTitleLeftIv().performClick();
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();

        // Dispatch compares the clicked view's id with each named resource in turn. The avatar
        // case has no fixed id and is recognised by its "SSOActivity" tag instead.
        LoginManagerFactory loginManagerFactory = LoginManagerFactory.getInstance(this);
        if (ResourceUtil.getId(this, "passport_activity_sso_login_ll1_qq") == v_id) {
            // Each provider button builds a login manager for its provider from the shared user
            // entity and passes the matching listener created in initListeners.
            loginManagerFactory.createLoginManager(this, LoginManagerFactory.userEntity,
                    LoginManagerFactory.ProviderType.QQ)
                    .login(this, null, qqListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_login_ll1_sogou") == v_id) {
            loginManagerFactory.createLoginManager(this, LoginManagerFactory.userEntity,
                    LoginManagerFactory.ProviderType.SOGOU)
                    .login(this, null, sogouListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_login_ll1_wx") == v_id) {
            loginManagerFactory.createLoginManager(this, LoginManagerFactory.userEntity,
                    LoginManagerFactory.ProviderType.WECHAT)
                    .login(this, null, wxListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_login_ll2_sina") == v_id) {
            loginManagerFactory.createLoginManager(this, LoginManagerFactory.userEntity,
                    LoginManagerFactory.ProviderType.WEIBO)
                    .login(this, null, sinaListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_regist") == v_id) {
            RegistManager.getInstance(this, clientId, clientSecret)
                    .registOnUI(RegistManager.AccountType.PHONE, this, registListener);
        } else if (ResourceUtil.getId(this, "passport_activity_base_title_left_iv") == v_id) {
            // Cancel path: the SSO listener gets the login-cancel error code, then RESULT_CANCELED
            // is set before finishing.
            SSOManager ssoManager = SSOManager.getInstance(this, clientId, clientSecret);
            ssoManager.doListenerOnFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "login cancel");
            this.setResult(RESULT_CANCELED);
            this.finish();
        } else if ("SSOActivity".equals((String) v.getTag())) {//当昵称头像点击时
            // Walks up the view tree until it reaches a PassportDynasticUserView. Only a tagged
            // view nested inside that user view starts the sgid exchange; otherwise viewParent
            // ends null and nothing happens.
            ViewParent viewParent = v.getParent();
            while (viewParent != null) {
                if (viewParent instanceof PassportDynasticUserView) {
                    break;
                } else {
                    viewParent = viewParent.getParent();
                }
            }

            if (viewParent != null) {
                showLoading();
                // A missing user or an empty sgid hides the loading indicator at once. isFinish is
                // false, so the activity stays open and the SSO listener is not told.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getSgid())) {
                    requestVoucherToken(userInfo.getSgid());
                } else {
                    finishWithError(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "", false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_sso"));

        // Credentials must be settled before initUserInfo, because that method builds ssoManager
        // from clientId and clientSecret.
        UserEntity userEntity = LoginManagerFactory.userEntity;
        if (userEntity != null) {
            this.clientId = userEntity.getClientId();
            this.clientSecret = LoginManagerFactory.userEntity.getClientSecret();
        }

        String userJson = getIntent().getStringExtra("userJson");

        // Views are looked up first because initListeners attaches this activity to them, and
        // initUserInfo adds the user view into dynasticUserLayout.
        initViews();
        initListeners();
        initUserInfo(userJson);
    }

    private void initListeners() {
        sogouButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        this.setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        // The five success listeners behave the same way. Each reports the JSON through
        // SSOManager, looked up with this activity's credentials, and closes the screen.
        sogouListener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SSOManager ssoManager = SSOManager.getInstance(SSOActivity.this, getClientId(SSOActivity.this), getClientSecret(SSOActivity.this));
                ssoManager.doListenerOnSucc(jsonObject);
                SSOActivity.this.finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        };

        qqListener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SSOManager ssoManager = SSOManager.getInstance(SSOActivity.this, getClientId(SSOActivity.this), getClientSecret(SSOActivity.this));
                ssoManager.doListenerOnSucc(jsonObject);
                SSOActivity.this.finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        };

        wxListener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SSOManager ssoManager = SSOManager.getInstance(SSOActivity.this, getClientId(SSOActivity.this), getClientSecret(SSOActivity.this));
                ssoManager.doListenerOnSucc(jsonObject);
                SSOActivity.this.finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        };

        sinaListener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SSOManager ssoManager = SSOManager.getInstance(SSOActivity.this, getClientId(SSOActivity.this), getClientSecret(SSOActivity.this));
                ssoManager.doListenerOnSucc(jsonObject);
                SSOActivity.this.finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        };

        registListener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SSOManager ssoManager = SSOManager.getInstance(SSOActivity.this, getClientId(SSOActivity.this), getClientSecret(SSOActivity.this));
                ssoManager.doListenerOnSucc(jsonObject);
                SSOActivity.this.finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        };
    }

    private void initViews() {
        dynasticUserLayout = (LinearLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_dynastic_user"));

        qqButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll1_qq"));
        sogouButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll1_sogou"));
        wxButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll1_wx"));
        sinaButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll2_sina"));
        registButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_regist"));
    }

    /**
     * 根据信息初始化最近登录的用户信息
     */
    private void initUserInfo(String userJson) {
        // Also sets the title text. ssoManager is assigned here before the user JSON is checked,
        // so finishWithError in the else branch can use it.
        ssoManager = SSOManager.getInstance(this, clientId, clientSecret);
        super.setTitleTv(this.getResources().getString(ResourceUtil.getStringId(this, "passport_string_title_sso")));

        UserInfoEntity userInfo1 = UserInfoManager.parseUserInfo(userJson);
        // The user is shown only if the JSON parses to an entity with a non-empty sgid. Otherwise
        // the SSO listener gets the no-user-info error and the activity finishes.
        if (userInfo1 != null && !TextUtils.isEmpty(userInfo1.getSgid())) {
            Logger.d("SSOActivity", "[initComponents] [get userinfo from other app] userId=" + userInfo1.getUserid());
            this.userInfo = userInfo1;
            // The margin comes from an integer resource read as dp and converted to pixels on both
            // sides. For example, 20 becomes 40 px on a density-2.0 screen.
            int padding = SSOActivity.this.getResources().getInteger(ResourceUtil.getDiyId(SSOActivity.this, "passport_dimen_sso_dynasticuser_padding_left", "integer"));
            //局部修改LinearLayout的gravity
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dynasticUserLayout.getLayoutParams();
            // The cast needs dynasticUserLayout's parent to be a FrameLayout, or getLayoutParams
            // returns another type and the cast throws.
            layoutParams.gravity = Gravity.CENTER;

            PassportDynasticUserView v = new PassportDynasticUserView(this, userInfo1);
            // The tag is what onClick checks to recognise an avatar tap.
            v.getFrontIv().setTag("SSOActivity");
            v.getFrontIv().setOnClickListener(this);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = Utils4UI.dip2px(this, padding);
            llp.rightMargin = Utils4UI.dip2px(this, padding);
            dynasticUserLayout.addView(v, llp);
        } else {
            finishWithError(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT,
                    ResourceUtil.getString(this, "passport_error_no_user_info", "无用户信息"), true);
        }
    }

    /**
     * 请求连接于发起方的sgid、与server交换sgid
     */
    private void requestVoucherToken(final String sgid) {
        // First step of the exchange. The voucher is expected as "a|b": a is decrypted with the
        // client secret into the old sgid, and b is passed on as the key for the second step. A
        // voucher like "a" with no pipe splits into one part and is rejected as a format error.
        ssoManager.obtainToken(new IResponseUIListener() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed voucher request finishes the activity and notifies the SSO listener,
                // unlike format errors here, which only hide the loading indicator.
                reportError(errCode, errMsg, true);
            }

            @Override
            public void onSuccess(JSONObject result) {
                String voucher = result.optString("voucher", "");
                if (TextUtils.isEmpty(voucher)) {
                    reportError(PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
                    return;
                }
                String[] split = voucher.split("\\|");
                if (split != null && split.length >= 2) {
                    try {
                        String oldsgid = EnOrDecryped.decryptSSO(split[0], getClientSecret(SSOActivity.this));
                        exchangeSgid(sgid, oldsgid, split[1]);
                    } catch (Exception e) {
                        reportError(PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
                        e.printStackTrace();
                    }
                } else {
                    reportError(PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
                }
            }
        });
    }

    /**
     * Thin pass-through to finishWithError. isFinish decides whether the flow ends or the user
     * stays on this screen and may tap again.
     */
    private void reportError(int errCode, String errMsg, boolean isFinish) {
        finishWithError(errCode, errMsg, isFinish);
    }

    private void finishWithError(int errCode, String errMsg, boolean isFinish) {
        hideLoading();
        // Without isFinish, nothing is reported to the SSO listener and the activity stays open.
        if (isFinish) {
            ssoManager.doListenerOnFail(errCode, errMsg);
            finish();
        }
    }

    private void exchangeSgid(final String sgid, String oldsgid, String secretKey) {
        obtainNewSgid(sgid, oldsgid, secretKey);
    }

    private void obtainNewSgid(final String sgid, String oldsgid, final String secretKey) {
        // Second step of the exchange. It sends the current sgid, the decrypted old sgid and the
        // voucher's key to the server.
        ssoManager.obtainNewSgid(sgid, oldsgid, secretKey, new IResponseUIListener() {

            @Override
            public void onSuccess(JSONObject result) {
                String newsgid = result.optString("newsgid", "");
                try {
                    // The server returns the new sgid encrypted under the voucher's key. The
                    // encrypted field is removed and the plain value is stored under "sgid" in a
                    // copy of the result.
                    String truesgid = EnOrDecryped.decryptSSO(newsgid, secretKey);
                    result.remove("newsgid");
                    JSONObject finalResult = new JSONObject(result.toString());
                    finalResult.put("sgid", truesgid);
                    // The sgid and user info are saved to preferences and the user-info file only
                    // when decryption gives a non-empty value. Success is still reported and the
                    // activity closed either way.
                    if (!TextUtils.isEmpty(truesgid)) {
                        PreferenceUtil.setSgid(SSOActivity.this, truesgid);
                        //保存用户信息到SharedPreferences
                        PreferenceUtil.setUserinfo(SSOActivity.this, finalResult.toString(), LoginManagerFactory.ProviderType.SSO.toString());
                        //将sgid相关数据写入文件
                        UserInfoManager.getInstance(SSOActivity.this).writeUserInfo(finalResult, false);
                    }
                    hideLoading();
                    getSsoManager(SSOActivity.this).doListenerOnSucc(finalResult);
                    SSOActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Decryption or JSON errors go to this listener's own onFail, so they end up
                    // in reportError without finishing.
                    onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                reportError(errCode, errMsg, false);
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners to reach this activity's credentials and
     * manager.
     */
    public static String getClientId(SSOActivity activity) {
        return activity.clientId;
    }

    public static String getClientSecret(SSOActivity activity) {
        return activity.clientSecret;
    }

    public static SSOManager getSsoManager(SSOActivity activity) {
        return activity.ssoManager;
    }

}
