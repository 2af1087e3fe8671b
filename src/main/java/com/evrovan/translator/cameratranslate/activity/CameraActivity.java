/*
 * Runs the camera translation screen: it binds the top bar, language guide, sample button and
 * loading overlay, then hands taps, back presses and lifecycle events to a CameraLanguageManager
 * and a CameraFragmentController. The controller swaps the take-picture, show-picture, erase and
 * word-click fragments and calls back into the onShow methods here, which set which top-bar
 * buttons are visible. The mIsMenu flag comes from the launch intent, onNewIntent or setIsMenu; it
 * picks online engine type 1002 or 1001 and whether the menu strip or the language bar is shown.
 * EventBus events for dictionary details are turned into bottom popups. The "CAMERA_SAMPLE_SHOWN"
 * preference is shared by the sample reporting, showing and hiding code.
 */
package com.evrovan.translator.cameratranslate.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.NetworkStatusListenerActivity;
import com.evrovan.baseui.customview.DispatchTouchRelativeLayout;
import com.evrovan.baseui.customview.DispatchTouchView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.cameratranslate.fragment.ErasePicFragment;
import com.evrovan.translator.cameratranslate.fragment.ShowPicFragment;
import com.evrovan.translator.cameratranslate.takepic.TakePicFragment;
import com.evrovan.translator.cameratranslate.view.LoadingLayout;
import com.evrovan.translator.cameratranslate.wordclick.WordClickFragment;
import com.evrovan.translator.online.OnlineEngine;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.DictBilingual;
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation;
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual;
import com.evrovan.translator.texttranslate.data.bean.DictSense;
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.translator.texttranslate.data.bean.DictWordGroup;
import com.evrovan.translator.texttranslate.data.bean.DictWordUsage;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.AffixBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.DisambiguationBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.FilmBilingualBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.SenseBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.WordGroupBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.WordUsageBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.billingual.BilingualBottomView;
import com.evrovan.xpopup.core.BasePopupView;

import app.util4.CpuUtils;
import folder.cache.PreferenceManager;
import thread.pool.BackgroundExecutor;
import app.core.popup.builder.PopupBuilder;
import app.core.popup.listener.PopupListener;
import camera.support.CameraAvailability;
import camera.image.ImageFileStore;
import camera.image.ImageRepository;
import app.takepic.menu.MenuState;
import app.report.photo.ErasePicReporter;
import app.report.photo.CameraReporter;
import camera.translate.ui.CameraFragmentController;
import camera.translate.ui.CameraLauncher;
import camera.translate.ui.CameraPageView;
import app.translate.bean.AffixInfo;
import app.translate.bean.DictDataHolder;
import app.translate.bean.SenseHolder;
import app.offline.OfflinePackageLoader;
import app.display.FileUtils2;
import app.ui.BitmapUtils;
import app.ui.ClickThrottle;
import app.ui.FullScreenUtils;
import app.ui.ImageAnimator;
import app.ui.ImageLoader;
import app.voice.VoiceHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CameraPageView so the fragment controller, which gets this activity in onCreate, can
 * drive loading, sample, light and language state through the interface methods below.
 */
public class CameraActivity extends NetworkStatusListenerActivity implements View.OnClickListener, CameraPageView {

    /**
     * Milliseconds passed to ClickThrottle.checkInterval for the top-bar back button; the back
     * handling runs only when that check returns true.
     */
    private static final long BACK_CLICK_INTERVAL = 1500L;

    private FrameLayout topLayoutPlaceHolder;
    public View mLangSelectorGradientView;
    public DispatchTouchRelativeLayout camera_lan_guide_wrapper;
    public TextView ca_lan_guide_txt;
    public View camera_lan_guide_cover_back;
    public View camera_lan_guide_cover_close;
    public View camera_lan_guide_cover_right;
    public DispatchTouchView camera_lan_guide_cover_front;
    public View camera_lan_guide_cover_content;
    public View mIvRight; //设置按钮和闪光灯组件
    private ImageView mIvShare;
    public ImageView mIvArrowClose;
    public ImageView mIvXClose;
    private ImageView mIvCameraHistory;
    private View cameraSample;
    private FrameLayout mFlMenuLayout;
    private LoadingLayout mFlLoadingContainer;
    private ImageView mIvLoading;

