/*
 * Shows a screenshot whose file path arrives in the "temp_file" intent extra and sends it to
 * CaptureTranslatePresenter for translation. init binds the views, decodes the file and calls
 * startResolve, which stores the origin bitmap and PicData that later steps reuse. The presenter
 * answers through the ResolveView callbacks. On success, showResolveData lays the translated
 * bitmap over the screenshot and enables the contrast button. On error, showResolveError shows a
 * toast and closes the screen. The hasTranslate and hasSave flags are shared between callbacks and
 * click handlers, and onNewIntent runs init again so a new screenshot replaces the current one.
 */
package com.evrovan.translator.screencapture;

import com.evrovan.translator.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.dlg.AlertDialogWithCheckbox;
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.activity.ContrastSentenceActivity;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.floatball.FloatBallLanguageSettingActivity;
import com.evrovan.translator.online.OnlineEngine;
import com.evrovan.translator.screencapture.view.CropView;
import com.evrovan.translator.texttranslate.data.bean.WordBean;
import com.evrovan.translator.utils.NoDoubleClickedListener;

import ocr.translate.Logger2;
import app.ui.ImageAnimator;
import app.network.HttpManager;
import camera.image.ImageRepository;
import app.camera.translate.ResolveView;
import app.camera.translate.CaptureTranslatePresenter;
import app.camera.history.CameraHistory;
import app.floatball.FloatWindowManager;
import app.translate.report.TranslateDataReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CaptureResultActivity extends Activity implements ResolveView {
    private static final String TAG = "CaptureResultActivity";

    public View capResultExit;
    public View cap_result_bg;
    public View cap_result_cover;
    public ImageView cropResult;
    public View capContrast;
    public View loadingWrapper;
    public ImageView mIvLoading;
    public CaptureTranslatePresenter captureTranslatePresenter;
    public CropView crop_img;
    /**
     * The bitmap decoded from the temp file. In the normal flow it is the same object as
     * originBitmap, so the recycle in onDestroy also frees it.
     */
    private Bitmap bitmap;
    /**
     * Set only by showResolveData. Until then, tapping the screenshot does not show the translated
     * overlay.
     */
    public Boolean hasTranslate = false;
    /**
     * Makes sure the contrast button saves history at most once for each init run, even when the
     * button is clicked repeatedly.
     */
    public Boolean hasSave = false;
    /**
     * Set by showResolveData, then used by the contrast click and recycled in onDestroy.
     */
    private Bitmap translatedBitmap;
    /**
     * Set by startResolve. For a crop it points at the cropped bitmap rather than the full
     * screenshot.
     */
    private Bitmap originBitmap;
    private List<WordBean> wordList;
    /**
     * startResolve fills in its width and height, and the contrast click reuses both for the
     * translated PicData.
     */
    private PicData mOriginPicData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display cutout mode exists only on API 28 and later. Short-edges mode lets the
        // full-screen window draw into a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Passing 0 for both animations removes the opening transition.
        overridePendingTransition(0, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView()
                .setBackgroundColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_capture_result);
        init();
    }


    /**
     * Runs from both onCreate and onNewIntent. Flags are reset and the old presenter is destroyed
     * before a new one is created, so a second run does not keep the earlier presenter alive. The
     * presenter is created before the early return below, so the unconditional destroy call in
     * onDestroy always has an object.
     */
    private void init() {
        hasTranslate = false;
        hasSave = false;
        TranslateDataReporter.companion.getInstance().reportExit();
        Configuration configuration = getResources().getConfiguration();
        if (captureTranslatePresenter != null) {
            captureTranslatePresenter.destroy();
        }
        captureTranslatePresenter = new CaptureTranslatePresenter(this);
        Intent intent = getIntent();
        String temp_file = intent.getStringExtra("temp_file");
        // This exit happens before any view is bound. That is why dismissLoading null-checks its
        // views when onDestroy follows.
        if (TextUtils.isEmpty(temp_file)) {
            STToastUtils.showToastRes(SogouApplication.application.getApplicationContext(), R.string.capture_image_missing);
            finish();
            return;
        }

        //截图的横竖屏方向
        boolean is_portrait = intent.getBooleanExtra("is_portrait", true);
        int current_orientation = configuration.orientation;
        //横竖屏转换
        try {
            if (!is_portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        cap_result_bg = findViewById(R.id.cap_result_bg);
        cap_result_cover = findViewById(R.id.cap_result_cover);
        capContrast = findViewById(R.id.cap_contrast);
        // NoDoubleClickedListener filters rapid repeat clicks. The share report fires before the
        // empty-word check, so it is recorded even when the click then does nothing.
        capContrast.setOnClickListener(new NoDoubleClickedListener() {
            @Override
            public void onNoDoubleClick(View v) {
                TranslateDataReporter.companion.getInstance().reportShare();
                if (wordList == null || wordList.isEmpty()) return;
                // History is saved with both bitmaps and the word list on the first successful
                // click only. Later clicks skip this block and go straight to the contrast view.
                if (!hasSave) {
                    String sourceLan = FloatBallLanguageSettingActivity.Companion.getSourceLan();
                    String targetLan = FloatBallLanguageSettingActivity.Companion.getDestLan();
                    CameraHistory.recorder.saveHistory(
                            sourceLan,
                            targetLan,
                            0,
                            wordList, originBitmap,
                            translatedBitmap);
                    hasSave = true;
                }
                // Writes the translated bitmap to a cache file at quality 100. The resulting path
                // becomes the second PicData, which reuses the original's width and height because
                // both images have the same size.
                String cachePath = ImageRepository.getInstance().getImagePath(SogouApplication.application, translatedBitmap, 100);
                captureTranslatePresenter.openContrast(false,
                                FloatBallLanguageSettingActivity.Companion.getSourceLan(),
                                FloatBallLanguageSettingActivity.Companion.getDestLan(),
                                mOriginPicData, new PicData(cachePath, 3,
                                        mOriginPicData.getWidth(),
                                        mOriginPicData.getHeight()));
            }
        });
        cap_result_bg.setBackgroundColor(getResources().getColor(
                R.color.white));
        crop_img = (CropView) findViewById(R.id.crop_img);
        crop_img.setVisibility(View.VISIBLE);
        // Clears any image left over from an earlier init run before the new file is decoded.
        crop_img.setImageBitmap(null);

        cropResult = (ImageView) findViewById(R.id.crop_result);
        cropResult.setVisibility(View.GONE);
        loadingWrapper = findViewById(R.id.loading_wrapper);
        mIvLoading = findViewById(R.id.iv_loading);
        capResultExit = findViewById(R.id.cap_result_exit);
        // Tapping the overlay or the white background hides the translation. Tapping the
        // screenshot brings it back, but only after a translation has arrived.
        cropResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropResult.setVisibility(View.GONE);
                TranslateDataReporter.companion.getInstance().reportOfflineOpen();
            }
        });
        cap_result_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropResult.setVisibility(View.GONE);
                TranslateDataReporter.companion.getInstance().reportOfflineOpen();
            }
        });
        crop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasTranslate) {
                    cropResult.setVisibility(View.VISIBLE);
                    TranslateDataReporter.companion.getInstance().reportOfflineOpen();
                }
            }
        });

        // The existence check comes after the views are bound, so the screen is fully set up when
        // it finishes here.
        if (!new File(temp_file).exists()) {
            STToastUtils.showToastRes(SogouApplication.application.getApplicationContext(), R.string.capture_image_missing);
            TranslateDataReporter.companion.getInstance().reportPhrasebookOpen();
            finish();
            return;
        }

        // If decoding fails and returns null, getWidth throws inside startResolve. That exception
        // is caught there, and a "fail" toast is shown.
        bitmap = BitmapFactory.decodeFile(temp_file);
        crop_img.setImageBitmap(bitmap);
        showLoading();
        // The contrast button stays hidden until showResolveData has translated words to offer.
        capContrast.setVisibility(View.GONE);
        startResolve(new PicData(temp_file, 3), bitmap);

    }


    /**
     * Writes the bitmap as a PNG at quality 100 to <filesDir>/ScreenCapture/select_rect.png,
     * creating the folder when needed. The same file is overwritten on every call. Returns the
     * absolute path, or null if an IOException occurs.
     */
    private String saveOriginRectBitmap(Bitmap bitmap) {
        String file_path = getApplication().getFilesDir() + "/" + "ScreenCapture";
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(file_path, "select_rect" + '.' + "png");
        String path = file.getAbsolutePath();
        try {
            if (!file.exists()) {
                file.createNewFile();
                Logger2.logDebugWithTag(TAG, "image file created");
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            return null;
        }

        return path;
    }

    public void cancelRequest() {
        HttpManager.getInstance().cancelRequest(11);
    }

    public void capResultExit(View view) {
        finish();
    }

    public void showOriginalBitmap(@NotNull Bitmap bitmap) {

    }

    public void translateRect(View view) {

    }

    public void clipiv(View view) {

        // The crop callback may arrive off the main thread, so view updates are posted with
        // runOnUiThread.
        crop_img.cropImage(new CropView.CropCallback() {
            @Override
            public void onCropFinished(final Bitmap bitmap, final Rect rect) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e(TAG, "onCropFinished:" + rect.left + "," + rect.top + ","
                                + rect.right + "," + rect.bottom);
                        cropResult.setVisibility(View.VISIBLE);
                        cropResult.setImageBitmap(bitmap);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cropResult
                                .getLayoutParams();
                        // The overlay is placed exactly over the cropped area. abs() keeps the
                        // size positive even when the rect is reversed. A rect of (10,20,110,70)
                        // gives a left margin of 10, a top margin of 20, a width of 100 and a
                        // height of 50.
                        layoutParams.topMargin = rect.top;
                        layoutParams.leftMargin = rect.left;
                        layoutParams.height = Math.abs(rect.height());
                        layoutParams.width = Math.abs(rect.width());
                        cropResult.setLayoutParams(layoutParams);
                        // The crop is saved and then translated as a new origin, which replaces
                        // originBitmap and mOriginPicData. If saving failed, the PicData is given
                        // a null path.
                        String path = saveOriginRectBitmap(bitmap);
                        PicData picData = new PicData(path, 0);
                        startResolve(picData, bitmap);
                    }
                });
            }
        });
    }


    public void showLoading() {
        loadingWrapper.setVisibility(View.VISIBLE);
        ImageAnimator.startAnimation(mIvLoading, R.array.loading_intro_frames,
                R.array.loading_loop_frames);
    }

    /**
     * Views are null-checked because this can run from onDestroy after init returned early, before
     * the views were found.
     */
    public void dismissLoading() {
        try {
            View view = loadingWrapper;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            ImageView loadingImage = mIvLoading;
            if (loadingImage != null) {
                ImageAnimator.stopAnimation(loadingImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Loading, the pending request and the presenter are shut down before super.onDestroy. The
        // engine reset and the bitmap recycling come after and are wrapped in try/catch, so a
        // failure there cannot break destruction. The isRecycled checks stop a bitmap from being
        // recycled twice.
        dismissLoading();
        cancelRequest();
        captureTranslatePresenter.destroy();
        super.onDestroy();
        try {
            OnlineEngine.getInstance().resetEngines();
            if (null != originBitmap && !originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
            if (null != translatedBitmap && !translatedBitmap.isRecycled()) {
                translatedBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, because init reads the extras through getIntent and
        // would otherwise see the old screenshot path.
        setIntent(intent);
        init();
    }

    /**
     * Stores the origin bitmap and PicData for the later contrast click, copies the bitmap's size
     * into the PicData, and starts translation with the languages chosen in the float-ball
     * settings. Any exception, such as one from a null bitmap, is logged and shown as a "fail"
     * toast, and the fields assigned before the throw stay set.
     */
    public void startResolve(@NotNull PicData mOriginPicData, Bitmap originBitmap) {
        Log.e(TAG, "startResolve:");
        try {
            this.originBitmap = originBitmap;
            this.mOriginPicData = mOriginPicData;
            this.mOriginPicData.setWidth(originBitmap.getWidth());
            this.mOriginPicData.setHeight(originBitmap.getHeight());
            String sourceLan =
                    FloatBallLanguageSettingActivity.Companion.getSourceLan();
            String targetLan =
                    FloatBallLanguageSettingActivity.Companion.getDestLan();
            captureTranslatePresenter.startTranslate(this.mOriginPicData, sourceLan,
                    targetLan, originBitmap.getWidth(), originBitmap.getHeight(), originBitmap);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            STToastUtils.toast(this, "fail");
        }
    }

    @Nullable
    public Context getViewContext() {
        return this;
    }

    @Override
    public void dismissLoadingDialog() {

    }

    public void showLackOcrModelToast() {

    }

    @Override
    public void showResolveData(@NotNull Bitmap transBitmap, @NotNull List<WordBean> wordList,
                                boolean has_words) {
        String sourceLan =
                FloatBallLanguageSettingActivity.Companion.getSourceLan();
        String targetLan =
                FloatBallLanguageSettingActivity.Companion.getDestLan();
        // The language pair is reported before the finishing check, so it is recorded even when
        // the results are then discarded.
        TranslateDataReporter.companion.getInstance().reportLanguagePair(sourceLan, targetLan);
        // Results can arrive after the activity has started closing. Returning here avoids
        // touching views that are going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoading();

        capContrast.setVisibility(View.VISIBLE);
        cropResult.setVisibility(View.VISIBLE);
        cropResult.setImageBitmap(transBitmap);
        cap_result_cover.setVisibility(View.VISIBLE);
        // Setting hasTranslate lets a tap on the screenshot restore the overlay, and the stored
        // bitmap and word list are what the contrast click uses.
        hasTranslate = true;
        translatedBitmap = transBitmap;
        this.wordList = wordList;

    }


    @Override
    public void showResolveError(int errorCode) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        TranslateDataReporter.companion.getInstance().reportFontSize(errorCode);
        dismissLoading();

        // Codes 9 and 6 each get their own message. Any other code appears in the text itself, so
        // errorCode 4 shows a message that contains 4. The screen closes after every error.
        if (errorCode == 9) {
            STToastUtils.showToast(SogouApplication.application.getApplicationContext(), "未识别到文字");
        } else if (errorCode == 6) {
            STToastUtils.showToastRes(SogouApplication.application.getApplicationContext(), R.string.capture_translate_failed);
        } else {
            STToastUtils.showToast(SogouApplication.application.getApplicationContext(), "截屏翻译失败,错误码" + errorCode + ",请重试~");
        }
        finish();
    }


    @Override
    public void startContrastActivity(@NotNull Intent intent) {
        // Tags the request with page 3 and sends it to ContrastSentenceActivity. This screen
        // closes only while FloatWindowManager.enabled is true; otherwise it stays behind the new
        // page.
        intent.putExtra("fromPage", 3);
        intent.setClass(this, ContrastSentenceActivity.class);
        startActivity(intent);
        if (FloatWindowManager.enabled) {
            finish();
        }
    }

    public void showOfflineError(int code) {

    }

    public void resumeToTakePicFragment() {

    }

    public void retryTranslate() {

    }

    public void showDialog(@NotNull CommonAlertDialog.ClickCallback callback) {

    }

    public void showRetryDialog(@NotNull String hintMsg, @NotNull AlertDialogWithCheckbox.ButtonClickCallback callback) {

    }


    public void showCheckboxDialog(@NotNull String hintMsg, @NotNull String checkBoxText, boolean checkboxChecked, @NotNull AlertDialogWithCheckbox.ButtonClickCallback callback) {

    }

}
