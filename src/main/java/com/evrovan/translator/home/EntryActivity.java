/*
 * Serves as the home screen: it hosts a single HomeFragment in contentLayout, turns notification
 * bundles and incoming URIs into entry-page actions or other activities, and starts background
 * work at launch. onCreate registers this activity with the APK upgrade dispatcher and a
 * minute-tick receiver, builds the home fragment and queues handling of the launching intent.
 * asynOnCreate refreshes login info, fetches the offline package list, registers a connectivity
 * receiver and starts the upgrade check. The connectivity callbacks and the allowAutoDownload flag
 * together decide when downloads pause or resume. Permission results are forwarded to the entry
 * fragment reached through mHomeFragment, and onDestroy unregisters both receivers and the upgrade
 * listener.
 */
package com.evrovan.translator.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.welterel.preview.PreviewActivity;
import com.evrovan.translator.feed.news.NewsDetailActivity;
import com.evrovan.translator.home.entryfragment.EntryFragment;
import com.evrovan.translator.profile.ProfileActivity;
import com.evrovan.translator.profile.ProfileFragment;
import com.evrovan.translator.push.DocumentInfo;
import com.evrovan.translator.push.PushInfo;
import com.evrovan.translator.push.WebInfo;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.upgrade.ApkDispatcher;
import com.evrovan.translator.webpagetranslate.WebPageTranslateActivity;
import com.evrovan.translator.wordbook.WordBookActivity;

import app.util2.DebugSettings;
import app.util2.EventBusHelper;
import ocr.translate.Logger2;
import app.util2.ScreenUtils;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import app.network.CommonRequest;
import app.network.ResponseCallback;
import app.composite.CompositeBean;
import doc.translate.launch.DocumentLauncher;
import document.status.DocStatusMessages;
import app.model.ActionItem;
import app.model.State;
import app.feed.JumpExtras;
import app.floatball.FloatWindowManager;
import app.floatball.permission.FloatPermissionManager;
import app.clipboard.EntryView;
import home.upgrade.HomeEntryPresenter;
import home.upgrade.ProfileView;
import home.upgrade.UpgradeManager;
import home.upgrade.WebsiteAdapter;
import app.route.UrlJumpHelper;
import app.login2.LoginCallback;
import app.login2.LoginSogouManager;
import app.login2.LoginReporter;
import app.login2.UserInfo;
import ocr.languages.OcrModelStorage;
import download.DownloadManager;
import app.dict.offline.bean.OfflinePackageInfoBean;
import app.offline.OfflinePackageLoader;
import app.offline.OfflinePackageManager;
import app.core.translator.profile2.setting.SettingReporter;
import app.collect.PushHelper;
import app.report6.ReportManager;
import app.splash.SplashReporter;
import g.l.p.startup.AppInitializer;
import app.display.TipPopupHelper;
import app.translate.report2.TextTranslateReporter;
import app.website.manage.WebsiteManager;
import app.wordbook.sync.WordSyncManager;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.ui.BasePresenter;
import app.ui.StatusBarHelper;
import app.ui.StatusBarUtils;
import app.common.ui.guide.spotlight.Spotlight;
import app.common.ui.guide.spotlight.SpotlightListener;
import app.guide.GuideConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ApkDispatcher in onCreate. The registration is removed through
 * removeDownloadCallback when onUpdate reports no update, when onInstall runs, and in onDestroy.
 */
public class EntryActivity extends BaseActivity implements View.OnClickListener, ApkDispatcher.UpdateListener, ProfileView {
    public static final int TAB_NONE = -1;
    public static final int TAB_TRANSLATE = 0;
    public static final int TAB_COLLECT = 1;

    public static final int TAB_MINE = 2;
    /**
     * Request code for the one-time READ_PHONE_STATE request in requestInitPermission. Results
     * carrying this code are passed to handleEntryPermissionResult.
     */
    public static final int PERMISSION_ENTRY_CODE = 1000;

    private IntentFilter intentFilter;
    private TimeChangeReceiver timeChangeReceiver;
    public static final int TIME_DISMISS_TIPS = 1000 * 6;
    public HomeFragment mHomeFragment;

    public EntryFragment mEntryFragment;
    public ProfileFragment mProfileFragment;
    public TextView mDownloadTextView;

    public TextView mTitleTextView;

    public View mUpdateView;

