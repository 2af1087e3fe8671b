/*
 * Result screen for one image from the camera, the album or a watched image. startActivity packs
 * the path, source code, handle type and rotation into extras; onCreate reads them back, builds
 * the views, then creates and starts a ShowPicPresenter from the URI. The presenter drives the
 * screen through the ShowPicView callbacks: loading scan, result, error and the translated-image
 * toggle. Image loading waits until the image view has been measured, so getImageHeight returns a
 * real height. The bottom button either starts translation or, in menu mode, asks for a retake and
 * closes the screen.
 */
package com.evrovan.translator.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.camera.presenter.ShowPicPresenter;
import com.evrovan.translator.camera.presenter.ShowPicPresenterFactory;
import com.evrovan.translator.camera.view.ViewfinderView;
import com.evrovan.translator.storage.image.ImageSaver;
import com.evrovan.translator.image.watch.ImageWatcher;
import com.evrovan.translator.image.watch.PopWindow;
import com.evrovan.translator.image.watch.PopWindowStats;
import com.evrovan.translator.share.CameraShareShower;
import com.evrovan.translator.share.ShareLogger;
import com.evrovan.translator.share.ShareShower;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.ClickUtils;
import com.evrovan.translator.widgets.TouchImageView;
import app.util2.NetworkUtils;

import org.json.JSONObject;

public class ShowPicActivity extends BaseActivity implements View.OnClickListener, ShowPicView {

    private TouchImageView img;
    private TextView resultTv;
    private ShowPicPresenter presenter;
    private TextView bottomBtn;
    private TextView coverBg;
    private ViewfinderView mViewfinderView;
    /**
     * Intent extra keys shared by startActivity and onCreate.
     */
    public static String KEY_IMG_PATH = "IMG_PATH";
    public static String KEY_TRANSLATE_HANDLE_TYPE = "key_translate_type";
    public static String KEY_FROM = "key_from";
    public static String KEY_ROTATION_DEGREE = "key_rotation_degree";
    private ImageView mTranslateView;
    private View mTranslateTextView;
    private ShareShower mShareShower;

    /**
     * TEXT makes the bottom button translate and disables it on error. MENU makes it a retake
     * button that stays usable after an error.
     */
    public static int TRANSLATE_HANDLE_TYPE_TEXT = 0;
    public static int TRANSLATE_HANDLE_TYPE_MENU = 1;
    private PopWindow mPopWindow;
    /**
     * Stays 0 until the post in initView runs after layout; getImageHeight returns it.
     */
    private int mHigh = 0;
    /**
     * Source codes that callers pass as "from"; only ALBUM_TYPE changes behaviour here.
     */
    public static final int ALBUM_TYPE = 997;
    public static final int PHOTO_TYPE = 999;
    public static final int CAMERA_TYPE = 998;
    private int mHandleType;

