/*
 * Settings screen with two tabs, a switch that turns the floating ball on or off, and a row
 * showing the floating ball's language pair. onCreate inflates the layout, wires up the views and
 * starts two Lottie animations; each one's end starts the other until the activity is finishing or
 * destroyed. On every resume it installs a permission checker on the shared FloatWindowManager,
 * sets the switch from the stored "FLOAT_BALL_OPEN" flag and the current overlay permission, and
 * refreshes the language text. The switch listener shows or releases the floating window and
 * writes that flag. isUserClickSwitch tells a user's touch apart from changes made in code, so
 * that only touched changes are reported.
 */
package com.evrovan.translator.profile;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.floatball.FloatBallLanguageSettingActivity;
import com.suke.widget.SwitchButton;

import app.util2.ClipboardUtils;
import folder.cache.PreferenceManager;
import app.language.picker.LanguageSupport;
import app.network.ApiUrls;
import app.floatball.FloatWindowManager;
import app.floatball.permission.FloatPermissionManager;
import app.translate.report.TranslateDataReporter;
import app.feedback.FeedbackFactory;

/**
 * 设置页
 */
public class CrossingSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this screen and its subclass; it is reset in
     * both onCreate and onResume.
     */
    public static long createTime;
    public View mBackView;
    public ImageView cs_setting_tab0;
    public ImageView cs_setting_tab1;
    public View dog_tab_spot_0;
    public View dog_tab_spot_1;
    public View dog_tab_spot_0_group;
    public View dog_tab_spot_1_group;
    public View cs_check_0;
    public View cs_check_1;
    public View cs_check_2;
    public View dog_question;

    public View dog_skill0;
    public View dog_skill1;

    public TextView tvMagicLanguage;
    public TextView tvMagicLanguageTitle;
    public SwitchButton sbShowFloatBall;
    public View vArrow;

    public LottieAnimationView iv_guide_1;
    public LottieAnimationView iv_guide_2;

    /**
     * Set on ACTION_DOWN over the switch and cleared at the end of each onCheckedChanged, so only
     * the change that follows a touch sends a report event.
     */
    private boolean isUserClickSwitch = false;

    /**
     * Launch source read from the "from" intent extra, defaulting to 1, and reported once in
     * onCreate.
     */
    public int from = 1;

    private void playGuideAnimation() {
        iv_guide_1.playAnimation();
    }

    private void checkPermission() {
        // The switch shows "on" only when a checker is installed, overlay permission is held and
        // the stored flag is true; every other case forces it off.
        FloatWindowManager.PermissionChecker permissionChecker = mFloatballManager.getPermissionChecker();
        if (permissionChecker != null) {
            boolean hasPermission = mFloatPermissionManager.hasPermission(getBaseContext());
            boolean isOpen = PreferenceManager.getInstance().getBoolean("FLOAT_BALL_OPEN", false);
            boolean canShow = hasPermission && isOpen;
            fixFloatBallBug(canShow);
        } else {
            fixFloatBallBug(false);
        }
    }

    private void fixFloatBallBug(boolean canShow) {
        sbShowFloatBall.setChecked(canShow);
        // The listener is also called directly, so the floating window is shown or released to
        // match canShow on every resume. No report is sent unless a touch is still pending.
        checkListener.onCheckedChanged(sbShowFloatBall, canShow);
    }

    private void initAnimation() {
        iv_guide_1 = findViewById(R.id.iv_guide_1);
        iv_guide_2 = findViewById(R.id.iv_guide_2);
        // The two listeners form a loop: the end of the first animation starts the second, and the
        // end of the second restarts the first. Each start is posted to the view's queue and
        // skipped once the activity is finishing or destroyed.
        iv_guide_1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iv_guide_2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishOrDestroy()) return;
                        iv_guide_2.playAnimation();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        iv_guide_2.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iv_guide_1.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishOrDestroy()) return;
                        iv_guide_1.playAnimation();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Posted rather than called directly, so the first animation starts only after the view
        // has been attached and laid out.
        iv_guide_1.post(() -> playGuideAnimation());
    }

    private void initData() {
        // Must be set before onResume, which uses mFloatballManager through setFloatPermission and
        // checkPermission.
        mFloatballManager = FloatWindowManager.getInstance(getApplicationContext());
    }

    private void initMagicBar() {
        findViewById(R.id.rl_magic_language_select).setOnClickListener(this);
        tvMagicLanguageTitle = findViewById(R.id.tv_magic_language_title);
        tvMagicLanguage = findViewById(R.id.tv_magic_language);
        sbShowFloatBall = findViewById(R.id.sb_show_floatball);

        cs_check_0 = findViewById(R.id.cs_check_0);
        cs_check_1 = findViewById(R.id.cs_check_1);
        cs_check_2 = findViewById(R.id.cs_check_2);

        cs_check_0.setOnClickListener(this);
        cs_check_1.setOnClickListener(this);
        cs_check_2.setOnClickListener(this);

        vArrow = findViewById(R.id.r_arrow);
        tvMagicLanguageTitle.setTextColor(Color.parseColor("#333333"));

        sbShowFloatBall.setOnCheckedChangeListener(checkListener);
        // Returns false so the switch still handles the touch itself; this listener only marks the
        // coming change as user-driven.
        sbShowFloatBall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isUserClickSwitch = true;
                }
                return false;
            }
        });
    }

    private void initView() {
        mBackView = findViewById(R.id.tb_back);
        cs_setting_tab0 = findViewById(R.id.cs_setting_tab0);
        cs_setting_tab1 = findViewById(R.id.cs_setting_tab1);

        dog_tab_spot_0 = findViewById(R.id.dog_tab_spot_0);
        dog_tab_spot_1 = findViewById(R.id.dog_tab_spot_1);
        dog_tab_spot_0_group = findViewById(R.id.dog_tab_spot_0_group);
        dog_tab_spot_1_group = findViewById(R.id.dog_tab_spot_1_group);

        dog_skill0 = findViewById(R.id.dog_skill0);
        dog_skill1 = findViewById(R.id.dog_skill1);

        dog_question = findViewById(R.id.dog_question);

        dog_tab_spot_1_group.setOnClickListener(this);
        dog_tab_spot_0_group.setOnClickListener(this);

        cs_setting_tab0.setOnClickListener(this);
        cs_setting_tab1.setOnClickListener(this);
        mBackView.setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText(R.string.setting);

        initMagicBar();
        // The screen opens on the first tab.
        showTabType(true);
    }

    /**
     * The tab number is added to the FAQ address as a query parameter; for example,
     * jumpQuestion(2) loads faqUrl() + "?tab=2" with a fixed title and title color.
     */
    private void jumpQuestion(int type) {
        Intent intent = new Intent(this, GeneralWebViewActivity.class);
        intent.putExtra("GENERAL_WEB_TITLE", "常见问题");
        intent.putExtra("GENERAL_WEB_TITLE_COLOR", "#06B260");
        intent.putExtra("GENERAL_WEB_ICON_WHITE", true);
        intent.putExtra("FIX_TITLE", true);
        intent.putExtra("GENERAL_WEB_URL", ApiUrls.faqUrl() + "?tab=" + type);
        startActivity(intent);
    }

    private FloatPermissionManager mFloatPermissionManager;

    private void setFloatPermission() {
        // A new permission manager and checker are installed on each resume and removed in
        // onDestroy. requestPermission reports true at once, and the real answer arrives later in
        // onResult. The switch is turned back off only if permission is still missing and the
        // request was not granted.
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatballManager.setPermissionChecker(new FloatWindowManager.PermissionChecker() {
            @Override
            public boolean hasPermission(Context context) {
                return mFloatPermissionManager.hasPermission(context);
            }

            @Override
            public boolean requestPermission(Activity activity) {
                requestFloatPermission(activity);
                return true;
            }

            public void requestFloatPermission(Activity activity) {
                mFloatPermissionManager.requestPermission(activity, new FloatPermissionManager.PermissionResultCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        FloatWindowManager.PermissionChecker permissionChecker = mFloatballManager.getPermissionChecker();
                        if (permissionChecker != null &&
                                !permissionChecker.hasPermission(getBaseContext())) {
                            if (!granted) {
                                sbShowFloatBall.setChecked(false);
                            }
                        }
                    }
                });
            }
        });
    }

    public SwitchButton.OnCheckedChangeListener checkListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (isChecked) {
                if (isUserClickSwitch) {
                    TranslateDataReporter.Companion.getInstance().reportSortMode();
                }
                // The "on" flag is stored inside the show callback, not before showWindow is
                // called.
                mFloatballManager.showFloatWindow(CrossingSettingActivity.this,
                        new FloatWindowManager.ResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                PreferenceManager.getInstance().putBoolean("FLOAT_BALL_OPEN", true);
                            }
                        });
            } else {
                if (isUserClickSwitch) {
                    TranslateDataReporter.Companion.getInstance().reportHistoryClear();
                }
                // Turning off stores the flag and releases the shared floating window right away.
                PreferenceManager.getInstance().putBoolean("FLOAT_BALL_OPEN", false);
                FloatWindowManager.getInstance(getApplicationContext()).release();
            }
            // Reset after every change, so later changes made in code are not reported as user
            // actions.
            isUserClickSwitch = false;
        }
    };


    private void updateLanguageType() {
        String sourceCode = FloatBallLanguageSettingActivity.Companion.getSourceLan();
        String destCode = FloatBallLanguageSettingActivity.Companion.getDestLan();

        // Shows both languages' full names joined by an arrow, source first.
        String s = LanguageSupport.getFullName(sourceCode) + " → " + LanguageSupport.getFullName(destCode);
        tvMagicLanguage.setText(s);
    }

    /**
     * Public with a single View parameter, which is the signature an XML onClick binding needs. It
     * copies a fixed account string and shows a confirmation toast.
     */
    public void CopyQQ(View view) {
        ClipboardUtils.copyText(SogouApplication.application.getApplicationContext(), "123456789");
        STToastUtils.show(SogouApplication.application.getApplicationContext(), "已复制QQ号");
    }

    public void CopyWX(View view) {
        ClipboardUtils.copyText(SogouApplication.application.getApplicationContext(), "example_account");
        STToastUtils.show(SogouApplication.application.getApplicationContext(), "已复制微信号");
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void jumpFeedBack(View view) {
        FeedbackFactory.startFromSource17(this, 0);
    }

    private FloatWindowManager mFloatballManager;

    @Override
    public void onClick(View v) {
        // Each tab icon and its spot group share one branch, so tapping either shows the same tab;
        // only the second tab sends a report.
        switch (v.getId()) {
            case R.id.tb_back:
                finish();
                break;
            case R.id.rl_magic_language_select:
                TranslateDataReporter.Companion.getInstance().reportHistoryDelete();
                FloatBallLanguageSettingActivity.Companion.start(this);
                break;
            case R.id.cs_setting_tab0:
            case R.id.dog_tab_spot_0_group:
                showTabType(true);
                break;
            case R.id.cs_setting_tab1:
            case R.id.dog_tab_spot_1_group:
                showTabType(false);
                TranslateDataReporter.Companion.getInstance().reportLoginOpen();
                break;

            case R.id.cs_check_0:
                jumpQuestion(1);
                TranslateDataReporter.Companion.getInstance().reportSearchWeb();
                break;
            case R.id.cs_check_1:
                TranslateDataReporter.Companion.getInstance().reportEvent47();
                jumpQuestion(2);
                break;
            case R.id.cs_check_2:
                TranslateDataReporter.Companion.getInstance().reportFeedbackOpen();
                jumpQuestion(3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();

        // Read before the zoom-level report below, which sends this value.
        from = getIntent().getIntExtra("from", 1);
        // The layout must be inflated before initView and initAnimation look up their views.
        setContentView(R.layout.layout_dialog_crossing_settings);
        TranslateDataReporter.Companion.getInstance().reportZoomLevel(from);
        initView();
        initData();
        initAnimation();
        TranslateDataReporter.Companion.getInstance().reportCameraTranslate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing and clearing both animations stops the end-of-animation loop from posting
        // further starts.
        if (iv_guide_1 != null) {
            if (iv_guide_1.isAnimating()) {
                iv_guide_1.pauseAnimation();
            }
            iv_guide_1.clearAnimation();
        }
        if (iv_guide_2 != null) {
            if (iv_guide_2.isAnimating()) {
                iv_guide_2.pauseAnimation();
            }
            iv_guide_2.clearAnimation();
        }
        // Drops this screen's checker from the shared manager, so it no longer refers to a
        // destroyed activity.
        mFloatballManager.setPermissionChecker(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        createTime = System.currentTimeMillis();
        // Installs the checker before checkPermission reads it; otherwise the switch would always
        // be forced off.
        setFloatPermission();
        checkPermission();
        updateLanguageType();
    }

    public void showTabType(Boolean type) {
        // true shows the first tab's two panels and highlights spot 0; false shows the question
        // panel, swaps both tab icons and highlights spot 1.
        if (type) {
            dog_skill0.setVisibility(View.VISIBLE);
            dog_skill1.setVisibility(View.VISIBLE);
            dog_question.setVisibility(View.GONE);

            cs_setting_tab0.setImageResource(R.drawable.cs_icon_setting_dog_nor);
            cs_setting_tab1.setImageResource(R.drawable.cs_icon_setting_6);
            dog_tab_spot_0.setVisibility(View.VISIBLE);
            dog_tab_spot_1.setVisibility(View.INVISIBLE);
        } else {
            dog_question.setVisibility(View.VISIBLE);
            dog_skill0.setVisibility(View.GONE);
            dog_skill1.setVisibility(View.GONE);

            cs_setting_tab0.setImageResource(R.drawable.cs_icon_setting_dog_pre);
            cs_setting_tab1.setImageResource(R.drawable.cs_icon_setting_help);
            dog_tab_spot_0.setVisibility(View.INVISIBLE);
            dog_tab_spot_1.setVisibility(View.VISIBLE);
        }
    }
}
