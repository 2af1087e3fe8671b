/*
 * Runs a profile screen that wires each row to onClick and shows the account state as an avatar
 * with a name, or a login prompt, refreshing it in onResume and on EventBus ActionItem events.
 * Clicks are throttled, then matched by view id to reporters and activity launches, and some
 * entries first require login or the storage permission. From onCreate to onDestroy it listens to
 * ApkDispatcher and shows the upgrade views on update or install callbacks. Avatar changes go
 * through AvatarPresenter, which is created after the root view and also handles onActivityResult.
 * The host activity is held through a weak reference set in onActivityCreated, which click
 * handlers and dialogs rely on.
 */
package com.evrovan.translator.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseFragment;
import com.evrovan.baseui.widgets.dlg.CustomTrLoadingDialog;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.history.ui.CameraHistoryListActivity;
import com.evrovan.translator.collect.view.article.CollectArticleActivity;
import com.evrovan.translator.doctranslate_v2.doclist.DocumentListActivity;
import com.evrovan.translator.hegui.PrivacySettingActivity;
import com.evrovan.translator.offline.activity.OfflinePackageActivity;
import com.evrovan.translator.profile.about.AboutActivityNew;
import com.evrovan.translator.profile.nickname.NickNameActivity;
import com.evrovan.translator.upgrade.ApkDispatcher;

