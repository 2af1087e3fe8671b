/*
 * Shows a WebView's JavaScript alert, confirm and prompt requests as native dialogs in a
 * BaseActivity and resolves each pending JsResult once. Each entry point first checks that the
 * activity is not finishing or destroyed; if it is, the result is cancelled at once and true is
 * returned, so the WebView shows nothing itself and the script resumes. Otherwise the result is
 * wrapped in a holder whose handled flag lets button, cancel, dismiss and destroy callbacks all
 * try to resolve it while only the first call reaches the WebView. Each dialog also registers a
 * destroy listener that cancels it if still open.
 */
package com.evrovan.translator.widgets.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.evrovan.translator.R;
import com.evrovan.baseui.BaseActivity;

/**
 * 会处理activity的生命周期以及基于canShow的是否响应的逻辑
 */

public class CustomJsWebChromeHandler {

    /**
     * Private constructor: only the static entry points are used.
     */
    private CustomJsWebChromeHandler(){}

    /**
     * Returning true tells the WebView this handler owns the alert; every path here returns true,
     * since showAlert ends with true and the else branch sets it directly.
     */
    public static boolean onJsAlert(BaseActivity activity, WebView view, String url, String message, JsResult result) {

        boolean ret = false;

        if (!activity.isFinishOrDestroy() && canShow(activity)) {
            // A new holder per request keeps the handled flag separate for each script call.
            JsResultHolder holder = new JsResultHolder(result);
            ret = showAlert(activity, view, url, message, holder);
        } else {
            // Cancelling here lets the script's alert call return at once instead of waiting on a
            // dialog that will not be shown.
            result.cancel();
            ret = true;
        }
        return ret;
    }

    /**
     * Same gate as onJsAlert; when the activity is finishing, the cancelled result makes the
     * page's confirm() see false.
     */
    public static boolean onJsConfirm(BaseActivity activity, WebView view, String url, String message, JsResult result) {
        boolean ret = false;

        if (!activity.isFinishOrDestroy() && canShow(activity)) {
            JsResultHolder holder = new JsResultHolder(result);
            ret = showConfirm(activity, view, url, message, holder);
        } else {
            result.cancel();
            ret = true;
        }
        return ret;
    }

    /**
     * Same gate again; a cancelled prompt result gives the page null rather than defaultValue.
     */
    public static boolean onJsPrompt(BaseActivity activity, WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean ret = false;

        if (!activity.isFinishOrDestroy() && canShow(activity)) {
            JsPromptResultHolder promptHolder = new JsPromptResultHolder(result);
            ret = showPrompt(activity, view, url, message, defaultValue, promptHolder);
        } else {
            result.cancel();
            ret = true;
        }
        return ret;
    }


