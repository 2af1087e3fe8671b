package com.evrovan.passportsdk.activity.contact;

import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;

/**
 * The find-password requests the reset pages ask of their activity (ResetPasswordV2Activity).
 * Each answers successCallback with the server's JSON or failCallback with (code, message).
 */
public interface IResetPwdInterface {

    void resetPwd(int type, String sgid, String password, String confirmPwd, Action1 successCallback,
                  Action2 failCallback);

    void sendEmailCode(String email, String captchaId, String captchaText, int type, Action1 successCallback,
                       Action2 failCallback);

    void sendSmsCode(int countryCode, String phone, String captchaId, String captchaText, int type,
                     Action1 successCallback, Action2 failCallback);

    void verifyEmailCode(String email, String emailCode, Action1 successCallback, Action2 failCallback);

    void verifySmsCode(int countryCode, String phone, String smsCode, Action1 successCallback,
                       Action2 failCallback);
}
