package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * A login provider made by LoginManagerFactory: logs in through one platform and keeps the
 * passport session (sgid, user info) of the logged-in user.
 */
public interface ILoginManager {

    void login(Activity activity, String userid, IResponseUIListener listener, boolean getThirdPartToken);

    void login(Activity activity, String userid, IResponseUIListener listener, boolean getThirdPartToken,
            boolean incognito);

    void logout();

    void destroy();

    String getLastLoginType();

    String getSgid();

    String getThirdPartOpenId();

    void getUserInfo(IResponseUIListener listener);

    void requestUserByUserId(String userid, IResponseUIListener listener);

    void requestUserInfo(String[] fields, IResponseUIListener listener);

    void requestUserWithSgUnionId(IResponseUIListener listener);

    void verifySgid(String sgid, IResponseUIListener listener);
}