    /**
     * Both collaborators live exactly as long as the activity; the language manager owns the
     * from/to pair that every fragment switch below reads.
     */
    private final CameraLanguageManager languageManager = new CameraLanguageManager();
    private final CameraFragmentController cameraFragmentManager = new CameraFragmentController();

    /**
     * Set by showLoading and cleared by dismissLoading; while true, onBackKeyDown swallows the
     * back key so the user cannot leave mid-request.
     */
    private boolean mIsLoading;
    /**
     * True selects engine type 1002, shows the menu strip instead of the language bar, and stops
     * showSample from showing the sample button.
     */
    private boolean mIsMenu = false;
    private boolean mIsLightOn = false;
    /**
     * Overlay that holds a cached taken bitmap between showCachedTakenBitmap and
     * hideCacheTakenBitmap.
     */
    private ImageView mTakenImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved support-fragment state before super.onCreate stops the framework from
        // recreating old fragments; the code below rebuilds the stack itself starting from
        // showTakePicFragment.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        OnlineEngine.getInstance().resume();
        setContentView(R.layout.activity_camera);

        // The controller must hold the activity before its language listener is handed to the
        // language manager and before any fragment is shown.
        cameraFragmentManager.setCameraActivity(this);
        initView();
        languageManager.init(this, cameraFragmentManager.getLanguageChangeListener());
        checkReportShowSample();


        CameraLauncher cameraLauncher = CameraLauncher.instance;
        // May return null; when present, element 0 becomes the first PicData argument, which
        // showPic later reads back with getPath.
        String[] from2toLan = cameraLauncher.parseLanguageExtras(getIntent());
        mIsMenu = getIntent().getBooleanExtra(cameraLauncher.getTranslateWayKey(), false);

        // The take-picture fragment is always shown first, so a launch image is shown over it.
        // translateWay 0 takes the normal show-picture path with loading, and isShowBack false
        // hides the back arrow.
        showTakePicFragment();
        if (from2toLan != null) {
            showPic(new PicData(from2toLan[0], 3), false, 0);
        }

        OfflinePackageLoader.getInstance().refreshPackageStates();
        FullScreenUtils.enableFullScreen(this);

