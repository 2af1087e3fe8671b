package app.login;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.UnionLoginUiController;
import com.evrovan.passportsdk.entity.LoginItem;
import com.evrovan.passportsdk.entity.UiConfig;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.translator.R;

import java.util.Arrays;

/**
 * The app's entry into the passport library: builds its UserEntity and starts a login.
 */
public class LoginHelper {

    public static final String CLIENT_ID = "YOUR_APP_ID";
    public static final String CLIENT_SECRET = "YOUR_APP_KEY";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Provider codes of LoginSogouManager: 1 QQ, 2 WeChat, 3 passport account.
     */
    public static LoginManagerFactory.ProviderType providerTypeOf(int providerCode) {
        switch (providerCode) {
            case 1:
                return LoginManagerFactory.ProviderType.QQ;
            case 2:
                return LoginManagerFactory.ProviderType.WECHAT;
            case 3:
                return LoginManagerFactory.ProviderType.SOGOU;
            default:
                return LoginManagerFactory.ProviderType.OTHER;
        }
    }

    /**
     * The app's entity, with the login pages' settings: WeChat, QQ and password buttons (WeChat and
     * QQ only when their app is installed), password reset by phone.
     */
    public static UserEntity createUserEntity(Context context) {
        UserEntity entity = new UserEntity();
        entity.setClientId(CLIENT_ID);
        entity.setClientSecret(CLIENT_SECRET);
        entity.setQqMobileAppId(QQ_APP_ID);
        entity.setWeChatMobileAppId(WECHAT_APP_ID);
        entity.setUiConfig(new UiConfig()
                .setV2LoginItems(Arrays.asList(
                        loginItem(context, R.string.passport_string_login_wechat, R.drawable.passport_v2_login_weixin,
                                LoginManagerFactory.ProviderType.WECHAT),
                        loginItem(context, R.string.passport_string_login_qq, R.drawable.passport_v2_login_qq,
                                LoginManagerFactory.ProviderType.QQ),
                        loginItem(context, R.string.passport_string_v2_account_login, R.drawable.passport_v2_login_sogou,
                                LoginManagerFactory.ProviderType.SOGOU)))
                .setInstallCheckTypes(Arrays.asList(LoginManagerFactory.ProviderType.WECHAT,
                        LoginManagerFactory.ProviderType.QQ))
                .setFindPswType(0x1));
        return entity;
    }

    private static LoginItem loginItem(Context context, int name, int icon, LoginManagerFactory.ProviderType type) {
        return new LoginItem.Builder().setName(context.getString(name)).setIconRes(icon).setProviderType(type).build();
    }

    /**
     * Starts a login with the provider of that code and returns its manager, or null (with
     * nothing started) for an unknown code.
     */
    public static ILoginManager login(Activity activity, int providerCode, IResponseUIListener listener) {
        ILoginManager manager = LoginManagerFactory.getInstance(activity)
                .createLoginManager(activity, createUserEntity(activity), providerTypeOf(providerCode));
        if (manager != null) {
            manager.login(activity, null, listener, false);
        }
        return manager;
    }

    /**
     * Opens the phone login page (carrier one-tap or SMS code).
     */
    public static void startPhoneLogin2(Activity activity, IResponseUIListener listener) {
        UnionLoginUiController controller = LoginManagerFactory.getInstance(activity)
                .createUnionLoginUiController(activity, createUserEntity(activity));
        controller.login(activity, listener);
    }
}