    public static void startActivity(Context context, String path, int from, int handleType, int rotation) {
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_PATH, path);
        intent.putExtra(KEY_TRANSLATE_HANDLE_TYPE, handleType);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_ROTATION_DEGREE, rotation);
        intent.setClass(context, ShowPicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Share taps are ignored until the presenter reports it is ready.
        if (!presenter.isReady()) return;

        switch (v.getId()) {
            case R.id.camera_shared_btn:
                showShare();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        Intent intent = getIntent();
        // KEY_IMG_PATH must be present: Uri.parse throws NullPointerException on a null string.
        // startActivity always sets it.
        final Uri uri = Uri.parse(intent.getStringExtra(KEY_IMG_PATH));
        mHandleType = intent.getIntExtra(KEY_TRANSLATE_HANDLE_TYPE, TRANSLATE_HANDLE_TYPE_TEXT);
        int degree = intent.getIntExtra(KEY_ROTATION_DEGREE, 0);
        // The view listeners read presenter only when they fire. The img.post runnable runs after
        // onCreate returns, so presenter is already set by then.
        initView(degree, uri);

        // A missing extra counts as CAMERA_TYPE. Only an album source marks the presenter as
        // fromAlbum.
        int from = getIntent().getIntExtra(KEY_FROM, CAMERA_TYPE);
        presenter = ShowPicPresenterFactory.create(this, uri);
        if (from == ALBUM_TYPE) {
            presenter.setFromAlbum(true);
        }
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Same watcher pattern as the camera screen. The popup is anchored on bottomBtn, offset by
        // 26 dp and -160 dp, and a tap opens another ShowPicActivity on top of this one.
        ImageWatcher.from(this).setImageWatchListener(new ImageWatcher.ImageWatchListener() {
            @Override
            public void onWatched(final String imagePath, long id, int type, int from) {
                if (mPopWindow == null) {
                    mPopWindow = new PopWindow();
                }
                mTranslateView.postDelayed(() -> {
                    if (mPopWindow.show(false, DensityUtils.dp2px(ShowPicActivity.this, 26f), DensityUtils.dp2px(ShowPicActivity.this, -160f), ShowPicActivity.this, bottomBtn, imagePath, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowPicActivity.startActivity(view.getContext(), "file://" + imagePath, PHOTO_TYPE, TRANSLATE_HANDLE_TYPE_TEXT, 0);
                            mPopWindow.dismiss();
                            new PopWindowStats().onPicPopupClick();
                        }
                    })) {
                        new PopWindowStats().onPicPopupShown();
                    }
                }, 500);
            }

            @Override
            public void onNoImage() {

            }
        });

    }

    private void initView(int degree, Uri uri) {
        View shareBtn = findViewById(R.id.camera_shared_btn);
        shareBtn.setOnClickListener(this);
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_scan);
        // The rotation degree turns only the scan overlay and the error text, not the image.
        mViewfinderView.setRotation(degree);
        resultTv = (TextView) findViewById(R.id.camera_error_text_view);
        resultTv.setRotation(degree);
        coverBg = (TextView) findViewById(R.id.cover_bg);
        bottomBtn = (TextView) findViewById(R.id.watch_text);
        bottomBtn.setOnClickListener(view ->
        {

            // In MENU mode the presenter is told to retake and this screen finishes. Otherwise the
            // tap starts translation.
            if (mHandleType == TRANSLATE_HANDLE_TYPE_MENU) {
                presenter.retake();
                finish();
            } else {
                presenter.translate();
            }
        }
        );
        initTitle();
        img = (TouchImageView) findViewById(R.id.img);
        // The original image is shown at once from the URI, before the presenter loads its own
        // copy.
        img.setImageURI(uri);
        // Posting defers the work until the view has been laid out, so getMeasuredHeight is
        // non-zero when loadImage runs.
        img.post(() -> {
            mHigh = img.getMeasuredHeight();
            presenter.loadImage(uri);
        });

        // Tapping the image and tapping the toggle icon do the same thing. Both need the presenter
        // to be ready and ClickUtils.canClick(500) to allow the tap.
        img.setOnClickListener(v -> {
            if (presenter.isReady() && ClickUtils.canClick(500)) {
                presenter.toggleTranslate();
            }
        });

        mTranslateView = (ImageView) findViewById(R.id.pic_translate_view);
        mTranslateTextView = findViewById(R.id.pic_translate_txt);
        mTranslateView.setOnClickListener(v -> {
            if (presenter.isReady() && ClickUtils.canClick(500)) {
                presenter.toggleTranslate();
            }
        });
        if (mHandleType == TRANSLATE_HANDLE_TYPE_MENU) {
            bottomBtn.setText(R.string.photo_again);
        } else {
            bottomBtn.setText(R.string.watch_text);
        }
    }

    @Override
    protected String getCancleTag() {
        // Returns "ShowPicActivity" as the tag BaseActivity asks for.
        return ShowPicActivity.class.getSimpleName();
    }

    private void initTitle() {
        findViewById(R.id.tab_back).setOnClickListener(v -> finish());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        mViewfinderView.setVisibility(View.VISIBLE);
        mViewfinderView.setDrawScanRect(true);
    }

    @Override
    public void showResult() {
        bottomBtn.setVisibility(View.VISIBLE);
        // The presenter decides whether the button is shown greyed out and unclickable.
        if (presenter.isBottomDisabled()) {
            forbidBottomClick();
        }

        // Removes the cover and the scan animation started by showLoading, then tells the
        // presenter the result is on screen.
        coverBg.setVisibility(View.GONE);
        mViewfinderView.setVisibility(View.GONE);
        mViewfinderView.setDrawScanRect(false);
        presenter.onResultShown();
    }

    @Override
    public void showErr(int errorRes) {
        String error = getString(errorRes);
        // With no network, the no-network message replaces the given text and presenter.onError is
        // not called. With a network, the given message is shown and the presenter is told.
        boolean isConnected = NetworkUtils.isNetworkAvailable(this);
        if (!isConnected) {
            error = getString(R.string.no_network_alert);
        } else {
            presenter.onError();
        }

        bottomBtn.setVisibility(View.VISIBLE);

        // Only TEXT mode blocks the button; in MENU mode the retake button stays clickable.
        if (mHandleType == TRANSLATE_HANDLE_TYPE_TEXT) {
            forbidBottomClick();
        }

        resultTv.setVisibility(View.VISIBLE);
        resultTv.setText(error);
        mViewfinderView.setVisibility(View.GONE);
        mViewfinderView.setDrawScanRect(false);
    }

    private void forbidBottomClick() {
        bottomBtn.setClickable(false);
        // Greys the text so the button looks disabled as well as being unclickable.
        bottomBtn.setTextColor(getResources().getColor(R.color.text_c8c8c8));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        img.setImageBitmap(bm);
    }

    @Override
    public int getImageHeight() {
        return mHigh;
    }

    @Override
    public void showTranslatedView(boolean translate, Uri translateUri, Bitmap translateBitmap) {
        // A non-null URI wins over the bitmap. The icon shows me_open when translate is true and
        // me_close otherwise.
        if (translateUri != null) {
            img.setImageURI(translateUri);
        } else {
            img.setImageBitmap(translateBitmap);
        }
        mTranslateView.setImageResource(translate ? R.drawable.me_open : R.drawable.me_close);
    }

    private void showShare() {

        // The shower is built once, with the bitmap returned at the first share, and reused on
        // later shares. onSave writes that same bitmap.
        final Bitmap bitmap = presenter.getBitmap();

        if (mShareShower == null) {
            mShareShower = new CameraShareShower(bitmap);
            mShareShower.setShareListener(new CameraShareShower.ShareListener() {
                @Override
                public void onSelect(String type) {
                }

                @Override
                public void onShare(boolean success, String type) {

                }

                @Override
                public void onSave() {
                    ImageSaver.save(bitmap);
                    mShareShower.dismissDialog();
                }
            });
        }

        // A new response listener is made per share; it shows a toast and logs success or failure.
        IResponseUIListener responseListener = new IResponseUIListener() {

            @Override
            public void onSuccess(JSONObject result) {
                Toast.makeText(getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
                new ShareLogger().logShareSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                new ShareLogger().logShareFail();
            }
        };
        // logShow is recorded each time the dialog is requested.
        mShareShower.showShareDialog(this, "", "", false, "", responseListener);
        new ShareLogger().logShow();
    }
}
