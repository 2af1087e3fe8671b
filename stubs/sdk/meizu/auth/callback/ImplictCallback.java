// Stand-in for the Meizu auth SDK's sdk.meizu.auth.callback.ImplictCallback (not served by any registry).
package sdk.meizu.auth.callback;

import android.os.Bundle;

/**
 * Outcome of an implicit (token) authorization.
 */
public abstract class ImplictCallback {

    public abstract void onSuccess(Bundle bundle);

    public abstract void onError(Throwable throwable);

    public abstract void onCancel();
}
