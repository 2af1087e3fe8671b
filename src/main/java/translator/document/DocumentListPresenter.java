/*
 * Presenter that connects a DocumentView to the shared DocumentFinder. It registers itself as the
 * finder's callback, tells the view which document types exist, and sends per-type list requests
 * to DocumentFilterTask on a background executor. Type lists live in the finder's last-result map
 * under the keys all_type, .doc.docx and .pdf. loadTypes can fill that map itself, either from a
 * stored path list or from a MIME-type query through MediaFileQuery. destroy clears the view and
 * the finder callback, so background work that finishes later skips its view updates.
 */
package translator.document;

import android.content.Context;

import com.evrovan.translator.app.SogouApplication;

import app.docs.finder.DocumentFinder;
import app.docs.finder.FileListStore;
import app.docs.finder.FileNameInfo;
import app.docs.finder.FindCallback;
import app.docs.finder.MediaFileQuery;
import thread.pool.BackgroundExecutor;

import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentListPresenter implements DocumentPresenter, FindCallback {

    @NotNull
    public final Context mContext;
    /**
     * Cleared by destroy, so every use checks it for null first.
     */
    @Nullable
    public DocumentView view;

    @NotNull
    public final Context getContext() {
        return this.mContext;
    }

    @Nullable
    public final DocumentView getView() {
        return this.view;
    }

    public DocumentListPresenter(@NotNull Context mContext, @Nullable DocumentView view) {
        this.mContext = mContext;
        this.view = view;
        DocumentView currentView;
        if (this.view != null) {
            currentView = this.view;
            // Registering here lets the view call into the presenter as soon as construction ends.
            currentView.setPresenter(this);
        }
    }

    @Override
    public void start() {
        // The callback is registered before loadTypes, so the finder reports to this presenter
        // from this point on.
        DocumentFinder.INSTANCE.setCallback(this);
        this.loadTypes();
    }


    public void loadTypes() {
        final DocumentFinder finder = DocumentFinder.INSTANCE;
        // A cached, non-empty map is used as it is: its key set becomes the type list and nothing
        // else is loaded.
        if (finder.getLastResult() != null) {
            Map lastResult = finder.getLastResult();

            if (!lastResult.isEmpty()) {
                if (this.view != null) {
                    Map latest = finder.getLastResult();

                    this.view.showTypes((Set) latest.keySet());
                }

                return;
            }
        }


        // The background fallback load starts only while the finder is running. With no cached map
        // and no running search, the view shows the empty state.
        if (finder.isRunning()) {
            if (this.view != null) {
                this.view.showLoading(true);
            }

            BackgroundExecutor.getInstance().execute((Runnable)(new Runnable() {

                @Override
                public final void run() {
                    // 新建文件存储列表，用于存储所有的文件
                    Map typeMap = (Map)(new LinkedHashMap());

                    /** 1. 读取本地保存的文件列表 **/
                    FileListStore fileListStore = new FileListStore();
                    // Reads the path strings saved under all_type; each one is turned into a File
                    // below.
                    List<String> fileStrList = fileListStore.loadList(SogouApplication.Companion.getContext(), "all_type");
                    /** 2. 修改 fileStrList 为 DOC / PDF 形式的文件信息  **/
                    if(fileStrList != null &&  fileStrList.size() > 0) {
                        // 存储一个总的type
                        List allTypeList = (List)(new ArrayList());
                        // 存储每个type list
                        List typeListDoc = (List)(new ArrayList());
                        List typeListPdf = (List)(new ArrayList());

                        for(String item: fileStrList) {
                            FileNameInfo nameInfo = new FileNameInfo(new File(item));
                            // The suffix test runs on the whole path and ignores case. For
                            // example, /a/Report.DOCX goes to the Word list and to all_type, while
                            // /a/b.txt is dropped.
                            if (StringsKt.endsWith(item, "doc", true) || StringsKt.endsWith(item, "docx", true)) {
                                typeListDoc.add(nameInfo);
                                allTypeList.add(nameInfo);
                            } else if (StringsKt.endsWith(item, "pdf", true)) {
                                typeListPdf.add(nameInfo);
                                allTypeList.add(nameInfo);
                            }
                        }
                        typeMap.put("all_type", allTypeList);
                        typeMap.put(".doc.docx", typeListDoc);
                        typeMap.put(".pdf", typeListPdf);

                        // Replaces the finder's cached map, so later loadDocuments calls filter
                        // these lists.
                        DocumentFinder.INSTANCE.setLastResult(typeMap);

                        // The type set always holds all three keys, even when one of the lists is
                        // empty.
                        Set types = SetsKt.setOf(new String[]{"all_type", ".doc.docx", ".pdf"}); // 所有类型
                        if (DocumentListPresenter.this.getView() != null) {
                            DocumentView currentView = DocumentListPresenter.this.getView();
                            currentView.showTypes(types);
                        }
                    } else {
                        /** 如果本地没有保存的文件地址，则去获取新的文本，并进行存储 **/
                        DocumentListPresenter.this.setLoading(true);
                        // Find files in the device by MIME type.
                        List fileList = (new MediaFileQuery()).queryFiles(DocumentListPresenter.this.getContext(),
                                "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf");
                        Map resultMap = (Map)(new LinkedHashMap());
                        List typeListDoc = (List)(new ArrayList());
                        List typeListPdf = (List)(new ArrayList());
                        List allTypeList = (List)(new ArrayList());

                        // 存储所有的文件
                        Iterator fileIterator = fileList.iterator();

                        while(fileIterator.hasNext()) {
                            FileNameInfo item = (FileNameInfo)fileIterator.next();
                            // Here the extension is compared exactly. Extension pdf goes to the
                            // PDF list, doc or docx goes to the Word list, and anything else goes
                            // to none.
                            if (!item.getExtension().equals("doc") && !item.getExtension().equals("docx")) {
                                if (item.getExtension().equals("pdf")) {
                                    typeListPdf.add(item);
                                    allTypeList.add(item);
                                }
                            } else {
                                typeListDoc.add(item);
                                allTypeList.add(item);
                            }
                        }
                        resultMap.put("all_type", allTypeList);
                        resultMap.put(".doc.docx", typeListDoc);
                        resultMap.put(".pdf", typeListPdf);
                        DocumentFinder.INSTANCE.setLastResult(resultMap);
                        /** 3. 按不同类型显示文件 **/
                        Set types = SetsKt.setOf(new String[]{"all_type", ".doc.docx", ".pdf"});
                        if (DocumentListPresenter.this.getView() != null) {
                            DocumentView currentView = DocumentListPresenter.this.getView();
                            currentView.showTypes(types);
                        }
                    }
                }
            }));
        } else if (this.view != null) {
            this.view.showEmptyDocument();
        }

    }

    @Override
    public void loadDocuments(@NotNull String suffixType, @NotNull String source, @Nullable DocumentListCallback callback) {
        if (this.view != null) {
            // The loading indicator is hidden at the start of every request.
            this.view.showLoading(false);
        }

        final DocumentFinder finder = DocumentFinder.INSTANCE;
        if (finder.getLastResult() != null) {
            Map lastResult = finder.getLastResult();
            boolean hasType;
            if (lastResult != null && lastResult.containsKey(suffixType)) {
                hasType = true;
            } else {
                hasType = false;
            }

            // Filtering goes to the background executor only when the cached map has this
            // suffixType. A missing key answers null right away on the calling thread.
            if (hasType) {
                BackgroundExecutor executor = BackgroundExecutor.getInstance();
                Runnable filterTask = (Runnable)(new translator.document.DocumentFilterTask(suffixType, source, callback));
                executor.submit(filterTask);
            } else if (callback != null) {
                callback.onResult((List)null);
            }
        } else if (!finder.isRunning() && callback != null) {
            callback.onResult((List)null);
        }

    }

    @Override
    public void onSuccess(@NotNull Map<String, List<FileNameInfo>> result, boolean refresh) {
        // A result counts only if it is non-empty and has an all_type entry; otherwise the view
        // shows the empty state. When refresh is false, a usable result changes nothing.
        if (!result.isEmpty() && result.get("all_type") != null) {
            if (refresh && this.view != null) {
                this.view.showTypes(result.keySet());
            }
        } else if (this.view != null) {
            this.view.showEmptyDocument();
        }

    }

    /**
     * The reason code is not read; every failure leads to the empty state.
     */
    @Override
    public void onFailure(int reason) {
        if (this.view != null) {
            this.view.showEmptyDocument();
        }

    }

    @Override
    public void destroy() {
        // Clearing the view lets background tasks see null through getView and skip their view
        // calls.
        this.view = null;
        DocumentFinder.INSTANCE.setCallback((FindCallback)null);
    }

    @Override
    public void stop() {
        // Starts a new finder search with this presenter as its callback.
        DocumentFinder.INSTANCE.startFind(this);
    }

    public final void setLoading(boolean isLoading) {
    }
}
