/*
 * Coordinates the camera translation screen's four pages inside the owning activity: capture,
 * translated result, erased result and word click. Each show method opens one FragmentTransaction
 * that adds the wanted fragment or feeds new data to it, hides the others and commits. The result
 * and erase pages also record their class in currentFragmentName. Visibility checks on the held
 * fragment references decide which page is current for back handling, request cancelling, language
 * callbacks and analytics. The capture, translated and erase image paths are shared state, written
 * through synchronized setters and read under the same lock when feedback opens. setCameraActivity
 * must be called before any method that touches the activity.
 */
package camera.translate.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.activity.CameraActivity;
import com.evrovan.translator.cameratranslate.activity.CameraLanguageManager;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.cameratranslate.fragment.ErasePicFragment;
import com.evrovan.translator.cameratranslate.fragment.ShowPicFragment;
import com.evrovan.translator.cameratranslate.history.ui.CameraHistoryListActivity;
import com.evrovan.translator.cameratranslate.takepic.TakePicFragment;
import com.evrovan.translator.cameratranslate.wordclick.WordClickFragment;

import folder.cache.PreferenceManager;
import app.report.photo.CameraReporter;
import app.report.photo.ErasePicReporter;
import app.report.photo.PhotoTranslateReporter;
import app.feedback.FeedbackFactory;

public class CameraFragmentController {

    /**
     * A non-null value means the word-click page is open. Only removeWordClickFragment clears it,
     * and back handling, request cancelling and the language-chooser exit each test it before
     * anything else.
     */
    public WordClickFragment wordClickFragment;
    public TakePicFragment takePicFragment;
    public ErasePicFragment erasePicFragment;
    public ShowPicFragment showPicFragment;

    public CameraActivity cameraActivity;
    public String picturePath = null;//拍照路径
    public String toPicturePath = null;//结果路径
    public String erasePicturePath = null;
    /**
     * Starts as the result page. showErasePicture and showPicture update it, while showTakePicture
     * and showWordClick leave it unchanged.
     */
    public String currentFragmentName = ShowPicFragment.class.getName();

    /**
     * The capture fragment can stay visible beneath the result or erase page, since a drag on the
     * result page shows it again. It therefore counts as current only when neither of those pages
     * is visible.
     */
    public boolean isTakePicShowing() {
        return takePicFragment != null &&
                takePicFragment.isVisible() && !isShowPicShowing() && !isErasePicShowing();
    }

    /**
     * Checked in priority order. An open word-click page is closed back to its source. A visible
     * result page cancels its request and returns to capture. A visible erase page only cancels
     * its request and reports the cancel.
     */
    public void cancelCurrentRequest(String fromLanage, String toLanage) {
        if (wordClickFragment != null) {
            cameraActivity.dismissLoading();
            cameraActivity.backFromWordClickFragment(wordClickFragment.getSource());
        } else if (showPicFragment != null &&
                showPicFragment.isVisible()) {
            showPicFragment.cancelRequest();
            showTakePicture(fromLanage, toLanage);
            CameraReporter.Companion.getInstance().reportSearchTap();
            cameraActivity.updateLanBarStatus();
        } else if (erasePicFragment != null &&
                erasePicFragment.isVisible()) {
            erasePicFragment.cancelRequest();
            ErasePicReporter.Companion.getInstance().reportBlurLoadingCancel();
        }
    }

    public boolean isErasePicShowing() {
        return erasePicFragment != null && erasePicFragment.isVisible();
    }

