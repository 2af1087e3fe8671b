/*
 * Runs the launch screen: it holds startup behind the privacy agreement, then picks a guide,
 * welcome, splash-show or main entry screen. onCreate starts word-list syncing and optional
 * migration, and onStart checks the stored acceptance flag. When that flag is missing,
 * PrivacyDialog is shown; accepting it saves the flags, runs the app initializers and calls enter.
 * enter may send a device-id report, then after a 700 ms delay routeOnLaunch copies push extras or
 * link data into a fresh Intent and chooses the next screen from preference flags and the recorded
 * version. Every routing path finishes this activity.
 */
package com.evrovan.translator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.splash.SplashShowActivity;
import com.evrovan.translator.welcome.WelcomeActivity;

import app.util2.DebugSettings;
import ocr.translate.Logger2;
import app.core.util.MainThread;
import security.crypto.FileHashUtil;
import folder.cache.PreferenceManager;
import thread.pool.BackgroundExecutor;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.network.ApiUrls;
import app.display.SystemUtils;
import app.splash.SplashManager;
import app.collect.PushHelper;
import app.wordbook.sync.SyncManager;
import app.wordbook.sync.WordSyncManager;
import app.login2.LoginSogouManager;
import g.l.p.startup.AppInitializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SplashActivity extends BaseActivity {
    private static final int REQUEST_CODE = 100;
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Static, so it survives for the whole process: once any routing has happened, later routings
     * go to the entry screen even when splash data is available.
     */
    private static boolean isActive = false;

    private void enterAfterDelay() {
        // Posted to the main looper so routing runs on the UI thread after the delay, however
        // enter was reached.
        new Handler(Looper.getMainLooper()).postDelayed(() -> routeOnLaunch(), 700); // 延时700毫秒
    }

    /**
     * Called from the SplashManager callback; both targets are posted through MainThread, so the
     * callback may arrive on any thread. isActive is set after posting, so only the first call in
     * a process can choose the splash-show screen.
     */
    private void startNextScreen(Intent intent, boolean isSplashDataShow) {
        if (isSplashDataShow && !isActive) {
            MainThread.post(() -> startSplashShow(intent));
        } else {
            MainThread.post(() -> startEntryScreen(intent));
        }
        isActive = true;
    }

    /**
     * Returns whether the latest agreement was accepted. When it was not, it opens the dialog as a
     * side effect and passes whether the older agreement was accepted, which selects the shorter
     * text. The caller must only continue startup on true, because the dialog continues startup
     * itself on acceptance.
     */
    private Boolean checkPrivacyProtocol() {
        Boolean isV3Shown = PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v3", false);
        if (!isV3Shown) {
            showPrivacyProtocolDialog(PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v2", false));
        }
        return isV3Shown;
    }

    /**
     * Builds a new Intent instead of reusing the launch Intent, so only the push jump extras or
     * the link URI are carried to the next screen. A jump bundle takes priority: if it exists, all
     * extras are copied and the data URI is ignored.
     */
    private void routeOnLaunch() {
        Intent intent = new Intent();
        if (getIntent() != null) {
            Intent appLinkIntent = getIntent();
            Bundle jumpBundle = appLinkIntent.getBundleExtra(PushHelper.jumpInfoKey);
            if (jumpBundle != null) {
                intent.putExtras(appLinkIntent);
            } else if (appLinkIntent.getData() != null) {
                intent.setData(getIntent().getData());
            }
        }

        String preVersionWelcome = PreferenceManager.getInstance().getString("CURRENT_VERSION_WEL", "");

        String curVersion = SystemUtils.getVersionName(SogouApplication.Companion.getContext());
        // The guide flag wins over the version check. On this path the current version is not
        // recorded, so the version check still runs on a later launch.
        boolean needShowGuide = PreferenceManager.getInstance().getBoolean("GUIDE_NEED_SHOW", false);
        if (needShowGuide) {
            WelcomeActivity.startWelcome(this, intent, true);
            finish();
        } else if (curVersion.equals(preVersionWelcome)) {
            enterSplash(intent);
        } else {
            WelcomeActivity.startWelcome(this, intent);
            PreferenceManager.getInstance().putString2("CURRENT_VERSION_WEL", curVersion);
            finish();
        }
    }

    /**
     * NEED_REPORT_OCPC defaults to true, so the report is attempted on every entry until a request
     * succeeds. Routing does not wait for the report, because the request is asynchronous.
     */
    private void enter() {
        if (PreferenceManager.getInstance().getBoolean("NEED_REPORT_OCPC", true)) {
            ocpcFeedbackRequest();
        }
        BackgroundExecutor.getPool().postToMain(() -> enterAfterDelay());
    }

    private void enterSplash(Intent intent) {
        // SplashManager reports through a callback whether local splash data is ready to be shown.
        SplashManager.INSTANCE.checkLocalSplash(isSplashDataShow -> {
            startNextScreen(intent, isSplashDataShow);
        });
    }

    private void startSplashShow(Intent intent) {
        SplashShowActivity.Companion.launch(this, intent);
        // Zero animations make the switch to the splash-show screen look seamless.
        overridePendingTransition(0, 0);
        SplashActivity.this.finish();
    }

    private void startEntryScreen(Intent intent) {
        EntryActivity.startEntry(SplashActivity.this, intent);
        SplashActivity.this.finish();
    }

    /**
     * Declining the permission prompt does not block startup; it continues the normal entry path.
     */
    private void onMissingPermissionNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
        enter();
    }

    private void onNeverAskNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
        enter();
    }

    private void ocpcFeedbackRequest() {
        // Each identifier is hashed with FileHashUtil.stringMd5 only when it is non-empty;
        // otherwise an empty string is sent. Both values are read before the oaid lookup, so the
        // callback captures fixed values.
        String imeiBase = !TextUtils.isEmpty(SystemUtils.getImei(SogouApplication.application)) ? FileHashUtil.stringMd5(SystemUtils.getImei(SogouApplication.application)) : "";
        String androidIdBase = !TextUtils.isEmpty(SystemUtils.getAndroidId(SogouApplication.application)) ? FileHashUtil.stringMd5(SystemUtils.getAndroidId(SogouApplication.application)) : "";
        String imei = imeiBase;
        String androidId = androidIdBase;

        SystemUtils.getOaid(SogouApplication.application, new SystemUtils.OaidCallback() {
            @Override
            public void onOaidResult(String newOaid) {
                String oaid = newOaid;

                // The request is sent only once the oaid callback fires. The timestamp is the
                // current time in milliseconds, turned into a string.
                TranslateApi.reportDeviceIds(imei, androidId, oaid, "", "2", System.currentTimeMillis() + "", DebugSettings.getTranslateDebugValue(SogouApplication.application), new ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(@NonNull Integer response, NetworkRequest request) {
                        // Only a 200 response clears the flag. Any other code, or a network error,
                        // keeps it true, so the next entry tries again.
                        if (response == 200) {
                            PreferenceManager.getInstance().putBoolean2("NEED_REPORT_OCPC", false);
                        } else {
                            PreferenceManager.getInstance().putBoolean2("NEED_REPORT_OCPC", true);
                        }
                    }

                    @Override
                    public void onError(NetworkError error, NetworkRequest request) {
                        PreferenceManager.getInstance().putBoolean2("NEED_REPORT_OCPC", true);
                    }
                });
            }
        });
    }

    private void onNeverAskPositive(DialogInterface dialog, int which) {
        dialog.dismiss();
        startAppSettings();
    }

    /**
     * Not cancelable, so the user must pick a button. Only the negative button continues startup.
     */
    private void showMissingPermissionDialog(int messageRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permissionTip);
        builder.setMessage(messageRes);
        builder.setNegativeButton(R.string.permissionNo, (dialog, which) -> onMissingPermissionNegative(dialog, which));
        builder.setPositiveButton(R.string.permissionSet, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(false);
        builder.show();
    }

    private void showNeverAskPermissionDialog(int messageRes) {
        // Dialogs need a live window, so a finishing or destroyed activity shows nothing.
        if (isFinishOrDestroy()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permissionTip);
        builder.setMessage(messageRes);
        builder.setNegativeButton(R.string.permissionNo, (dialog, which) -> onNeverAskNegative(dialog, which));
        builder.setPositiveButton(R.string.permissionGoSet, (dialog, which) -> onNeverAskPositive(dialog, which));
        builder.setCancelable(false);
        builder.show();
    }

    public PrivacyDialog privacyDilaog;

    /**
     * The dialog instance is reused across onStart calls, so its first isV2Shown value stays in
     * force. Back cancels it and closes the activity, while touches outside it are ignored.
     */
    private void showPrivacyProtocolDialog(Boolean isV2Shown) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (privacyDilaog == null) {
            privacyDilaog = new PrivacyDialog(this, isV2Shown);
        }
        privacyDilaog.setCancelable(true);
        privacyDilaog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        privacyDilaog.setCanceledOnTouchOutside(false);
        privacyDilaog.show();
    }


    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name opens the system details page for this
        // app.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    public void initMobSdk() {
    }

    @Override
    public boolean isAllowWindowBackgroundNull() {
        return false;
    }

    /**
     * Full-screen agreement dialog. Its text depends on whether the older agreement was accepted,
     * and it offers accept and exit buttons.
     */
    public class PrivacyDialog extends AppCompatDialog {
        public boolean isV2Shown = false;

        public PrivacyDialog(Context context, Boolean isShown) {
            super(context);
            this.isV2Shown = isShown;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_privacy);
            PrivacyDialog.this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            // -1 is MATCH_PARENT for both dimensions. Together with the transparent background,
            // the layout fills the screen and draws its own backdrop.
            PrivacyDialog.this.getWindow().setLayout(-1, -1);
            TextView tv_description = findViewById(R.id.tv_description);
            if (this.isV2Shown) {
                String content = getString(R.string.layout_privacy_message_v2);
                SpannableString ss = new SpannableString(content);
                PrivacyLinkSpan sharePrivacyLink = new PrivacyLinkSpan(ApiUrls.privacyShareUrl());
                PrivacyLinkSpan kidPrivacyLink = new PrivacyLinkSpan(ApiUrls.kidsPrivacyPolicyUrl());
                PrivacyLinkSpan privacyLink = new PrivacyLinkSpan(ApiUrls.privacyPolicyUrl());
                // Each span starts one character after the opening bracket of its title and ends
                // one before the closing bracket, so only the name is clickable. For a title of 8
                // characters found at index 10, the span covers 11 to 17. The string resource must
                // contain each title exactly as written here.
                ss.setSpan(sharePrivacyLink, content.indexOf("《第三方信息共享清单》") + 1, content.indexOf("《第三方信息共享清单》") + "《第三方信息共享清单》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(kidPrivacyLink, content.indexOf("《儿童隐私保护声明》") + 1, content.indexOf("《儿童隐私保护声明》") + "《儿童隐私保护声明》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(privacyLink, content.indexOf("《搜狗翻译隐私政策》") + 1, content.indexOf("《搜狗翻译隐私政策》") + "《搜狗翻译隐私政策》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_description.setText(ss);
            } else {
                String content = getString(R.string.layout_privacy_message);
                SpannableString ss = new SpannableString(content);
                PrivacyLinkSpan serviceProtocolLink = new PrivacyLinkSpan(ApiUrls.userAgreementUrl());
                PrivacyLinkSpan privacyLink = new PrivacyLinkSpan(ApiUrls.privacyPolicyUrl());
                PrivacyLinkSpan kidPrivacyLink = new PrivacyLinkSpan(ApiUrls.kidsPrivacyPolicyUrl());
                PrivacyLinkSpan thirdSDKLink = new PrivacyLinkSpan(ApiUrls.privacySdkUrl());
                PrivacyLinkSpan sharePrivacyLink = new PrivacyLinkSpan(ApiUrls.privacyShareUrl());
                PrivacyLinkSpan privacySimpleLink = new PrivacyLinkSpan(ApiUrls.privacySimpleUrl());
                ss.setSpan(serviceProtocolLink, content.indexOf("《用户服务协议》") + 1, content.indexOf("《用户服务协议》") + "《用户服务协议》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(privacyLink, content.indexOf("《隐私政策(完整版)》") + 1, content.indexOf("《隐私政策(完整版)》") + "《隐私政策(完整版)》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(kidPrivacyLink, content.indexOf("《儿童隐私保护声明》") + 1, content.indexOf("《儿童隐私保护声明》") + "《儿童隐私保护声明》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(thirdSDKLink, content.indexOf("《第三方SDK目录》") + 1, content.indexOf("《第三方SDK目录》") + "《第三方SDK目录》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(sharePrivacyLink, content.indexOf("《第三方信息共享清单》") + 1, content.indexOf("《第三方信息共享清单》") + "《第三方信息共享清单》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(privacySimpleLink, content.indexOf("《隐私政策(简明版)》") + 1, content.indexOf("《隐私政策(简明版)》") + "《隐私政策(简明版)》".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_description.setText(ss);
            }
            // Without LinkMovementMethod the ClickableSpans would draw but would not respond to
            // taps.
            tv_description.setMovementMethod(LinkMovementMethod.getInstance());
            PrivacyDialog.this.findViewById(R.id.button_adopt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are saved before initialization runs. The next launch therefore
                    // skips the dialog, and the older-text path is no longer chosen.
                    PreferenceManager.getInstance().putBoolean2("privacy_protocol_shown_v2", true);
                    PreferenceManager.getInstance().putBoolean2("privacy_protocol_shown_v3", true);
                    PrivacyDialog.this.dismiss();
                    // The initializers run only after acceptance, and they run in this order
                    // before the entry flow starts.
                    AppInitializer appInitializer = AppInitializer.INSTANCE;
                    appInitializer.initLogger(SogouApplication.application);
                    appInitializer.initSdks();
                    appInitializer.initIfPrivacyAccepted(SogouApplication.application);
                    appInitializer.initShareAndGraphic(SogouApplication.application);
                    SplashActivity.this.initMobSdk();
                    enter();

                }
            });
            PrivacyDialog.this.findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting saves no flag, so the dialog appears again on the next start.
                    PrivacyDialog.this.dismiss();
                    SplashActivity.this.finish();
                }
            });
        }

    }

    @Override
    public boolean needImmersive() {
        return false;
    }

    @Override
    public boolean isNeedUMengState() {
        return false;
    }

    /**
     * Clickable link that opens its URL in the app's general web view screen.
     */
    public class PrivacyLinkSpan extends ClickableSpan {
        public String url;

        public PrivacyLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            GeneralWebViewActivity.jumpGeneralWebView(SplashActivity.this, this.url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Uses a fixed colour and removes the default underline; the other paint settings come
            // from ClickableSpan.
            ds.setColor(Color.parseColor("#04BA69"));
            ds.setUnderlineText(false);
        }
    }


    @Override
    public boolean onBackKeyDown() {
        finish();
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The migration check depends on NEED_MIGRATE_DB, which defaults to true and is only read
        // here. A migration task is posted only when isWeixinLogin reports true.
        if (PreferenceManager.getInstance().getBoolean("NEED_MIGRATE_DB", true)) {
            boolean isWechatLogin = LoginSogouManager.getInstance().isWeixinLogin();
            if (isWechatLogin) {
                //微信登录则触发迁移
                SyncManager.INSTANCE.postFinishTask();
            }
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Fetches all saved words in the background of startup. Only errors are handled,
                // and they are only logged.
                WordSyncManager.instance.fetchAllWords(new WordSyncManager.SyncCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(@org.jetbrains.annotations.NotNull String message) {
                        Logger2.logDebugWithTag("xxxx", message);
                    }
                });
            }
        });


        PreferenceManager.getInstance().putString2("usedVersion", "5.2.1");
        int curSdk = Build.VERSION.SDK_INT;
        // Portrait is forced only below API 26; on newer versions the orientation is left to the
        // manifest or theme.
        if(curSdk < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash);

        // 通过反射关闭 Android P 以上的隐藏 API 警告弹窗
        if (curSdk > Build.VERSION_CODES.O_MR1) {
            try {
                // Both blocks ignore failures, so a platform without these internal classes or
                // fields still starts normally. This first block only looks up a hidden
                // constructor and makes it accessible.
                Class clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {

            }
            try {
                // Gets the current ActivityThread through its static method and marks its warning
                // field as already shown. That field is what the platform checks before showing
                // the hidden API dialog.
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {

            }
        }
        Intent intent = getIntent();
        // When the launch only brings an existing task to the front, this activity closes itself.
        // Calling finish in onCreate makes the system skip onStart, so the entry flow does not run
        // again.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, not only the first. With the agreement accepted, entry
        // repeats; without it, the dialog is shown instead.
        if (checkPrivacyProtocol()) {
            initMobSdk();
            enter();
        }
    }
}
