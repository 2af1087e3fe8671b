/*
 * Runs one document search at a time over external storage and keeps shared static state: the
 * running FindTask, the last result and the caller's listener. find stores the listener and, if no
 * task is running, starts one at the storage root with defaultCallback as its listener. That
 * callback, run when the task reports back, compares the result with the cache, stores it, saves
 * the "all_type" paths in the background, forwards to the listener current at that moment, then
 * clears the task and listener.
 */
package app.renbetec.file;

import android.os.Environment;

import androidx.annotation.UiThread;

import com.evrovan.translator.utils.Logger;
import thread.pool.BackgroundExecutor;

import com.evrovan.translator.app.SogouApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@UiThread
public final class DocumentFinder {
    public static final DocumentFinder INSTANCE = new DocumentFinder();
    @Nullable
    public static FindTask findTask;
    @Nullable
    public static Map<String, List<FileItem>> cachedResult;
    /**
     * A later find call replaces this, so only the latest caller hears the outcome.
     */
    @Nullable
    public static FindCallback callback;
    @NotNull
    public static FindCallback defaultCallback = new FindCallback() {
        @Override
        public void onFailure(int errorCode) {
            Logger.d("FindDocument", "onFailure " + errorCode);
            DocumentFinder documentFinder = DocumentFinder.INSTANCE;
            FindCallback findCallback = documentFinder.getCallback();
            if (findCallback != null) {
                findCallback.onFailure(errorCode);
            }
            // Clearing the task lets the next find start a new search; clearing the listener keeps
            // it from getting a later search's result.
            documentFinder.setFindTask(null);
            documentFinder.setCallback(null);
        }

        @Override
        public void onSuccess(@NotNull Map<String, List<FileItem>> result, boolean isCache) {
            Logger.d("FindDocument", "onSuccess");
            DocumentFinder documentFinder = DocumentFinder.INSTANCE;
            // True on any change or missing cache; the first search, with cachedResult still null,
            // is always a forced update.
            boolean isForceUpdate = !documentFinder.compareResults(result, documentFinder.getCachedResult());
            Logger.i("FindDocument", "isForceUpdate " + isForceUpdate);
            documentFinder.setCachedResult(result);
            final FilePathStore filePathStore = new FilePathStore();
            if (result.containsKey("all_type")) {
                // Persist the paths of all found documents off the main thread.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Lists built by FindTask.addFile are ArrayLists, so the cast holds for
                        // task results.
                        filePathStore.saveList(SogouApplication.Companion.getInstance(), (ArrayList<FileItem>) result.get("all_type"), "all_type");
                    }
                });
            }
            // The listener is read here, not at find time.
            FindCallback findCallback = documentFinder.getCallback();
            if (findCallback != null) {
                findCallback.onSuccess(result, isForceUpdate);
            }
            documentFinder.setFindTask(null);
            documentFinder.setCallback(null);
        }
    };

    @Nullable
    public final Map<String, List<FileItem>> getCachedResult() {
        return cachedResult;
    }

    @Nullable
    public final FindCallback getCallback() {
        return callback;
    }

    public final boolean isRunning() {
        return findTask != null;
    }

    // True only when both results have a non-empty "all_type" list, the same sizes, and every new item is already known.
    public final boolean compareResults(Map<String, List<FileItem>> resultNew, Map<String, List<FileItem>> resultOld) {
        if (resultOld == null) {
            return false;
        }
        List<FileItem> newAll = resultNew.get("all_type");
        if (newAll == null || newAll.isEmpty()) {
            return false;
        }
        List<FileItem> oldAll = resultOld.get("all_type");
        if (oldAll == null || oldAll.isEmpty()) {
            return false;
        }
        if (resultNew.keySet().size() != resultOld.keySet().size() || resultNew.values().size() != resultOld.values().size()) {
            return false;
        }
        // Only checks that each new item is in the old list, using FileItem equality.
        for (FileItem next : newAll) {
            List<FileItem> list = resultOld.get("all_type");
            if (!list.contains(next)) {
                Logger.i("FindDocument", "document data changed: " + next);
                return false;
            }
        }
        Logger.i("FindDocument", "document data not change");
        return true;
    }

    /**
     * Bit 1 of more replaces the listener with null, so find then drops any waiting listener.
     */
    public static void find$default(DocumentFinder documentFinder, FindCallback findCallback, int more, Object obj) {
        if ((more & 1) != 0) {
            findCallback = null;
        }
        documentFinder.find(findCallback);
    }

    public final void find(@Nullable FindCallback callback) {
        // Stored before the running check, so a call during a search takes over that search's
        // listener.
        DocumentFinder.callback = callback;
        try {
            if (isRunning()) {
                Logger.d("FindDocument", "find task is running");
            } else {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                String absolutePath = externalStorageDirectory.getAbsolutePath();
                // Mask 1 selects the default suffix list; the task reports only to
                // defaultCallback.
                FindTask findTask = new FindTask(null, defaultCallback, 1, null);
                DocumentFinder.findTask = findTask;
                if (findTask != null) {
                    findTask.startAsync(absolutePath);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // A start failure goes through defaultCallback, which sends code 1 to the listener and
            // resets the state.
            defaultCallback.onFailure(1);
        }
    }

    public final void setFindTask(@Nullable FindTask findTask) {
        DocumentFinder.findTask = findTask;
    }

    public final void setCachedResult(@Nullable Map<String, List<FileItem>> cachedResult) {
        DocumentFinder.cachedResult = cachedResult;
    }

    /**
     * Drops the callback only if it is still the given one, so a newer listener stays set.
     */
    public final void removeCallback(@Nullable FindCallback callback) {
        if (DocumentFinder.callback == callback) {
            DocumentFinder.callback = null;
        }
    }

    public final void setCallback(@Nullable FindCallback callback) {
        DocumentFinder.callback = callback;
    }
}
