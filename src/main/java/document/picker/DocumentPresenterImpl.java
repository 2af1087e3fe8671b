/*
 * Loads the picker's documents, groups them into all, word and pdf lists, and tells the
 * DocumentView which groups exist. The grouped map is shared through DocumentFinder's cached
 * result: loadDocumentTypes reuses it when it is non-empty, or fills it on a background thread,
 * and getDocumentsByType reads lists back by key. As the FindCallback registered in start,
 * onSuccess and onFailure receive the finder's outcomes. destroy clears both the view and the
 * callback. Every view call checks for null, so after destroy nothing reaches the screen.
 */
package document.picker;

import android.content.Context;

import app.renbetec.file.DocumentFinder;
import app.renbetec.file.FileItem;
import app.renbetec.file.FilePathStore;
import app.renbetec.file.FindCallback;
import app.renbetec.file.MediaFileQuery;
import thread.pool.BackgroundExecutor;

import com.evrovan.translator.app.SogouApplication;

import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentPresenterImpl implements DocumentPresenter, FindCallback {

    @Nullable
    public final DocumentView getView() {
        return this.view;
    }

    @Override
    public void start() {
        // Registers this presenter with the finder before loading types; destroy undoes this by
        // setting the callback to null.
        DocumentFinder.INSTANCE.setCallback(this);
        loadDocumentTypes();
    }

    @Override
    public void destroy() {
        // Clearing the view means a background load that finishes later finds no view and updates
        // nothing.
        this.view = null;
        DocumentFinder.INSTANCE.setCallback(null);
    }

    @Override
    @Nullable
    public List<FileItem> getDocumentsByType(@NotNull String suffixType) {
        Intrinsics.checkParameterIsNotNull(suffixType, "suffixType");
        Map<String, List<FileItem>> lastResult = DocumentFinder.INSTANCE.getCachedResult();
        if (lastResult == null || !lastResult.containsKey(suffixType)) {
            return null;
        }
        // The cache is read a second time, and throwNpe covers the case where it became null
        // between the two reads.
        Map<String, List<FileItem>> lastResult2 = DocumentFinder.INSTANCE.getCachedResult();
        if (lastResult2 == null) {
            Intrinsics.throwNpe();
        }
        return lastResult2.get(suffixType);
    }

    @Override
    public void unregister() {
        // Unlike destroy, this only removes the callback and leaves the view attached.
        DocumentFinder.INSTANCE.removeCallback(this);
    }

    @Override
    public void onSuccess(@NotNull Map<String, List<FileItem>> result, boolean changed) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        if (!(!result.isEmpty()) || result.get("all_type") == null) {
            DocumentView documentView = this.view;
            if (documentView != null) {
                documentView.showEmptyDocument();
                return;
            }
            return;
        }
        if (changed) {
            DocumentView documentView2 = this.view;
            if (documentView2 != null) {
                documentView2.showTypes(result.keySet());
            }
        }
    }

    @Override
    public void onFailure(int reason) {
        DocumentView documentView = this.view;
        if (documentView != null) {
            documentView.showEmptyDocument();
        }
    }

    /**
     * There are three outcomes. A non-empty cache is shown at once. With no cache and the finder
     * running, loading is shown and a background task builds the cache. With no cache and the
     * finder idle, the empty state is shown.
     */
    public final void loadDocumentTypes() {
        Map<String, List<FileItem>> lastResult = DocumentFinder.INSTANCE.getCachedResult();
        if (lastResult == null || !(!lastResult.isEmpty())) {
            DocumentFinder documentFinder = DocumentFinder.INSTANCE;
            if (documentFinder.isRunning()) {
                DocumentView documentView = this.view;
                if (documentView != null) {
                    documentView.showLoading();
                }
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Reads the paths saved under all_type using the application context; a
                        // null or empty list falls back to the media query.
                        List<String> paths = new FilePathStore().loadList(SogouApplication.Companion.getAppContext(), "all_type");
                        if (paths != null && paths.size() > 0) {
                            // sort the stored paths into all / word / pdf groups by suffix
                            Map<String, List<FileItem>> result = new LinkedHashMap<>();
                            List<FileItem> wordItems = new ArrayList<>();
                            List<FileItem> pdfItems = new ArrayList<>();
                            List<FileItem> allItems = new ArrayList<>();
                            for (String path : paths) {
                                FileItem fileItem = new FileItem(new File(path));
                                Intrinsics.checkExpressionValueIsNotNull(path, "item");
                                // Grouping uses the path suffix, case-sensitively: a.doc and
                                // a.docx go to word, b.pdf goes to pdf, and c.PDF or c.txt go to
                                // neither. all_type therefore holds only word and pdf files.
                                if (!StringsKt.endsWith(path, "doc", false) && !StringsKt.endsWith(path, "docx", false)) {
                                    if (StringsKt.endsWith(path, "pdf", false)) {
                                        pdfItems.add(fileItem);
                                        allItems.add(fileItem);
                                    }
                                } else {
                                    wordItems.add(fileItem);
                                    allItems.add(fileItem);
                                }
                            }
                            // Keys are inserted in this order into a LinkedHashMap, so a later
                            // keySet keeps the order all, word, pdf. All three keys are present
                            // even when their lists are empty.
                            result.put("all_type", allItems);
                            result.put(".doc.docx", wordItems);
                            result.put(".pdf", pdfItems);
                            // Storing the map in the finder's cache lets later loadDocumentTypes
                            // and getDocumentsByType calls skip this work.
                            DocumentFinder.INSTANCE.setCachedResult(result);
                            Set types = SetsKt.setOf(new String[]{"all_type", ".doc.docx", ".pdf"});
                            // The view is read only at the end, so a presenter destroyed in the
                            // meantime gets no call.
                            DocumentView currentView = DocumentPresenterImpl.this.getView();
                            if (currentView != null) {
                                currentView.showTypes(types);
                            }
                        } else {
                            // nothing stored yet: query the documents by mime type instead
                            DocumentPresenterImpl.this.setLoadingState(true);
                            // Queries the standard mime types for doc, docx and pdf. Unlike the
                            // path branch, grouping here compares the FileItem extension exactly,
                            // so items with any other extension are skipped.
                            List<FileItem> items = new MediaFileQuery()
                                    .queryDocuments(DocumentPresenterImpl.this.getContext(), "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf");
                            Map<String, List<FileItem>> result = new LinkedHashMap<>();
                            List<FileItem> wordItems = new ArrayList<>();
                            List<FileItem> pdfItems = new ArrayList<>();
                            List<FileItem> allItems = new ArrayList<>();
                            for (FileItem item : items) {
                                if (!item.getExtension().equals("doc") && !item.getExtension().equals("docx")) {
                                    if (item.getExtension().equals("pdf")) {
                                        Intrinsics.checkExpressionValueIsNotNull(item, "item");
                                        pdfItems.add(item);
                                        allItems.add(item);
                                    }
                                    continue;
                                }
                                Intrinsics.checkExpressionValueIsNotNull(item, "item");
                                wordItems.add(item);
                                allItems.add(item);
                            }
                            result.put("all_type", allItems);
                            result.put(".doc.docx", wordItems);
                            result.put(".pdf", pdfItems);
                            DocumentFinder.INSTANCE.setCachedResult(result);
                            Set types = SetsKt.setOf(new String[]{"all_type", ".doc.docx", ".pdf"});
                            DocumentView currentView = DocumentPresenterImpl.this.getView();
                            if (currentView != null) {
                                currentView.showTypes(types);
                            }
                        }
                    }
                });
                return;
            }
            // With no cache and no running finder there is nothing to wait for, so the empty state
            // is shown.
            DocumentView documentView2 = this.view;
            if (documentView2 != null) {
                documentView2.showEmptyDocument();
                return;
            }
            return;
        }
        DocumentView documentView3 = this.view;
        if (documentView3 != null) {
            Map<String, List<FileItem>> lastResult2 = DocumentFinder.INSTANCE.getCachedResult();
            if (lastResult2 == null) {
                Intrinsics.throwNpe();
            }
            // Passes the cached map's keys in their insertion order.
            documentView3.showTypes(lastResult2.keySet());
        }
    }


    public final void setLoadingState(boolean state) {
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public DocumentView view;
    @NotNull
    public final Context context;

    /**
     * Passing a view hooks it to this presenter at once. A null view is allowed, and every view
     * call then does nothing.
     */
    public DocumentPresenterImpl(@NotNull Context mContext, @Nullable DocumentView view) {
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        this.context = mContext;
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }
}
