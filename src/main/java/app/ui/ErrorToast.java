/*
 * Shows a toast for an error code: -1 shows the no-connection text, -4 shows nothing, and any
 * other code shows the request-failed text.
 */
package app.ui;

import android.content.Context;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;

public class ErrorToast {

    public static void showErrorToast(Context context, int reason) {
        if (reason == -1) {
            STToastUtils.showToast(context, R.string.no_connection);
        } else if (reason != -4) {
            // 错误码 -4 不提示
            STToastUtils.showToast(context, R.string.request_failed);
        }
    }

}
