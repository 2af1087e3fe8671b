/*
 * Dialog whose show and dismiss overloads can count open dialogs in a static counter shared by
 * every instance. The counter only changes when true is passed, and each change is logged.
 */
package com.evrovan.baseui.widgets.dlg;

import android.app.AlertDialog;
import android.content.Context;

import ocr.translate.Logger2;

public class HttpsAlertDialog extends AlertDialog {
    /**
     * Calls made without true, or a dismiss never paired with a show, leave the count unbalanced.
     */
    public static int shownCount = 0;
    public HttpsAlertDialog(Context context) {
        super(context);
    }

    public void dismiss(boolean isCountShownCount) {
        if (isCountShownCount) {
            --shownCount;
            Logger2.logDebugWithTag("alertdev","showCount -- " + shownCount);
        }
        dismiss();
    }

    public void show(boolean isCountShownCount) {
        if (isCountShownCount) {
            ++shownCount;
            Logger2.logDebugWithTag("alertdev","showCount ++ " + shownCount);
        }
        show();
    }
}
