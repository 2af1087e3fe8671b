package app.login;

import android.app.Activity;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.UnionLoginUiController;
import com.evrovan.passportsdk.entity.UserEntity;

/**
 * The app's entry into the passport library: builds its UserEntity and starts a login.
 */
public class LoginHelper {

    public static final String CLIENT_ID = "YOUR_APP_ID";
    public static final String CLIENT_SECRET = "YOUR_APP_KEY";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Provider codes of SogouLoginManager2: 1 QQ, 2 WeChat, 3 passport account.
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

    public static UserEntity createUserEntity() {
        UserEntity entity = new UserEntity();
        entity.setClientId(CLIENT_ID);
        entity.setClientSecret(CLIENT_SECRET);
        entity.setQqMobileAppId(QQ_APP_ID);
        entity.setWeChatMobileAppId(WECHAT_APP_ID);
        return entity;
    }

    /**
     * Starts a login with the provider of that code and returns its manager, or null (with
     * nothing started) for an unknown code.
     */
    public static ILoginManager login(Activity activity, int providerCode, IResponseUIListener listener) {
        ILoginManager manager = LoginManagerFactory.getInstance(activity)
                .createLoginManager(activity, createUserEntity(), providerTypeOf(providerCode));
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
                .createUnionLoginUiController(activity, createUserEntity());
        controller.login(activity, listener);
    }
}
