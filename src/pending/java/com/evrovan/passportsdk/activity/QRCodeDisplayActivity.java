/*
 * Shows a login QR code fetched from the server and polls its status every three seconds until the
 * server reports status 0 or 60003, or the screen closes. requestQRCode loads the image and token,
 * showQRCode displays them and starts the schedulePoll/checkStatus loop, and status 0 hands the
 * returned ticket to requestSgId, whose outcome goes to the static listener before the activity
 * finishes. The token, lastStatus and pollGeneration are shared across these callbacks. The
 * refresh button and onDestroy clear queued polls and bump pollGeneration so late status responses
 * are dropped. Static helpers at the end reach private members and methods of a given instance.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.QRCodeRequestManager;
import com.evrovan.passportsdk.util.Base64;
import com.evrovan.passportsdk.util.ResourceUtil;

import org.json.JSONObject;

public class QRCodeDisplayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; it must be set through setListener before
     * launching and is cleared in onDestroy.
     */
    private static IResponseUIListener listener;

    private String clientId;
    private String clientSecret;
    /**
     * Set by showQRCode from the QR code response and sent with every status check and with the
     * sgId request.
     */
    private String token;

    private ImageView qrCodeImage, invalidQrImage;
    private TextView statusTv, refreshTv;
    private Handler handler;

    /**
     * Starts at 0, so a first response of status 0 does not redraw the text; onFail sets -1 so the
     * next successful response always redraws.
     */
    private int lastStatus;

    // Status responses started under an older value are ignored.
    private int pollGeneration;

    /**
     * Only the credentials travel in the intent; the result listener is passed separately through
     * setListener.
     */
    public static void startQRCodeDisplay(Context context, String clientId, String clientSecret) {
        Intent intent = new Intent(context, QRCodeDisplayActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        context.startActivity(intent);
    }

    private void initData() {
        clientId = getIntent().getStringExtra("clientId");
        clientSecret = getIntent().getStringExtra("clientSecret");
        // The no-argument Handler binds to the looper of the thread running onCreate, so delayed
        // polls run on the UI thread.
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "passport_activity_qrcode_display"));
        initData();
        initViews();
        // Needs clientId from initData and the views from initViews, hence this order.
        requestQRCode();
    }

    private void initViews() {
        qrCodeImage = findViewById(ResourceUtil.getId(this, "passport_activity_qr_code"));
        invalidQrImage = findViewById(ResourceUtil.getId(this, "passport_activity_qr_code_invalid"));
        statusTv = findViewById(ResourceUtil.getId(this, "passport_activity_qr_status"));
        refreshTv = findViewById(ResourceUtil.getId(this, "passport_activity_qr_refresh"));
        setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_qr_code")));
        setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        refreshTv.setOnClickListener(this);
        statusTv.setText(getString(ResourceUtil.getStringId(this, "passport_string_scan_qr_code_login")));
    }

    private void requestQRCode() {
        showLoading();
        // On failure only the message is shown and no poll is scheduled, so polling restarts only
        // through the refresh button.
        QRCodeRequestManager.showQRCode(this, clientId, 300, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideLoading();
                showQRCode(jsonObject);
            }

            @Override
            public void onFail(int errCode, String msg) {
                hideLoading();
                statusTv.setText(msg);
            }
        });
    }

    // Checks the QR code status again after three seconds.
    private void schedulePoll() {
        // Each status response queues at most one follow-up, so polling stays a single chain that
        // removeCallbacksAndMessages can cancel.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkStatus();
            }
        }, 3000);
    }

    private void checkStatus() {
        // Captured here so a response that arrives after a refresh or onDestroy, which both
        // increment pollGeneration, is ignored instead of starting a second poll chain.
        final int generation = pollGeneration;
        QRCodeRequestManager.checkQRCodeStatus(this, clientId, clientSecret, token,
                new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (generation != pollGeneration) {
                    return;
                }
                int qrStatus = jsonObject.optInt("qrStatus");
                // Text is redrawn only on a change; repeated 60001 responses leave it untouched.
                if (lastStatus != qrStatus) {
                    lastStatus = qrStatus;
                    updateStatusView(qrStatus, jsonObject);
                }
                // Status 0 stops polling and exchanges the ticket, 60003 stops polling and shows
                // the invalid overlay and refresh button, and every other status, including 60001
                // and 60002, polls again.
                switch (qrStatus) {
                    case 0:
                        String ticket = jsonObject.optString("ticket");
                        requestSgId(ticket);
                        break;
                    case 60003:
                        invalidQrImage.setVisibility(View.VISIBLE);
                        refreshTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        schedulePoll();
                        break;
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                if (generation != pollGeneration) {
                    return;
                }
                // Forces the next successful status to be redrawn whatever its value, then keeps
                // polling.
                lastStatus = -1;
                schedulePoll();
            }
        });
    }

    private void requestSgId(String ticket) {
        // No generation check here; success and failure are both forwarded to the listener if
        // present, and the activity finishes either way.
        QRCodeRequestManager.getSgId(this, clientId, clientSecret, token, ticket,
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (getListener() != null) {
                            getListener().onSuccess(jsonObject);
                        }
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

    private void showQRCode(JSONObject jsonObject) {
        token = jsonObject.optString("token");
        String codeStr = jsonObject.optString("qrCode");
        // The qrCode field holds base64 image bytes; BitmapFactory returns null for bytes it
        // cannot decode, which leaves the image empty.
        byte[] codes = Base64.decode(codeStr);
        Bitmap bitmap = BitmapFactory.decodeByteArray(codes, 0, codes.length);
        qrCodeImage.setImageBitmap(bitmap);
        // Resets the prompt, which matters after a refresh, before polling starts.
        statusTv.setText(getString(ResourceUtil.getStringId(this, "passport_string_scan_qr_code_login")));
        schedulePoll();
    }

    private void updateStatusView(int code, JSONObject jsonObject) {
        // Stays -1 for 60002 and unknown statuses, which set the text themselves, so the final
        // setText is skipped for them.
        int stringId = -1;
        switch (code) {
            case 60001:
                stringId = ResourceUtil.getStringId(this, "passport_string_scan_qr_code_login");
                break;
            case 60002:
                // Once the code is scanned a refresh is no longer offered.
                refreshTv.setVisibility(View.GONE);
                String str1 = getString(ResourceUtil.getStringId(this, "passport_string_scan_success"));
                String str2 = getString(ResourceUtil.getStringId(this, "passport_string_mobile_confirm"));
                SpannableString spannableString = new SpannableString(str2);
                // Colours the first str1.length() characters of the confirm text; the confirm text
                // must be at least that long or setSpan throws IndexOutOfBoundsException.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4FA938")),
                        0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                statusTv.setText(spannableString);
                break;
            case 60003:
                stringId = ResourceUtil.getStringId(this, "passport_string_qr_code_invalid");
                break;
            case 0:
                stringId = ResourceUtil.getStringId(this, "passport_string_logining");
                break;
            default:
                String statusText = jsonObject.optString("qrStatusText");
                statusTv.setText(statusText);
                break;
        }
        if (stringId != -1) {
            statusTv.setText(stringId);
        }
    }

    /**
     * These static methods read or call private state of the given instance without going through
     * the activity's own flow.
     */
    public static TextView getStatusTv(QRCodeDisplayActivity instance) {
        return instance.statusTv;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow reports a user cancel through the listener before closing.
        if (id == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            if (listener != null) {
                listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, ResourceUtil.getString(this, "passport_error_user_cancel", "用户取消"));
            }
            finish();
        } else if (id == ResourceUtil.getId(this, "passport_activity_qr_refresh")) {
            // Clears the queued poll and bumps the generation so an in-flight response is
            // discarded, then hides the invalid overlay and fetches a new code.
            handler.removeCallbacksAndMessages(null);
            pollGeneration++;
            invalidQrImage.setVisibility(View.GONE);
            requestQRCode();
        }
    }

    public static void setListener(IResponseUIListener lis) {
        listener = lis;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static listener means a late sgId response finds getListener null and only
        // finishes.
        listener = null;
        pollGeneration++;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static IResponseUIListener getListener() {
        return listener;
    }

    public static TextView getRefreshTv(QRCodeDisplayActivity instance) {
        return instance.refreshTv;
    }

    public static ImageView getInvalidQrImage(QRCodeDisplayActivity instance) {
        return instance.invalidQrImage;
    }

    public static int getLastStatus(QRCodeDisplayActivity instance) {
        return instance.lastStatus;
    }

    /**
     * Returns the value just stored.
     */
    public static int setLastStatus(QRCodeDisplayActivity instance, int status) {
        instance.lastStatus = status;
        return instance.lastStatus;
    }

    public static void dispatchStatus(QRCodeDisplayActivity instance, int status, JSONObject jsonObject) {
        instance.updateStatusView(status, jsonObject);
    }

    public static void callRequestSgId(QRCodeDisplayActivity instance, String ticket) {
        instance.requestSgId(ticket);
    }

    public static void invokeCheckStatus(QRCodeDisplayActivity instance) {
        instance.checkStatus();
    }

    public static void invokeSchedulePoll(QRCodeDisplayActivity instance) {
        instance.schedulePoll();
    }

    public static void invokeShowQRCode(QRCodeDisplayActivity instance, JSONObject jsonObject) {
        instance.showQRCode(jsonObject);
    }
}
