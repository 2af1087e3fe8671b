/*
 * Drives the preview screen: startPreview fetches page 0 and starts a FileInfoPoller,
 * PreviewResponseHandler turns each fetched page into view calls, and loadMore requests the next
 * page. currentPage, pageCount and isLoading are shared between these paths. isLoading blocks a
 * second fetch while one is pending, and pageCount comes from the total of each non-empty page.
 * PreviewCallback watches the polled status and stops the poller once it reports code "3".
 */
package app.renbetec.adapter;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.welterel.download.ChooseSaveFormatDialog;

import app.document.FileInfoPoller;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.graphics.util.ListUtils;
import app.util2.NetworkUtils;
import app.util2.ThreadUtils;
import download.DownloadInfo;
import g.l.p.x.download.DownloadManager;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RenbeTecPresenterImpl implements RenbeTecPresenter {
   @NotNull public final PreviewView view;
   public final PreviewDataSource dataSource;
   public final PreviewResponseHandler responseHandler;
   /**
    * Zero-based index of the last requested page; rolled back by one on a failed fetch.
    */
   public int currentPage;
   @Nullable public FileInfoPoller loader;
   public boolean isLoading;
   /**
    * Total pages from the last non-empty response; 0 until the first one arrives.
    */
   public int pageCount;
   @Nullable public String fileId;
   @Nullable public String fileName;

   @Override
   public boolean isLastPage() {
      // With pageCount 3, pages are 0 to 2, so currentPage 2 is last; with pageCount 0 every page
      // counts as last.
      return this.currentPage >= this.pageCount - 1;
   }

   @NotNull
   public final PreviewView getView() {
      return this.view;
   }

   @Override
   public void startPreview(@NotNull String fid, @NotNull String name) {
      this.fileId = fid;
      this.fileName = name;
      this.currentPage = 0;
      this.view.showLoading();
      this.isLoading = true;
      this.dataSource.fetchPreview(fid, this.currentPage, this.responseHandler);
      // The poller runs alongside the first page fetch; its callback may switch the view to a save
      // or open state.
      this.loader = new FileInfoPoller(fid, new PreviewCallback());
      if (this.loader != null) {
         this.loader.start();
      }
   }

   /**
    * Nothing runs on start: the preview begins with startPreview(fileId, fileName).
    */
   @Override
   public void start() {
   }

   @Override
   public void destroy() {
      if (this.loader != null) {
         this.loader.stop();
      }
      TranslateApi.cancelRequests(19);
   }

   @Override
   public void openDocument() {
      DownloadManager.openDocument(this.view.getContext(), this.fileId, this.fileName);
   }

   @Override
   public void loadMore() {
      // Calls while a fetch is pending are ignored; the flag clears in the response handler.
      if (!this.isLoading) {
         // Offline, the error is shown after 600 ms and no counter or flag changes, so a later
         // call retries the same page.
         if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getApplication())) {
            ThreadUtils.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  getView().showError();
               }
            }, 600);
         } else {
            if (this.fileId != null) {
               // More pages remain only while currentPage is below pageCount - 1; e.g. pageCount 3
               // lets currentPage reach 2, then showNoMore.
               if (this.currentPage < this.pageCount - 1) {
                  ++this.currentPage;
                  this.view.showLoading();
                  this.isLoading = true;
                  this.dataSource.fetchPreview(this.fileId, this.currentPage, this.responseHandler);
               } else {
                  this.view.showNoMore();
               }
            }

         }
      }
   }

   public final class PreviewCallback implements FileInfoPoller.PollCallback {
      @Override
      public void onInfoLoaded(@NotNull final DataBean dataBean) {
         ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
               // Only code "3" changes state; any other code leaves the view alone and does not
               // stop the poller.
               if ("3".equals(dataBean.getCode())) {
                  // A local copy for this file id and name selects showOtherApp, otherwise
                  // showSaveState.
                  if (DownloadManager.hasLocalFile(RenbeTecPresenterImpl.this.fileId, RenbeTecPresenterImpl.this.fileName)) {
                     RenbeTecPresenterImpl.this.getView().showOtherApp();
                  } else {
                     RenbeTecPresenterImpl.this.getView().showSaveState();
                  }

                  FileInfoPoller loader = RenbeTecPresenterImpl.this.loader;
                  if(loader!=null)
                     loader.stop();
               }

            }
         });
      }

      @Override
      public void onFailed() {
      }
   }

   @Override
   public void download() {
      if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getApplication())) {
         (new ChooseSaveFormatDialog(this.view.getContext(), this.fileId!=null ? this.fileId: "", new ChooseSaveFormatDialog.FormatListener() {
            @Override
            public void onChosen(@NotNull String format, boolean isTranslated) {
               // After a format is chosen, the download is keyed by fileId, its URL is built from
               // fileId, the format and the translation choice, and the file is saved in the
               // download directory.
               RenbeTecPresenterImpl.this.getView().showDownloading();
               DownloadInfo info = new DownloadInfo();
               info.taskKey = RenbeTecPresenterImpl.this.fileId;
               info.url = DownloadManager.buildUrl(RenbeTecPresenterImpl.this.fileId, format, isTranslated);
               File dir = DownloadManager.getDownloadDir();
               info.saveDir = dir.getAbsolutePath();
               info.setFileName(DownloadManager.getFileName(RenbeTecPresenterImpl.this.fileName, RenbeTecPresenterImpl.this.fileId, format));
               DownloadManager.getInstance().start(info);
            }
            })).show();
      } else {
         STToastUtils.showToast(SogouApplication.Companion.getApplication(), SogouApplication.Companion.getApplication().getResources().getString(R.string.no_internet_title));
      }

   }

   public final class PreviewResponseHandler implements ResponseCallback<RenbeTec> {
      @Override
      public void onSuccess(@NotNull RenbeTec data, @Nullable NetworkRequest request) {
         // Loading clears at once on success, unlike onError, which clears it after its 600 ms
         // delay.
         RenbeTecPresenterImpl.this.isLoading = false;
         if (data.getPreview() != null) {
            RenbeTec.PreviewInfo info = data.getPreview();
            if(info!=null) {
               if (!ListUtils.isEmpty(info.getItems())) {
                  try {
                     String total = data.getTotal();
                     // A non-numeric total throws inside parseInt and is ignored, keeping the
                     // previous pageCount; a null total sets it to 0.
                     RenbeTecPresenterImpl.this.pageCount = total != null ? Integer.parseInt(total) : 0;
                  } catch (Exception ignored) {
                  }

                  RenbeTec.PreviewInfo previewInfo = data.getPreview();
                  if (previewInfo != null) {
                     List<RenbeTec.PreviewInfo.PreviewItem> itemList = previewInfo.getItems();
                     if(itemList!=null)
                        RenbeTecPresenterImpl.this.getView().showData(itemList);
                  }
                  return;
               }
            }
         }

         // Reached when the page has no preview or no items; pageCount is left as it was.
         RenbeTecPresenterImpl.this.getView().showNoMore();
      }

      @Override
      public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
         // Stepping back makes the next loadMore request the failed page again; page 0 stays 0.
         if (RenbeTecPresenterImpl.this.currentPage > 0) {
            --RenbeTecPresenterImpl.this.currentPage;
         }
         // isLoading stays true until the delayed runnable runs, so loadMore is ignored during
         // those 600 ms.
         ThreadUtils.postDelayed(new Runnable() {
            @Override
            public final void run() {
               RenbeTecPresenterImpl.this.isLoading = false;
               RenbeTecPresenterImpl.this.getView().showError();
            }
         }, 600);
      }
   }

   public RenbeTecPresenterImpl(@NotNull PreviewView mView) {
      super();
      this.view = mView;
      this.dataSource = new PreviewRemoteSource();
      this.responseHandler = new PreviewResponseHandler();
   }
}
