/*
 * Handles a click on a push notification through UmengNotifyClickActivity. onMessage reads the
 * "body" JSON string from the intent and pulls out its body.custom value. It then passes either
 * the whole raw body or just that value to PushHelper to navigate, and it finishes in every case,
 * so the activity never stays on screen.
 */
package com.evrovan.translator.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.umeng.message.UmengNotifyClickActivity;

import ocr.translate.Logger2;
import app.collect.PushHelper;

import org.json.JSONObject;

public class RomPushActivity extends UmengNotifyClickActivity {
    private static String TAG = RomPushActivity.class.getName();

    /**
     * Returns body.custom from the JSON text. It returns "" when the text is not valid JSON, is
     * null, or has no "body" object, because optJSONObject then yields null, the optString call
     * throws, and the catch lets the method fall through to "".
     */
    private String parseContent(String content) {
        try {
            JSONObject object = new JSONObject(content);
            JSONObject body = object.optJSONObject("body");
            return body.optString("custom");
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty View is set as the content, so the activity shows nothing of its own while it
        // routes the click and finishes.
        View view = new View(this);
        setContentView(view);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Logger2.logErrorWithTag(TAG, "body=" + body);

        final String custom = parseContent(body);
        // An empty custom value means there is nothing to route, so the activity closes right
        // away.
        if (TextUtils.isEmpty(custom)) {
            finish();
            return;
        }
        Logger2.logErrorWithTag(TAG, "custom=" + custom);
        // When custom equals this fixed marker, the helper receives the full raw body JSON. Any
        // other value is passed on by itself.
        if (custom.equals("sogou")) {
            PushHelper.getInstance().jumpByPushMessage(this, body, true);
        } else {
            PushHelper.getInstance().jumpByPushMessage(this, custom, true);
        }
        finish();
    }
}
