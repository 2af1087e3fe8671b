/*
 * Shows the installed version and drives an in-app update flow whose visible state lives in the
 * UpdateTextView's integer status. initView seeds that status from a cached download version code
 * and the stored APK, or requests a check over the event bus. Clicks on the update row then either
 * install the stored package or request a download by posting EventMessage objects. Replies arrive
 * in checkedUpdate, which maps event values onto statuses, and status changes reach the
 * ChangeListener that starts or stops the spinning loading icon.
 */
package com.evrovan.translator.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import folder.cache.PreferenceManager;
import com.evrovan.translator.event.EventMessage;
import com.evrovan.translator.utils.ApkUtils;
import com.evrovan.translator.utils.ApkValidator;
import app.util3.DensityUtils;
import app.util2.EventBusHelper;
import app.util2.NetworkUtils;
import com.evrovan.translator.web.outter.GeneralWebViewActivity;
import com.evrovan.translator.widgets.UpdateTextView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于关于及与之相关的activity
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    // 最上面的返回
    View backBtn;
    // 进入版本详细页
    View mVersionView;
    // 检查新版本
    RelativeLayout mUpdateView;
    // 用户协议
    RelativeLayout mUserProtocolView;
    // 隐私协议
    RelativeLayout mPrivateView;
    UpdateTextView mUpdateTextView;
    // 加载中按钮的容器
    ImageView mUpdateLoadingView;
    TextView mVersionTextView;
    // 旋转动画
    Animation mRotateAnimation;

    // 本地是否有apk
    boolean mIsHaveApk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initView();
    }

    private void initView() {
        mVersionView = findViewById(R.id.version_rl);
        mUpdateView = (RelativeLayout) findViewById(R.id.rl_setting_update);
        mPrivateView = (RelativeLayout) findViewById(R.id.rl_setting_private_protocol);

        mPrivateView.setOnClickListener(this);
        mUpdateView.setOnClickListener(this);
        mVersionView.setOnClickListener(this);
        backBtn = findViewById(R.id.iv_btn_back);
        backBtn.setOnClickListener(this);

        mUpdateLoadingView = (ImageView) findViewById(R.id.about_update_img);
        // set version name
        mVersionTextView = (TextView) findViewById(R.id.version_tv);
        mVersionTextView.setText(DensityUtils.getVersionName());

        mUserProtocolView = (RelativeLayout) findViewById(R.id.rl_setting_user_agreement);
        mUserProtocolView.setOnClickListener(this);

        mUpdateTextView = (UpdateTextView) findViewById(R.id.tv_update);
        mUpdateLoadingView.setOnClickListener(this);

        // Links status changes reported by the update text to the spinner: the checking and
        // downloading callbacks start it, and the other four stop it.
        mUpdateTextView.setChangeListener(new UpdateTextView.ChangeListener() {
            @Override
            public void onNeedDownload() {
                stopLoading();
            }

            @Override
            public void onInstall() {
                stopLoading();
            }

            @Override
            public void onCheck() {
                startLoading();
            }

            @Override
            public void onDownloading() {
                startLoading();
            }

            @Override
            public void onNewest() {
                stopLoading();
            }

            @Override
            public void onDownloadFailed() {
                stopLoading();
            }
        });

        // 根据本地收集的信息设置文字
        int localVersionCode = PreferenceManager.getInstance().getInt("DOWNLOAD_VERISON_CODE", 0);
        // The preference default of 0 means no download was recorded, so the first test fails.
        // Otherwise the cached code must exceed the installed one and the file at the APK path
        // must validate. Example: cached 120, installed 118 and a valid file give status 5 with
        // mIsHaveApk true, while cached 118 with installed 118 falls through to the network check.
        if (localVersionCode != 0 && localVersionCode > DensityUtils.getVersionCode()
                // 不管是否有新版本或本地包，先按照缓存去取，后续会更新
                && ApkValidator.isValid(ApkUtils.getApkPath(this))) {
            mUpdateTextView.setStatus(5);
            mIsHaveApk = true;
        } else {
            // 默认最新版本，只要有网，检查一下版本
            if (NetworkUtils.isNetworkAvailable(this)) {
                mUpdateTextView.setStatus(1);
                // Status 1 is one the click handler ignores, so update taps do nothing until a
                // reply through checkedUpdate changes it.
                sendUpdateEvent(99, 2);
            } else {
                Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startLoading() {
        // The animation is loaded once and reused.
        if (mRotateAnimation == null) {
            mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_update_loading);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        // The getAnimation check keeps repeated start calls, such as a check followed by a
        // download, from restarting the spin mid-turn.
        if (mUpdateLoadingView.getAnimation() == null) {
            mUpdateLoadingView.setVisibility(View.VISIBLE);
            mUpdateLoadingView.startAnimation(mRotateAnimation);
        }
    }

    private void stopLoading() {
        // clearAnimation leaves the view with no animation, which lets the next startLoading pass
        // its null check and spin again.
        mUpdateLoadingView.clearAnimation();
        mUpdateLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_rl:
                Intent intent = new Intent(AboutActivity.this, VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_btn_back:
                finish();
                break;
            case R.id.rl_setting_user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.rl_setting_update:
            case R.id.tv_update:
                // Taps are ignored in statuses 1, 3 and 6. A stored package wins over everything
                // else, and only status 2 with a network connection starts a download; any other
                // status, such as 4, does nothing beyond the network test.
                int status = mUpdateTextView.getCurrentStatus();
                if (status == 1) {
                    // 检测中
                    return;
                }
                if (status == 3 || status == 6) {
                    // 下载中或者下载失败
                    return;
                }

                // 有安装包，直接进行安装
                if (mIsHaveApk) {
                    mUpdateTextView.setStatus(5);
                    // Posts type 98 with value 14 before installing. checkedUpdate has no case for
                    // 14, so a copy of this message delivered back to this activity changes
                    // nothing.
                    sendUpdateEvent(98, 14);
                    ApkUtils.install(this, new File(ApkUtils.getApkPath(this)));
                    return;
                }

                // 有网络进行更新检测
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // 需要下载时开始下载
                    if (mUpdateTextView.getCurrentStatus() == 2) {
                        // Status 3 is set before the requests go out, so a second tap during the
                        // download hits the early return above.
                        mUpdateTextView.setStatus(3);
                        sendUpdateEvent(99, 1);
                        sendUpdateEvent(98, 14);
                    }
                } else {
                    Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_setting_private_protocol:
                String url = "http://privacy.example/private.html";
                GeneralWebViewActivity.jumpGeneralWebView(this, url);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkedUpdate(EventMessage event) {
        // Only event types 98 and 96 are handled, delivered on the main thread because the handler
        // touches views. Values other than 3, 10, 11, 12 and 13 leave the status unchanged.
        if (event.type == 98 || event.type == 96) {
            switch (event.value) {
                case 3:
                    mUpdateTextView.setStatus(3);
                    break;
                case 10:
                    mUpdateTextView.setStatus(2);
                    break;
                case 11:
                    // Status 6 makes onClick return early, so the row stays inert until another
                    // event changes the status.
                    mUpdateTextView.setStatus(6);
                    Toast.makeText(this, R.string.new_version_download_error_again, Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    // Recording the package here means the next update tap takes the install
                    // branch without another check.
                    mIsHaveApk = true;
                    mUpdateTextView.setStatus(5);
                    break;
                case 13:
                    mUpdateTextView.setStatus(4);
                    break;
            }
        }
    }


    /**
     * Packs the two codes into an EventMessage's type and value fields and posts it through
     * EventBusHelper. The callers here pass 99 or 98 as the type.
     */
    private void sendUpdateEvent(int notifyType, int notifySource) {
        EventMessage message = new EventMessage();
        message.type = notifyType;
        message.value = notifySource;
        EventBusHelper.post(message);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }
}
