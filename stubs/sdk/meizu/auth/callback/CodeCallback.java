// Stand-in for the Meizu auth SDK's sdk.meizu.auth.callback.CodeCallback (not served by any registry).
package sdk.meizu.auth.callback;

import android.os.Bundle;

/**
 * Outcome of an authorization-code request.
 */
public abstract class CodeCallback {

    public abstract void onSuccess(Bundle bundle);

    public abstract void onError(Throwable throwable);

    public abstract void onCancel();
}
