/*
 * Share dialog for a camera translation result. It holds two bitmaps, original plus translation at
 * index 0 and translation only at index 1, and lets the user toggle which one is previewed and
 * shared. updateBitmap supplies the pair and resets to the combined one. The flag mIsOnlyTranslate
 * then decides which bitmap getDrawableUrl saves to a file, getDrawableBytes compresses and
 * onClick hands to a ShareImageListener, and createShareObject maps share types 1 to 4 to
 * ShareHelper builders using those results. The dialog also copies cached original or translated
 * text to the clipboard, and shows a guide animation until the user taps it away.
 */
package com.evrovan.translator.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.TouchScaleImageView;
import com.evrovan.baseui.widgets.dlg.BaseDialog;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.view.ClickRectImageView;

import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import app.ui.BitmapUtils;
import app.translate.share.WordCache;
import app.image.ImageFileHelper;
import app.report.photo.CameraReporter;
import app.display.SystemUtils;
import app.login.ShareHelper;

public class CameraShareShower extends ShareShower {
    private static final String TAG = "CameraShareShower";
    private TextView mTvTick;
    private ImageView mIvTick;
    private LinearLayout mLlTick;
    private ClickRectImageView mIvThumbnail;
    /**
     * Supplies the file path that getDrawableUrl writes the chosen bitmap to.
     */
    private ImageFileHelper mDataSource = new ImageFileHelper();
    private boolean mFullScreen;
    private RelativeLayout animContainer;
    private LottieAnimationView lottieAnimationView;
    private String mImagePath;
    private boolean mIsOnlyTranslate = false;//仅仅显示的是译文，使用此flag作标记
    /**
     * Slot 0 holds original plus translation and slot 1 translation only; either may be null, and
     * the getters then return null.
     */
    private Bitmap[] mBitmap;
    /**
     * Passed to CameraReporter when the user starts scaling the thumbnail.
     */
    private int source = 1;

    public CameraShareShower(boolean fullScreen, int source) {
        mFullScreen = fullScreen;
        this.source = source;
    }

