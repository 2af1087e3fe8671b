/*
 * Walks a directory tree breadth-first on an RxJava IO thread and collects files whose names end
 * in configured suffixes into a map keyed by suffix. Every match is also filed under all_type.
 * startScan runs findDocuments off the main thread and delivers the map on the Android main thread
 * to deliverResult. deliverResult turns a map into onSuccess, and a null map or an error into
 * onFailure(1). walkDirectoryTree and checkFile share the result map and the scannedCount counter.
 * walkDirectoryTree stops early once cancelled is set, and findDocuments then returns null.
 */
package app.docs.finder;

import android.text.TextUtils;

import ocr.translate.Logger2;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileScanner {
    /**
     * Read across threads, hence volatile; checked before each directory and each child so a scan
     * can stop partway.
     */
    public volatile boolean cancelled;
    /**
     * Counts files checked plus non-hidden subdirectories queued; the root itself is not counted,
     * and the value is only logged.
     */
    public long scannedCount;
    @NotNull
    public final List<String> suffixes;
    @Nullable
    public final FindCallback callback;

    /**
     * searchIn runs inside the subscription and its map is passed on through onNext. Thrown errors
     * reach onError, which reports them to the callback as a failure.
     */
    public final void startScan(@NotNull final String rootPath) {
        Intrinsics.checkParameterIsNotNull(rootPath, "rootPath");
        io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<Map<String, List<FileNameInfo>>>() {
            @Override
            public final void subscribe(@NotNull io.reactivex.rxjava3.core.ObservableEmitter<Map<String, List<FileNameInfo>>> it) {
                Intrinsics.checkParameterIsNotNull(it, "subscriber");
                try {
                    it.onNext(FileScanner.searchIn(FileScanner.this, rootPath));
                } catch (Exception e) {
                    it.onError(e);
                }

                it.onComplete();
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.core.Observer<Map<String, List<FileNameInfo>>>() {
            @Override
            public void onNext(@Nullable Map<String, List<FileNameInfo>> datas) {
                FileScanner.dispatchResult(FileScanner.this, datas);
            }

            @Override
            public void onSubscribe(@NotNull io.reactivex.rxjava3.disposables.Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@Nullable Throwable e) {
                // RxJava does not accept a null value, so a null map from findDocuments also
                // arrives here as an error; cancellation therefore ends as onFailure(1) too.
                FileScanner.dispatchResult(FileScanner.this, null);
            }
        });
    }

    public static final Map<String, List<FileNameInfo>> searchIn(FileScanner scanner, String path) {
        return scanner.findDocuments(path);
    }

    public static final void dispatchResult(FileScanner scanner, Map<String, List<FileNameInfo>> datas) {
        scanner.deliverResult(datas);
    }

    /**
     * Runs on the main thread because of observeOn.
     */
    public final void deliverResult(Map<String, List<FileNameInfo>> datas) {
        FindCallback cb = this.callback;
        if (datas == null) {
            if (cb != null) {
                cb.onFailure(1);
            }
        } else if (cb != null) {
            // Mask 2 makes FindCallbackDefaults pass isForceUpdate as true; the false argument is
            // ignored.
            FindCallback.FindCallbackDefaults.onSuccess(cb, datas, false, 2, (Object) null);
        }

    }

    public FileScanner(@NotNull List<String> suffixList, @Nullable FindCallback callback) {
        Intrinsics.checkParameterIsNotNull(suffixList, "suffixList");
        this.suffixes = suffixList;
        this.callback = callback;
    }

    /**
     * Mask bit 1 replaces suffixList with all_type, .doc.docx and .pdf; bit 2 drops the callback.
     * DocumentFinder passes mask 1, so it gets the defaults and keeps its callback.
     */
    public FileScanner(List suffixList, FindCallback callback, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? CollectionsKt.mutableListOf(new String[]{"all_type", ".doc.docx", ".pdf"}) : suffixList, (mask & 2) != 0 ? null : callback);
    }

    public final void checkFile(File file, Map<String, List<FileNameInfo>> result) {
        ++this.scannedCount;

        for (String suffix : this.suffixes) {
            if ("all_type".equals(suffix)) {
                continue;
            }

            // ".doc.docx" collects both .doc and .docx files
            docSuffix:
            {
                if (suffix.equals(".doc.docx")) {
                    String name = file.getName();
                    Intrinsics.checkExpressionValueIsNotNull(name, "file.name");
                    // Case-insensitive, so Notes.DOCX matches; a name ending in neither breaks out
                    // to the plain suffix test below, which then does not match either.
                    if (!StringsKt.endsWith(name, ".doc", true)) {
                        String docxName = file.getName();
                        Intrinsics.checkExpressionValueIsNotNull(docxName, "file.name");
                        if (!StringsKt.endsWith(docxName, ".docx", true)) {
                            break docSuffix;
                        }
                    }

                    this.addFile(result, suffix, file);
                    this.addFile(result, "all_type", file);
                    Logger2.logDebugWithTag("FindDocument", "Save file: " + file.getAbsolutePath());
                    continue;
                }
            }

            String name = file.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "file.name");
            // Example: Report.PDF ends with .pdf ignoring case, so it lands in the .pdf list and
            // in all_type.
            if (StringsKt.endsWith(name, suffix, true)) {
                this.addFile(result, suffix, file);
                this.addFile(result, "all_type", file);
                Logger2.logDebugWithTag("FindDocument", "Save file: " + file.getAbsolutePath());
            }
        }

    }

    /**
     * Creates a suffix's list on its first match, so keys appear only for suffixes that matched,
     * in order of first match since the map is a LinkedHashMap.
     */
    public final void addFile(Map<String, List<FileNameInfo>> result, String suffix, File file) {
        List<FileNameInfo> files = result.get(suffix);
        if (files == null) {
            files = new ArrayList<>();
            result.put(suffix, files);
        }

        files.add(new FileNameInfo(file));
    }

    public final Map<String, List<FileNameInfo>> findDocuments(String rootPath) {
        Logger2.logDebugWithTag("FindDocument", "start find document task");
        Map<String, List<FileNameInfo>> result = new LinkedHashMap<>();

        try {
            long startTime = System.currentTimeMillis();
            // An empty root skips the walk and yields an empty map, which is still delivered as
            // success.
            if (!TextUtils.isEmpty(rootPath)) {
                this.walkDirectoryTree(new File(rootPath), result);
            }

            Logger2.logDebugWithTag("FindDocument", "file count: " + this.scannedCount);
            Logger2.logDebugWithTag("FindDocument", "task over, cast time millions: " + (System.currentTimeMillis() - startTime));
            // A cancelled scan returns null rather than a partial map.
            if (!this.cancelled) {
                try {
                    Iterator<List<FileNameInfo>> iterator = result.values().iterator();

                    while (iterator.hasNext()) {
                        List<FileNameInfo> value = iterator.next();
                        // Sorts each list newest first; a sort failure is printed and the map is
                        // still returned as it stands.
                        Collections.sort(value, new ModifiedTimeComparator());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public final void walkDirectoryTree(File rootFile, Map<String, List<FileNameInfo>> result) {
        // A FIFO queue gives breadth-first order, so every entry of a directory is checked before
        // going deeper.
        ArrayDeque<File> dequeue = new ArrayDeque<>();
        dequeue.offer(rootFile);

        while (true) {
            File file;
            do {
                if (this.cancelled || dequeue.isEmpty()) {
                    return;
                }

                file = dequeue.poll();
            } while (file == null);

            // listFiles returns null for plain files and unreadable directories, and such entries
            // are skipped.
            File[] files = file.listFiles();
            if (files != null) {
                boolean isEmpty = false;
                if (files.length == 0) {
                    isEmpty = true;
                }

                if (!isEmpty) {
                    int length = files.length;

                    for (int i = 0; i < length; ++i) {
                        File child = files[i];
                        if (this.cancelled) {
                            return;
                        }

                        if (child != null) {
                            if (child.isDirectory()) {
                                // Hidden directories are not entered, but hidden files inside
                                // visited directories are still checked.
                                if (!child.isHidden()) {
                                    ++this.scannedCount;
                                    dequeue.offer(child);
                                }
                            } else {
                                this.checkFile(child, result);
                            }
                        }
                    }
                }
            }
        }
    }
}
