/*
 * Keeps a count, shared by all instances, of HTTPS-flagged shows that have not yet had a matching
 * HTTPS-flagged dismiss.
 */
package com.evrovan.translator.widgets.dlg;

import android.app.AlertDialog;
import android.content.Context;

public class HttpsAlertDialog extends AlertDialog {


    public HttpsAlertDialog(Context context) {
        super(context);
    }

    /**
     * Incremented by show(true) and decremented by dismiss(true); unflagged calls leave it
     * unchanged, so it balances only when each show(true) is paired with a dismiss(true).
     */
    public static int shownCount = 0;

    public void show(boolean isHttps) {
        if(isHttps)
            shownCount++;
        show();
    }

    public void dismiss(boolean isHttps) {
        if(isHttps)
            shownCount--;
        dismiss();
    }
}
