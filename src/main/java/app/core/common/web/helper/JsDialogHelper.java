/*
 * Shows an AlertDialog in place of the WebView's own for each of the three JavaScript dialog
 * kinds. Each method is meant to be returned from the matching WebChromeClient callback: true
 * means the app has taken over and will answer result itself.
 */
package app.core.common.web.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * 网页 alert/confirm/prompt 的原生对话框。页面已销毁（Activity 为空或正在结束）时返回 false，交给 WebView 默认处理。
 * 每个对话框都保证 result 只回一次：确定 confirm，取消或返回键 cancel。
 */
public final class JsDialogHelper {

    private JsDialogHelper() {
    }

    private static boolean canShow(Activity activity) {
        // A finishing activity cannot host a new dialog window, so false leaves the dialog to the
        // WebView.
        return activity != null && !activity.isFinishing();
    }

    public static boolean showAlert(Activity activity, WebView view, String url, String message, final JsResult result) {
        if (!canShow(activity)) {
            return false;
        }
        // The alert has only an OK button, so the page can only go on.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The Back key, or any other cancel, also confirms, since an alert has no
                        // cancelled outcome in the page.
                        result.confirm();
                    }
                })
                .show();
        // True tells the WebView that the dialog is handled here and that result will be answered.
        return true;
    }

    public static boolean showConfirm(Activity activity, WebView view, String url, String message, final JsResult result) {
        if (!canShow(activity)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel makes confirm() in the page return false.
                        result.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The Back key, or any other cancel, counts as Cancel, so the page sees
                        // false here too.
                        result.cancel();
                    }
                })
                .show();
        return true;
    }

    public static boolean showPrompt(Activity activity, WebView view, String url, String message, String defaultValue,
                                     final JsPromptResult result) {
        if (!canShow(activity)) {
            return false;
        }
        // Pre-filled with defaultValue, so OK with no edits returns that value.
        final EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm passes the typed text, which may be "" if the user cleared the
                        // field.
                        result.confirm(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel makes prompt() in the page return null.
                        result.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The Back key, or any other cancel, also counts as a cancel.
                        result.cancel();
                    }
                })
                .show();
        return true;
    }
}
