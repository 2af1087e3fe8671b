/*
 * Drives the profile tab: the avatar and nickname or a login prompt, an update badge, a settings
 * red dot, and rows that open other screens. createRootViewDone calls initView, which binds views
 * and applies the current login state through updateUserUI, then registers a broadcast receiver on
 * the application context. Login changes arrive two ways. The receiver refreshes the header from
 * network user info, or resets it and clears CollectCache on logout, and the logout dialog resets
 * the header itself. An EventBus subscription shows the update badge, and each onResume re-reads
 * the red-dot flag from CacheManager. onDestroy unregisters the receiver and the bus.
 */
package com.evrovan.translator.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.base.CacheManager;
import com.evrovan.translator.data.collect.CollectCache;
import com.evrovan.translator.event.EventMessage;
import com.evrovan.translator.profile.AboutActivity;
import com.evrovan.translator.profile.CrossingSettingActivity;
import com.evrovan.translator.profile.FeedbackActivity;
import com.evrovan.translator.profile.TranslatorSettingActivity;
import com.evrovan.translator.share.AccountManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.share.UserInfo;
import com.evrovan.translator.widgets.dlg.CustomAlertDialog;
import com.evrovan.translator.widgets.dlg.DialogActionCallback;
import app.util2.NetworkUtils;
import com.taltevel.common.imagecache.ImageRequest;
import com.taltevel.common.imagecache.display.ImageDisplayer;
import com.taltevel.common.imagecache.target.RecyclingImageView;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This action is added to the filter, but onReceive acts only on the login-feedback action, so
     * these broadcasts change nothing here.
     */
    public static final String BROAD_CAST_REFRESH_ACTIVITY_ACITION = "android.intent.action.REFRESH_HOT_ACTIVITY";

    private RecyclingImageView mImgProfileLogo;
    private RecyclingImageView mImgProfileLogoSurround;
    private TextView mTxtProfileName;
    private View mLayoutView;
    private TextView mUpdateTextView;
    private TextView mTvToLogin;
    private ImageView mUpgradeLogView;
    private IntentFilter mIntentFilter;
    /**
     * Registered once; the null check stops a second registration if the root view is rebuilt, and
     * onDestroy clears it.
     */
    private LoginFeedbackReceiver myReceiver;
    //设置（检测新版本红点）
    private ImageView mImsettingbuttonupgrade;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a change to the cached flag shows when the user returns to
        // the tab.
        checkShowRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUpdateView(EventMessage eventMessage) {
        switch (eventMessage.type) {
            case 97:
                setUpdateViewVisible(true);
                break;
        }
    }

    @Override
    protected boolean isNeedBusEvent() {
        // Opts the fragment into bus events, which changeUpdateView depends on.
        return true;
    }

    @Override
    protected void createRootViewDone(LayoutInflater li, @Nullable ViewGroup vg, @Nullable Bundle sis) {
        // initView reads mLayoutView, so this assignment must come first.
        mLayoutView = mRootView;
        initView();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.intent.action.broad_cast_login_feedback");
        mIntentFilter.addAction(BROAD_CAST_REFRESH_ACTIVITY_ACITION);
        if (myReceiver == null) {
            myReceiver = new LoginFeedbackReceiver();
            SogouApplication.getInstance().registerReceiver(myReceiver, mIntentFilter);
        }
    }

    private void checkShowRedDot() {
        // Returns quietly if the views are not bound yet.
        if (mImsettingbuttonupgrade == null) return;
        // Defaults to false when the key has never been stored.
        boolean b = CacheManager.getInstance().getBoolean("profile_frag_setting_show_red", false);
        if (b){
            mImsettingbuttonupgrade.setVisibility(View.VISIBLE);
        } else {
            mImsettingbuttonupgrade.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Signed out: cancel any pending avatar load, clear the image, show the default background and
     * swap the name for the login prompt. Signed in: the method returns early when there is no
     * user info, leaving the surround visible but the name and avatar unchanged. It does not make
     * the name view visible; the receiver does that.
     */
    private void updateUserUI(boolean isLogin) {
        if (!isLogin) {
            ImageRequest.cancel(mImgProfileLogo);
            mImgProfileLogoSurround.setVisibility(View.INVISIBLE);
            mImgProfileLogo.setImageDrawable(null);
            mImgProfileLogo.setBackgroundResource(R.drawable.user_selecter);
            if (getActivity() != null) {
                mTvToLogin.setVisibility(View.VISIBLE);
                mTxtProfileName.setVisibility(View.GONE);
            }
            return;
        }
        mImgProfileLogoSurround.setVisibility(View.VISIBLE);
        if (AccountManager.getInstance().getUserInfo()==null) return;
        String headlogoUrl = AccountManager.getInstance().getUserInfo().getHeadLogoUrl();
        showUserImageLogo(mImgProfileLogo, headlogoUrl);

        mTxtProfileName.setText(AccountManager.getInstance().getUserInfo().getNickName());
        mTvToLogin.setVisibility(View.GONE);
    }

    private void showUserImageLogo(RecyclingImageView imgProfileLogo, String url) {
        // Null, "" and the literal "null" are all treated as no avatar; for example, "null" shows
        // the default picture. The null view check only covers the loading branch.
        if (url == null || "".equals(url) || "null".equals(url)){
            ImageRequest.cancel(imgProfileLogo);
            imgProfileLogo.setImageDrawable(null);
            imgProfileLogo.setBackgroundResource(R.drawable.uesr_p_ic04);
        } else {
            if (imgProfileLogo != null) {
                ImageRequest.load(url).placeholder(R.drawable.user_p_ic01).displayer(ImageDisplayer.create()).into(imgProfileLogo);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered from the same application context it was registered on.
        // Exceptions are caught so super.onDestroy still runs.
        try {
            if (myReceiver!=null){
                SogouApplication.getInstance().unregisterReceiver(myReceiver);
                myReceiver = null;
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Uses the network avatar URL supplied by the receiver, while updateUserUI uses
     * getHeadLogoUrl.
     */
    private void updateUserUIFromNet(String nickName, String headLogoUrl) {
        mImgProfileLogoSurround.setVisibility(View.VISIBLE);
        showUserImageLogo(mImgProfileLogo, headLogoUrl);
        mTxtProfileName.setText(nickName);
    }

    private void initView() {
        mUpgradeLogView = (ImageView) mLayoutView.findViewById(R.id.entry_update_logo);
        mImgProfileLogo = (RecyclingImageView) mLayoutView.findViewById(R.id.im_profile_logo);
        mImgProfileLogoSurround = (RecyclingImageView) mLayoutView.findViewById(R.id.img_icon_surround);
        mTxtProfileName = (TextView) mLayoutView.findViewById(R.id.tv_profile_name);

        mTvToLogin = (TextView) mLayoutView.findViewById(R.id.tv_to_login);
        mTvToLogin.setText(getString(R.string.click_to_login));
        mTvToLogin.setOnClickListener(this);
        mUpdateTextView = (TextView) mLayoutView.findViewById(R.id.tv_new_version);
        //显示小红点
        boolean isShow = CacheManager.getInstance().getBoolean("DOWNLOAD_TIP_SHOW",false);
        // The badge is shown when DOWNLOAD_TIP_SHOW is stored as true; it is never hidden here.
        if (isShow) setUpdateViewVisible(true);

        // Bound here so checkShowRedDot on resume finds it.
        mImsettingbuttonupgrade = (ImageView) mLayoutView.findViewById(R.id.im_setting_button_upgrade);

        mImgProfileLogo.setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_fav).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_settings).setOnClickListener(this);
        mLayoutView.findViewById(R.id.rl_crossing).setOnClickListener(this);

        // Both branches just pass the login state on to updateUserUI.
        boolean isLogin = AccountManager.getInstance().isLoggedIn();
        if (isLogin) {
            updateUserUI(true);
        } else {
            updateUserUI(false);
        }
    }

    private void setUpdateViewVisible(boolean visible) {
        if (visible) {
            mUpdateTextView.setVisibility(View.VISIBLE);
            mUpgradeLogView.setVisibility(View.VISIBLE);
        } else {
            mUpdateTextView.setVisibility(View.GONE);
            mUpgradeLogView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        // Rows map to screens by id as written: rl_fav opens TranslatorSettingActivity and
        // rl_settings opens AboutActivity. The avatar and the login text both lead to login().
        if (i == R.id.rl_fav) {
            startActivity(new Intent(getActivity(), TranslatorSettingActivity.class));
        } else if (i == R.id.rl_feedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (R.id.rl_settings == i) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (R.id.im_profile_logo == i || R.id.tv_to_login == i) {
            login();
        }else if (R.id.rl_crossing == i){
            startActivity(new Intent(getActivity(), CrossingSettingActivity.class));
        }
    }

    private void login() {
        // With no network, a toast is shown and neither login nor logout starts.
        final boolean oK = NetworkUtils.isNetworkAvailable(getActivity());
        if (!oK) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean isLogin = AccountManager.getInstance().isLoggedIn();
        if (!isLogin) {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
        } else {
            // Signed-in users get a logout confirmation instead of the login screen.
            showLoginOutDialog();
        }
    }

    /**
     * An inner, non-static class, so it reaches the fragment's views directly.
     */
    class LoginFeedbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action.equals("android.intent.action.broad_cast_login_feedback")) {
                String nickName;
                String headLogoUrl;
                UserInfo userInfo = AccountManager.getInstance().getUserInfo();
                boolean isLogin = AccountManager.getInstance().isLoggedIn();
                // Signed in but with no user info: return without touching the header.
                if (isLogin) {
                    if (userInfo == null) {
                        return;
                    }
                    nickName = userInfo.getNickName();
                    headLogoUrl = userInfo.getNetHeadLogoUrl();
                    updateUserUIFromNet(nickName, headLogoUrl);
                    mTvToLogin.setVisibility(View.GONE);
                    mTxtProfileName.setVisibility(View.VISIBLE);
                } else {
                    // On logout, reset the header and empty the collect cache so old items are not
                    // kept.
                    updateUserUI(false);
                    CollectCache.getInstance().clear();
                }
            }
        }
    }

    private void showLoginOutDialog() {
        // A new dialog is built on every call.
        final CustomAlertDialog mExitDlgTips = new CustomAlertDialog(getActivity());
        mExitDlgTips.setMessage(R.string.if_login_out);
        mExitDlgTips.setTitle(R.string.logout);
        mExitDlgTips.setBtnResId(R.string.exit, R.string.cancel);
        mExitDlgTips.setDialogCallback(new DialogActionCallback() {
            @Override
            public void onAction(String action) {
                mImgProfileLogoSurround.setVisibility(View.INVISIBLE);
                AccountManager.getInstance().logout(getActivity());
                updateUserUI(false);
            }
        });
        mExitDlgTips.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the child fragment manager so it is not reused after the fragment is detached
        try {
            // Reflection on the support Fragment's private field. If the field is missing or
            // cannot be set, the error is rethrown as a RuntimeException during detach.
            Field childMFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childMFragmentManager.setAccessible(true);
            childMFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