    /**
     * Bridges language bar events to the current page. Reports go to the result or capture variant
     * depending on which page is visible, and a language change translates a visible result page
     * again.
     */
    public CameraLanguageManager.LanguageCallback languageChangeListener = new CameraLanguageManager.LanguageCallback() {
        @Override
        public boolean canForceConvert() {
            return isShowPicShowing();
        }
        @Override
        public void onBeforeFromLanChange() {
            if (isShowPicShowing()) {
                PhotoTranslateReporter.Companion.getInstance().reportSourceSwitchResult();
            }
            if (isTakePicShowing()) {
                PhotoTranslateReporter.Companion.getInstance().reportSourceSwitchBefore();
            }
        }

        @Override
        public void onBeforeToLanChange () {
            if (isShowPicShowing()) {
               PhotoTranslateReporter.Companion.getInstance().reportTargetSwitchResult();
            }
            if (isTakePicShowing()) {
                PhotoTranslateReporter.Companion.getInstance().reportTargetSwitchBefore();
            }
        }

        @Override
        public void onViewClicked(View v) {
            hideTakePicPhoto();
        }

        @Override
        public void onLanguagesChanged(String fromLanguage, String toLanguage) {
            if (isShowPicShowing()) {
                cameraActivity.setIsSpecialChangType(false);
                cameraActivity.showLoading();
                showPicFragment.changeLan(fromLanguage, toLanguage);
            }
            // Always forwarded to the capture fragment, so that fragment must exist before any
            // language change arrives.
            takePicFragment.changeLan(fromLanguage, toLanguage);
        }

        @Override
        public void onLanChooseStart() {
            if (isTakePicShowing() && takePicFragment.getGuideManager() != null) {
                takePicFragment.getGuideManager().hideGuide();
            }
        }

        @Override
        public void onLanChooseExited() {
            // The right-side icon is restored only when the word-click page is not open.
            if(wordClickFragment == null) {
                cameraActivity.mIvRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLanguagesSwitched(String fromLanguage, String toLanguage) {
            if (isShowPicShowing()) {
                PhotoTranslateReporter.Companion.getInstance().reportSwapResult();
            }
            if (isTakePicShowing()) {
                PhotoTranslateReporter.Companion.getInstance().reportSwapBefore();
            }
        }

        @Override
        public void onLanguagesSet(String sourceLanguage, String targetLanguage) {
        }
    };

    public CameraLanguageManager.LanguageCallback getLanguageChangeListener() {
        return languageChangeListener;
    }

    /**
     * Passed to each new result fragment. Starting a drag shows the capture page, and a finished
     * drag hides it again unless isDragBack is true.
     */
    public ShowPicFragment.ShowPicListener picListener = new ShowPicFragment.ShowPicListener() {
        @Override
        public void onDragStart() {
            if (takePicFragment != null) {
                takePicFragment.showFragment();
            }
        }

        @Override
        public void onDragFinish(boolean isDragBack) {
            if (!isDragBack) {
                takePicFragment.hideFragment();
            }
        }
    };

    public void saveTranslatedPicture(Context context) {
        // The feedback id comes from the result fragment even when the erase page is showing. It
        // is empty when no result fragment exists.
        String resultId = showPicFragment != null ? showPicFragment.getTranslatePictureId() : "";
        if (isShowPicShowing()) {
            showPicFragment.onFeedbackClick();
        }
        // The visible page picks the output image sent with feedback: the erased image path when
        // the erase page is visible, otherwise the translated image path.
        boolean isDoEraseRequest = isErasePicShowing();
        //result picture
        String result;
        // Locked on this controller because the path setters synchronize on the same object, so
        // this read sees their latest write.
        synchronized (this) {
            result = isDoEraseRequest ? erasePicturePath : toPicturePath;
        }
        FeedbackFactory.startWithLanguages(
                resultId,
                context,
                picturePath,
                result,
                cameraActivity.getFromLanguage(),
                cameraActivity.getToLanguage()
        );

        PhotoTranslateReporter.Companion.getInstance().reportDislikeClick();
    }

    public void openHistory(Context context) {
        // Reported as 1 from the capture page and as 2 from any other page.
        int status = isTakePicShowing() ? 1 : 2;
        CameraReporter.Companion.getInstance().reportStateSelect(status);
        Intent intent = new Intent(context, CameraHistoryListActivity.class);
        context.startActivity(intent);
        PreferenceManager.getInstance().putBoolean("CAMERA_TH_SPOT", true);
    }

    public void sharePicture() {
        if (showPicFragment != null) {
            showPicFragment.toShare();
        }
    }

    public void hideTakePicPhoto() {
        if (takePicFragment != null) {
            takePicFragment.hidePwPhoto();
        }
    }

    public void setCameraActivity(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    /**
     * Compares class names with the page last recorded by showErasePicture or showPicture.
     */
    public boolean isCurrentFragment(Class fragmentType) {
        return fragmentType.getName().equals(currentFragmentName);
    }

    public boolean hasNoTakePicFragment() {
        return takePicFragment == null;
    }

    /**
     * Handle back press by some fragment
     *
     * @return true if handled, else false.
     */
    public boolean handleBackPress() {
        // The word-click page always consumes back; if its fragment does not handle it, the
        // activity leaves the page. The erase and result pages consume back only when visible and
        // their own handler returns true. Otherwise false lets the activity handle back.
        if (wordClickFragment != null) {
            // word click page
            if (!wordClickFragment.onBackPress()) {
                cameraActivity.backFromWordClickFragment(wordClickFragment.getSource());
            }
            return true;
        } else if (erasePicFragment != null && erasePicFragment.isVisible() &&
                erasePicFragment.onBackPress()) {
            // erase pic page
            return true;
        } else  if (showPicFragment != null && showPicFragment.isVisible() &&
                showPicFragment.onBackPress()) {
            // show pic page
            return true;
        } else {
            return false;
        }
    }

    public boolean isShowPicShowing() {
        return showPicFragment != null && showPicFragment.isVisible();
    }

    /**
     * 移除 wordclick 页面
     */
    public void removeWordClickFragment() {
        if (wordClickFragment == null) {
            return;
        }
        // The transaction is committed before the reference is cleared. The null reference is what
        // the other methods read as the page being closed.
        FragmentTransaction transaction = cameraActivity.getSupportFragmentManager().beginTransaction();
        transaction.remove(wordClickFragment);
        transaction.commit();
        wordClickFragment = null;
    }

    public synchronized void setErasePicturePath(String erasePicturePath) {
        this.erasePicturePath = erasePicturePath;
    }

    public synchronized void setPicturePath(String path) {
        this.picturePath = path;
    }

    public synchronized void setToPicturePath(String toPicturePath) {
        this.toPicturePath = toPicturePath;
    }

    /**
     * tid is a drawable resource id. Nothing happens until the capture fragment and its flash view
     * both exist.
     */
    public void setFlashIcon(int tid) {
        if (takePicFragment == null) {
            return;
        }
        ImageView flashView = takePicFragment.getFlashView();
        if (flashView != null) {
            flashView.setImageResource(tid);
        }
    }

    public void showErasePicture(PicData data, int sourceType) {
        cameraActivity.onShowErasePicture(erasePicFragment, this);
        // Cleared before the new erase result arrives, so feedback cannot attach the previous
        // erased image.
        setErasePicturePath("");
        FragmentTransaction transaction = cameraActivity.getSupportFragmentManager().beginTransaction();

        // Set before every operation in this transaction. The added or shown erase fragment uses
        // the first animation, and a hidden result fragment uses the second.
        transaction.setCustomAnimations(R.anim.slide_x_to_0, R.anim.slide_0_to_x);
        // Created once and then reused; later calls push the new source type and image into the
        // existing instance.
        if (erasePicFragment == null) {
            erasePicFragment = ErasePicFragment.Companion.newInstance(data, sourceType);
            transaction.add(R.id.pwPhotoShotlayout, erasePicFragment);
        } else {
            erasePicFragment.setSource(sourceType);
            erasePicFragment.eraseBitmap(data);
        }

        if (showPicFragment != null && showPicFragment.isVisible()) {
            transaction.hide(showPicFragment);
        }

        if (takePicFragment != null && takePicFragment.isVisible()) {
            // The capture fragment hides itself instead of being hidden through this transaction.
            takePicFragment.hideFragment();
        }

        transaction.show(erasePicFragment);

        transaction.commit();
        cameraActivity.mIvArrowClose.setVisibility(View.GONE);
        cameraActivity.mIvXClose.setVisibility(View.GONE);

        currentFragmentName = ErasePicFragment.class.getName();
    }

    public void showTakePicLoading() {
        if (takePicFragment != null) {
            takePicFragment.onLoading();
        }
    }

    /**
     * data is null when returning to an existing result, and non-null when a new image is to be
     * resolved.
     */
    public void showPicture(String fromLan, String toLan, @Nullable PicData data) {
        cameraActivity.onShowShowPicture(showPicFragment, this);

        // Cleared for new data so feedback cannot pick up the previous translated image before the
        // new one is set.
        if (data != null) {
            setToPicturePath("");
        }

        FragmentTransaction transaction = cameraActivity.getSupportFragmentManager().beginTransaction();

        // With no new data, only an exit animation is set. New data slides the result page in with
        // no exit animation.
        if (data == null) {
            transaction.setCustomAnimations(0, R.anim.slide_y_to_200);
        } else {
            transaction.setCustomAnimations(R.anim.slide_x_to_0, 0);
        }
        if (showPicFragment == null) {
            if (data != null) {
                showPicFragment = ShowPicFragment.Companion.newInstance(data, fromLan, toLan, picListener);
                transaction.add(R.id.pwPhotoShotlayout, showPicFragment);
            } else {
                cameraActivity.updateLanBarStatus();
                return;
            }
        } else {
            if (data != null) {
                showPicFragment.startResolve(data, fromLan, toLan);
            } else {
                cameraActivity.updateLanBarStatus();
            }
        }

        if (takePicFragment != null && takePicFragment.isVisible()) {
            takePicFragment.hideFragment();
        }

        if (erasePicFragment != null && erasePicFragment.isVisible()) {
            transaction.hide(erasePicFragment);
        }

        transaction.show(showPicFragment);
        transaction.commit();
        // The flag is true only when no new data was given.
        showPicFragment.showFragment(data == null);

        cameraActivity.mIvXClose.setVisibility(View.GONE);
        currentFragmentName = ShowPicFragment.class.getName();
    }

    public void showTakePicture(String fromLanage, String toLanage) {
        cameraActivity.onShowTakePicture(takePicFragment, this);
        FragmentTransaction transaction = cameraActivity.getSupportFragmentManager().beginTransaction();
        // Created once in its own container, apart from the container that holds the result and
        // erase pages. Later calls let the existing fragment show itself.
        if (takePicFragment == null) {
            takePicFragment = TakePicFragment.Companion.newInstance(fromLanage, toLanage);
            transaction.add(R.id.flVoiceLayout, takePicFragment);

        } else {
            takePicFragment.showFragment();
        }

        if (showPicFragment != null) {
            // Custom animations apply only to operations added after them. The add above gets
            // none, and only the hiding of the result page uses the slide-down exit.
            transaction.setCustomAnimations(0, R.anim.slide_y_to_200);
            transaction.hide(showPicFragment);
        }

        if (erasePicFragment != null && erasePicFragment.isVisible()) {
            transaction.hide(erasePicFragment);
        }

        transaction.commit();
    }

    public void showWordClick(PicData data, int source) {
        if (takePicFragment != null && takePicFragment.isVisible()) {
            takePicFragment.hideFragment();
        }

        // A new instance is built on every call, and replace discards whatever the word-click
        // container held before.
        wordClickFragment = WordClickFragment.Companion.newInstance(data, source);

        FragmentTransaction transaction = cameraActivity.getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_x_to_0,  R.anim.slide_0_to_x);
        transaction.replace(R.id.rlWordClick, wordClickFragment);
        transaction.commit();
    }
}
