/*
 * Camera screen: a SurfaceView preview is driven by CameraPresenter, which gets the surface holder
 * and screen size when onCreate builds it, opens on each onResume and closes on each onPause. The
 * presenter reports back through the CameraView methods here: blur overlay, flash icon, errors,
 * preview height and opening the result screen with the current rotation degree.
 * ScreenRotationManager runs only between onResume and onPause, and its listener turns the button
 * set and the rotation view through RotationManager. A shutter shot, an album pick and a tap on
 * the image-watcher popup each open ShowPicActivity, with a different source code for each.
 */
package com.evrovan.translator.camera.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.app.analytics.AnalyticsTracker;
import com.evrovan.translator.base.BaseGestureActivity;
import com.evrovan.translator.camera.activity.rotation.RotationManager;
import com.evrovan.translator.camera.presenter.CameraPresenter;
import com.evrovan.translator.camera.report.CameraReporter;
import com.evrovan.translator.camera.stat.CameraStatManager;
import com.evrovan.translator.camera.view.RotationView;
import com.evrovan.translator.image.watch.ImageWatcher;
import com.evrovan.translator.image.watch.PopWindow;
import com.evrovan.translator.image.watch.PopWindowStats;
import com.evrovan.translator.translate.CameraPermission;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.ClickUtils;
import com.evrovan.translator.utils.rotation.ScreenChangeListener;
import com.evrovan.translator.utils.rotation.ScreenRotationManager;
import com.evrovan.translator.utils.rotation.ScreenRotator;
import app.util2.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

/**
 * 照相界面
 */

public class CameraActivity extends BaseGestureActivity implements View.OnClickListener, CameraView {

    /**
     * Created last in onCreate; onResume, onPause, onClick and onActivityResult all use it without
     * a null check.
     */
    private CameraPresenter presenter;
    //截图时模糊view
    private ImageView mBlurView;
    //底部条的高度
    private int bottomBarHeight = DensityUtils.dp2px(SogouApplication.getInstance(), 110f);
    private ImageView mImgLight;
    private ImageView mImgPhoto;
    //获取相册图片
    private static final int REQ_CODE_LOAD_IMAGE_FROM_LOCAL = 1;
    private SurfaceHolder mHolder;
    private SurfaceView surfaceView;
    /**
     * Holds the rotation that mScreenChangeListener sets. startPictureActivity reads its degree,
     * and onDestroy releases it.
     */
    private RotationManager mRotationManager = new RotationManager();
    /**
     * Pixel size from the display metrics, filled by initData before the presenter is built from
     * it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Created on the first watched image and reused after that; onPause dismisses it if it exists.
     */
    private PopWindow mPopWindow;
    private RotationView mRotationView;
    private CameraReporter mReporter;
    /**
     * Set in onCreate; onDestroy reports the time since then in milliseconds.
     */
    private long mStartTime = 0;
    private ScreenRotator mScreenRotateManager;
    /**
     * The four buttons that turn together with the rotation view; built at the end of initView.
     */
    private View[] rotationViews;

