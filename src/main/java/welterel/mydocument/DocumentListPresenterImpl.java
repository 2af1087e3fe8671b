/*
 * Drives the paged document list screen. It fetches pages through a DocumentDataSource, pushes
 * results to the DocumentListView, and polls the server state of items in state "1" until they
 * fail or finish. start, refresh and loadMore share the loading flag, currentPage and pageCount,
 * and the inner callbacks update them; refresh and loadMore do nothing while the flag is set.
 * Pollers are tracked weakly in downloadTasks: a non-empty refresh stops and forgets them before
 * starting new ones, and destroy stops the ones still reachable.
 */
package welterel.mydocument;

import android.os.Handler;

import com.evrovan.translator.app.SogouApplication;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.document.FileInfoPoller;
import app.renbetec.adapter.DataBean;
import g.l.p.x.download.DownloadManager;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.graphics.util.ListUtils;
import app.util2.NetworkUtils;
import app.util2.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentListPresenterImpl implements DocumentListPresenter {

   /**
    * Set before each page request and cleared by both page callbacks on success or error; delete
    * requests do not touch it.
    */
   public boolean loading;
   @NotNull
   public DocumentListView view;
   /**
    * Page last requested, starting at 1. loadMore advances it before the request, and
    * LoadMoreCallback.onError steps it back.
    */
   public int currentPage;
   /**
    * Page total from the last non-empty response, or 0 when that response carried none.
    */
   public int pageCount;
   @NotNull
   public DocumentDataSource dataSource;

   @NotNull
   public DocumentListPresenterImpl.LoadMoreCallback loadMoreCallback;


   @NotNull
   public DocumentListPresenterImpl.RefreshCallback refreshCallback;

   /**
    * Holds weak references, so this set does not keep pollers alive; entries stay until a refresh
    * clears the set.
    */
   public final Set<WeakReference<FileInfoPoller>> downloadTasks;

   @Override
   public void deleteFile(@NotNull String fid, int position) {
      // The position travels with the callback so the view can drop that row when the delete
      // succeeds.
      this.dataSource.deleteFile(fid, new DocumentListPresenterImpl.DeleteCallback(position));
   }

   @Override
   public void clearAll() {
      // -1 tells DeleteCallback to show the empty state instead of removing one row.
      this.dataSource.deleteAll(new DocumentListPresenterImpl.DeleteCallback(-1));
   }

   /**
    * Loads currentPage through loadMoreCallback, so the first page is appended to the view. Unlike
    * refresh and loadMore, this does not check the loading flag first.
    */
   @Override
   public void start() {
      if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getInstance())) {
         view.showError();
      } else {
         loading = true;
         view.showLoading();
         dataSource.loadPage(currentPage, this.loadMoreCallback);
      }

   }

   @Override
   public void refresh() {
      if (!this.loading) {
         if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getInstance())) {
            // When offline, the error appears after 600 ms and no paging state changes, so a later
            // refresh can try again.
            ThreadUtils.postDelayed(new Runnable() {
               public final void run() {
                  DocumentListPresenterImpl.this.getView().showError();
               }
            }, 600);
         } else {
            // Resets paging so that later loadMore calls continue from page 2.
            currentPage = 1;
            pageCount = 1;
            loading = true;
            dataSource.loadPage(currentPage, refreshCallback);
         }

      }
   }

   @Override
   public void loadMore() {
      if (!loading) {
         view.showLoading();
         // showLoading has already run. When offline, the error replaces it after 600 ms through a
         // Handler on the calling thread, and loading stays false.
         if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getInstance())) {
            (new Handler()).postDelayed(new Runnable() {
               public final void run() {
                  DocumentListPresenterImpl.this.getView().showError();
               }
            }, 600L);
         } else if (currentPage < pageCount) {
            ++currentPage;
            loading = true;
            view.showLoading();
            dataSource.loadPage(currentPage, loadMoreCallback);
         } else {
            view.showNoMore();
         }

      }
   }

   /**
    * Static bridges that the inner callbacks use to reach the presenter's state merge, task set
    * and download start.
    */
   public static final void applyMergedStates(DocumentListPresenterImpl presenter, List<DocumentListData.DocumentItem> list) {
      presenter.mergeCurrentStates(list);
   }

   public static final Set<WeakReference<FileInfoPoller>> getDownloadTasks(DocumentListPresenterImpl presenter) {
      return presenter.downloadTasks;
   }

   public static final void startDownloads(DocumentListPresenterImpl presenter, List<DocumentListData.DocumentItem> list) {
      presenter.startDownloadTasks(list);
   }

   // Starts polling the server state of every item that is still being translated.
   public final void startDownloadTasks(List<DocumentListData.DocumentItem> items) {
      // Only items whose state is exactly "1" and that have a file id get a poller.
      if (!ListUtils.isEmpty(items)) {
         int i = 0;

         for(int size = items.size(); i < size; ++i) {
            if (Intrinsics.areEqual(items.get(i).getState(), "1")) {
               DocumentListData.DocumentItem item = items.get(i);
               if (item != null) {
                  String fileId = item.getFileId();
                  if (fileId != null) {
                     DocumentListPresenterImpl.DownloadStateListener listener = new DocumentListPresenterImpl.DownloadStateListener(items.get(i));
                     FileInfoPoller poller = new FileInfoPoller(fileId, listener);
                     // The poller needs the listener when it is built, so the listener receives
                     // its poller afterwards and can stop it later.
                     listener.setTask(poller);
                     poller.start();
                     // Pollers are added across pages, so after several loadMore calls the set
                     // holds pollers from every page.
                     this.downloadTasks.add(new WeakReference<>(poller));
                  }
               }
            }
         }

      }
   }

   public final void setLoading(boolean loading) {
      this.loading = loading;
   }

   public final void setPageCount(int pageCount) {
      this.pageCount = pageCount;
   }


   // Keeps the states already known for items that are shown again after a refresh.
   public final void mergeCurrentStates(List<DocumentListData.DocumentItem> newItems) {
      // Must run before showList replaces the view's list, because the current items are read from
      // the view.
      List<DocumentListData.DocumentItem> currentItems = view.getCurrentList();
      if (!ListUtils.isEmpty(currentItems) && !ListUtils.isEmpty(newItems) && newItems != null) {
         for (DocumentListData.DocumentItem nItem : newItems) {
            if (currentItems != null) {
               for (DocumentListData.DocumentItem cItem : currentItems) {
                  // Compares every new item with every current one; if several current items share
                  // the id, the last one's state wins.
                  if (nItem.getFileId() != null && Intrinsics.areEqual(nItem.getFileId(), cItem.getFileId())) {
                     nItem.setState(cItem.getState());
                  }
               }
            }
         }

      }
   }

   @Override
   public void destroy() {
      // Stops each poller that is still reachable; the set itself is left unchanged.
      Iterator<WeakReference<FileInfoPoller>> iterator = this.downloadTasks.iterator();

      while(iterator.hasNext()) {
         FileInfoPoller poller = iterator.next().get();
         if (poller != null) {
            poller.stopPolling();
         }
      }

      TranslateApi.cancelRequests(22);
   }

   @NotNull
   public final DocumentListView getView() {
      return this.view;
   }

   public DocumentListPresenterImpl(@NotNull DocumentListView mView) {
      super();
      this.view = mView;
      this.dataSource = new DocumentRemoteSource();
      this.currentPage = 1;
      this.pageCount = 1;
      this.loadMoreCallback = new DocumentListPresenterImpl.LoadMoreCallback();
      this.refreshCallback = new DocumentListPresenterImpl.RefreshCallback();
      this.downloadTasks = new LinkedHashSet<>();
   }

   public final class RefreshCallback implements ResponseCallback<DocumentListData> {

      @Override
      public void onSuccess(@NotNull DocumentListData data, @Nullable NetworkRequest request) {
         Intrinsics.checkParameterIsNotNull(data, "data");
         // An empty refresh shows the empty state and leaves running pollers and pageCount as they
         // were.
         if (ListUtils.isEmpty(data.getList())) {
            view.showEmpty();
         } else {
            // Pollers from the previous list are stopped and forgotten before the new list starts
            // its own.
            Iterator<WeakReference<FileInfoPoller>> iterator = getDownloadTasks(DocumentListPresenterImpl.this).iterator();

            while(iterator.hasNext()) {
               FileInfoPoller poller = iterator.next().get();
               if (poller != null) {
                  poller.stopPolling();
               }
            }

            DocumentListPresenterImpl.getDownloadTasks(DocumentListPresenterImpl.this).clear();
            // Order matters: states are merged from the old list, then the list is shown, then
            // polling starts only for items still in state "1". Items already known to be finished
            // are therefore not polled again.
            DocumentListPresenterImpl.applyMergedStates(DocumentListPresenterImpl.this, data.getList());
            view.showList(data.getList());
            DocumentListPresenterImpl.startDownloads(DocumentListPresenterImpl.this, data.getList());
            Integer pages = data.getPages();
            // A null page count becomes 0, so loadMore then reports that there are no more pages.
            setPageCount(pages != null ? pages : 0);
         }
         loading(false);

      }

      @Override
      public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
         view.showError();
         loading(false);
      }

      private void loading(boolean value) {
         setLoading(value);
      }
   }

   /**
    * Watches one item's polled state; the same listener object both updates the item and stops its
    * own poller.
    */
   public final class DownloadStateListener implements FileInfoPoller.PollCallback {
      @Nullable
      public FileInfoPoller task;
      @NotNull
      public final DocumentListData.DocumentItem item;

      @Override
      public void onInfoLoaded(@NotNull DataBean dataBean) {
         Intrinsics.checkParameterIsNotNull(dataBean, "dataBean");
         String state = dataBean.getCode();
         if (state != null) {
            // A repeated code returns early, so the view is redrawn only when the state changes; a
            // null code is skipped by the enclosing check.
            if (Intrinsics.areEqual(state, this.item.getState())) {
               return;
            }
            this.item.setState(state);
            // Failed or finished: stop polling this file
            switch(state) {
               // Negative codes -1 to -4 end polling, and the item keeps that code as its state.
               case "-1":
               case "-2":
               case "-3":
               case "-4": {
                  FileInfoPoller poller = this.task;
                  if (poller != null) {
                     poller.stopPolling();
                  }
                  break;
               }
               case "3": {
                  FileInfoPoller poller = this.task;
                  if (poller != null) {
                     poller.stopPolling();
                  }

                  // A finished file that already exists locally is shown as "1001" instead of "3".
                  if (DownloadManager.hasLocalFile(this.item.getFileId(), this.item.getFileName())) {
                     this.item.setState("1001");
                  }
                  break;
               }
               default:
                  break;
            }

            // Every changed state is pushed to the view, including states that keep polling
            // running.
            DocumentListPresenterImpl.this.getView().refreshItem(this.item);
         }

      }

      @Override
      public void onFailed() {
      }

      public final void setTask(@Nullable FileInfoPoller poller) {
         this.task = poller;
      }

      public DownloadStateListener(@NotNull DocumentListData.DocumentItem listData) {
         super();
         Intrinsics.checkParameterIsNotNull(listData, "listData");
         this.item = listData;
      }
   }

   /**
    * The row index captured when the delete was requested.
    */
   public final class DeleteCallback implements ResponseCallback<ResponseStatus> {
      public int position;

      @Override
      public void onSuccess(@NotNull ResponseStatus data, @Nullable NetworkRequest request) {
         Intrinsics.checkParameterIsNotNull(data, "data");
         if (position == -1) {
            getView().showEmpty();
         } else {
            getView().removeFile(position);
         }

      }

      @Override
      public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
         getView().showDeleteFailTip();
      }

      public DeleteCallback(int position) {
         super();
         this.position = position;
      }
   }

   public final class LoadMoreCallback implements ResponseCallback<DocumentListData> {

      @Override
      public void onSuccess(@NotNull DocumentListData dataInfo, @Nullable NetworkRequest request) {
         Intrinsics.checkParameterIsNotNull(dataInfo, "dataInfo");
         // An empty page shows that there are no more items and leaves pageCount unchanged.
         if (ListUtils.isEmpty(dataInfo.getList())) {
            view.showNoMore();
         } else {
            DocumentListView listView = view;
            List<DocumentListData.DocumentItem> list = dataInfo.getList();
            if (list == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            listView.addDocumentList(list);
            DocumentListPresenterImpl.startDownloads(DocumentListPresenterImpl.this, dataInfo.getList());
            Integer pages = dataInfo.getPages();
            // Updated on every non-empty page, so the server's latest count bounds further
            // loadMore calls.
            setPageCount(pages != null ? pages : 0);
         }
         setLoading(false);

      }

      @Override
      public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
         // Steps back so the next loadMore asks for the failed page again. For example, a failed
         // page 3 sets currentPage back to 2, while page 1 loaded by start is never decremented.
         if (currentPage > 1) {
            --currentPage;
         }
         view.showError();
         setLoading(false);
      }
   }
}
