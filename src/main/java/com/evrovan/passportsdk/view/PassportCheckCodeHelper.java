/*
 * Holds a login attempt's account, password and callback; showCheckCode builds a dialog with a
 * tappable picture and a code field, loads the picture, and on confirm repeats the login with the
 * typed code, handing the stored listener to the login manager so the caller gets the outcome.
 * loadImage serves the first load and every tap, choosing between the manager's own picture
 * request and a direct download of imgUrl.
 */
package com.evrovan.passportsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.http.ImageDownloadTask;
import com.evrovan.passportsdk.http.ImageDownloaderListener;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;

/**
 * The picture code a password login asks for after failed tries: shows the picture (tap it for a
 * new one) and a field for the code, then logs in again with the code. The listener gets the
 * outcome of that login.
 */
public class PassportCheckCodeHelper {

    private final Activity activity;
    private final String clientId;
    private final String clientSecret;
    private final String account;
    private final String password;
    private final String imgUrl;
    private final IResponseUIListener listener;

    /**
     * @param imgUrl the picture's address; null takes the login manager's own (its token)
     */
    public PassportCheckCodeHelper(Activity activity, String clientId, String clientSecret, String account,
                                   String password, String imgUrl, IResponseUIListener listener) {
        this.activity = activity;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.account = account;
        this.password = password;
        this.imgUrl = imgUrl;
        this.listener = listener;
    }

    public void showCheckCode() {
        // Does nothing for a missing or finishing activity, so no dialog is shown on a window that
        // is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final ImageView codeIv = new ImageView(activity);
        final EditText codeEt = new EditText(activity);
        codeEt.setSingleLine(true);
        codeEt.setHint(ResourceUtil.getString(activity, "passport_string_input_check_code", "验证码"));
        content.addView(codeIv);
        content.addView(codeEt);
        codeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(codeIv);
            }
        });
        // The first picture is requested before the dialog appears; the view is filled whenever
        // the download answers.
        loadImage(codeIv);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The positive button's handler is replaced after show, since getButton has a button only
        // then; unlike the handler given to the builder, this one leaves the dialog open when the
        // code is empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = codeEt.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.longToast(activity,
                                    ResourceUtil.getString(activity, "passport_string_input_check_code", "验证码"));
                            return;
                        }
                        // The dialog closes before the new login starts; the cancel button only
                        // closes it, and the listener hears nothing in that case.
                        dialog.dismiss();
                        PassportLoginManager.getInstance(activity, clientId, clientSecret)
                                .login(account, password, code, null, listener);
                    }
                });
    }

    private void loadImage(final ImageView codeIv) {
        ImageDownloaderListener imageListener = new ImageDownloaderListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                codeIv.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String errorMessage) {
                // A failed load keeps any previous picture and toasts only a non-empty message.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.longToast(activity, errorMessage);
                }
            }
        };
        // Either path reports to the same imageListener, so tapping the picture behaves alike for
        // both sources.
        if (imgUrl == null) {
            PassportLoginManager.getInstance(activity, clientId, clientSecret).getCheckCode(null, imageListener);
        } else {
            new ImageDownloadTask(imgUrl, imageListener,
                    ResourceUtil.getString(activity, "passport_error_load_check_code", "下载验证码失败!")).execute(0);
        }
    }
}
