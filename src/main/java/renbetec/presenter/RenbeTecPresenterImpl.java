/*
 * Runs the picture preview. It reads a PreviewDocBean from the launching Intent, hands it to the
 * shared PreviewDocRepository and registers itself as the bean's change listener. Every page
 * request goes through requestPage, which checks the page index against the picture FragmentBean
 * and fetches the page from the repository. It keeps the bean's loading flag, page count and last
 * loaded page up to date before passing each result to the caller's callback. loadPage,
 * loadNextPage and onPageCountChange differ only in which index they ask for and which view gets
 * the result. initFromIntent must run before start or any load, since all of them read
 * horizontalBean.
 */
package renbetec.presenter;

import android.content.Intent;

import ocr.translate.Logger2;

import com.evrovan.translator.doctranslate_v2.preview.BaseRenbeTecFragment;
import com.evrovan.translator.doctranslate_v2.preview.data.RenbeTecPageData;
import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocRepository;

import doc.preview.bottom.RenbeTecContentView;
import doc.preview.bottom.RenbeTecMainView;
import doc.preview.bottom.RenbeTecPresenter;
import doc.preview.bottom.RenbeTecTag;
import doc.preview.bottom.RenbeTecView;
import doc.preview.bottom.PreviewLauncher;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import thread.pool.BackgroundExecutor;
import translator.report.TranslatorReporter;

public final class RenbeTecPresenterImpl extends RenbeTecPresenter {
    @NotNull
    public final RenbeTecMainView mainView2;
    public PreviewDocBean horizontalBean;
    public PreviewDocRepository repository2;


