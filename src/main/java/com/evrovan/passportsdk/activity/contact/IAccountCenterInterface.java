package com.evrovan.passportsdk.activity.contact;

import org.json.JSONObject;

/**
 * What the account center page tells its activity: the mobile was changed, the change was
 * confirmed, the password was reset.
 */
public interface IAccountCenterInterface extends IActivityInterface {

    /**
     * The new mobile, as {"mobile": ...}.
     */
    void onMobileBindSuccessResult(JSONObject result);

    void onBindConfirmButtonClick();

    void onResetPsw();
}
