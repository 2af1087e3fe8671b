/*
 * Builds a vertical picture, field and button layout in code, fetches a picture for a newly made
 * token at construction and again on each tap of the picture, and on submit passes the trimmed
 * code with the current token to the registered callback. The token lives in a field shared by
 * refresh and the submit handler, so a submit always pairs the code with the most recent token.
 * Submitting does not close the dialog; that is left to the callback.
 */
package com.evrovan.passportsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.http.ImageDownloaderListener;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;

/**
 * The picture code a request asks for after too many tries: shows the picture of a fresh token
 * (tap it for a new one) and hands the typed code with that token to the callback.
 */
public class PassportCheckCodeDialog extends Dialog {

    /**
     * Gets the typed code and the token its picture was made for.
     */
    public interface CheckCodeChangeListener {
        /**
         * checkToken is the token of the most recently requested picture.
         */
        void onSubmit(String checkCode, String checkToken);
    }

    private final String clientId;
    private final String clientSecret;
    private final ImageView codeIv;
    private final EditText codeEt;
    private String checkToken;
    private CheckCodeChangeListener callBack;

    public PassportCheckCodeDialog(Context context, String clientId, String clientSecret) {
        super(context);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding converted to pixels with the screen density; at density 2 that is 32
        // px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        codeIv = new ImageView(context);
        codeEt = new EditText(context);
        codeEt.setSingleLine(true);
        codeEt.setHint(ResourceUtil.getString(context, "passport_string_input_check_code", "验证码"));
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        content.addView(codeIv);
        content.addView(codeEt);
        content.addView(submit);
        setContentView(content);
        codeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString().trim();
                // An empty or whitespace-only code shows the input hint as a toast and the
                // callback is not called.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.longToast(getContext(),
                            ResourceUtil.getString(getContext(), "passport_string_input_check_code", "验证码"));
                    return;
                }
                // Without a callback set, submit does nothing further.
                if (callBack != null) {
                    callBack.onSubmit(code, checkToken);
                }
            }
        });
        refresh();
    }

    public void setCallBack(CheckCodeChangeListener callBack) {
        this.callBack = callBack;
    }

    /**
     * A new token and its picture.
     */
    private void refresh() {
        // The token is replaced before the download starts, so a code typed for the earlier
        // picture is sent with the new token.
        checkToken = CommonUtil.String2MD5(String.valueOf(System.currentTimeMillis()));
        PassportLoginManager.getInstance(getContext(), clientId, clientSecret).getCheckCode(checkToken,
                new ImageDownloaderListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The picture is replaced only on success; on failure the old one stays
                        // and a non-empty message is toasted.
                        codeIv.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtil.longToast(getContext(), errorMessage);
                        }
                    }
                });
    }
}
