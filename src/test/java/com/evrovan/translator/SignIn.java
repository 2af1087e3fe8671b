package com.evrovan.translator;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.UnionLoginManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.login.LoginHelper;
import app.login2.LoginSogouManager;
import folder.cache.PreferenceManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a user signed in through the sign-in stand-in, kept as the app's login keeps it
 * (LoginSogouManager.loginWithCallback); PhoneLoginTest runs the login pages themselves. A phone
 * number logs in with its code (its last six digits), any other name with a password.
 */
public final class SignIn {

    public static JSONObject as(String name) {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject[] user = {null};
        IResponseUIListener listener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                user[0] = result;
            }

            @Override
            public void onFail(int code, String message) {
            }
        };
        if (name.matches("1\\d{10}")) {
            UnionLoginManager.getInstance(app, LoginHelper.CLIENT_ID, LoginHelper.CLIENT_SECRET)
                    .loginWithSmsCode(app, 86, name, name.substring(5), listener);
        } else {
            PassportLoginManager.getInstance(app, LoginHelper.CLIENT_ID, LoginHelper.CLIENT_SECRET)
                    .login(name, "secret1", null, null, listener);
        }
        assertTrue("no login answer", waitFor(() -> user[0] != null));
        LoginSogouManager manager = LoginSogouManager.getInstance();
        manager.setWeixinLogin(true);
        manager.saveWeixinUserInfo(user[0].toString());
        PreferenceManager.getInstance().putString2("acount_phone", user[0].optString("mobile"));
        return user[0];
    }

    /** Lets the stand-in answer: true once the condition holds, false after about eight seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        return Screens.waitFor(condition, 80, 100);
    }

    /** The activity the given one started next, once it is of the type (those before it skipped). */
    public static android.content.Intent next(Activity from, Class<? extends Activity> type) {
        waitFor(() -> {
            android.content.Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    private SignIn() {
    }
}