    /**
     * Called by mScreenRotateManager while it runs, between start in onResume and stop in onPause.
     * It hands the screen and rotate values to RotationManager along with the views to turn.
     */
    private ScreenChangeListener mScreenChangeListener = new ScreenChangeListener() {
        @Override
        public void onScreenChanged(int screen, int rotate) {
            mRotationManager.updateRotation(mRotationView, rotationViews, screen, rotate);
        }
    };
    private int mTouchSlop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initSensor();
        initView();
        initData();
        mStartTime = System.currentTimeMillis();
        mReporter = new CameraReporter();
        mReporter.start();
        presenter = new CameraPresenter(this, mHolder, screenWidth, screenHeight);
    }

    /**
     * 初始化屏幕转动监听
     */
    private void initSensor() {
        mScreenRotateManager = new ScreenRotationManager(this);
        mScreenRotateManager.setScreenChangeListener(mScreenChangeListener);
    }

    private void initTitle() {
        findViewById(R.id.tab_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

        initTitle();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Given to the presenter both at construction and again on every open in onResume.
        mHolder = surfaceView.getHolder();
        mBlurView = (ImageView) findViewById(R.id.blur_view);
        ImageView imgCamera = (ImageView) findViewById(R.id.img_camera);
        imgCamera.setOnClickListener(this);
        ImageView imgBack = (ImageView) findViewById(R.id.tab_back);
        imgBack.setOnClickListener(this);

        mImgLight = (ImageView) findViewById(R.id.img_light);

        mImgLight.setOnClickListener(this);
        mImgPhoto = (ImageView) findViewById(R.id.img_photo);
        mImgPhoto.setOnClickListener(this);
        mRotationView = (RotationView) findViewById(R.id.camera_rotation_view);
        rotationViews = new View[]{imgBack, mImgLight, mImgPhoto, imgCamera};
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    private void initData() {
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Below API 23 there are no runtime permissions, so CameraPermission is asked instead. In
        // both branches a missing permission only shows a long toast; onResume still opens the
        // presenter.
        if (Build.VERSION.SDK_INT < 23) {
            if (!CameraPermission.hasCameraPermission()) {
                Toast.makeText(this, "您没有打开相机权限,功能不能正常使用哟~", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "您没有打开相机权限,功能不能正常使用哟~", Toast.LENGTH_LONG).show();
                return;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with presenter.close in onPause, so the camera is opened again on every return to
        // this screen.
        presenter.open(mHolder);
        mScreenRotateManager.start();
        // Sets a new watch listener on each resume, so the latest one belongs to this activity.
        ImageWatcher.from(this).setImageWatchListener(new ImageWatcher.ImageWatchListener() {
            @Override
            public void onWatched(final String imagePath, long id, int type, int from) {
                if (mPopWindow == null) {
                    mPopWindow = new PopWindow();
                }
                // Hides any popup already showing before a new one is shown for this image.
                mPopWindow.dismiss();
                // Waits 500 ms, posted on mImgPhoto, before showing the popup. The popup is
                // anchored on mRotationView and offset by 4 dp and -60 dp.
                mImgPhoto.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The shown statistic is recorded only when show returns true.
                        if (mPopWindow.show(false, DensityUtils.dp2px(CameraActivity.this, 4f), DensityUtils.dp2px(CameraActivity.this, -60f), CameraActivity.this, mRotationView, imagePath, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowPicActivity.startActivity(view.getContext(), "file://" + imagePath, ShowPicActivity.PHOTO_TYPE, ShowPicActivity.TRANSLATE_HANDLE_TYPE_TEXT, 0);
                                mPopWindow.dismiss();
                                new PopWindowStats().onCameraPopupClick();
                            }
                        })) {
                            new PopWindowStats().onCameraPopupShown();
                        }
                    }
                }, 500);
            }

            @Override
            public void onNoImage() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera and stops rotation updates while the screen is in the background.
        presenter.close();
        mScreenRotateManager.stop();
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The duration is reported before super.onDestroy; for example, 65000 means the screen was
        // open for 65 seconds.
        mReporter.end(String.valueOf(System.currentTimeMillis() - mStartTime));
        super.onDestroy();
        mRotationManager.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_camera:
                // The shot goes ahead only when ClickUtils.canClick(2000) allows it. With no
                // network the code shows a toast and returns before any statistic or capture.
                if (ClickUtils.canClick(2000)) {
                    boolean netConnected = NetworkUtils.isNetworkAvailable(getApplicationContext());
                    if (!netConnected) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.no_network_alert));
                        return;
                    }
                    // Both statistics are recorded before presenter.takePicture is called.
                    CameraStatManager.getInstance().onTakePhotoClick();
                    CameraStatManager.getInstance().onCameraClick();
                    presenter.takePicture();
                }
                break;
            case R.id.img_light:
                // Not gated by ClickUtils, unlike the other three buttons.
                presenter.toggleLight();
                mReporter.onLightClick();
                break;
            case R.id.img_photo:
                if (ClickUtils.canClick(1500)) {
                    onGalleryClick();
                    mReporter.onPhotoClick();
                }
                break;
            case R.id.tab_back:
                if (ClickUtils.canClick(1500)) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks any app that handles ACTION_GET_CONTENT for an image. The result comes back in
     * onActivityResult under request code 1. An exception from startActivityForResult is caught
     * and printed, so the tap then does nothing.
     */
    private void onGalleryClick() {
        AnalyticsTracker.trackEvent("camera_photo_select_click");
        Intent intent;

        try {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(intent, REQ_CODE_LOAD_IMAGE_FROM_LOCAL);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_LOAD_IMAGE_FROM_LOCAL:

                    // An empty result returns before the preview is paused, so the camera keeps
                    // running.
                    if (null == data || null == data.getData()) {
                        return;
                    }
                    Uri selectedImageUri = data.getData();
                    //跳转到显示界面
                    presenter.pausePreview();
                    CameraStatManager.getInstance().onTakePhotoClick();
                    CameraStatManager.getInstance().onAlbumSelected();

                    ShowPicActivity.startActivity(this, selectedImageUri.toString(), ShowPicActivity.ALBUM_TYPE, ShowPicActivity.TRANSLATE_HANDLE_TYPE_TEXT, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getRotation() {
        // Returns the display's Surface.ROTATION_* constant, a value from 0 to 3, not degrees.
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * 进入图片展示页
     */
    @Override
    public void startPictureActivity(String path) {
        // Passes the degree tracked by RotationManager so the result screen can turn its overlays
        // to match.
        ShowPicActivity.startActivity(CameraActivity.this, path, ShowPicActivity.CAMERA_TYPE, ShowPicActivity.TRANSLATE_HANDLE_TYPE_TEXT, mRotationManager.getRotationInfo().degree);

    }

    /**
     * 让拍出来的图片模糊
     */
    @Override
    public void makeBlurView(Bitmap bm) {
        // The alpha is set back to 1 first, because an earlier run leaves the view at alpha 0. It
        // then fades to 0 over 1000 ms after a 400 ms delay, so the fade ends 1400 ms after the
        // call. The view stays VISIBLE but transparent.
        mBlurView.setAlpha(1f);
        mBlurView.setVisibility(View.VISIBLE);
        mBlurView.setImageBitmap(bm);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBlurView, "alpha", 0).setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setStartDelay(400);
        animator.start();
    }

    @Override
    public void showLight(boolean open) {
        mImgLight.setImageResource(open ? R.drawable.bt_light_on : R.drawable.bt_light_off);
    }

    @Override
    public void error(int errorType) {
        // Only errorType 1 is handled: a short toast, then the screen closes. Any other value is
        // ignored.
        if (errorType == 1) {
            Toast.makeText(this, R.string.camera_null_error_msg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public int getPreviewVisibleHeight() {
        // For example, 1920 px - 330 px = 1590 px of preview above the bottom bar.
        return screenHeight - bottomBarHeight;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Reports every scroll as handled and takes no action for it.
        return true;
    }
}
