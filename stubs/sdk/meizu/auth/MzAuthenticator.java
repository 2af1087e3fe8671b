// Stand-in for the Meizu auth SDK's sdk.meizu.auth.MzAuthenticator (not served by any registry).
package sdk.meizu.auth;

import android.app.Activity;

import sdk.meizu.auth.callback.CodeCallback;
import sdk.meizu.auth.callback.ImplictCallback;

/**
 * Meizu account authorization. Without the real SDK there is no Meizu account: each request
 * fails at once through onError.
 */
public class MzAuthenticator {

    public MzAuthenticator(String clientId, String redirectUrl) {
    }

    public void requestImplictAuth(Activity activity, String scope, ImplictCallback callback) {
        if (callback != null) {
            callback.onError(new UnsupportedOperationException("Meizu auth SDK not available"));
        }
    }

    public void requestCodeAuth(Activity activity, String scope, CodeCallback callback) {
        if (callback != null) {
            callback.onError(new UnsupportedOperationException("Meizu auth SDK not available"));
        }
    }

    public void onDestroy() {
    }
}
