/*
 * Drives the document preview screen. The constructor reads the preview bean from the intent into
 * the repository, and views register through attachView and attachFragment. Each page request goes
 * through requestPage, which checks the page limit and wraps the caller's callback in
 * BeanLoadCallback, so the tab's FragmentBean records the loading state and the counts. Next pages
 * come from loadNextPage (current page plus one) or from onPageCountChange, which the bean calls
 * once bindBeanListener has registered this presenter. destroy releases the repository and drops
 * the views.
 */
package doc.preview.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.feedback.FeedbackFactory;
import ocr.translate.Logger2;
import thread.pool.BackgroundExecutor;
import folder.cache.PreferenceManager;
import com.evrovan.translator.doctranslate_v2.preview.BaseRenbeTecFragment;
import com.evrovan.translator.doctranslate_v2.preview.DocContrastPreviewFragment;
import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocRepository;
import document.report.DocumentReporter;
import kotlin.jvm.internal.Intrinsics;
import translator.report.TranslatorReporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RenbeTecPresenter implements IRenbeTecPresenter, PreviewDocBean.OnChange {
    /**
     * This is the host screen that receives the tab switches and the guide, export, feedback and
     * toast calls.
     */
    public final RenbeTecMainView mainView;
    /**
     * Set by attachView and cleared by destroy; while it is null, onPageCountChange requests
     * nothing for the contrast tab.
     */
    public RenbeTecPageView contrastView;
    @Nullable
    public RenbeTecContentView pictureView;

    /**
     * Set in initFromIntent; every page request from requestPage goes through it.
     */
    public PreviewDocRepository repository;
    /**
     * The bean read from the intent holds the file id, the selected tab and the two per-tab
     * FragmentBeans that every page request reads.
     */
    public PreviewDocBean bean;

    public RenbeTecPresenter(@NotNull Intent intent, @NotNull RenbeTecMainView mainView) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Intrinsics.checkParameterIsNotNull(mainView, "mainView");
        setIntent(intent);

        // The repository and bean are only set in initFromIntent, which runs last, and every other
        // method depends on them.
        this.mainView = mainView;
        initFromIntent(intent);
    }

    // The intent is not kept; the preview data is read from it in initFromIntent.
    public void setIntent(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "<set-?>");
    }

    @Override
    public void attachView(@NotNull RenbeTecView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A view of neither type is ignored.
        if (view instanceof RenbeTecPageView) {
            contrastView = (RenbeTecPageView) view;
        } else if (view instanceof RenbeTecContentView) {
            pictureView = (RenbeTecContentView) view;
        }
    }

    @Override
    public void loadPage(int pageIndex, @NotNull RenbeTecView baseView) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        // LoadingCallback shows the loading state before the request, unlike the PageLoadCallback
        // used for loads that follow a count change.
        requestPage(pageIndex, baseView, new LoadingCallback(baseView));
    }

    @Override
    public void loadNextPage(@NotNull RenbeTecView baseView, @NotNull IPreviewDocDataSource.LoadTasksCallback callback) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        PreviewDocBean.FragmentBean fragmentBean;
        // The tab is chosen by the fragment class, the same test requestPage uses, so both read
        // the same FragmentBean.
        if (baseView instanceof DocContrastPreviewFragment) {
            fragmentBean = bean.getContrastBean();
        } else {
            fragmentBean = bean.getPictureBean();
        }
        // A load already in flight is refused with code 4 instead of starting a second request for
        // the same page.
        if (fragmentBean.isLoading()) {
            BackgroundExecutor.post(new LoadErrorRunnable(callback));
        } else {
            // Example: after page 2 has loaded this asks for page 3, which requestPage turns into
            // code 5 if the count is 2.
            int newLoadePageIndex = fragmentBean.getCurrentLoadedPage() + 1;
            requestPage(newLoadePageIndex, baseView, callback);
        }
    }

    public void exportPreview() {
        mainView.showPreviewExport(bean);
        DocumentReporter.Companion.getInstance().reportPreviewSaveClick();
    }

    public void closeActivity(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.finish();
    }

    // Shows the contrast guide the first time only.
    public final void showContrastGuideIfNeeded() {
        // The flag is written before the guide is shown, so the guide appears once for the stored
        // preferences, and every later call hides it.
        if (!PreferenceManager.getInstance().getBoolean("DOCUMENT_TRANSLATE_PREVIEW_CONTRAST_GUIDE", false)) {
            PreferenceManager.getInstance().putBoolean("DOCUMENT_TRANSLATE_PREVIEW_CONTRAST_GUIDE", true);
            mainView.showContrastGuide();
        } else {
            mainView.hideContrastGuide();
        }
    }

    public void initFromIntent(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The repository is given the same bean that this presenter keeps in its bean field.
        PreviewDocBean bean = PreviewLauncher.instance.readPreviewBean(intent);
        repository = PreviewDocRepository.Companion.getInstance();
        repository.init(bean);
        this.bean = bean;
    }

    @Override
    public void destroy() {
        // With the views nulled, a later onPageCountChange finds no view and requests nothing.
        repository.release();
        contrastView = null;
        pictureView = null;
    }

    public void sendFeedback(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The feedback screen is started with the file id of the preview bean.
        FeedbackFactory.startWithDocumentId(context, bean.getFileId());
        mainView.showFeedback();
    }

    @Override
    public void onPageCountChange(int newPageCount, int oldPageCount, @NotNull PreviewDocBean.FragmentBean fragmentBean) {
        Intrinsics.checkParameterIsNotNull(fragmentBean, "fragmentBean");
        Logger2.logDebugWithTag(RenbeTecTag.getTag(), "onPageCountChange, new:" + newPageCount + " old:" + oldPageCount + " isContrast:" + fragmentBean.getClass().getName());
        // A load in progress updates the page fields through its BeanLoadCallback when it
        // finishes, so no second request is started here.
        if (fragmentBean.isLoading()) {
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "isAlreadyLoading....");
            return;
        }
        RenbeTecView renbeTecView;
        // equals picks the view that owns this FragmentBean; any bean other than the contrast bean
        // is treated as the picture tab.
        if (fragmentBean.equals(bean.getContrastBean())) {
            renbeTecView = contrastView;
        } else {
            renbeTecView = pictureView;
        }
        // Example: with page 2 loaded and the count raised to 5, page 3 is requested through
        // PageLoadCallback, so no loading state is shown.
        if (renbeTecView != null && fragmentBean.getCurrentLoadedPage() < newPageCount) {
            requestPage(1 + fragmentBean.getCurrentLoadedPage(), renbeTecView, new PageLoadCallback(renbeTecView));
        }
    }

    @Nullable
    public final RenbeTecContentView getPictureView() {
        return this.pictureView;
    }

    public void onExportFailed() {
        mainView.showExportFailTip(bean.getServerCode());
    }

    @Override
    @Nullable
    public PreviewDocBean getPreviewBean() {
        // Returns the repository's bean, not the bean field; as annotated, it may be null.
        return repository.getBean();
    }

    public final void bindBeanListener() {
        PreviewDocBean previewBean = repository.getBean();
        // A null bean leaves nothing registered, and then the bean never calls onPageCountChange
        // on this presenter.
        if (previewBean != null) {
            previewBean.setOnChange(this);
        }
    }

    @Override
    public void start() {
        String source = bean.getSource();
        // A null source is reported as an empty string.
        TranslatorReporter.Companion.getInstance().setSource(source == null ? "" : source);

        mainView.updateView(bean);
        // Without a contrast page, the single-picture fragment is shown straight away.
        if (!bean.getHaveContrastPage()) {
            mainView.showSinglePicturesFragment(bean);
        }

        showContrastGuideIfNeeded();
    }

    public final void setPictureView(@Nullable RenbeTecContentView pictureView) {
        this.pictureView = pictureView;
    }

    public void switchTab(boolean isContrast) {
        // A contrast request for a document without contrast pages is reported and answered with a
        // toast, and the selected tab stays unchanged.
        if (!bean.getHaveContrastPage() && isContrast) {
            TranslatorReporter.Companion.getInstance().reportContrastUnavailable();
            mainView.showToast("\u62b1\u6b49\uff0c\u626b\u63cf\u56fe\u7247PDF\uff0c\u72d7\u5b50\u6682\u4e0d\u80fd\n\u63d0\u4f9b\u53cc\u8bed\u5bf9\u7167");
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "Not contrast fragment");
            return;
        }

        // tab 0 shows the contrast pages, tab 1 the pictures
        int tab = isContrast ? 0 : 1;
        // Choosing the tab already selected does nothing, so the fragment is not shown again.
        if (bean.getSelectTab() == tab) {
            return;
        }
        bean.setSelectTab(tab);
        if (isContrast) {
            mainView.showContractFragment(bean);
        } else {
            mainView.showPicturesFragment(bean);
        }
    }

    @Override
    public void attachFragment(@NotNull BaseRenbeTecFragment baseView) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        boolean isContrast = baseView instanceof DocContrastPreviewFragment;
        // A tab without data gets a blank view and no request; otherwise loading starts at page 1.
        if (!isContrast && !bean.getHavePicturePage()) {
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "SelectPicture\uff0c but no picture data,return -----");
            baseView.showBlank();
            return;
        }

        if (isContrast && !bean.getHaveContrastPage()) {
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "SelectContrast\uff0c but no contrast data,return -----");
            baseView.showBlank();
            return;
        }
        loadPage(1, baseView);
    }

    public void requestPage(int pageIndex, @NotNull RenbeTecView baseView, @NotNull IPreviewDocDataSource.LoadTasksCallback callback) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        PreviewDocBean.FragmentBean fragmentBean;
        boolean isContrast = baseView instanceof DocContrastPreviewFragment;
        if (isContrast) {
            fragmentBean = bean.getContrastBean();
            // A page count of 0 lifts the limit. Example: with a count of 3, index 4 is refused
            // with code 5 and index 3 is requested. A count of -1, stored when a page carried no
            // data, refuses every index from 0 up.
            if (fragmentBean.getPageCount() != 0 && pageIndex > fragmentBean.getPageCount()) {
                Logger2.logDebugWithTag(RenbeTecTag.getTag(), "request page index bigger than page count pageIndex: " + pageIndex + " count:" + fragmentBean.getPageCount());
                BackgroundExecutor.post(new LoadLimitErrorRunnable(callback));
                return;
            }
        } else {
            fragmentBean = bean.getPictureBean();
            if (fragmentBean.getPageCount() != 0 && pageIndex > fragmentBean.getPageCount()) {
                Logger2.logDebugWithTag(RenbeTecTag.getTag(), "request page index bigger than page count pageIndex: " + pageIndex + " count:" + fragmentBean.getPageCount());
                BackgroundExecutor.post(new LoadLimitErrorRunnable(callback));
                return;
            }
        }

        // This is checked after the limit, so a contrast request past the count gets code 5 even
        // without contrast data. Here the view is blanked and the callback is never called.
        if (isContrast && !bean.getHaveContrastPage()) {
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "\u5bf9\u7167Tab\u6ca1\u6709\u6570\u636e");
            baseView.showBlank();
            return;
        }

        // The page index goes to the repository as a string, and BeanLoadCallback updates the
        // tab's FragmentBean before the caller's callback runs.
        repository.getPreviewPage(bean.getFileId(), String.valueOf(pageIndex), isContrast, new BeanLoadCallback(fragmentBean, callback));
    }
}