    @Override
    public void setIntent(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "<set-?>");
    }

    @Override
    public void initFromIntent(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The repository gets the same bean, and setOnChange makes this presenter receive its
        // page-count and export callbacks.
        horizontalBean = PreviewLauncher.instance.readPreviewBean(intent);
        repository2 = PreviewDocRepository.Companion.getInstance();
        repository2.initOriginImg(horizontalBean);
        horizontalBean.setOnChange(this);
    }

    @Override
    public void start() {
        // A null source is reported as an empty string.
        TranslatorReporter.Companion.getInstance().reportSourceSelect(horizontalBean.getSource() == null ? "" : horizontalBean.getSource());
        mainView2.updateView(horizontalBean);
    }

    @Override
    public void loadPage(int pageIndex, @NotNull RenbeTecView baseView) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        requestPage(pageIndex, baseView, new IPreviewDocDataSource.LoadTasksCallback() {
            @Override
            public void onBeforeLoad() {
                baseView.showLoading();
            }

            @Override
            public void onError(int code) {
                baseView.showError(code);
            }

            @Override
            public void onSuccess(@NotNull RenbeTecPageData page) {
                Intrinsics.checkParameterIsNotNull(page, "page");
                baseView.showAddPage(page);
            }
        });
    }

    @Override
    public void loadNextPage(@NotNull final RenbeTecView baseView, @NotNull final IPreviewDocDataSource.LoadTasksCallback callback) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        PreviewDocBean.FragmentBean pictureBean = horizontalBean.getPictureBean();
        // While a request is in flight the caller gets error 4 at once, posted to the main thread,
        // instead of a second request for the same page.
        if (pictureBean.isLoading()) {
            BackgroundExecutor.postToMain(new Runnable() {
                @Override
                public final void run() {
                    callback.onError(4);
                }
            });
            return;
        }

        // The next index is the last page that loaded successfully plus one. After page 2 has
        // loaded, page 3 is requested.
        int currentLoadedPage = pictureBean.getCurrentLoadedPage();
        requestPage(currentLoadedPage + 1, baseView, callback);
    }

    @Override
    public void onExportFailed() {
        mainView2.showExportFailTip(horizontalBean.getServerCode());
    }


    @Override
    public void onPageCountChange(int newPageCount, int oldPageCount, @NotNull final PreviewDocBean.FragmentBean fragmentBean) {
        Intrinsics.checkParameterIsNotNull(fragmentBean, "fragmentBean");
        // Runs when the bean reports a new page count. If nothing is loading and pages exist
        // beyond the last loaded one, the next page is pushed into the picture view. With page 2
        // loaded and the count growing to 5, page 3 is requested. With page 5 loaded and a count
        // of 5, nothing happens.
        int currentPage = fragmentBean.getCurrentLoadedPage();
        Logger2.logDebugWithTag(RenbeTecTag.getTag(), "onPageCountChange, new:" + newPageCount + " old:" + oldPageCount + " isContrast:" + fragmentBean.getClass().getName());
        if (fragmentBean.isLoading()) {
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "isAlreadyLoading....");
            return;
        }

        // This is null after destroy, so a late count change starts no request.
        RenbeTecContentView contentView = getPictureView();
        if (contentView != null && currentPage < newPageCount) {
            requestPage(currentPage + 1, contentView, new IPreviewDocDataSource.LoadTasksCallback() {
                @Override
                public void onBeforeLoad() {
                }

                @Override
                public void onError(int code) {
                    contentView.showError(code);
                }

                @Override
                public void onSuccess(@NotNull RenbeTecPageData page) {
                    Intrinsics.checkParameterIsNotNull(page, "page");
                    contentView.showAddPage(page);
                }
            });
        }

    }

    @Override
    @Nullable
    public PreviewDocBean getPreviewBean() {
        // Returns the repository's bean, not the field set from the Intent.
        return repository2.getHorizontalBean();
    }

    @Override
    public void requestPage(int pageIndex, @NotNull final RenbeTecView baseView, @NotNull final IPreviewDocDataSource.LoadTasksCallback callback) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final PreviewDocBean.FragmentBean pictureBean = horizontalBean.getPictureBean();
        // A page count of 0 means the count is not known yet, so the first request always passes.
        // With a count of 3, asking for page 4 posts error 5 to the main thread and fetches
        // nothing.
        if (pictureBean.getPageCount() != 0 && pageIndex > pictureBean.getPageCount()) {
            Logger2.logDebugWithTag(RenbeTecTag.getTag(), "request page index bigger than page count pageIndex: " + pageIndex + " count:" + pictureBean.getPageCount());
            BackgroundExecutor.postToMain(new Runnable() {
                @Override
                public final void run() {
                    callback.onError(5);
                }
            });
            return;
        }
        repository2.getOriginPicPreviewPage(horizontalBean.getFileId(), String.valueOf(pageIndex), false, new IPreviewDocDataSource.LoadTasksCallback() {
            @Override
            public void onBeforeLoad() {
                // The loading flag is set here and cleared on both the error and the success path.
                // loadNextPage and onPageCountChange rely on it to avoid requests that overlap.
                pictureBean.setLoading(true);
                callback.onBeforeLoad();
            }

            @Override
            public void onError(int errorCode) {
                pictureBean.setLoading(false);
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(@NotNull RenbeTecPageData page) {
                Intrinsics.checkParameterIsNotNull(page, "page");
                pictureBean.setLoading(false);
                // The count and the current page come from the server's reply, so later bound
                // checks and next-page indexes follow the server. Missing data stores -1 in both.
                pictureBean.setPageCount(page.getData() != null ? page.getData().getPageCount() : -1);
                pictureBean.setCurrentLoadedPage(page.getData() != null ? page.getData().getCurrentPage() : -1);
                callback.onSuccess(page);
            }
        });
    }

    @Override
    public void destroy() {
        // Releases the repository's pending picture request and drops the picture view, so
        // callbacks after teardown do not reach a view that is gone.
        repository2.releaseOriginPicRequest();
        setPictureView(null);
    }

    @Override
    public void attachFragment(@NotNull BaseRenbeTecFragment baseView) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        // An attached fragment always starts with page 1.
        loadPage(1, baseView);
    }

    public RenbeTecPresenterImpl(@NotNull Intent intent, @NotNull RenbeTecMainView mainView) {
        // The order matters: mainView2 is set before initFromIntent, and initFromIntent fills
        // horizontalBean and repository2, which every other method uses.
        super(intent, mainView);
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Intrinsics.checkParameterIsNotNull(mainView, "mainView");
        setIntent(intent);
        mainView2 = mainView;
        initFromIntent(intent);
    }
}