    /**
     * The shared ApkDispatcher instance, kept so that the same object this activity was added to
     * is later used to remove it.
     */
    private ApkDispatcher mDispatcher;
    public int mCurrentTab = TAB_NONE;
    private Spotlight mSpotlight;
    private NetworkReceiver mNetworkReceiver;
    /**
     * Guards onWifiConnected against repeated connectivity broadcasts. While true, the next Wi-Fi
     * callback resumes downloads and clears the flag. Losing the network or dropping to mobile
     * data sets it back to true.
     */
    private boolean allowAutoDownload = true;
    public HomeEntryPresenter mPresenter;
    public TextView mIgnoreTextView;

    /**
     * Set only by onInstall.
     */
    public boolean mDownloadCompleted;

    private WebsiteAdapter mWebsiteAdapter;
    private RecyclerView mWebsiteRecyclerView;

    private BottomSheetDialog mWebsiteDialog;

    /**
     * Stays null until the first showBottomDialog builds the sheet. bottomSheetCallback
     * dereferences it, so the callback must only be attached after it is assigned.
     */
    public BottomSheetBehavior mBehavior;

    private ImageView mIvCloseDialog;

    /**
     * Decides what happens to the website sheet after the user lets go of a drag. The callback
     * records the last offset seen while dragging. When the sheet starts settling, a slight
     * pull-down with an offset in [-0.1, 0) snaps it back to collapsed, and anything else
     * dismisses the dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                // -1 means no drag has been recorded. It is reset after every settle. Because -1
                // lies below -0.1, a settle with no recorded drag falls into the dismiss branch.
                public float lastSlideOffset = -1;

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    Logger2.logDebugWithTag("bottomSheetDialog -- newState:", "" + newState);
                    // Example: a release at -0.05 collapses the sheet. A release at -0.3, or at a
                    // positive offset after dragging upward, dismisses the dialog.
                    if (newState == BottomSheetBehavior.STATE_SETTLING) {
                        // 轻微下拉时收起，否则关闭对话框
                        if (lastSlideOffset < 0 && lastSlideOffset >= -0.1f) {
                            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else {
                            mWebsiteDialog.dismiss();
                        }
                        lastSlideOffset = -1;

                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    Logger2.logDebugWithTag("bottomSheetDialog -- slideOffset", "" + slideOffset);
                    // Only offsets seen during a user drag are stored. Otherwise the frames of the
                    // settling animation would overwrite the position where the finger was
                    // released.
                    if (mBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                        lastSlideOffset = slideOffset;
                    }
                }
            };

    /**
     * Adds the profile fragment under its class name, shows it and commits, all in one step. If
     * the fragment is already added, nothing is queued and the transaction is not committed here.
     */
    private void addMineFragmentIfNotAdd(FragmentTransaction transaction) {
        if (!mProfileFragment.isAdded()) {
            transaction.add(R.id.contentLayout, mProfileFragment, ProfileFragment.class.getName());
            transaction.show(mProfileFragment);
            transaction.commit();
        }
    }

    /**
     * Unlike addMineFragmentIfNotAdd, this only queues the add. The caller must commit the
     * transaction.
     */
    private void addTranslateFragmentIfNotAdd(FragmentTransaction transaction) {
        if (!mEntryFragment.isAdded()) {
            transaction.add(R.id.contentLayout, mEntryFragment, EntryFragment.class.getName());
        }
    }

    /**
     * Returns this activity only while the base class's isResume flag is set, and null otherwise.
     * The upgrade check therefore gets no context while the screen is in the background.
     */
    private Context getResumedContext() {
        if (isResume) {
            return this;
        }
        return null;
    }