        // Must match mIsMenu; setIsMenu repeats this same mapping whenever the mode changes later.
        OnlineEngine.getInstance().selectType(mIsMenu ? 1002 : 1001);
    }

    /**
     * Reports only while the sample has not yet been marked shown; hideSample(true) sets the flag
     * that ends this.
     */
    public void checkReportShowSample() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        if (!preferences.getBoolean("CAMERA_SAMPLE_SHOWN", false)) {
            CameraReporter.getInstance().reportAboutTap();
        }
    }

    private void initView() {
        mLangSelectorGradientView = findViewById(R.id.console_bg_view);
        camera_lan_guide_wrapper = (DispatchTouchRelativeLayout) findViewById(R.id.camera_lan_guide_wrapper);
        ca_lan_guide_txt = (TextView) findViewById(R.id.ca_lan_guide_txt);
        camera_lan_guide_cover_back = findViewById(R.id.camera_lan_guide_cover_back);
        camera_lan_guide_cover_close = findViewById(R.id.camera_lan_guide_cover_close);
        camera_lan_guide_cover_right = findViewById(R.id.camera_lan_guide_cover_right);
        camera_lan_guide_cover_content = findViewById(R.id.camera_lan_guide_cover_content);
        camera_lan_guide_cover_front = (DispatchTouchView) findViewById(R.id.camera_lan_guide_cover_front);

        mIvArrowClose = (ImageView) findViewById(R.id.btn_top_bar_close);

        mIvXClose = (ImageView) findViewById(R.id.btn_top_bar_back);
        mIvXClose.setOnClickListener(this);

        mIvRight = findViewById(R.id.iv_right);
        mIvCameraHistory = (ImageView) findViewById(R.id.iv_album);
        mIvCameraHistory.setOnClickListener(this);

        mIvShare = (ImageView) findViewById(R.id.iv_share_web_detail);
        mIvShare.setOnClickListener(this);

        findViewById(R.id.iv_flash).setOnClickListener(this);

        cameraSample = findViewById(R.id.iv_sample);
        cameraSample.setOnClickListener(this);

        View mStatusView = findViewById(R.id.opt_bar_status_holder);
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mFlMenuLayout = (FrameLayout) findViewById(R.id.fl_contain_menu);
        mFlLoadingContainer = findViewById(R.id.pre_loading_animation_layout);

        findViewById(R.id.pre_load_cancel_tv).setOnClickListener(this);

        // On CPUs that are not 64-bit the status-bar holder is collapsed to zero height instead of
        // being hidden.
        if (!CpuUtils.is64BitCpu()) {
            ViewGroup.LayoutParams params = mStatusView.getLayoutParams();
            params.height = 0;
            mStatusView.setLayoutParams(params);
        }

        mTakenImageView = findViewById(R.id.camera_taken_image_view);
        topLayoutPlaceHolder = (FrameLayout) findViewById(R.id.top_loading_holder);
    }

    /**
     * Used by showLoading to clear the whole top bar, both the language bar and the menu strip,
     * while a request is running.
     */
    private void hideLanBar() {
        languageManager.setLanguageBarVisible(false);
        mFlMenuLayout.setVisibility(View.GONE);
        mIvXClose.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click routed here, including ids with no case in the switch, before any
        // case-specific handling.
        cameraFragmentManager.hideTakePicPhoto();

        switch (v.getId()) {
            case R.id.btn_top_bar_back_layout:
            case R.id.btn_top_bar_back: {
                if (ClickThrottle.checkInterval(BACK_CLICK_INTERVAL)) {
                    // The language manager gets the first chance to consume back; only when it
                    // returns false does the activity finish.
                    if (languageManager.onImageBackPress()) return;
                    finish();
                }
                break;
            }
            case R.id.iv_flash: {
                // Ignored while the language chooser is open, so the chooser is not left half-open
                // under a new screen.
                if (languageManager.isEnterLangChoose()) {
                    return;
                }
                cameraFragmentManager.saveTranslatedPicture(this);
                break;
            }
            case R.id.iv_album: {
                if (languageManager.isEnterLangChoose()) {
                    return;
                }
                cameraFragmentManager.openHistory(this);
                break;
            }
            case R.id.iv_share_web_detail:
                cameraFragmentManager.sharePicture();
                break;
            case R.id.iv_sample: {
                CameraReporter.getInstance().reportSettingTap();
                // The bundled asset is copied to a fresh image path as a PNG at quality 100. If
                // the asset fails to load or the save fails, nothing is shown. On success the copy
                // goes through showPic with PicData type 2 and translateWay 0.
                Bitmap drawable = FileUtils2.loadAssetBitmap(CameraActivity.this, "camera_example_pic.webp");
                if (drawable == null) return;
                String imagePath = ImageFileStore.getInstance().createImagePath(SogouApplication.application);
                boolean saved = BitmapUtils.saveBitmap(drawable, Bitmap.CompressFormat.PNG, imagePath, 100);
                if (saved) {
                    languageManager.onCameraSampleSuccess();
                    showPic(new PicData(imagePath, 2), false, 0);
                }
                break;
            }
            case R.id.pre_load_cancel_tv:
                // Cancels the running request for the current language pair; execution then
                // reaches the default break.
                cameraFragmentManager.cancelCurrentRequest(languageManager.getFromLanguage(), languageManager.getToLanguage());
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Replaces the exit transition with a slide-down: no enter animation and
        // R.anim.slide_out_down for the leaving screen.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }


    @Override
    public void onDestroy() {
        languageManager.onDestroy();
        CameraReporter.getInstance().reportMenuOpen();
        // DCIM cleanup runs on a background executor so file deletion does not hold up
        // destruction; engines and the image memory cache are reset before super.onDestroy.
        BackgroundExecutor.getInstance().execute(() ->
                ImageRepository.getInstance().clearDcimFiles());
        OnlineEngine.getInstance().resetEngines();
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the language chooser whenever the screen leaves the foreground so it is not still
        // open on return.
        languageManager.exitLanChoose();
    }

    @Override
    public boolean onBackKeyDown() {
        // Order matters: loading swallows back first, then the language manager, then the fragment
        // controller, and only then the base behaviour.
        if (mIsLoading) {
            return true;
        }
        if (languageManager.onBackKeyDown()) {
            return true;
        }
        if (cameraFragmentManager.handleBackPress()) { // 处理fragment 返回按钮
            return true;
        }
        return super.onBackKeyDown();
    }

    @Override
    public boolean needImmersive() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAffixData(AffixInfo affixInfo) {
        if (affixInfo.getType() != 1) {
            return;
        }
        List<DictWordAffix.AffixSenseInfo> affixSenseInfos = affixInfo.getSenses();

        AffixBottomView affixBottomView = new AffixBottomView(CameraActivity.this, affixInfo.getPrefix(), affixSenseInfos, "2");
        affixBottomView.setDictName(affixInfo.getSuffix());
        affixBottomView.setOriginWord(affixInfo.getStem());
        showBottomDialog(affixBottomView);
    }

    /**
     * 处理高阶词典的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreDictData(DictDataHolder dataHolder) {
        // Only holders with a count of exactly 1 are handled. A null bean or a bean type not
        // listed below produces no popup, and the first matching instanceof branch wins.
        if (dataHolder.getCount() != 1) {
            return;
        }
        AbsDictDataBean bean = dataHolder.getDictData();
        if (bean != null) {
            if (bean instanceof DictWordGroup) {
                DictWordGroup group = (DictWordGroup) bean;
                String title = SogouApplication.application.getResources().getString(R.string.default_word_combination);
                // The zh-to-en title is used only for zh-CHS to en; every other pair uses the default
                // string.
                if ("zh-CHS".equals(bean.getFromLan()) && "en".equals(bean.getToLan())) {
                    title = SogouApplication.application.getResources().getString(R.string.word_combination_zh2en);
                }
                WordGroupBottomView wordGroupBottomView = new WordGroupBottomView(this, title, group.getList(), "2");
                wordGroupBottomView.setDictName(group.getDictName());
                wordGroupBottomView.setOriginWord(group.getOriginWord());
                showBottomDialog(wordGroupBottomView);
            } else if (bean instanceof DictFilmBilingual) {
                DictFilmBilingual filmBilingual = (DictFilmBilingual) bean;
                FilmBilingualBottomView filmBilingualBottomView = new FilmBilingualBottomView(bean.getFromLan(), bean.getToLan(), bean.getOriginWord(), CameraActivity.this, "影视原声", filmBilingual.getList(), "2");
                showBottomDialog(filmBilingualBottomView);
            } else if (bean instanceof DictWordUsage) {
                DictWordUsage wordUsage = (DictWordUsage) bean;
                WordUsageBottomView wordUsageBottomView = new WordUsageBottomView(CameraActivity.this, "用法讲解", wordUsage.getList(), "2");
                showBottomDialog(wordUsageBottomView);
            } else if (bean instanceof DictDisambiguation) {
                DictDisambiguation wordUsage = (DictDisambiguation) bean;
                DisambiguationBottomView wordUsageBottomView = new DisambiguationBottomView(CameraActivity.this, "词义辨析", wordUsage.getList(), "2");
                showBottomDialog(wordUsageBottomView);
            } else if (bean instanceof DictBilingual) {
                DictBilingual filmBilingual = (DictBilingual) bean;
                BilingualBottomView filmBilingualBottomView = new BilingualBottomView(CameraActivity.this, filmBilingual, "2");
                showBottomDialog(filmBilingualBottomView);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreSenseData(SenseHolder senseHolder) {
        // Same count-of-1 rule as onMoreDictData. The sense's examination list and dictionary name
        // fill a SenseBottomView titled with a fixed string.
        if (senseHolder.getCount() != 1) {
            return;
        }
        DictSense.Sense sense = senseHolder.getSense();

        SenseBottomView senseBottomView = new SenseBottomView(CameraActivity.this, "考纲释义", senseHolder.getText(), sense.getExaminationList(), "2");
        senseBottomView.setDictName(sense.getDictName());
        showBottomDialog(senseBottomView);
    }

    /**
     * Called when the take-picture fragment comes up. It clears any forced language, recomputes
     * the bar, turns the light state off, shows the gradient and the X close button, and hides the
     * arrow and share buttons while showing history.
     */
    public void onShowTakePicture(TakePicFragment takePicFragment, CameraFragmentController controller) {
        languageManager.clearLanguageBeforeForceConvert();
        updateLanBarStatus();
        resetLight();
        mLangSelectorGradientView.setVisibility(View.VISIBLE);
        mIvXClose.setVisibility(View.VISIBLE);
        mIvArrowClose.setVisibility(View.GONE);
        languageManager.onShowTakePicture(takePicFragment, controller);
        mIvShare.setVisibility(View.GONE);
        mIvCameraHistory.setVisibility(View.VISIBLE);
    }

    /**
     * On the result screen, share replaces history and the gradient behind the language selector
     * is hidden.
     */
    public void onShowShowPicture(ShowPicFragment showPicFragment, CameraFragmentController controller) {
        mLangSelectorGradientView.setVisibility(View.GONE);
        languageManager.onShowShowPicture(showPicFragment, controller);
        mIvShare.setVisibility(View.VISIBLE);
        mIvCameraHistory.setVisibility(View.GONE);
    }

    /**
     * The erase screen hides share and shows history, unlike the result screen.
     */
    public void onShowErasePicture(ErasePicFragment erasePicFragment, CameraFragmentController controller) {
        mLangSelectorGradientView.setVisibility(View.GONE);
        languageManager.onShowErasePicture(erasePicFragment, controller);
        mIvShare.setVisibility(View.GONE);
        mIvCameraHistory.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the three guide views shown by showLanGuide and reports the target language along with
     * whether the guide was dismissed by its close button.
     */
    public void hideLanGuide(String from, Boolean isCancel) {
        camera_lan_guide_wrapper.setVisibility(View.GONE);
        camera_lan_guide_cover_front.setVisibility(View.GONE);
        camera_lan_guide_cover_close.setVisibility(View.GONE);

        CameraReporter.getInstance().reportLanguageChange(from, isCancel);
    }

    @Override
    public void updateLanBarStatus() {
        if (mIsMenu) {
            mFlMenuLayout.setVisibility(View.VISIBLE);
            languageManager.setLanguageBarVisible(false);
        } else {
            MenuState.Companion companion = MenuState.Companion;
            if (companion.getInstance() != null
                    && companion.getInstance().getBean() != null
                    && companion.getInstance().getBean().getTakePictureType() == 4) {
                mFlMenuLayout.setVisibility(View.VISIBLE);
                languageManager.setLanguageBarVisible(false);
            } else {
                languageManager.setLanguageBarVisible(true);
                mFlMenuLayout.setVisibility(View.GONE);
            }
        }
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 检查有没有相机权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!CameraAvailability.isCameraAvailable()) {
                STToastUtils.show(this, "您没有打开相机权限,功能不能正常使用哟~");
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                STToastUtils.show(this, "您没有打开相机权限,功能不能正常使用哟~");
            }
        }
    }

    /**
     * Writes straight into the language manager's public field; nothing else here reads it.
     */
    public void setIsSpecialChangType(boolean isSpecialChangType) {
        languageManager.isSpecialChangType = isSpecialChangType;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // mIsMenu and the saved take-picture mode (3 for menu, 0 otherwise) are updated only
            // when a MenuState instance, its bean and the intent all exist; otherwise mIsMenu
            // keeps its old value. Exceptions here are ignored so the fragment reset below still
            // runs.
            MenuState.Companion companion = MenuState.Companion;
            if (companion.getInstance() != null && companion.getInstance().getBean() != null && intent != null) {
                mIsMenu = intent.getBooleanExtra(CameraLauncher.instance.getTranslateWayKey(), false);
                if (mIsMenu) {
                    PreferenceManager.getInstance().putInt("TAKE_PICTURE_LAST_MODE", 3);
                    companion.getInstance().getBean().setTakePictureType(3);
                } else {
                    PreferenceManager.getInstance().putInt("TAKE_PICTURE_LAST_MODE", 0);
                    companion.getInstance().getBean().setTakePictureType(0);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Every new intent returns the screen to the take-picture fragment, whatever was
            // showing.
            showTakePicFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMenu() {
        return mIsMenu;
    }

    @Override
    public boolean isLightOn() {
        return mIsLightOn;
    }

    @Override
    public void showPic(
            @NonNull PicData picData, boolean isShowBack, int translateWay) {
        // translateWay picks the route: 4 opens word-click with the take-picture source and no
        // loading; 1 opens erase with type 1; any other value shows the translated picture.
        // Example: translateWay 0 with a non-null picData shows loading, stores the path, then
        // calls showPicture.
        if (translateWay == 4) {
            cameraFragmentManager.showWordClick(picData, WordClickFragment.Companion.getSourceTakePic());
        } else {
            boolean isEraseMode = translateWay == 1;
            // Loading is only started for the show-picture route with real data; erase handles its
            // own display.
            if (picData != null && !isEraseMode) {
                showLoading();
            }
            if (picData != null) {
                cameraFragmentManager.setPicturePath(picData.getPath());
            }
            // A null picData always takes the showPicture route, with no loading and no stored
            // path, even when translateWay is 1.
            if (!isEraseMode || picData == null) {
                cameraFragmentManager.showPicture(
                        languageManager.getFromLanguage(),
                        languageManager.getToLanguage(),
                        picData);
            } else {
                cameraFragmentManager.showErasePicture(picData, 1);
                ErasePicReporter reporter = ErasePicReporter.getInstance();
                reporter.reportEraseEntryTap(getFromLanguage(), getToLanguage(), 1);
            }

            // The final arrow visibility follows isShowBack, since the second call overrides the
            // first.
            mIvArrowClose.setVisibility(View.VISIBLE);
            mIvArrowClose.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTakePicFragment() {
        cameraFragmentManager.showTakePicture(
                languageManager.getFromLanguage(), languageManager.getToLanguage());
    }

    @Override
    public void showErasePicFragment(PicData picData, int type) {
        cameraFragmentManager.showErasePicture(picData, type);

        ErasePicReporter reporter = ErasePicReporter.getInstance();
        reporter.reportEraseEntryTap(getFromLanguage(), getToLanguage(), type);
    }

    @Override
    public void backFromWordClickFragment(int backRequestCode) {
        VoiceHelper.release();
        if (backRequestCode == WordClickFragment.Companion.getSourceShowPic()) {
            cameraFragmentManager.removeWordClickFragment();
            cameraFragmentManager.showPicture(
                    getFromLanguage(),
                    getToLanguage(),
                    null);
            mIvArrowClose.setVisibility(View.VISIBLE);
        } else {
            cameraFragmentManager.removeWordClickFragment();
            showTakePicFragment();
        }
    }

    @Override
    public void showWordClickFragment(PicData picData, int type) {
        cameraFragmentManager.showWordClick(picData, type);
    }

    @Override
    public void doEraseBack(boolean isPop) {
        if (isPop) { // 返回上一页面
            showTakePicFragment();
        } else {
            cameraFragmentManager.showPicture(languageManager.getFromLanguage(), languageManager.getToLanguage(), null);
            mIvArrowClose.setVisibility(View.VISIBLE);
            mIvArrowClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records the state and swaps the flash icon between its on and off drawables.
     */
    public void onToggleLight(boolean isLightOn) {
        this.mIsLightOn = isLightOn;

        if (this.mIsLightOn) {
            cameraFragmentManager.setFlashIcon(R.drawable.camera_fragment_flash_on_icon);
        } else {
            cameraFragmentManager.setFlashIcon(R.drawable.camera_fragment_flash_off_icon);
        }
    }

    @Override
    public void resetLight() {
        mIvRight.setVisibility(View.VISIBLE);
        cameraFragmentManager.setFlashIcon(R.drawable.camera_fragment_flash_off_icon);
        this.mIsLightOn = false;
    }

    @Override
    public void setIsLightOn(boolean isLightOn) {
        this.mIsLightOn = isLightOn;
    }

    @Override
    public void setIsMenu(boolean isMenu) {
        this.mIsMenu = isMenu;
        updateLanBarStatus();
        if (isMenu) {
            OnlineEngine.getInstance().selectType(1002);
        } else {
            OnlineEngine.getInstance().selectType(1001);
        }
    }

    @Override
    public void setFeedBackErasePicturePath(String path) {
        cameraFragmentManager.setErasePicturePath(path);
    }

    @Override
    public void setFeedBackToPicturePath(String path) {
        cameraFragmentManager.setToPicturePath(path);
    }

    @Override
    public void setToLanguage(String to) {
        languageManager.setToLanguage(to);
    }

    @Override
    public String getFromLanguage() {
        return languageManager.getFromLanguage();
    }

    @Override
    public String getToLanguage() {
        return languageManager.getToLanguage();
    }

    @Override
    public int getTopBarBottom() {
        return mFlMenuLayout.getHeight() == 0 ? languageManager.getLanguageBarBottom() : mFlMenuLayout.getBottom();
    }

    @Override
    public void showLoading() {
        hideSample(false);
        mIvArrowClose.setVisibility(View.GONE);
        mIsLoading = true;
        mFlLoadingContainer.setVisibility(View.VISIBLE);
        cameraFragmentManager.showTakePicLoading();
        hideLanBar();
        ImageAnimator.startAnimation(mIvLoading, R.array.top_loading, R.array.top_loading6);
    }

    /**
     * Records that the guide was shown and wires three exits. A touch on the wrapper hides it, a
     * touch on the front cover also reports a selection, and the close button hides it as
     * cancelled.
     */
    public void showLanGuide(final String currentLan, final String targetLan) {
        CameraReporter.getInstance().reportLanguageOpen(targetLan);
        PreferenceManager.getInstance().putBoolean("SHOW_CAMERA_LAN_GUIDE", true);

        camera_lan_guide_wrapper.setTouchBackNotify(new DispatchTouchRelativeLayout.RelativeTouchBackListener() {
            @Override
            public void onTouchBack() {
                hideLanGuide(targetLan, false);
            }
        });
        camera_lan_guide_cover_front.setTouchBackNotify(
                new DispatchTouchView.ViewTouchBackListener() {
                    @Override
                    public void onTouchBack() {
                        CameraReporter.getInstance().reportLanguageSelect(targetLan);
                        hideLanGuide(targetLan, false);
                    }
                });
        camera_lan_guide_cover_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideLanGuide(targetLan, true);
                    }
                });

        camera_lan_guide_wrapper.setVisibility(View.VISIBLE);
        camera_lan_guide_cover_front.setVisibility(View.VISIBLE);
        camera_lan_guide_cover_close.setVisibility(View.VISIBLE);

        // These cover ids have no case in onClick, so their clicks only reach its leading
        // hideTakePicPhoto call.
        camera_lan_guide_cover_back.setOnClickListener(this);
        camera_lan_guide_cover_right.setOnClickListener(this);
        camera_lan_guide_cover_content.setOnClickListener(this);

        //语言
        final String text =
                "图片中<font color='#E4FF00'>“"
                        + currentLan
                        + "”</font>"
                        + "居多<br>"
                        + "点这里可以<font color='#E4FF00'>切换语种</font>哟～";

        ca_lan_guide_txt.setText(Html.fromHtml(text));
    }


    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public FrameLayout getTopViewPlaceHolder() {
        return topLayoutPlaceHolder;
    }

    @Override
    public void showCachedTakenBitmap(Bitmap bitmap) {
        mTakenImageView.setImageBitmap(bitmap);
        mTakenImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCacheTakenBitmap() {
        mTakenImageView.setImageBitmap(null);
        mTakenImageView.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoading() {
        mIsLoading = false;
        ImageAnimator.stopAnimation(mIvLoading);
        mFlLoadingContainer.setVisibility(View.GONE);
    }


    @Override
    public void showSample() {
        if (isFinishing() || isDestroyed() || cameraSample == null) {
            return;
        }
        if (cameraFragmentManager.hasNoTakePicFragment()) {
            return;
        }
        if (mIsMenu) {
            return;
        }
        PreferenceManager preferences = PreferenceManager.getInstance();
        if (!preferences.getBoolean("CAMERA_SAMPLE_SHOWN", false)) {
            cameraSample.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSample(Boolean canPushReport) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        cameraSample.setVisibility(View.GONE);
        if (canPushReport) {
            PreferenceManager preferences = PreferenceManager.getInstance();
            preferences.putBoolean("CAMERA_SAMPLE_SHOWN", true);
        }
    }

    @Override
    public void showBack() {
        mIvArrowClose.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the popup not to dismiss on an outside touch but to stay cancelable, and destroys
     * it on dismiss. The listener's only real work is releasing voice playback on dismiss, and its
     * onBackPressed returns false.
     */
    public void showBottomDialog(BasePopupView view) {
        PopupBuilder builder = new PopupBuilder(CameraActivity.this);
        builder.setDismissOnTouchOutside(false);
        builder.setHasShadow(true);
        builder.setAnimated(true);
        builder.setHasBlur(true);
        builder.setDestroyOnDismiss(true);
        builder.setHasStatusBar(true);
        builder.setCancelable(true);
        builder.setListener(new PopupListener() {
            @Override
            public void onCreated(BasePopupView popupView) {

            }

            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onShown(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                VoiceHelper.release();
            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onScroll(BasePopupView popupView, int scrollValue, float progress, boolean isShowEnd) {

            }

            @Override
            public void onPageChanged(BasePopupView popupView, int pageIndex) {

            }

            @Override
            public void onDismissed(BasePopupView popupView) {

            }
        });
        builder.setPopupView(view);
        // The builder is given the view and then show is called on the view itself.
        view.show();
    }
}