import app.translator.account.AccountReporter;
import app.report.photo.CameraReporter;
import document.report.DocumentReporter;
import app.model.ActionItem;
import home.upgrade.ProfileView;
import app.login2.LoginSogouManager;
import app.login2.ResponseUIListenerAdapter;
import app.login2.UserInfo;
import app.profile2.AvatarPresenter;
import app.feedback.FeedbackFactory;
import app.core.translator.profile2.setting.SettingReporter;
import app.translate.report.TranslateDataReporter;
import app.ui.BasePresenter;
import app.ui.SafeRunner;
import app.util4.CpuUtils;
import app.util2.DialogHelper;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, ApkDispatcher.UpdateListener {

    /**
     * Tag handed to DialogHelper.showDialog so the account dialog has a fixed name in the fragment
     * manager.
     */
    private final String USER_DIALOG_TAG = "user_dialog_tag";
    private AvatarPresenter profilePresenter;
    private ImageView mIvBack;
    private ImageView mImgProfileLogo;
    private ImageView mImgProfileLogoSurround;
    private View mAvatarGuide;
    private TextView mTxtProfileName;
    private TextView mTvToLogin;
    private IntentFilter mIntentFilter;

    private ImageView mUpgradeLogView;
    /**
     * May be set through setUpdateFlag before the views exist; createRootViewDone reads it once
     * the upgrade views have been found.
     */
    private boolean mUpdateFlag;
    private TextView mUpdateTextView;
    private View mNewVersionIcon;
    private View mCollectArticleNewIcon;
    private View mLayoutView;
    private ImageView mImsettingbuttonupgrade;

    private CustomTrLoadingDialog mLoadingDialog;

    private ProfileView mView;
    /**
     * Assigned in onActivityCreated; get() can return null once the activity is collected, but
     * only showUserImageLogo and the logged-out branch of updateUserUI check for that.
     */
    private WeakReference<Activity> actRef;
    private ResponseUIListenerAdapter loginListener = new ResponseUIListenerAdapter() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            super.onSuccess(jsonObject);
        }
    };

    /**
     * Milliseconds, shared by every clickable view: a click at 10000 ms stores 10000, a click at
     * 11200 ms (gap 1200) is ignored, and one at 11600 ms (gap 1600) goes through.
     */
    private final long CLICK_INTERVAL = 1500;
    private long lastClickTime = 0;

    /**
     * The stored flag defaults to false, so the badge shows only once the key has been written as
     * true; the method returns early while the badge view is null.
     */
    private void checkShowRedDot() {
        if (mImsettingbuttonupgrade == null) return;
        if (PreferenceManager.getInstance().getBoolean("profile_frag_setting_show_red", false)) {
            mImsettingbuttonupgrade.setVisibility(View.VISIBLE);
        } else {
            mImsettingbuttonupgrade.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Held weakly so the fragment does not keep the activity alive; code that calls actRef
        // before this callback would dereference null.
        actRef = new WeakReference<>(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so update callbacks reach this fragment for its
        // whole lifetime, even while it has no view.
        ApkDispatcher.getInstance().addListener(this);
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning true asks for EventBus registration so the onReceive subscriber gets
        // ActionItem events; onDestroy unregisters explicitly.
        return true;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is given to the base class; the avatar presenter is kept in
        // profilePresenter instead.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity_view;
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView looks every view up through mLayoutView, so this assignment has to come first.
        mLayoutView = mRootView;
        initView();
        // Applies an update flag that was set before the views existed, because
        // setUpdateViewVisible needs the views initView just found.
        if (mUpdateFlag) {
            setUpdateViewVisible(true);
        }

        // Created after the views are bound; updateUserUI, onActivityResult and the avatar actions
        // dereference it, so they assume this has run.
        profilePresenter = new AvatarPresenter(this);

    }

    /**
     * Sets this fragment as the click listener on every row; the login text starts as the login
     * prompt and updateUserUI hides it when a user is logged in.
     */
    private void initView() {
        mUpgradeLogView = (ImageView) mLayoutView.findViewById(R.id.aboutus_imupgradelogo);
        mImgProfileLogo = (ImageView) mLayoutView.findViewById(R.id.logo);
        mImgProfileLogoSurround = (ImageView) mLayoutView.findViewById(R.id.logo_surround);
        mTxtProfileName = (TextView) mLayoutView.findViewById(R.id.user_account_name);
        mTvToLogin = (TextView) mLayoutView.findViewById(R.id.user_account_statute);
        mTvToLogin.setText(getString(R.string.login_now));
        mTvToLogin.setOnClickListener(this);
        mUpdateTextView = (TextView) mLayoutView.findViewById(R.id.aboutus_imupdate3);
        mImgProfileLogo.setOnClickListener(this);
        mLayoutView.findViewById(R.id.settings).setOnClickListener(this);
        mLayoutView.findViewById(R.id.privacy_and_security).setOnClickListener(this);
        mLayoutView.findViewById(R.id.my_collection).setOnClickListener(this);
        mLayoutView.findViewById(R.id.about_and_help).setOnClickListener(this);
        mLayoutView.findViewById(R.id.about_us).setOnClickListener(this);
        mLayoutView.findViewById(R.id.cross_system_settings).setOnClickListener(this);
        mLayoutView.findViewById(R.id.survey).setOnClickListener(this);
        mLayoutView.findViewById(R.id.translate_record).setOnClickListener(this);

        RelativeLayout relativeLayout = (RelativeLayout) mLayoutView.findViewById(R.id.offline_package);
        View view = mLayoutView.findViewById(R.id.offline_package_div);
        relativeLayout.setOnClickListener(this);
        // On CPUs that are not 64-bit the offline package row and its divider are hidden, so the
        // row's listener cannot be reached.
        if (!CpuUtils.is64BitCpu()) {
            relativeLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }


        mLayoutView.findViewById(R.id.camera_history).setOnClickListener(this);
        initNewVersionIcon();
        mIvBack = (ImageView) mLayoutView.findViewById(R.id.back);
        mIvBack.setOnClickListener(this);

        mAvatarGuide = mLayoutView.findViewById(R.id.change_avatar_guide);
    }

    /**
     * Each "new" badge stays visible while its key is absent (default true) and is hidden after
     * onClick stores false for it, so it disappears for good after the entry is first opened.
     */
    private void initNewVersionIcon() {
        mNewVersionIcon = mLayoutView.findViewById(R.id.new_icon_ducument);
        if (!PreferenceManager.getInstance().getBoolean("show_new_feature_document", true)) {
            mNewVersionIcon.setVisibility(View.GONE);
        }

        mCollectArticleNewIcon = mLayoutView.findViewById(R.id.new_icon_collect_article);
        if (!PreferenceManager.getInstance().getBoolean("show_new_feature_collect_article", true)) {
            mCollectArticleNewIcon.setVisibility(View.GONE);
        }
    }


    /**
     * The update text and upgrade logo are always shown or hidden together.
     */
    private void setUpdateViewVisible(boolean visible) {
        if (visible) {
            mUpdateTextView.setVisibility(View.VISIBLE);
            mUpgradeLogView.setVisibility(View.VISIBLE);
        } else {
            mUpdateTextView.setVisibility(View.GONE);
            mUpgradeLogView.setVisibility(View.GONE);
        }
    }


    /**
     * 点击登陆逻辑
     */
    private void onClickHeadPicture() {
        // Hidden first so that tapping the avatar also dismisses the change-avatar hint.
        hideAvatarGuide();
        // 登陆头像事件
        boolean net = NetworkUtils.isNetworkConnected(actRef.get());
        // Offline shows a toast; online, a true isWeixinLogin opens the account dialog, otherwise
        // login starts with 1 as its second argument and the adapter listener.
        if (net) {
            if (LoginSogouManager.getInstance().isWeixinLogin()) {
                showUserDialog();
            } else {
                LoginSogouManager.getInstance().loginWithCallback(actRef.get(), 1, loginListener);
            }
        } else {
            showToast("请检查网络");
        }
    }

    /**
     * 创建对话框
     */
    private void showUserDialog() {

        // DialogHelper gets the tag and a factory lambda, so createProfileDialog runs only when
        // DialogHelper calls it.
        DialogHelper.showDialog(USER_DIALOG_TAG, getFragmentManager(), () ->
                createProfileDialog()
        );
    }

    /**
     * Every one of the four callbacks ends by dismissing the dialog, whatever else it does.
     */
    private DialogFragment createProfileDialog() {
        return ProfileUserDialog.Companion.newInstance(new ProfileUserDialog.OnClickCallBack() {
            @Override
            public void onFirstAction(@NotNull View btn, @NotNull DialogFragment dlg) {
                SettingReporter.Companion.getInstance().reportFeedback();
                // The nickname screen opens only while user info exists; the dialog is dismissed
                // either way.
                if (LoginSogouManager.getInstance().getCurrentUserInfo() != null) {

                    NickNameActivity.Companion.start("nick_name_source_user_center", actRef.get());
                }
                dlg.dismiss();
            }

            @Override
            public void onSecondAction(@NotNull View btn, @NotNull DialogFragment dlg) {
                //注销
                SettingReporter.Companion.getInstance().reportRate();

                // The avatar ring is hidden and the loading dialog shown before logout is
                // requested; the dialog stays up until hideLoading runs, which onReceive does.
                mImgProfileLogoSurround.setVisibility(View.INVISIBLE);
                showLoading();
                LoginSogouManager.getInstance().logout(actRef.get());

                dlg.dismiss();
            }

            @Override
            public void onThirdAction(@NotNull View btn, @NotNull DialogFragment dlg) {
                //更换头像
                if (LoginSogouManager.getInstance().getCurrentUserInfo() != null) {
                    // Without write-storage permission the permission is only requested and the
                    // gallery is not opened on this path; with it, the presenter opens the
                    // gallery.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        androidx.core.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 53);
                    } else {
                        profilePresenter.openGallery(actRef.get());
                    }
                }
                // Reported whether or not a user is present, before the dialog is dismissed.
                SettingReporter.Companion.getInstance().reportAbout();
                dlg.dismiss();
            }

            @Override
            public void onFourthAction(@NotNull View btn, @NotNull DialogFragment dlg) {
                //返回
                dlg.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {

        // Any click inside CLICK_INTERVAL of the last accepted one is dropped, and only accepted
        // clicks move lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) return;
        lastClickTime = System.currentTimeMillis();
        int id = v.getId();
        // Settings is tested in its own if, apart from the else-if chain; view ids differ, so at
        // most one branch still runs per click.
        if (id == R.id.settings) {

            SettingReporter.Companion.getInstance().reportSettingsEntry();
            Intent intent = new Intent(actRef.get(), TranslatorSettingActivity.class);
            startActivity(intent);
        }
        if (id == R.id.privacy_and_security) {
            AccountReporter.INSTANCE.reportStart();
            Intent intent = new Intent(actRef.get(), PrivacySettingActivity.class);
            startActivity(intent);

        } else if (id == R.id.my_collection) {


            SettingReporter.Companion.getInstance().reportFavoriteEntry();

            // Hiding the badge and storing false together keep it hidden now and on later screens,
            // through initNewVersionIcon.
            mCollectArticleNewIcon.setVisibility(View.GONE);
            PreferenceManager.getInstance().putBoolean("show_new_feature_collect_article", false);
            Intent intent = new Intent(actRef.get(), CollectArticleActivity.class);
            startActivity(intent);

        } else if (id == R.id.about_and_help) {


            FeedbackFactory.startFromSource10(actRef.get());


        } else if (R.id.about_us == id) {


            SettingReporter.Companion.getInstance().reportSearchEntry();

            Intent intent = new Intent(actRef.get(), AboutActivityNew.class);
            startActivity(intent);

        } else if (R.id.logo == id || R.id.user_account_statute == id) {
            onClickHeadPicture();
        } else if (R.id.cross_system_settings == id) {

            SettingReporter.Companion.getInstance().reportCrossAppEntry();
            // Below API 23 only an unsupported dialog is shown; otherwise the settings screen
            // starts with extra "from" set to 2 and a rating report of 2 is sent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                new UnSupportDosDialog(getContext()).show();
            } else {
                Intent intent = new Intent(actRef.get(), CrossingSettingInAppActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                TranslateDataReporter.companion.getInstance().reportRating(2);

            }

        } else if (R.id.survey == id) {
            SettingReporter.Companion.getInstance().reportMiniProgramEntry();

            Intent intent = new Intent(actRef.get(), SurveyActivity.class);
            startActivity(intent);

        } else if (R.id.offline_package == id) {

            SettingReporter.Companion.getInstance().reportOfflineButton();

            Intent intent = new Intent(actRef.get(), OfflinePackageActivity.class);
            startActivity(intent);
        } else if (R.id.translate_record == id) { //文档翻译

            DocumentReporter.companion.getInstance().reportTranslateRecordClick();

            // The badge is cleared before the permission check, so it is gone even if permission
            // is then denied.
            mNewVersionIcon.setVisibility(View.GONE);
            PreferenceManager.getInstance().putBoolean("show_new_feature_document", false);
            // Uses AvatarPresenter's storage request code; the document list opens through
            // jumpToDoc only when the permission is already granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        AvatarPresenter.Companion.getStoragePermissionRequestCode());
            } else {
                jumpToDoc();
            }

        } else if (R.id.camera_history == id) { // 拍照翻译 历史相册

            CameraReporter.getInstance().reportStateSelect(3);

            CameraHistoryListActivity.Companion.launch(actRef.get());
        } else if (R.id.back == id) {

            SettingReporter.Companion.getInstance().reportPersonalBack();

            // Finishes the host activity; actRef.get() is not null-checked on this path.
            actRef.get().finish();
        }

    }

    /**
     * A logged-in user goes straight to the document list; otherwise login starts with 2 and the
     * list opens on success, and a failure shows a toast unless its code is the login-cancel code,
     * so backing out of login stays silent.
     */
    public void jumpToDoc() {
        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            DocumentListActivity.Companion.start(mActivity, "2");
        } else {

            LoginSogouManager.getInstance().loginWithCallback(actRef.get(), 2, new ResponseUIListenerAdapter() {
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    DocumentListActivity.Companion.start(mActivity, "2");
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    super.onFail(errorCode, errorMsg);
                    if (errorCode != PassportConstant.ERR_CODE_LOGIN_CANCEL) {
                        showToast("登录失败，请重新登录");
                    }

                }
            });
        }
    }

    /**
     * Opens the gallery directly, with no login or permission check.
     */
    public void jumpToEditHeadImage() {
        profilePresenter.openGallery(actRef.get());
    }

    private void showUserImageLogo(final String imgUrl) {
        Context mContext = actRef.get();
        if (mContext == null) return;
        // An avatar URL counts as valid only if it is non-null, non-empty and not the literal text
        // "null"; the string "null" therefore gets the default blue background.
        boolean valid = imgUrl != null && !"".equals(imgUrl) && !"null".equals(imgUrl);
        if (valid) {
            if (mImgProfileLogo != null) {
                // The load runs through SafeRunner with the activity context, bound to the
                // application so it is not tied to the fragment lifecycle, and is circle-cropped
                // with a placeholder while it loads.
                SafeRunner.runSafely(mContext, new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(SogouApplication.application)
                                .load(imgUrl)
                                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.settings_me_white)).into(mImgProfileLogo);
                    }
                });
            }
        } else {
            // Clears any pending Glide request first so a late load cannot overwrite the default
            // image set next.
            Glide.with(SogouApplication.application).clear(mImgProfileLogo);
            mImgProfileLogo.setImageDrawable(null);
            mImgProfileLogo.setBackgroundResource(R.drawable.settings_me_big_blue);
        }
    }

    public void updateUserUI() {

        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            // The ring is shown before user info is checked; if the info is null the method
            // returns with the name and login text left as they were.
            mImgProfileLogoSurround.setVisibility(View.VISIBLE);
            UserInfo userInfo = LoginSogouManager.getInstance().getCurrentUserInfo();
            if (userInfo == null) return;
            showUserImageLogo(userInfo.getLargeAvatar());
            mTxtProfileName.setText(userInfo.getUserName());
            mTxtProfileName.setVisibility(View.VISIBLE);
            mTvToLogin.setVisibility(View.GONE);
            // The guide is shown at most once per true flag, because the flag is reset before
            // showAvatarGuide runs.
            if (profilePresenter.isAvatarGuideNeeded()) {
                profilePresenter.setAvatarGuideNeeded(false);
                showAvatarGuide();
            }
        } else {
            // Logged out: the image resets to the default circle, and the login text replaces the
            // name only while the activity reference is alive.
            if (actRef.get()!=null) {
                Glide.with(SogouApplication.application)
                        .clear(mImgProfileLogo);
            }

            mImgProfileLogoSurround.setVisibility(View.INVISIBLE);
            mImgProfileLogo.setImageDrawable(null);
            mImgProfileLogo.setBackgroundResource(R.drawable.icon_circle_default_logo);
            if (actRef.get()!=null){
                mTvToLogin.setVisibility(View.VISIBLE);
                mTxtProfileName.setVisibility(View.GONE);
            }

        }
    }

    public void showAvatarGuide() {
        mAvatarGuide.setVisibility(View.VISIBLE);
        // Auto-hides after 5000 ms; hideAvatarGuide cancels this pending runnable when the guide
        // is dismissed earlier.
        mAvatarGuide.postDelayed(hideAvatarRunnable, 5000);
    }

    /**
     * Kept as a single instance so removeCallbacks can match the exact runnable that was posted.
     */
    private Runnable hideAvatarRunnable = new Runnable() {
        @Override
        public void run() {
            mAvatarGuide.setVisibility(View.GONE);
        }
    };

    public void hideAvatarGuide() {
        // Acts only while the guide is visible.
        if (mAvatarGuide.getVisibility() == View.VISIBLE) {
            mAvatarGuide.setVisibility(View.GONE);
            mAvatarGuide.removeCallbacks(hideAvatarRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Both deregistrations share one try; any exception is printed and super.onDestroy still
        // runs.
        try {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            ApkDispatcher.getInstance().removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Delivered on the main thread because the handler touches views and dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ActionItem poi) {
        Logger2.logInfoWithTag("LogTag", "----------onReceive----------");
        // Any ActionItem event closes the loading dialog; the user UI is refreshed only while
        // isRealVisible, and onResume refreshes it later otherwise.
        hideLoading();
        if (isRealVisible) {
            updateUserUI();


        }
    }

    public void showLoading() {
        // Created lazily on first use from the current activity and reused afterwards.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomTrLoadingDialog(actRef.get());
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        Dialog loadingDialog = mLoadingDialog;
        // Dismisses only a dialog that exists and is showing, so calling this repeatedly is
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        STToastUtils.show(actRef.get(), msg);
    }

    /**
     * Only affects the views if set before createRootViewDone; after that, onUpdate and onInstall
     * drive the upgrade views.
     */
    public void setUpdateFlag(boolean mUpdateFlag) {
        this.mUpdateFlag = mUpdateFlag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = mActivity;
        // Skipped when the activity is gone; otherwise the result is handed to the presenter along
        // with this fragment and the activity.
        if (activity == null) return;
        if (profilePresenter.onActivityResult(requestCode, resultCode, data, this, activity)) {
            return;
        }
    }


    @Override
    public void onDownLoadFail() {

    }


    @Override
    public void onProgress(long read, long total) {

    }

    @Override
    public void onUpdate(boolean b) {
        // A true update shows the upgrade views; false leaves them as they are.
        if (b) {
            setUpdateViewVisible(true);
        }
    }

    @Override
    public void onInstall(@NonNull File file, boolean result) {
        // Shows the upgrade views whatever the install result was.
        setUpdateViewVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the red dot and account state each time the fragment resumes, which covers
        // changes made on other screens.
        checkShowRedDot();
        updateUserUI();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // 通过反射清空子 FragmentManager 的引用
        try {
            // Clears the private child FragmentManager field of the AndroidX Fragment class by
            // reflection; a missing field or denied access is rethrown unchecked from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