    /**
     * Reads a bundle stored under PushHelper.jumpInfoKey. Inside it, the same key holds the action
     * string, and each action reads its payload from the bundle under that action's own key. With
     * no bundle, the intent's data URI (if there is one) is routed by UrlJumpHelper. A bundle with
     * an empty action does nothing, and unrecognised actions are ignored.
     */
    private void handleJumpIntent(Intent intent) {
        final Bundle extras = intent.getBundleExtra(PushHelper.jumpInfoKey);
        if (extras != null) {
            // 通知栏点击事件
            final String action = extras.getString(PushHelper.jumpInfoKey);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // 打开相机拍照
            if (action.equals(PushHelper.jumpCamera)) {
                // A false or absent flag stores mode 3 and opens the camera directly. A true flag
                // stores mode 0 and goes through the camera tile instead.
                if (!extras.getBoolean(PushHelper.jumpCamera)) {
                    PreferenceManager.getInstance().putInt("TAKE_PICTURE_LAST_MODE", 3);
                    mHomeFragment.getEntryFragment().getCallback().onCameraClick();
                } else {
                    PreferenceManager.getInstance().putInt("TAKE_PICTURE_LAST_MODE", 0);
                    // Clicks are simulated by passing the entry fragment a view looked up in this
                    // activity's hierarchy. That is why this handler runs through jumpScheme's
                    // post rather than directly from onCreate.
                    mHomeFragment.getEntryFragment().onClick(this.findViewById(R.id.rl_camera));
                }
            } else if (action.equals(PushHelper.jumpDialog)) {
                // 打开对话
                mHomeFragment.getEntryFragment().onClick(this.findViewById(R.id.rl_audio));
            } else if (action.equals(PushHelper.jumpFeed)) {
                // 打开feed流
                PushInfo.OpenFeed bean = extras.getParcelable(PushHelper.jumpFeed);
                Intent webIntent = new Intent();
                webIntent.setClass(this, NewsDetailActivity.class);
                // The numeric feed id becomes a string through concatenation. The detail activity
                // is started with noti_list set to true alongside the feed fields.
                JumpExtras.putExtras(webIntent, bean.getFeedId() + "", bean.getFeedLink(), bean.getCoverImg(), bean.getNotiTitle(), bean.getNotiSubTitle(), bean.getColumnName(), bean.getFeed_type());
                webIntent.putExtra("noti_list", true);
                startActivity(webIntent);
            } else if (action.equals(PushHelper.jumpTranslate)) {
                // 打开文本翻译
                final boolean isEntryTongCha = extras.getBoolean(PushHelper.jumpTranslate, false);
                if (isEntryTongCha) {
                    final String srcText = intent.getStringExtra(PushHelper.transTxt);
                    final String fromLan = intent.getStringExtra(PushHelper.fromLan);
                    final String toLan = intent.getStringExtra(PushHelper.toLan);
                    if (srcText != null && fromLan != null && toLan != null) {
                        NormalStackTranslateActivity.jumpToTranslator(EntryActivity.this, new JumpTranslateInfo(fromLan, toLan, 20, srcText, "", false));
                    } else {
                        mHomeFragment.getEntryFragment().onClick(this.findViewById(R.id.rl_entry));
                    }
                } else {
                    mHomeFragment.getEntryFragment().onClick(this.findViewById(R.id.rl_entry));
                }
            } else if (action.equals(PushHelper.jumpDocument)) {
                // 选择文件翻译
                DocumentInfo documentInfo = extras.getParcelable(PushHelper.jumpDocument);
                // On success, the document preview opens by file id and name. On failure, the
                // numeric code is converted to a string, mapped to a status message, and shown
                // through the document launcher.
                if (documentInfo.getSuccess()) {
                    PreviewActivity.Companion.startWithFlags(this, documentInfo.getFileId(), documentInfo.getFileName(), false);
                } else {
                    DocumentLauncher.instance.openDocumentWithFailMessage(this, DocStatusMessages.Companion.getStatusMessage(String.valueOf(documentInfo.getCode())));
                }
            } else if (action.equals(PushHelper.collectAction)) {
                // 跳转收藏界面
                WordBookActivity.Companion.start(this);
            } else if (action.equals(PushHelper.jumpWebTranslate)) {
                // 打开网页
                WebInfo bean = extras.getParcelable(PushHelper.jumpWebTranslate);
                WebPageTranslateActivity.Companion.start(this, bean.getWebUrl(), bean.getWebName(), bean.getIconUrl());
            }
        } else {
            // 应用外部跳转
            if (intent.getData() != null) {
                // A plain launcher intent carries no data, so in that case nothing is routed.
                UrlJumpHelper.routeUri(this, intent.getData());
            }
        }
    }


    private void changeStatusBarToGreen() {
        // Light mode is off for the green bar and on for the white bar, so the status-bar icon
        // style is switched together with the background colour.
        StatusBarUtils.setColor(this, getResources().getColor(R.color.color_39C34D), 0);
        StatusBarHelper.setLightMode(this, false);
    }

    private void changeStatusBarToWhite() {
        StatusBarUtils.setColor(this, Color.parseColor("#ffffff"), 0);
        StatusBarHelper.setLightMode(this, true);
    }

    /**
     * Closes the spotlight guide created by showNewFeatureTip, if one exists. onPause calls this
     * so the overlay does not outlive the visible screen.
     */
    private void closeNewFeature() {
        if (mSpotlight != null) {
            mSpotlight.close();
        }
    }

    private void onCloseDialogClick(View view) {
        mWebsiteDialog.dismiss();
    }

