/*
 * Runs one scan of external storage at a time and hands its outcome to the most recently supplied
 * callback. Shared static fields hold the running scanner, the pending callback and the previous
 * result. startFind fills the first two. internalCallback receives the scanner's report on the
 * main thread, compares it against the previous result, and persists or clears the stored path
 * list on a background executor. It then notifies the pending callback and clears both fields so
 * the next startFind can scan again.
 */
package app.docs.finder;

import android.os.Environment;

import androidx.annotation.UiThread;

import ocr.translate.Logger2;
import thread.pool.BackgroundExecutor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@UiThread
public final class DocumentFinder {
    /**
     * Non-null while a scan started by startFind has not yet reported back; isRunning reads it.
     */
    @Nullable
    public static FileScanner scanTask;
    /**
     * Result of the previous successful scan, kept across scans so isSameResult can compare the
     * next one against it.
     */
    @Nullable
    public static Map<String, List<FileNameInfo>> lastResult;
    /**
     * Callback for the current request; each startFind overwrites it, even while a scan is already
     * running, so only the latest caller is notified.
     */
    @Nullable
    public static FindCallback callback;
    public static final DocumentFinder INSTANCE = new DocumentFinder();
    @NotNull
    public static FindCallback internalCallback = new FindCallback() {
        @Override
        public void onFailure(int error) {
            Logger2.logDebugWithTag("FindDocument", "onFailure " + error);
            DocumentFinder finder = DocumentFinder.INSTANCE;
            FindCallback cb = finder.getCallback();
            if (cb != null) {
                cb.onFailure(error);
            }

            // Clearing scanTask after notifying ends the running state, so a later startFind
            // launches a fresh scan.
            finder.setCallback((FindCallback) null);
            finder.setScanTask((FileScanner) null);
        }

        @Override
        public void onSuccess(@NotNull Map<String, List<FileNameInfo>> result, boolean isForceUpdate) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            Logger2.logDebugWithTag("FindDocument", "onSuccess");
            DocumentFinder finder = DocumentFinder.INSTANCE;
            // True when the new result differs from lastResult or there is none; it is passed on
            // as isForceUpdate, and the flag supplied by the scanner is not read.
            boolean equal = !DocumentFinder.compareResults(finder, result, finder.getLastResult());
            Logger2.logInfoWithTag("FindDocument", "isForceUpdate " + equal);
            // Stored only after the comparison above, otherwise the result would be compared with
            // itself.
            finder.setLastResult(result);
            // Each result gets a new FileListStore, shared through the ref with whichever
            // background task runs.
            Ref.ObjectRef ref = new Ref.ObjectRef<>();
            ref.element = new FileListStore();
            // The path list is written on the background executor, so it may still be in progress
            // when the callback below runs; a result without an all_type entry erases the stored
            // list instead.
            if (result.containsKey("all_type")) {
                BackgroundExecutor.getInstance().execute(new SaveAllTask(ref, result));
            } else {
                BackgroundExecutor.getInstance().execute(new ClearAllTask(ref));
            }

            FindCallback cb = finder.getCallback();
            if (cb != null) {
                cb.onSuccess(result, equal);
            }

            finder.setCallback((FindCallback) null);
            finder.setScanTask((FileScanner) null);
        }
    };

    public static final boolean compareResults(DocumentFinder finder, Map result, Map lastResults) {
        return finder.isSameResult(result, lastResults);
    }

    // Calls startFind with a null callback when bit 1 of mask is set
    public static void startFindWithDefaults(DocumentFinder finder, FindCallback callback, int mask, Object handler) {
        if ((mask & 1) != 0) {
            callback = null;
        }

        finder.startFind(callback);
    }

    @Nullable
    public final Map<String, List<FileNameInfo>> getLastResult() {
        return lastResult;
    }

    @Nullable
    public final FindCallback getCallback() {
        return callback;
    }

    /**
     * A scan counts as running from startFind until internalCallback clears scanTask, including
     * the main-thread delivery.
     */
    public final boolean isRunning() {
        return scanTask != null;
    }

    // True only when both results have documents and every new document was already found last time
    public final boolean isSameResult(Map<String, List<FileNameInfo>> results, Map<String, List<FileNameInfo>> lastResults) {
        if (lastResults != null) {
            Collection<FileNameInfo> allDocuments = results.get("all_type");
            if (allDocuments != null && !allDocuments.isEmpty()) {
                Collection<FileNameInfo> lastDocuments = lastResults.get("all_type");
                if (lastDocuments != null && !lastDocuments.isEmpty()) {
                    // Only the key count and the all_type list are compared; other lists are not
                    // inspected. Example: last all_type [a,b] and new [b,a] pass the size checks
                    // and the loop finds both, giving true; a new [a,c] fails at c.
                    if (results.keySet().size() != lastResults.keySet().size()) {
                        return false;
                    }

                    if (results.values().size() != lastResults.values().size()) {
                        return false;
                    }

                    List<FileNameInfo> newInfos = results.get("all_type");
                    if (newInfos == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    if (newInfos.size() != lastDocuments.size()) {
                        return false;
                    }

                    for (FileNameInfo newInfo : newInfos) {
                        List<FileNameInfo> lastInfos = lastResults.get("all_type");
                        if (lastInfos == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        if (!lastInfos.contains(newInfo)) {
                            Logger2.logInfoWithTag("FindDocument", "document data changed: " + newInfo);
                            return false;
                        }
                    }

                    Logger2.logInfoWithTag("FindDocument", "document data not change");
                    return true;
                }
            }
        }

        return false;
    }

    public final void startFind(@Nullable FindCallback callback) {
        // Set before the running check, so a call during a scan redirects that scan's outcome to
        // this callback.
        DocumentFinder.callback = callback;

        try {
            if (this.isRunning()) {
                Logger2.logDebugWithTag("FindDocument", "find task is running");
            } else {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                Intrinsics.checkExpressionValueIsNotNull(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
                String rootPath = externalStorageDirectory.getAbsolutePath();
                // Mask 1 selects the default suffix list; the callback argument is kept.
                FileScanner scanner = new FileScanner((List) null, internalCallback, 1, null);
                // Recorded before startScan; if startScan throws, the catch below reports failure,
                // which clears it again.
                scanTask = scanner;
                scanner.startScan(rootPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from the storage lookup or scan setup are reported as error 1 through the
            // same path as scan failures, which also clears callback and scanTask.
            internalCallback.onFailure(1);
        }
    }

    public final void setScanTask(@Nullable FileScanner task) {
        scanTask = task;
    }

    public final void setLastResult(@Nullable Map<String, List<FileNameInfo>> result) {
        lastResult = result;
    }

    public final void setCallback(@Nullable FindCallback callback) {
        DocumentFinder.callback = callback;
    }
}
