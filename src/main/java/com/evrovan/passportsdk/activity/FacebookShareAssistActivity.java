/*
 * Shows the Facebook share dialog for content passed in the launch intent and reports the outcome
 * through a static LoginCallback set before launch. startShareFacebook puts the ShareContent in as
 * a parcelable extra, and onCreate reads it back. Missing content reports -30. Otherwise the
 * dialog's callback reports 0 on success, -1 on cancel and -2 on error, and finishes the activity.
 * onActivityResult must forward to the CallbackManager so those callbacks fire.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.evrovan.passportsdk.LoginCallback;
import com.evrovan.passportsdk.util.Logger;

public class FacebookShareAssistActivity extends PassportActivity {
    private static final String TAG = "FacebookShareAssist";

    private CallbackManager callbackManager;
    /**
     * Static so it survives the hop into the new activity. Unlike the login helper it is not
     * cleared after each report, only in onDestroy.
     */
    private static LoginCallback callback;

    public static LoginCallback getCallback() {
        return callback;
    }

    public static void setCallback(LoginCallback callback) {
        FacebookShareAssistActivity.callback = callback;
    }

    public static void startShareFacebook(Activity activity, ShareContent content) {
        Logger.i(TAG, "[startShareFacebook]");
        Intent intent = new Intent(activity, FacebookShareAssistActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.i(TAG, "[onActivityResult] callbackManager=" + (callbackManager == null ? "null" : "not null"));
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();

        // The extra key must match the one startShareFacebook writes. A missing or null extra ends
        // the activity right away.
        ShareContent content = getIntent().getParcelableExtra("content");
        if (content == null) {
            if (callback != null) {
                callback.onResult(-30, "share content is null");
            }
            finish();
            return;
        }
        shareContent(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    private void shareContent(ShareContent content) {
        // The callback is registered before show so that the result delivered through
        // onActivityResult has a receiver.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (callback != null) {
                    callback.onResult(0, "");
                }
                finish();
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onResult(-1, "user cancled");
                }
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                String message = error.getMessage();
                if (callback != null) {
                    callback.onResult(-2, message);
                }
                finish();
            }
        });
        shareDialog.show(content);
    }
}