    @Override
    public void customShow() {
        super.customShow();
        // The guide shows while this preference is true; tapping the guide stores false. Playback
        // is posted 50 ms later rather than started at once.
        if (PreferenceManager.getInstance().getBoolean("SHARE_GUIDE_ANIM", true)) {
            animContainer.setVisibility(View.VISIBLE);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieAnimationView.playAnimation();
                }
            }, 50);
        } else {
            animContainer.setVisibility(View.GONE);
            lottieAnimationView.pauseAnimation();
        }
    }

    /**
     * Swaps the thumbnail to the bitmap for the chosen mode and sets the tick icon to unchecked
     * for translation only or checked for combined; the text colour is white either way. It ends
     * by calling resetStatus on the thumbnail.
     */
    private void changeShareImgStyle(boolean isOnlyShowTrans) {
        if (isOnlyShowTrans) {
            mIvThumbnail.setImageBitmap(getTranslateBitmap());
            mTvTick.setTextColor(SogouApplication.Companion.getColor(R.color.white));
            mIvTick.setImageResource(R.drawable.gallery_uncheck);
        } else {
            mIvThumbnail.setImageBitmap(getOriginalAndTranslateBitmap());
            mTvTick.setTextColor(SogouApplication.Companion.getColor(R.color.white));
            mIvTick.setImageResource(R.drawable.gallery_checked);
        }
        resetStatus();
    }

    private Bitmap getOriginalAndTranslateBitmap() {
        if (mBitmap != null && mBitmap[0] != null) {
            return mBitmap[0];//0位置存储，原文+译文
        } else {
            return null;
        }
    }

    private Bitmap getTranslateBitmap() {
        if (mBitmap != null && mBitmap[1] != null) {
            return mBitmap[1];//1位置存储，仅仅译文
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public BaseShareObject createShareObject(String title, String content, int type) {
        // Types 1 and 3 both use createWeChatImageShare with a saved path and thumbnail bytes,
        // differing only in the first flag; 2 and 4 pass the activity and a saved path, and 4 adds
        // a fixed caption. Any other type gives null. Each call writes the bitmap to a file again
        // through getDrawableUrl.
        switch (type) {
            case 1:
                return ShareHelper.createWeChatImageShare(false, getDrawableUrl(1), getDrawableBytes(1));
            case 2:
                return ShareHelper.createQQImageShare(mActivity, getDrawableUrl(2));
            case 3:
                return ShareHelper.createWeChatImageShare(true, getDrawableUrl(3), getDrawableBytes(3));
            case 4:
                return ShareHelper.createWeiboImageShare(mActivity, getDrawableUrl(4), "@示例翻译  口袋中的翻译专家。 我正在使用示例拍照翻译，你也来试试吧～");
        }
        return null;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public BaseDialog getDialog(Activity activity) {
        // Both the dialog style and the dialog's fullscreen flag follow the fullScreen value given
        // to the constructor.
        CameraShareDialog shareDialog = new CameraShareDialog(activity, mFullScreen ? R.style.CameraShareDialogFull : R.style.CameraShareDialog);
        shareDialog.setFullScreen(mFullScreen);
        return shareDialog;
    }

    @Override
    public int getDialogLayoutId() {
        return R.layout.dialog_camera_share;
    }

    public Bitmap getDrawable(int type) {
        // Scales the current mode's bitmap to width 800 for translation only or 1000 for the
        // combined image.
        Bitmap bitmap;
        if (mIsOnlyTranslate) {
            bitmap = BitmapUtils.scaleToWidth(800, getTranslateBitmap());
        } else {
            bitmap = BitmapUtils.scaleToWidth(1000, getOriginalAndTranslateBitmap());
        }
        Logger2.logDebugWithTag(TAG, "bitmap size=" + bitmap.getByteCount());
        return bitmap;
    }

    @Override
    public byte[] getDrawableBytes(int type) {
        // Returns null when no bitmaps are set or the chosen one is missing or recycled; otherwise
        // the result of BitmapUtils.compressScaled with 80, 80.
        if (mBitmap == null) return null;

        Bitmap bitmap;
        if (mIsOnlyTranslate) {
            bitmap = getTranslateBitmap();
        } else {
            bitmap = getOriginalAndTranslateBitmap();
        }

        if(bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        byte[] thumb = BitmapUtils.compressScaled(bitmap, 80, 80);
        Logger2.logDebugWithTag(TAG, "thubm bytes=" + thumb.length);
        return thumb;
    }

    @Override
    public String getDrawableUrl(int type) {
        // A path is fetched from the data source on every call and the chosen bitmap is written
        // there, so each share call saves a file; the path is also kept in mImagePath.
        mImagePath = mDataSource.getImagePath();
        Bitmap bitmap;
        if (mIsOnlyTranslate) {
            bitmap = getTranslateBitmap();
        } else {
            bitmap = getOriginalAndTranslateBitmap();
        }
        mDataSource.saveBitmap(bitmap, mImagePath);
        return mImagePath;
    }

    @Override
    public void initDialogView(View dialogView) {
        super.initDialogView(dialogView);
        View tvStop = dialogView.findViewById(R.id.tv_stop);
        tvStop.setOnClickListener(this);

        View ivCancel = dialogView.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);

        mTvTick = dialogView.findViewById(R.id.tv_only_trans_tick);

        mLlTick = dialogView.findViewById(R.id.ll_only_trans_tick);
        mLlTick.setOnClickListener(this);

        // 添加点击事件，添加点击统计logic
        mIvThumbnail = dialogView.findViewById(R.id.iv_thumbnail);
        // Only the start of a scale gesture is reported, tagged with source.
        mIvThumbnail.setScaleCallback(new TouchScaleImageView.ScaleCallback() {
            @Override
            public void onScaleEnd() {
            }

            @Override
            public void onScaleStart() {
                CameraReporter.Companion.getInstance().reportCountSelect(source);
            }
        });

        // Shows the combined bitmap at once when updateBitmap ran before the dialog view was
        // built.
        if (getOriginalAndTranslateBitmap() != null)
            mIvThumbnail.setImageBitmap(getOriginalAndTranslateBitmap());

        mIvTick = dialogView.findViewById(R.id.iv_only_trans_tick);

        dialogView.findViewById(R.id.tv_copy_origin).setOnClickListener(this);

        dialogView.findViewById(R.id.tv_copy_trans).setOnClickListener(this);

        animContainer = dialogView.findViewById(R.id.rl_anim_container);
        animContainer.setOnClickListener(this);

        lottieAnimationView = dialogView.findViewById(R.id.anim_hand);
    }

    @Override
    public boolean needNoTitle() {
        return false;
    }

    public boolean isContainsOriginal() {
        return !mIsOnlyTranslate;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_stop) {
            // The chosen bitmap is handed over only when bitmaps are set and the share listener
            // is a ShareImageListener.
            Bitmap bitmap = mIsOnlyTranslate ? getTranslateBitmap() : getOriginalAndTranslateBitmap();
            if (mBitmap != null && mShareListener instanceof ShareImageListener) {
                ((ShareImageListener) mShareListener).onShareImage(bitmap);
            }
        } else if (R.id.iv_cancel == v.getId()) {
            dismissDialog();
        } else if (R.id.ll_only_trans_tick == v.getId()) {
            // Each tap on the tick row flips between combined and translation-only mode and
            // refreshes the thumbnail and tick.
            if (mIsOnlyTranslate) {
                mIsOnlyTranslate = false;
            } else {
                mIsOnlyTranslate = true;
            }
            changeShareImgStyle(mIsOnlyTranslate);
        } else if (R.id.tv_copy_origin == v.getId()) {
            // Copied text comes from the WordCache accessor, not from the bitmaps.
            SystemUtils.copyToClipboard(WordCache.accessor.getOriginalText2(),
                    SogouApplication.application);
            STToastUtils.showToast(mActivity, "原文已复制");
            CameraReporter.Companion.getInstance().reportEnterTap();
        } else if (R.id.tv_copy_trans == v.getId()) {
            SystemUtils.copyToClipboard(WordCache.accessor.getTranslatedText(),
                    SogouApplication.application);
            STToastUtils.showToast(mActivity, "译文已复制");
            CameraReporter.Companion.getInstance().reportExitTap();
        } else if (R.id.rl_anim_container == v.getId()) {
            // Storing false here keeps the guide hidden on later calls to customShow.
            animContainer.setVisibility(View.GONE);
            PreferenceManager.getInstance().putBoolean("SHARE_GUIDE_ANIM", false);
        }
    }

    /**
     * Listener type whose onShareImage receives the bitmap of the current mode when tv_stop is
     * tapped.
     */
    public interface ShareImageListener extends ShareListener {
        void onShareImage(Bitmap shareBitmap);
    }

    @Override
    public void release() {
        // Dismisses the dialog, then stops and clears the guide animation; the null checks cover
        // release before initDialogView has created the views.
        super.release();
        dismissDialog();
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            lottieAnimationView.pauseAnimation();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.clearAnimation();
        }
    }

    public void resetStatus() {
        if (mIvThumbnail != null)
            mIvThumbnail.resetStatus();
    }

    @Override
    public void showShareDialog(Activity activity, String title, String content, boolean flag, String shareUrl, IResponseUIListener listener) {
        super.showShareDialog(activity, title, content, true, flag, shareUrl, listener);
    }

    public void updateBitmap(Bitmap[] bitmap) {
        // Replaces both bitmaps and returns to combined mode. The thumbnail is refreshed only when
        // the view exists and a translation-only bitmap is present; changeShareImgStyle(false)
        // then shows the combined image again with the checked tick.
        mBitmap = bitmap;
        mIsOnlyTranslate = false;
        if (mIvThumbnail != null && getTranslateBitmap() != null) {
            mIvThumbnail.setImageBitmap(getOriginalAndTranslateBitmap());
            changeShareImgStyle(false);
        }
    }
}
