/*
 * Walks a directory tree breadth-first on an I/O thread, sorts files into lists keyed by suffix,
 * and hands the map to a callback on the Android main thread. startAsync runs findFiles, which
 * calls scanDirectory; that queues subdirectories and passes each plain file to matchFile, which
 * files it under every matching suffix and under "all_type". The fileCount and cancelled fields
 * are shared across the walk, and a cancelled or failed walk ends in onFailure(1) through
 * deliverResult.
 */
package app.renbetec.file;

import android.text.TextUtils;

import com.evrovan.translator.utils.Logger;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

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

public final class FindTask {
    /**
     * When set, scanDirectory returns at its next check and findFiles yields null.
     */
    public boolean cancelled;
    /**
     * Counts directories and files visited, for logging only.
     */
    public long fileCount;
    @NotNull
    public final List<String> suffixList;
    @Nullable
    public final FindCallback callback;

    public FindTask(@NotNull List<String> suffixList, @Nullable FindCallback callback) {
        this.suffixList = suffixList;
        this.callback = callback;
    }

    // Bit 1 of the mask selects the default suffix list, bit 2 a null callback.
    public FindTask(List list, FindCallback callback, int mask, DefaultConstructorMarker marker) {
        // The default list has "all_type" plus two suffix keys, so results are grouped as
        // "all_type", ".doc.docx" and ".pdf".
        this((mask & 1) != 0 ? CollectionsKt.mutableListOf(new String[]{"all_type", ".doc.docx", ".pdf"}) : list, (mask & 2) != 0 ? null : callback);
    }

    /**
     * Creates the list on first use, so a key appears in the map only once it has a file.
     */
    public final void addFile(Map<String, List<FileItem>> fileMap, String key, File file) {
        List<FileItem> fileItems = fileMap.get(key);
        if (fileItems == null) {
            fileItems = new ArrayList<>();
            fileMap.put(key, fileItems);
        }
        fileItems.add(new FileItem(file));
    }

    public final Map<String, List<FileItem>> findFiles(String rootPath) {
        Logger.d("FindDocument", "start find document task");
        // LinkedHashMap keeps keys in the order their first file was found.
        Map<String, List<FileItem>> fileMap = new LinkedHashMap<>();
        boolean isCancelled;
        try {
            long startTimeMillis = System.currentTimeMillis();
            if (!TextUtils.isEmpty(rootPath)) {
                scanDirectory(new File(rootPath), fileMap);
            }
            Logger.d("FindDocument", "file count: " + this.fileCount);
            Logger.d("FindDocument", "task over, cast time millions: " + (System.currentTimeMillis() - startTimeMillis));
            isCancelled = this.cancelled;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A cancelled walk discards the partial map rather than reporting it.
        if (isCancelled) {
            return null;
        }
        // A sorting failure is printed and the map returned anyway, possibly partly sorted, newest
        // first per list.
        try {
            Iterator<List<FileItem>> it = fileMap.values().iterator();
            while (it.hasNext()) {
                Collections.sort(it.next(), new ModifiedTimeComparator());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return fileMap;
    }

    public final void startAsync(@NotNull final String rootPath) {
        // The search runs on the io scheduler and results are delivered on the Android main
        // thread, where DocumentFinder's state is touched.
        io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<Map<String, List<FileItem>>>() {
            @Override
            public final void subscribe(@NotNull io.reactivex.rxjava3.core.ObservableEmitter<Map<String, List<FileItem>>> subscriber) {
                try {
                    // A null from findFiles is turned into an error by the RxJava 3 emitter, so
                    // cancellation and failure both reach onError.
                    subscriber.onNext(FindTask.this.findFiles(rootPath));
                } catch (Exception e2) {
                    subscriber.onError(e2);
                }
                subscriber.onComplete();
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.core.Observer<Map<String, List<FileItem>>>() {
            @Override
            public void onSubscribe(@NotNull io.reactivex.rxjava3.disposables.Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@Nullable Throwable e) {
                // Every error, including a null result, becomes onFailure(1).
                FindTask.this.deliverResult(null);
            }

            @Override
            public void onNext(@Nullable Map<String, List<FileItem>> map) {
                FindTask.this.deliverResult(map);
            }
        });
    }

    // ".doc.docx" stands for both Word extensions; "all_type" collects every matched file.
    public final void matchFile(File file, Map<String, List<FileItem>> map) {
        this.fileCount++;
        for (String suffix : this.suffixList) {
            // "all_type" is skipped as a suffix; its list fills only from other matches.
            if (!"all_type".equals(suffix)) {
                if (suffix.equals(".doc.docx")) {
                    String name = file.getName();
                    // Case-insensitive: "Notes.DOCX" matches and is filed under ".doc.docx" and
                    // "all_type", then continue skips the generic check for this key.
                    if (StringsKt.endsWith(name, ".doc", true) || StringsKt.endsWith(file.getName(), ".docx", true)) {
                        addFile(map, suffix, file);
                        addFile(map, "all_type", file);
                        Logger.d("FindDocument", "Save file: " + file.getAbsolutePath());
                        continue;
                    }
                }
                String name = file.getName();
                // Generic suffix test, also case-insensitive: with the default list, "report.Pdf"
                // is filed under ".pdf" and "all_type".
                if (StringsKt.endsWith(name, suffix, true)) {
                    addFile(map, suffix, file);
                    addFile(map, "all_type", file);
                    Logger.d("FindDocument", "Save file: " + file.getAbsolutePath());
                }
            }
        }
    }

    public final void deliverResult(Map<String, List<FileItem>> fileMap) {
        if (fileMap == null) {
            FindCallback findCallback = this.callback;
            if (findCallback != null) {
                findCallback.onFailure(1);
            }
        } else {
            FindCallback findCallback2 = this.callback;
            if (findCallback2 != null) {
                // Mask 2 makes forceUpdate true; DocumentFinder's listener ignores this flag and
                // computes its own.
                FindCallback.FindCallbackDefaults.onSuccess(findCallback2, fileMap, false, 2, null);
            }
        }
    }

    // Breadth-first walk of the directory tree, stopping as soon as the task is cancelled.
    public final void scanDirectory(File root, Map<String, List<FileItem>> map) {
        ArrayDeque<File> arrayDeque = new ArrayDeque<>();
        arrayDeque.offer(root);
        while (!arrayDeque.isEmpty()) {
            if (this.cancelled) {
                return;
            }
            File dir = arrayDeque.poll();
            if (dir != null) {
                // listFiles gives null for unreadable folders, which are then skipped like empty
                // ones.
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    for (File child : files) {
                        // Checked per entry as well as per folder, so a cancel takes effect inside
                        // a large folder.
                        if (this.cancelled) {
                            return;
                        }
                        if (child != null) {
                            if (child.isDirectory()) {
                                // Directories count toward fileCount and are queued for a later
                                // level, not scanned right away.
                                this.fileCount++;
                                arrayDeque.offer(child);
                            } else {
                                matchFile(child, map);
                            }
                        }
                    }
                }
            }
        }
    }
}
