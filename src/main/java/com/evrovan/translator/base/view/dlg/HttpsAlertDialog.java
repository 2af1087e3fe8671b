/*
 * AlertDialog whose show(true) and dismiss(true) raise and lower a static counter shared by all
 * instances and log each change; with false they only show or dismiss.
 */
package com.evrovan.translator.base.view.dlg;

import android.app.AlertDialog;
import android.content.Context;

import com.evrovan.translator.utils.Logger;

public class HttpsAlertDialog extends AlertDialog {
    public static int shownCount = 0;

    public HttpsAlertDialog(Context context) {
        super(context);
    }

    public void show(boolean isHttps) {
        if (isHttps) {
            shownCount++;
            Logger.d("testuser", "showCount ++ " + shownCount);
        }
        show();
    }

    public void dismiss(boolean isHttps) {
        if (isHttps) {
            shownCount--;
            Logger.d("testuser", "showCount -- " + shownCount);
        }
        dismiss();
    }
}
