package com.evrovan.passportsdk.activity.contact;

import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.i.Action2;

/**
 * The register requests the register pages ask of their activity (RegisterV2Activity). Each
 * answers successAction with the server's JSON or failAction with (code, message).
 */
public interface IRegisterInterface {

    void register(RegistManager.AccountType type, int country, String phone, String code, String password,
                  Action1 successAction, Action2 failAction);

    void sendEmailCode(int country, String phone, String checkCode, String checkToken, int type,
                       Action1 successAction, Action2 failAction);

    void sendSmsCode(int country, String phone, String checkCode, String checkToken, int type,
                     Action1 successAction, Action2 failAction);

    void verifySmsCode(RegistManager.AccountType type, int country, String phone, String smsCode,
                       Action1 successAction, Action2 failAction);
}
