/*
 * Runs a Facebook login with the public_profile read permission in a screen of its own. It reports
 * once through a static LoginCallback that the caller sets before launch. doLogin registers the
 * SDK callback and starts the login. onActivityResult hands the result back to the
 * CallbackManager. Success is reported only when both the LoginResult and the current Profile are
 * present, either at once in onSuccess or later through the ProfileTracker. onDestroy clears the
 * callback and stops tracking.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evrovan.passportsdk.LoginCallback;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook登录辅助类
 */
public class FacebookAssistActivity extends PassportActivity {
    private static final String TAG = "FacebookAssistActivity";

    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;

    private LoginResult loginResult;

    /**
     * Static, so it is set before startActivity and reaches the new instance. Each path nulls it
     * after reporting, so the caller hears back at most once.
     */
    private static LoginCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();

        // Login and tracking start only on a fresh creation. A restored instance does not start a
        // second login.
        if (savedInstanceState == null) {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    Logger.i(TAG, "[onCurrentProfileChanged] profile=" + (currentProfile == null ? "null" : currentProfile.toString()));
                    Logger.i(TAG, "[onCurrentProfileChanged] loginResult=" + (loginResult == null ? "null" : loginResult.toString()));
                    // Covers the case where onSuccess arrived before the profile had loaded. Both
                    // values must be present before the result is built and the screen closes.
                    if (currentProfile != null && loginResult != null) {
                        if (callback != null) {
                            callback.onSuccess(buildResultJson(loginResult, currentProfile));
                            callback = null;
                        }
                        finish();
                    }
                }
            };
            profileTracker.startTracking();
            doLogin();
        }
    }

    /**
     * The CallbackManager must receive the login activity's result, or none of the
     * FacebookCallback methods would ever run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.i(TAG, "[onActivityResult] callbackManager=" + (callbackManager == null ? "null" : "not null"));
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing the static callback here stops a later instance from reporting to a caller that
     * belonged to this one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
        LoginManager.getInstance().unregisterCallback(callbackManager);
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    private void doLogin() {
        Logger.i(TAG, "[doLogin]");
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.i(TAG, "[doLogin] onSuccess: " + loginResult.toString());
                setLoginResult(FacebookAssistActivity.this, loginResult);
                if (Profile.getCurrentProfile() != null) {
                    Logger.i(TAG, "[doLogin] currentProfile=" + Profile.getCurrentProfile().toString());
                    if (callback != null) {
                        callback.onSuccess(buildResultJson(loginResult, Profile.getCurrentProfile()));
                        callback = null;
                    }
                    finish();
                }
            }

            //如果用户点了取消才会进这里
            @Override
            public void onCancel() {
                // Cancellation reports code -1 with an empty message, and errors report -2 with
                // the exception's message.
                if (callback != null) {
                    callback.onResult(-1, "");
                    callback = null;
                }
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                if (callback != null) {
                    callback.onResult(-2, exception.getMessage());
                    callback = null;
                }
                finish();
            }
        });

        //登陆的范围
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // NATIVE_WITH_FALLBACK tries the installed Facebook app first and falls back to web login
        // otherwise.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /**
     * Packs the token, user id, name and three avatar URLs into JSON. The avatar URLs share one
     * picture URL built from the profile id and differ only by the type value large, normal or
     * small. expires_in is the expiry Date in epoch milliseconds, not a duration. It also saves
     * the user id as the third-party open id. On a JSONException it returns null, and that null is
     * what the callback receives.
     */
    private JSONObject buildResultJson(LoginResult loginResult, Profile profile) {
        AccessToken token = loginResult.getAccessToken();
        Logger.d(TAG, "[setResult] token=" + token.toString());
        try {
            JSONObject result = new JSONObject();
            result.put("access_token", token.getToken());
            result.put("expires_in", token.getExpires().getTime());
            result.put("openid", token.getUserId());
            result.put("uniqname", profile.getName());
            Uri.Builder uriBuilder = new Uri.Builder().scheme("https")
                    .authority("graph.facebook.com")
                    .path(String.format("%s/picture", profile.getId()));

            StringBuilder avatarUrl = new StringBuilder(uriBuilder.toString());
            avatarUrl.append("?type=");
            result.put("large_avatar", avatarUrl.toString() + "large");
            result.put("mid_avatar", avatarUrl.toString() + "normal");
            result.put("tiny_avatar", avatarUrl.toString() + "small");

            PreferenceUtil.setThirdPartOpenId(this, token.getUserId());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setCallback(LoginCallback callback) {
        FacebookAssistActivity.callback = callback;
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FacebookAssistActivity.class));
    }

    /**
     * Static accessors let outside code read and write an instance's private login state and build
     * its result. setLoginResult returns the value it stored.
     */
    public static LoginResult setLoginResult(FacebookAssistActivity activity, LoginResult result) {
        return activity.loginResult = result;
    }

    public static LoginResult getLoginResult(FacebookAssistActivity activity) {
        return activity.loginResult;
    }

    public static LoginCallback getCallback() {
        return callback;
    }

    public static JSONObject buildResult(FacebookAssistActivity activity, LoginResult result, Profile currentProfile) {
        return activity.buildResultJson(result, currentProfile);
    }
}
