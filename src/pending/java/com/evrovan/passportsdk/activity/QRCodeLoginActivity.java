/*
 * Asks the user to confirm or cancel a QR-code login for the app named in the intent, sending the
 * choice to the server with the sgid from preferences and the scanned token. A confirm hands
 * status 0 or 60003 to the static listener through parseResult and always finishes. A cancel
 * finishes only when the server answers 60007; a failed cancel just shows a toast and keeps the
 * screen open. The back arrow behaves like cancel, and the listener is cleared in onDestroy.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.QRCodeRequestManager;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import org.json.JSONObject;

public class QRCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static and shared; set through setListener before launching.
     */
    private static IResponseUIListener listener;

    private String clientId;
    private String clientSecret;
    private String token;
    private String appName;
    private int qrType;

    private Button confirmBtn;
    private Button cancelBtn;
    private TextView contentTv;

    /**
     * Every argument is stored as an extra and read back in initData.
     */
    public static void startLoginActivity(Context context, String clientId, String clientSecret,
                                          int qrType, String appName, String token) {
        Intent intent = new Intent(context, QRCodeLoginActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        intent.putExtra("appName", appName);
        intent.putExtra("token", token);
        intent.putExtra("qrType", qrType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_qrcode_login"));
        initData();
        initViews();
    }

    private void initViews() {
        confirmBtn = findViewById(ResourceUtil.getId(this, "passport_activity_qr_confirm"));
        cancelBtn = findViewById(ResourceUtil.getId(this, "passport_activity_qr_cancel_login"));
        contentTv = findViewById(ResourceUtil.getId(this, "passport_activity_qr_content"));
        // appName is inserted into the format placeholder of the localized request string.
        String content = String.format(getString(ResourceUtil.getStringId(this, "passport_string_qr_code_request_login")), appName);
        contentTv.setText(content);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_qr_code_confirm_login")));
        setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
    }

    private void initData() {
        Intent intent = getIntent();
        clientId = intent.getStringExtra("clientId");
        clientSecret = intent.getStringExtra("clientSecret");
        token = intent.getStringExtra("token");
        appName = intent.getStringExtra("appName");
        // qrType falls back to 0 when the extra is missing; only the confirm request sends it.
        qrType = intent.getIntExtra("qrType", 0);
    }

    private void confirmLogin() {
        String sgId = PreferenceUtil.getSgid(this);
        QRCodeRequestManager.confirmLogin(this, clientId, clientSecret, token, sgId,
                "CONFIRM", qrType, new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Statuses other than 0 and 60003 notify nobody, yet the screen still
                        // closes.
                        parseResult(jsonObject);
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        if (getListener() != null) {
                            getListener().onFail(errCode, msg);
                        }
                        finish();
                    }
                });
    }

    private void cancelLogin() {
        String sgId = PreferenceUtil.getSgid(this);
        // This call passes no qrType, unlike the confirm request.
        QRCodeRequestManager.confirmLogin(this, clientId, clientSecret, token, sgId,
                "CANCEL",
                new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                int qrStatus = jsonObject.optInt("qrStatus");
                // Any other successful status leaves the screen open without notifying the
                // listener.
                if (qrStatus == 60007) {
                    if (getListener() != null) {
                        getListener().onFail(qrStatus, jsonObject.optString("qrStatusText"));
                    }
                    finish();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                // The listener is not told; the screen stays so the user can try again.
                setToastTv(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(this, "passport_activity_qr_confirm")) {
            confirmLogin();
        } else if (id == ResourceUtil.getId(this, "passport_activity_qr_cancel_login")) {
            cancelLogin();
        } else if (id == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            // The back arrow closes the screen only if the cancel request returns 60007.
            cancelLogin();
        }
    }

    public static void setListener(IResponseUIListener lis) {
        listener = lis;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener = null;
        }
    }

    private void parseResult(JSONObject jsonObject) {
        // With no listener the result is dropped and nothing is logged.
        if (listener != null) {
            int qrStatus = jsonObject.optInt("qrStatus");
            Logger.i("QRCodeLoginActivity", "[parseResult] qr code status=" + qrStatus);
            // 0 is reported as success and 60003 as a failure carrying the server's qrStatusText.
            if (qrStatus == 0) {
                listener.onSuccess(jsonObject);
            } else if (qrStatus == 60003) {
                listener.onFail(qrStatus, jsonObject.optString("qrStatusText"));
            }
        }
    }

    public static IResponseUIListener getListener() {
        return listener;
    }

    /**
     * Runs parseResult on the given instance from outside the activity.
     */
    public static void dispatchResult(QRCodeLoginActivity instance, JSONObject jsonObject) {
        instance.parseResult(jsonObject);
    }
}
