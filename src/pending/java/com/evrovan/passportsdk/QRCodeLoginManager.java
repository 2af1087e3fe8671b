/*
 * Handles QR-code sign-in in two directions: initLoginWithQRCode shows a code on this device, and
 * loginWithQRCode handles a code that has been scanned. A scanned string is accepted only when its
 * scheme, host, port and path match a fixed confirm URL and it carries a non-empty token query
 * parameter. The token is then checked with QRCodeRequestManager.scanQRCode, and only status 60002
 * opens QRCodeLoginActivity for confirmation. Listeners reach the activities through static
 * setters called right after each activity is started.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.passportsdk.activity.QRCodeDisplayActivity;
import com.evrovan.passportsdk.activity.QRCodeLoginActivity;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;

import org.json.JSONObject;

public class QRCodeLoginManager {
    private String clientId;
    private String clientSecret;
    private Context context;

    public QRCodeLoginManager(String clientId, String clientSecret, Context context) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.context = context;
        Logger.d("QRCodeLoginManager", String.format("[QRCodeLoginManager] clientId=%s, clientSecret=%s, context=%s",
                clientId, "******", context));
        // Arguments are checked after they are stored and logged, with the secret masked in the
        // log.
        ConfigUtils.checkArgs("[QRCodeLoginManager] clientId, clientSecret", clientId, clientSecret);
    }

    public static void startQRCodeLogin(QRCodeLoginManager manager, final String token, final String name, final int isMobile, IResponseUIListener listener) {
        manager.startLoginActivity(token, name, isMobile, listener);
    }

    public void initLoginWithQRCode(IResponseUIListener listener) {
        QRCodeDisplayActivity.startQRCodeDisplay(context, clientId, clientSecret);
        QRCodeDisplayActivity.setListener(listener);
    }

    public boolean loginWithQRCode(String qrcode, IResponseUIListener callback) {
        // Defaults isMobile to 0 for the overload below.
        int checkMobile = 0;
        return loginWithQRCode(qrcode, checkMobile, callback);
    }

    private String parseQRCodeToken(String res) {
        // Scheme, host and path are compared without regard to case, and the query is ignored. The
        // port must match exactly: Uri.getPort gives -1 when no port is written, so a code that
        // spells out a port such as :443 is rejected.
        Uri uri = Uri.parse(res);
        final String token = uri.getQueryParameter("token");
        final String qrcodeUrl = "https://account.example/qr/confirm";
        final Uri expected = Uri.parse(qrcodeUrl);
        boolean isValid = false;
        if (expected.getScheme().equalsIgnoreCase(uri.getScheme())
                && expected.getHost().equalsIgnoreCase(uri.getHost())
                && expected.getPort() == uri.getPort()
                && expected.getPath().equalsIgnoreCase(uri.getPath())) {
            isValid = true;
        }
        Logger.d("QRCodeLoginManager", "[judgeQRCode] key=" + token + ",isValid=" + isValid);
        if (isValid && !TextUtils.isEmpty(token)) {
            return token;
        } else {
            return null;
        }
    }

    /**
     * Returns true once the token has been sent for checking, not when login succeeds. false means
     * the string was rejected locally, and the callback is then never called.
     */
    public boolean loginWithQRCode(String qrcode, final int isMobile, final IResponseUIListener callback) {
        final String token = parseQRCodeToken(qrcode);
        if (token != null) {
            QRCodeRequestManager.scanQRCode(
                    context, clientId, clientSecret, token, isMobile, new IResponseUIListener() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            int qrStatus = object.optInt("qrStatus");
                            if (qrStatus == 60002) {
                                String name = object.optString("clientName");
                                startQRCodeLogin(QRCodeLoginManager.this, token, name, isMobile, callback);
                            } else {
                                // Any other status is passed to this listener's own onFail, so the
                                // callback receives qrStatus as its error code together with
                                // qrStatusText.
                                onFail(qrStatus, object.optString("qrStatusText"));
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            if (callback != null) {
                                callback.onFail(errCode, errMsg);
                            }
                        }
                    }
            );
            return true;
        }
        return false;
    }

    private void startLoginActivity(String token, String name, int isMobile, IResponseUIListener listener) {
        QRCodeLoginActivity.startLoginActivity(context, clientId, clientSecret, isMobile, name, token);
        QRCodeLoginActivity.setListener(listener);
    }
}