    /**
     * Builds the prompt from R.layout.dialog_javascript_prompt with the input pre-filled with
     * defaultValue; OK confirms with whatever text the input holds at click time, while Cancel, a
     * back or outside cancel and a bare dismiss all resolve as cancel.
     */
    private static boolean showPrompt(final BaseActivity activity, final WebView view, final String url, final String message, final String defaultValue, final JsPromptResultHolder promptHolder) {
        final View promptView = LayoutInflater.from(activity).inflate(R.layout.dialog_javascript_prompt, null);
        TextView textView = ((TextView)promptView.findViewById(R.id.JavaScriptPromptMessage));
        textView.setText(message);

        EditText editText = (EditText)promptView.findViewById(R.id.JavaScriptPromptInput);
        editText.setText(defaultValue);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tips).setView(promptView)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            // Looked up again from promptView, the same inflated layout, so edits
                            // made after the dialog opened are read.
                            final EditText editText = (EditText)promptView.findViewById(R.id.JavaScriptPromptInput);
                            String result = editText.getText().toString();
                            promptHolder.confirm(result);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            promptHolder.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        promptHolder.cancel();
                    }
                });

        // This listener replaces the one set on the builder above; both only cancel the holder, so
        // the outcome is the same.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    promptHolder.cancel();
                }
        });

        final AlertDialog dialog = builder.show();
        // A button click or cancel runs before dismissal and marks the holder handled, so this
        // fallback acts only when the dialog closes some other way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!promptHolder.isHandled()) {
                    promptHolder.cancel();
                }
            }
        });

        // The weak reference keeps the activity's destroy listener from holding the dialog alive;
        // on destroy an open dialog is cancelled, which fires the cancel listener and cancels the
        // prompt result if it is still pending.
        final WeakReference<AlertDialog> dialogRef = new WeakReference<AlertDialog>(dialog);
        activity.addOnDestroyListener(new BaseActivity.OnDestroyListener() {

            @Override
            public void onDestroy() {
                AlertDialog d = dialogRef.get();
                if (d != null) {
                    d.cancel();
                }
            }
        });

        return true;
    }

    /**
     * Single OK button: confirming resumes the script, while a back or outside cancel or any other
     * dismissal cancels the result.
     */
    private static boolean showAlert(final BaseActivity activity, final WebView view, final String url, final String message, final JsResultHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tips);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    holder.confirm();
            }
        });

        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                holder.cancel();
            }
        });

       final AlertDialog dialog = builder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!holder.isHandled()) {
                    holder.cancel();
                }
            }
        });
        final WeakReference<AlertDialog> dialogRef = new WeakReference<AlertDialog>(dialog);
        activity.addOnDestroyListener(new BaseActivity.OnDestroyListener() {

            @Override
            public void onDestroy() {
                AlertDialog d = dialogRef.get();
                if (d != null) {
                    d.cancel();
                }
            }
        });

        return true;
    }


    /**
     * OK maps to confirm, so the page's confirm() gets true; Cancel, a back or outside cancel and
     * other dismissals map to cancel, giving false.
     */
    private static boolean showConfirm(final BaseActivity activity, final WebView view, final String url, String message, final JsResultHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tips);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                holder.confirm();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                holder.cancel();
            }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                holder.cancel();
            }
        });

       final AlertDialog dialog = builder.show();
        // Same dismiss fallback and destroy hook as in showAlert and showPrompt.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!holder.isHandled()) {
                    holder.cancel();
                }
            }
        });
        final WeakReference<AlertDialog> dialogRef = new WeakReference<AlertDialog>(dialog);
        activity.addOnDestroyListener(new BaseActivity.OnDestroyListener() {

            @Override
            public void onDestroy() {
                AlertDialog d = dialogRef.get();
                if (d != null) {
                    d.cancel();
                }
            }
        });

        return true;
    }

    /**
     * Returns true unconditionally, so whether the activity is finishing or destroyed is the only
     * check the entry points apply.
     */
    private static boolean canShow(Activity activity) {
        return true;
    }

    /**
     * Forwards the first confirm or cancel to the JsPromptResult and ignores later calls, since
     * several dialog callbacks can fire for one user action, such as a Cancel click followed by
     * dismiss.
     */
    private static class JsPromptResultHolder {

        private boolean handled = false;
        private JsPromptResult result;

        public JsPromptResultHolder(JsPromptResult result) {
            this.result = result;
        }

        public void confirm(String value) {
            if (!handled) {
                result.confirm(value);
                handled = true;
            }
        }

        public void cancel() {
            if (!handled) {
                result.cancel();
                handled = true;
            }
        }

        public boolean isHandled(){
            return handled;
        }
    }

    /**
     * Same once-only guard as JsPromptResultHolder, for alert and confirm results that take no
     * value.
     */
    private static class JsResultHolder {

        private boolean handled = false;
        private JsResult result;

        public JsResultHolder(JsResult result) {
            this.result = result;
        }

        public void confirm() {
            if (!handled) {
                result.confirm();
                handled = true;
            }
        }

        public void cancel() {
            if (!handled) {
                result.cancel();
                handled = true;
            }
        }

        public boolean isHandled(){
            return handled;
        }
    }

}
