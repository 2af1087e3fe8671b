/*
 * Takes the new password on the last find-password step and asks the hosting activity, through
 * IResetPwdInterface, to reset it. The confirm button calls resetPwd. That method checks the
 * length, then reads the account, its kind and the verified code from the page's Bundle. It then
 * shows the loading view, switches events off and sends the request. Both callbacks post to
 * mHandler, switch events back on and, if the page is still open, either exit with RESULT_OK and
 * the result text or toast the failure message.
 */
package com.evrovan.passportsdk.activity.helper.resetPwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.passportsdk.activity.contact.IResetPwdInterface;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.view.MultiTypeEditTextV2;

/**
 * Last find-password step (page 7): the new password. With the account ("userName") and the code
 * the step before checked ("smsCheckCode"), it resets the password, which logs the user in, and
 * ends the page with the user's JSON under "resultData".
 */
public class ResetPwdInputHolder extends ViewHolder {

    /**
     * Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 are refused.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;

    public MultiTypeEditTextV2 pwdInput;
    public View confirmButton;
    public View loadingView;

    public ResetPwdInputHolder(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_pwd_input");
    }

    @Override
    public void initTitle() {
        super.initTitle();
        setTitleTv(ResourceUtil.getString(mContext, "passport_string_v2_reset_pwd"));
    }

    @Override
    public void initOther() {
        pwdInput = (MultiTypeEditTextV2) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_pwd_input_input"));
        // The password variation masks the typed characters.
        pwdInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdInput.getEditText().setHint(ResourceUtil.getString(mContext, "passport_string_v2_pwd_rule"));
        confirmButton = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_pwd_input_btn"));
        loadingView = itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_pwd_input_loading"));
        // Shown only while a reset request is pending.
        loadingView.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }

    private void resetPwd() {
        String password = pwdInput.getEditContent();
        // For example, a 17-character password shows the rule text as an error and sends nothing;
        // the same text is the input's hint.
        if (TextUtils.isEmpty(password) || password.length() < PASSWORD_MIN_LENGTH
                || password.length() > PASSWORD_MAX_LENGTH) {
            pwdInput.showError(ResourceUtil.getString(mContext, "passport_string_v2_pwd_rule"));
            return;
        }
        // Without arguments, or in a host that does not implement IResetPwdInterface, a valid
        // password does nothing and shows no message.
        if (data == null || !(activityInterface instanceof IResetPwdInterface)) {
            return;
        }
        // A missing "isPhone" means a phone account, which is sent as reset type 0; a mail account
        // is sent as 1.
        boolean isPhone = data.getBoolean("isPhone", true);
        // Phone and mail accounts both come from "userName", and no country code is sent with
        // them.
        String userName = data.getString("userName");
        String code = data.getString("smsCheckCode");
        loadingView.setVisibility(View.VISIBLE);
        // Paired with setEventAble(true) in both callbacks, so events stay off only while the
        // request is pending.
        setEventAble(false);
        StatsReporter.getInstance().onEvent("sg_passportui_findpwd_btn_confirm");
        // ResetPasswordV2Activity.resetPwd hands (sgid, password, confirmPwd) on to
        // FindPasswordManager.resetPassWord as (userName, sCode, password): account, code, new password.
        ((IResetPwdInterface) activityInterface).resetPwd(isPhone ? 0 : 1, userName, code, password, new Action1() {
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
