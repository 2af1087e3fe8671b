/*
 * Shows the camera-translation share dialog for a set of bitmaps and reports what the user does
 * with it. showShareDialog builds the dialog, holds it only through a weak reference, and wires
 * three listeners: share targets and image saving, dismissal, and the share result. startTime is
 * set just before the dialog opens and read on dismiss to report viewing time, after which the
 * caller's callback runs. release frees the dialog and destroys the shared share manager.
 */
package app.translate.share;

import com.evrovan.translator.R;
import android.app.Activity;
import android.graphics.Bitmap;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.translator.share.CameraShareShower;
import com.evrovan.translator.share.ShareShower;

import camera.image.ImageSaver;
import app.report.photo.CameraReporter;
import app.report.photo.PhotoTranslateReporter;
import app.report5.RequestReporter;
import ocr.translate.Logger2;
import app.login.ShareHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareController {

    /**
     * Weak so that this controller does not keep the dialog alive; it is null before the first
     * show and after release.
     */
    public WeakReference<CameraShareShower> shareDialog;
    public RequestReporter stats = new RequestReporter();
    /**
     * Picks the save-image report code in onShareImage, 3 when true and 1 otherwise; nothing in
     * this class sets it to true.
     */
    public Boolean originalSelected = false;
    public long startTime;

    public interface ShareCallback {
        void onFinished();
    }

    /**
     * True only while the weakly held dialog still exists and reports itself as showing.
     */
    public boolean isShowing2() {
        return shareDialog != null && shareDialog.get() != null && shareDialog.get().isShowing();
    }

    public void release() {
        if (shareDialog != null) {
            CameraShareShower dialog = shareDialog.get();
            if (dialog != null) {
                dialog.release();
            }
            // Clearing and nulling the reference makes isShowing2 return false and lets a second
            // release skip this block.
            shareDialog.clear();
            shareDialog = null;
        }
        ShareHelper.destroyShareManager();
    }

    public void showShareDialog(Bitmap[] bitmaps, Activity activity, int type, boolean isBdReq, ShareCallback callback) {

        CameraReporter reporter = CameraReporter.Companion.getInstance();
        // With null bitmaps no dialog is shown and the callback is never called.
        if (bitmaps != null) {

            CameraShareShower shower = new CameraShareShower(isBdReq, type);
            shareDialog = new WeakReference<>(shower);
            shower.setShareListener(new CameraShareShower.ShareImageListener() {
                @Override
                public void onWxShare(boolean toMoments, String bitmapPath) {
                    if (toMoments) {
                        PhotoTranslateReporter.Companion.getInstance().reportShareMoments(1);
                    } else {
                        PhotoTranslateReporter.Companion.getInstance().reportShareWechat(1);
                    }
                }

                @Override
                public void onWeiboShare(String bitmapPath) {
                    PhotoTranslateReporter.Companion.getInstance().reportShareWeibo(1);
                }

                @Override
                public void onShareImage(Bitmap bitmap) {
                    ImageSaver.saveBitmapAndToast((bitmap));
                    reporter.reportFeedbackTap();
                    if (originalSelected) {
                        PhotoTranslateReporter.Companion.getInstance().reportSaveImage(3);
                    } else {
                        PhotoTranslateReporter.Companion.getInstance().reportSaveImage(1);
                    }
                }

                @Override
                public void onQqShare(String bitmapPath) {
                    PhotoTranslateReporter.Companion.getInstance().reportShareQq(1);
                }
            });
            shower.updateBitmap(bitmaps);
            shower.setShareDismissListener(new ShareShower.ShareDismissListener() {
                @Override
                public void onDismiss() {
                    // Reports whole seconds since startTime together with the dialog type, e.g.
                    // shown at 10000 ms and dismissed at 13700 ms gives 3.
                    CameraReporter.Companion.getInstance().reportTimeCount((System.currentTimeMillis() - startTime) / 1000L, type);
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
            // Set after the listeners are attached and just before the dialog is shown, so the
            // dismiss report measures time on screen.
            startTime = System.currentTimeMillis();
            IResponseUIListener shareResultListener = new IResponseUIListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    STToastUtils.show(activity, R.string.text_share_success, 400);
                    if (stats != null) {
                        stats.reportCancel();
                    }
                    if (shower.isContainsOriginal()) {
                        reporter.reportFeedbackOpen();
                        PhotoTranslateReporter.Companion.getInstance().reportShareWithImage(1);
                    } else {
                        PhotoTranslateReporter.Companion.getInstance().reportShareWithoutImage(1);
                    }
                    reporter.reportFeedbackSend();
                    Logger2.logErrorWithTag("share bitmap", "share success");
                }

                @Override
                public void onFail(int i, String s) {
                    // Code -4001 shows the cancel toast and then goes through the same reporting
                    // as onSuccess; any other code only shows the failure toast.
                    if (i == -4001) {
                        STToastUtils.show(activity, R.string.text_share_cancel, 400);
                        if (stats != null) {
                            stats.reportCancel();
                        }
                        if (shower.isContainsOriginal()) {
                            reporter.reportFeedbackOpen();
                            PhotoTranslateReporter.Companion.getInstance().reportShareWithImage(1);
                        } else {
                            PhotoTranslateReporter.Companion.getInstance().reportShareWithoutImage(1);
                        }
                        reporter.reportFeedbackSend();
                        Logger2.logErrorWithTag("share bitmap", "share success");
                    } else {
                        STToastUtils.show(activity, R.string.text_share_fail);
                    }
                }
            };

            // The result listener built above receives the outcome of whatever share the user
            // picks in this dialog.
            shower.showShareDialog(activity, "", "", false, "", shareResultListener);
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
