/*
 * Takes the new account's password on the last register step and asks the hosting activity,
 * through IRegisterInterface, to create the account. The confirm button calls register. That
 * method checks the length, then reads the account, country code and verified code from the page's
 * Bundle. It then shows the loading view, switches events off and sends the request. Both
 * callbacks post to mHandler, switch events back on and, if the page is still open, either exit
 * with RESULT_OK and the result text or toast the failure message.
 */
package com.evrovan.passportsdk.activity.helper.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.activity.contact.IRegisterInterface;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.MultiTypeEditTextV2;

/**
 * Last register step (page 7): the new account's password. With the code checked on the step
 * before ("smsCheckCode"), it registers the phone ("phoneNum") or mail ("userName", isPhone false)
 * account and ends the register page with the new user's JSON under "resultData".
 */
public class RegisterPwdInputHolder extends ViewHolder {

    /**
     * Both bounds are inclusive: passwords of 6 and 16 characters pass, while 5 or 17 are refused.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;

    public MultiTypeEditTextV2 pwdInput;
    public View confirmButton;
    public View loadingView;

    public RegisterPwdInputHolder(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_pwd_input");
    }

    @Override
    public void initTitle() {
        super.initTitle();
        setTitleTv(ResourceUtil.getString(mContext, "passport_string_v2_set_pwd"));
    }

    @Override
    public void initOther() {
        pwdInput = (MultiTypeEditTextV2) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_pwd_input_input"));
        // The password variation masks the typed characters.
        pwdInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdInput.getEditText().setHint(ResourceUtil.getString(mContext, "passport_string_v2_pwd_rule"));
        confirmButton = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_pwd_input_btn"));
        loadingView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_pwd_input_loading"));
        // Shown only while a register request is pending.
        loadingView.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        String password = pwdInput.getEditContent();
        // For example, "abc12" (5 characters) shows the rule text as an error and sends nothing;
        // the same text is the input's hint.
        if (TextUtils.isEmpty(password) || password.length() < PASSWORD_MIN_LENGTH
                || password.length() > PASSWORD_MAX_LENGTH) {
            pwdInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_pwd_rule"));
            return;
        }
        // Without arguments, or in a host that does not implement IRegisterInterface, a valid
        // password does nothing and shows no message.
        if (data == null || !(activityInterface instanceof IRegisterInterface)) {
            return;
        }
        // A missing "isPhone" means phone registration, so the account comes from "phoneNum";
        // otherwise it comes from "userName". A missing "phoneCountryCode" sends country 0.
        boolean isPhone = data.getBoolean("isPhone", true);
        RegistManager.AccountType type = isPhone ? RegistManager.AccountType.PHONE : RegistManager.AccountType.EMAIL;
        String account = isPhone ? data.getString("phoneNum") : data.getString("userName");
        int country = data.getInt("phoneCountryCode", 0);
        String code = data.getString("smsCheckCode");
        loadingView.setVisibility(View.VISIBLE);
        // Paired with setEventAble(true) in both callbacks, so events stay off only while the
        // request is pending.
        setEventAble(false);
        StatsReporter.getInstance().onEvent("sg_passportui_register_btn_confirm");
        ((IRegisterInterface) activityInterface).register(type, country, account, code, password, new Action1() {
            @Override
            public void call(final Object result) {
                // The view changes run through mHandler, whatever thread the callback arrives on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setEventAble(true);
                        // Events are switched back on first, so a page that has already finished
                        // is left in that state without its views being touched.
                        if (isFinish()) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        // String.valueOf turns a null result into the text "null" instead of
                        // throwing.
                        intent.putExtra("resultData", String.valueOf(result));
                        exit(RESULT_OK, intent);
                    }
                });
            }
        }, new Action2() {
            @Override
            public void call(Object code, final Object msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setEventAble(true);
                        if (isFinish()) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // The error code is not shown; only the message reaches the toast, and a
                        // null message is passed on as null.
                        ToastUtil.longToast(mContext, msg == null ? null : String.valueOf(msg));
                    }
                });
            }
        });
    }
}