    private void adjustWebsiteRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = mWebsiteRecyclerView.getLayoutParams();
        // Caps the grid at two thirds of the screen height. For example, a 2400 px screen gives
        // 1600 px. Multiplying before dividing keeps the integer result from becoming 2400 * 0.
        layoutParams.height = ScreenUtils.getScreenHeight(this) * 2 / 3;
        mWebsiteRecyclerView.setLayoutParams(layoutParams);
    }

    private FloatPermissionManager mFloatPermissionManager;
    private FloatWindowManager mFloatballManager;

    private void handleApkUpgrade() {
        UpgradeManager upgradeManager = new UpgradeManager(getLayoutInflater());
        // The lambda is evaluated whenever UpgradeManager calls it, not now. Each call reflects
        // whether the activity is resumed at that moment.
        upgradeManager.checkUpgrade(() -> getResumedContext());
    }

    /**
     * Walks the requested permissions alongside grantResults and skips any index that has no
     * result. A granted storage permission triggers full initialization only when both read and
     * write storage are held, checked again here, so granting just one does nothing. If both are
     * granted in the same result, initAll runs once for each of them. A granted phone-state
     * permission initializes services.
     */
    private void handleEntryPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if ((grantResults.length > i)
                    && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                switch (permissions[i]) {
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            AppInitializer.INSTANCE.initAll(SogouApplication.application);
                        }
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        AppInitializer.INSTANCE.initServices(SogouApplication.application);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A null array or null entries are skipped. The hides are only queued on the given
     * transaction; the caller commits it.
     */
    private void hideFragments(FragmentTransaction transaction,Fragment... fragments){
      if (fragments != null && fragments.length > 0){
          for (Fragment fragment:fragments) {
              if (fragment != null){
                  transaction.hide(fragment);
              }
          }
      }
    }

    @Override
    public void asynOnCreate() {
        super.asynOnCreate();
        // Refreshes the stored login first; see updateUserInfo for when this logs the user out.
        updateUserInfo();
        //为翻译模型准备存储目录
        OcrModelStorage.prepareRootDir();

        // 请求离线包
        OfflinePackageLoader.getInstance()
                .requestOfflinePackageList(47, new OfflinePackageLoader.PackageListCallback() {
                    @Override
                    public void onPackagesLoaded(List<OfflinePackageInfoBean> packages) {
                        // 删除远程不存在的本地包
                        OfflinePackageLoader.getInstance()
                                .deleteStaleModelsAsync(EntryActivity.this);
                        // 启动后开始自动下载
                        OfflinePackageManager.instance.autoDownload();
                    }

                    @Override
                    public void onLoadFailed() {
                        // 请求失败后也继续启动自动下载
                        OfflinePackageManager.instance.autoDownload();
                    }
                });
        // 注册网络和信号状态变化
        registerNetworkState();
        // 处理APK升级
        handleApkUpgrade();
        // 通知权限
        reportNotificationStatus();
        // 上报登陆方式
        int loginType = LoginSogouManager.getInstance().isWeixinLogin() ? LoginSogouManager.getInstance().getLoginType() : 0;
        // Reports 0 when the login manager's login check is false, and the manager's own login
        // type otherwise.
        LoginReporter.companion.getInstance().reportLoginMethod(loginType);
    }

    @Override
    public BasePresenter getBasePresenter() {
        // Null until onCreate reaches the creation of HomeEntryPresenter.
        return mPresenter;
    }


    private void dismissWebsiteDialog() {
        mWebsiteDialog.dismiss();
    }

    private void initFloatBall() {
        // Only the manager is obtained here. Its permission checker is attached later, in
        // setFloatPermission during onResume.
        mFloatballManager = FloatWindowManager.getInstance(getApplicationContext());
    }

    /**
     * Looks up a HomeFragment by its class-name tag and creates a new instance only when none is
     * found, then shows it. Any Throwable is printed and swallowed, which can leave the fragment
     * not shown.
     */
    private void initFragment(boolean isEntryTongCha) {
        try {
            //To show User Interface
            mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            if (mHomeFragment == null) {
                mHomeFragment = HomeFragment.Companion.newInstance();
            }
            showHomeFragment();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Routed through the window's first layout because handling touches fragments and starts
     * activities: the entry page is attached only when the home pager first lays out.
     */
    private void jumpScheme(final Intent intent) {
        // Both onCreate and onNewIntent pass through here, so an intent delivered to a running
        // instance is handled the same way as the launching one.
        getWindow().getDecorView().post(() -> handleJumpIntent(intent));
    }

    /**
     * Shows the dialog only while the tip_open_notification preference is still true and
     * notifications are disabled. The preference is cleared before the dialog is shown, so it
     * appears at most once whether the user confirms or ignores it. Confirming opens this app's
     * system details page in a new task.
     */
    private void notifyNotification() {
        if (PreferenceManager.getInstance().getBoolean("tip_open_notification", true)
                && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            try {
                CommonAlertDialog commonAlertDialog = CommonAlertDialog.initDialog(this);
                commonAlertDialog.setClickCallback(new CommonAlertDialog.ClickCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                PreferenceManager.getInstance().putBoolean("tip_open_notification", false);
                commonAlertDialog.setCancelable(false);
                commonAlertDialog.customShow("检测到您没有打开通知权限，是否去打开", "忽略", "确定");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerNetworkState() {
        mNetworkReceiver = new NetworkReceiver();
        mNetworkReceiver.callback = new NetworkReceiver.NetworkCallback() {

            @Override
            public void onNoNetwork() {
                // Pausing also resets the guard, so the next Wi-Fi connection resumes downloads
                // again.
                allowAutoDownload = true;
                DownloadManager.getInstance().pauseAll();
            }

            @Override
            public void onWifiConnected() {
                if (!allowAutoDownload) {
                    Log.e(TAG, "not allow auto download, 防止重复网络广播");
                    return;
                }
                // Cleared before resuming, so duplicate Wi-Fi broadcasts for one connection do
                // nothing. Example: two Wi-Fi events in a row resume downloads once, while Wi-Fi,
                // then no network, then Wi-Fi resumes twice.
                allowAutoDownload = false;
                // 1) 继续下载所有未完成的下载
                DownloadManager.getInstance().resumeUnfinished();
                // 2) 自动下载已更新的包
                OfflinePackageManager.instance.flushAutoDownloadList();
            }

            @Override
            public void onMobileOnly() {
                allowAutoDownload = true;
                DownloadManager.getInstance().pauseAll();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Uses the connectivity-change action string. NetworkReceiver decides which of the three
        // callbacks fires. The receiver is unregistered in onDestroy.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    private void registerTimeChangeBroadcast() {
        intentFilter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered at runtime,
        // as this one is. It is unregistered in onDestroy.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver();
        registerReceiver(timeChangeReceiver, intentFilter);
    }

    private void removeDownloadCallback() {
        mDispatcher.removeListener(this);
    }

    private void reportNotificationStatus() {
        boolean enableNotification = NotificationManagerCompat
                .from(SogouApplication.Companion.getInstance()).areNotificationsEnabled();
        // Reports the current notification setting as seen through the application instance,
        // whatever its value.
        TextTranslateReporter.Companion.getInstance().reportEvent110Toggle(enableNotification);
    }

    /**
     * Asks once across launches. The preference is set before the request is made, so even a
     * denial or an interrupted dialog prevents asking again. Only READ_PHONE_STATE is requested,
     * and only when it is not already held. The answer arrives in onRequestPermissionsResult under
     * PERMISSION_ENTRY_CODE.
     */
    private void requestInitPermission() {
        boolean requested = PreferenceManager.getInstance().getBoolean("ENTRY_REQUEST_PERMISSION", false);
        if (requested) {
            return;
        }
        PreferenceManager.getInstance().putBoolean("ENTRY_REQUEST_PERMISSION", true);
        // Check READ_PHONE_STATE
        int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        List<String> requestList = new ArrayList<>();
        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            requestList.add(Manifest.permission.READ_PHONE_STATE);
        }

        // An empty list means the permission is already granted, so no system dialog is shown.
        if (requestList.size() > 0) {
            String[] buffer = new String[requestList.size()];
            requestList.toArray(buffer);
            ActivityCompat.requestPermissions(this, buffer, PERMISSION_ENTRY_CODE);
        }
    }

    private void sendVisibleEvent(boolean visible) {
        // Posts a State event with count 0 and active set to the given visibility.
        final State state = new State();
        state.count = 0;
        state.active = visible;
        EventBusHelper.post(state);
    }

    /**
     * Builds a new FloatPermissionManager and a new checker on every call, which happens in each
     * onResume on Android M and later. requestPermission returns true as soon as settings are
     * opened; it does not wait for the user's choice.
     */
    private void setFloatPermission() {
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatballManager.setPermissionChecker(new FloatWindowManager.PermissionChecker() {
            @Override
            public boolean hasPermission(Context context) {
                return mFloatPermissionManager.canDrawOverlays(context);
            }

            @Override
            public boolean requestPermission(Activity activity) {
                openPermissionSettings(activity);
                return true;
            }

            public void openPermissionSettings(Activity activity) {
                mFloatPermissionManager.requestPermission(activity, null);
            }
        });
    }

    /**
     * Adds the home fragment only if it is not yet added. It hides the profile fragment (a null
     * fragment is skipped by hideFragments), shows the home fragment, and executes pending
     * transactions at once so that code running afterwards sees the fragment attached. The custom
     * animations give no enter animation and a slide-out exit.
     */
    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mHomeFragment.isAdded()) {
            transaction.add(R.id.contentLayout, mHomeFragment);
        }
        transaction.setCustomAnimations(0, R.anim.slide_bottom_out);

        hideFragments(transaction,mProfileFragment);
        transaction.show(mHomeFragment);
        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Wraps one tip into a spotlight. If TipPopupHelper returns no config, the method returns
     * without showing anything. The spotlight is stored in mSpotlight so that onPause can close
     * it. It animates for 300 with a decelerate factor of 2, and any touch dismisses it.
     */
    private void showNewFeatureTip(View target) {
        final ArrayList<GuideConfig> gridSpotlight = new ArrayList<>(1);
        // Set targets
        final GuideConfig mainGuide = TipPopupHelper
                .showTip(EntryActivity.this, R.drawable.float_ball_spot_guide, target, TipPopupHelper.TipPosition.CENTER_TOP);
        if (mainGuide == null) {
            return;
        }
        gridSpotlight.add(mainGuide);
        final Spotlight horizontalSpot = Spotlight.create(EntryActivity.this);
        horizontalSpot.setBackgroundColor(R.color.color_3_fill_white_non_transparent);
        horizontalSpot.setDuration(300);
        horizontalSpot.setInterpolator(new DecelerateInterpolator(2f));
        horizontalSpot.setGuides(gridSpotlight);
        horizontalSpot.setDismissOnTouch(true);
        horizontalSpot.setListener(new SpotlightListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }
        });
        mSpotlight = horizontalSpot;
        horizontalSpot.show();
        // show the spot
    }

    public static void startEntry(Context context, Intent intent) {
        // Starts the activity without FLAG_ACTIVITY_NEW_TASK, so the caller's context must be able
        // to start activities that way.
        startEntry(false, context, intent);
    }

    /**
     * Acts only when the login manager's login check is true. An empty sgid logs the user out
     * locally. Otherwise user info is requested: success posts st.user_info_change, and failure
     * codes 10002, 10003 and 20229 log the user out, while any other code leaves the session in
     * place.
     */
    private void updateUserInfo() {
        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            if (TextUtils.isEmpty(LoginSogouManager.getInstance().getSgid())) {
                LoginSogouManager.getInstance().performLogout(SogouApplication.application, false);
            } else {
                LoginSogouManager.getInstance().requestUserInfo(SogouApplication.application, new LoginCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        EventBusHelper.post(new ActionItem("st.user_info_change", 10));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        switch (code) {
                            case 10002:
                            case 10003:
                            case 20229:
                                LoginSogouManager.getInstance().performLogout(SogouApplication.application, false);
                                break;
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getCancelTag() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean needImmersive() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every step from super.onCreate through the tablet report sits in one try block, so an
     * exception at any step skips all the later ones. For example, a failure in setContentView
     * leaves mPresenter null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Reset to false in onDestroy.
            FloatWindowManager.isEntryAlive = true;
            PreferenceManager.getInstance().putString("usedVersion", "5.2.1");
            // 注册接受器
            mDispatcher = ApkDispatcher.getInstance();
            // Registered before the UI is built and removed through removeDownloadCallback.
            mDispatcher.addListener(this);
            // 准备UI
            setContentView(R.layout.activity_entry);
            registerTimeChangeBroadcast();
            initFragment(false);
            // Only queued at this point. The posted handler runs after onCreate returns, once
            // HomeFragment has been added by initFragment.
            jumpScheme(getIntent());
            mPresenter = new HomeEntryPresenter(this);
            StatusBarUtils.setStatusBarVisible(this, 0);
            initFloatBall();
            mPresenter.checkUpgrade();
            Log.e("channelInfo", DebugSettings.getTranslateDebugValue(EntryActivity.this));
            // 上传日志
            ReportManager.getInstance().uploadOfflineLogs();
            requestInitPermission();
            // On success, the response's camera language-change threshold is stored as
            // LAN_CHANGE_PERCENT. On error nothing is written, so any earlier stored value stays.
            CommonRequest.INSTANCE.requestTreasureBook(62, new ResponseCallback<CompositeBean>() {
                @Override
                public void onSuccess(@NonNull CompositeBean response, NetworkRequest request) {
                    //更新换语言百分比
                    PreferenceManager.getInstance().putFloat("LAN_CHANGE_PERCENT",
                            response.getCameraChangeLanguageThreshold());
                }

                @Override
                public void onError(NetworkError error, NetworkRequest request) {
                }
            });

            if (ScreenUtils.isTablet(EntryActivity.this)) {
                SplashReporter.INSTANCE.reportDeviceInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so last-day cleanup happens even when setup fails.
        // TimeChangeReceiver repeats it every minute.
        WordSyncManager.INSTANCE.clearLastDayData();
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.isEntryAlive = false;
        // mNetworkReceiver is assigned only in asynOnCreate, and timeChangeReceiver only inside
        // onCreate's try block. Either may be null here, so unregistering is guarded.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }
        if (timeChangeReceiver != null) {
            unregisterReceiver(timeChangeReceiver);
        }
        removeDownloadCallback();
        super.onDestroy();
    }

    public void onDownLoadFail() {
        showDownloadFailed();
    }

    /**
     * Shows the install prompt whenever the file was freshly downloaded, and resets the ignore
     * counter to 0. For a file that was already present, the prompt is shown only while the
     * counter is below 1, and the counter is then incremented. Example: counter 0 with downFile
     * false shows the prompt and stores 1. Afterwards nothing is shown until a fresh download
     * resets the counter.
     */
    public void onInstall(@Nullable File file, boolean downFile) {
        mDownloadCompleted = true;
        removeDownloadCallback();
        int clickCount = PreferenceManager.getInstance().getInt("CLICK_INSTALL_IGNORE", 0);
        if (downFile) {
            showDownloadComplete();
            PreferenceManager.getInstance().putInt("CLICK_INSTALL_IGNORE", 0);
        } else if (clickCount < 1) {
            showDownloadComplete();
            PreferenceManager.getInstance().putInt("CLICK_INSTALL_IGNORE", ++clickCount);
        }
    }

    /**
     * Back moves the task to the background instead of finishing the activity. Other keys, or a
     * launching intent whose data has a non-empty path, fall through to default handling. If
     * moveTaskToBack throws, default handling applies as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if ((null != getIntent() && null != getIntent().getData() && !TextUtils.isEmpty(getIntent().getData().getPath()))
                || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        try {
            moveTaskToBack(true);
            return true;
        } catch (Exception e) {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jumpScheme(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any spotlight guide shown earlier is closed so it does not stay on top while the
        // activity is not in the foreground.
        closeNewFeature();
    }

    /**
     * For the camera and document requests, only the first result is checked, against 0, the value
     * of PERMISSION_GRANTED. A document grant runs full initialization before starting the
     * document flow, and a phone grant initializes services before starting the writer flow. A
     * denial, or an empty result array, shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EntryFragment.W_STORAGE_CAMERA) {
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
                STToastUtils.showToast(this, R.string.toast_open_permission_setting);
            } else {
                mHomeFragment.getEntryFragment().startCameraAfterPermission();
            }

        } else if (requestCode == EntryFragment.W_STORAGE_DOC) {
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
                STToastUtils.showToast(this, R.string.toast_open_permission_setting);
            } else {
                AppInitializer.INSTANCE.initAll(SogouApplication.application);
                mHomeFragment.getEntryFragment().startDocAfterPermission();
            }
        } else if (requestCode == EntryFragment.W_PHONE_WRITER) {
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                STToastUtils.showToast(this, R.string.toast_cancel_get_phone_permission);
            } else {
                AppInitializer.INSTANCE.initServices(SogouApplication.application);
                mHomeFragment.getEntryFragment().startWriterAfterPermission();
            }
        } else if (requestCode == PERMISSION_ENTRY_CODE) {
            handleEntryPermissionResult(permissions, grantResults);
        }
    }

    public void onProgress(long progress, long total) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. On versions below Android M the rest is skipped, because overlay
        // permission is granted at install time there.
        mPresenter.scheduleCheckPending();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        setFloatPermission();
        // The float window is shown only when overlays are allowed and the FLOAT_BALL_OPEN
        // preference, which defaults to false, is true.
        if (mFloatPermissionManager.canDrawOverlays(this) && PreferenceManager.getInstance().getBoolean("FLOAT_BALL_OPEN", false)) {
            mFloatballManager.showFloatWindow(this, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * true shows the download view. false stops this activity listening to the dispatcher.
     */
    public void onUpdate(boolean update) {
        if (update) {
            showDownloadView();
        } else {
            removeDownloadCallback();
        }
    }

    /**
     * The first call builds the dialog, binds the bottom-sheet behaviour, and sets up the adapter
     * with a five-column grid. Later calls only reload the website list into the existing adapter
     * and show the dialog again. The behaviour skips the collapsed state and is hideable, and
     * bottomSheetCallback decides between collapsing and dismissing. Exceptions are printed and
     * swallowed.
     */
    public void showBottomDialog() {
        try {
            if (mWebsiteDialog == null) {
                mWebsiteDialog = new BottomSheetDialog(this);
                View modalBottomSheet = getLayoutInflater().inflate(R.layout.layout_website_picker, null);
                mWebsiteDialog.setContentView(modalBottomSheet);
                ((View) modalBottomSheet.getParent()).setBackgroundColor(Color.TRANSPARENT);

                mWebsiteRecyclerView = modalBottomSheet.findViewById(R.id.website_recycler_view);
                mIvCloseDialog = modalBottomSheet.findViewById(R.id.iv_close_dialog);
                mIvCloseDialog.setOnClickListener(view -> onCloseDialogClick(view));
                if (mWebsiteAdapter == null) {
                    mWebsiteAdapter = new WebsiteAdapter(this);
                    mWebsiteAdapter.setWebsites(WebsiteManager.Companion.getInstance().getWebsites());
                    // The behaviour is bound to the sheet container (the inflated view's parent),
                    // not to the inflated view itself.
                    mBehavior = BottomSheetBehavior.from(((View) modalBottomSheet.getParent()));
                    mBehavior.setSkipCollapsed(true);
                    mBehavior.setHideable(true);
                    mBehavior.setBottomSheetCallback(bottomSheetCallback);

                    // With 20 or more websites, the height cap is applied in a post so that it
                    // runs after the sheet has been laid out.
                    if (WebsiteManager.Companion.getInstance().getWebsites().size() >= 20) {
                        modalBottomSheet.post(() -> {
                            adjustWebsiteRecyclerHeight();
                        });
                    }
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
                    mWebsiteRecyclerView.setLayoutManager(layoutManager);
                    mWebsiteRecyclerView.setAdapter(mWebsiteAdapter);
                    // Choosing a website from the grid dismisses the dialog.
                    mWebsiteAdapter.setClickListener(() -> dismissWebsiteDialog());
                }
                mWebsiteDialog.show();
            } else {
                if (mWebsiteAdapter != null) {
                    mWebsiteAdapter.setWebsites(WebsiteManager.Companion.getInstance().getWebsites());
                }
                mWebsiteDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showDownloadComplete() {
        // Hides the update view and switches both texts to the install prompt.
        mUpdateView.setVisibility(View.GONE);
        mDownloadTextView.setText(R.string.complete_apk_updates);
        // 添加标题
        mTitleTextView.setText(R.string.tip_click_to_install);
    }

    public void showDownloadFailed() {
        // Shows an error toast and hides the update view.
        STToastUtils.showErrorToast(EntryActivity.this, R.string.download_progress_error);
        mUpdateView.setVisibility(View.GONE);
    }

    public void showDownloadView() {
        mUpdateView.setVisibility(View.GONE);
    }

    public void showFloatBallGuideDialog() {

    }

    /**
     * A one-time guide controlled by the FLOAT_BALL preference, which defaults to true. The
     * preference is cleared after the first attempt even if showNewFeatureTip returned without
     * showing anything.
     */
    public void showNewFeature(View view) {
        final boolean newFeature = PreferenceManager.getInstance().getBoolean("FLOAT_BALL", true);
        // 显示新功能提示
        if (newFeature) {
            showNewFeatureTip(view);
            PreferenceManager.getInstance().putBoolean("FLOAT_BALL", false);
        }
    }

    @Override
    public void showProfileActivity() {
        SettingReporter.getInstance().reportPersonalEntry();

        // The stored CLICK_DOWNLOAD_IGNORE flag, defaulting to false, is passed to
        // ProfileActivity.
        boolean clickCount = PreferenceManager.getInstance().getBoolean("CLICK_DOWNLOAD_IGNORE", false);
        ProfileActivity.Companion.start(EntryActivity.this, clickCount);
    }

    /**
     * Reuses the caller's intent and retargets it to this activity, so its extras and data reach
     * handleJumpIntent. A null intent is replaced by a bare one. needNewTask adds
     * FLAG_ACTIVITY_NEW_TASK, which the platform requires when starting from a non-activity
     * context. Start failures are printed, not thrown.
     */
    public static void startEntry(boolean needNewTask, Context context, Intent entryIntent) {
        try {
            Intent intent = entryIntent;
            if (intent == null) {
                intent = new Intent(context, EntryActivity.class);

            } else {
                intent.setClass(context, EntryActivity.class);
            }
            if (needNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An inner receiver tied to this activity. On each minute tick it clears the previous day's
     * word-sync data. Null actions and any other action are ignored.
     */
    public class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    Logger2.logDebug("ACTION_TIME_TICK");
                    WordSyncManager.INSTANCE.clearLastDayData();
                    break;
            }
        }
    }
}
