/*
 * Listener for a document search: onFailure gets an error code, onSuccess the result map by suffix
 * key and a flag telling whether the data should be treated as changed.
 */
package app.renbetec.file;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FindCallback {
    void onFailure(int errorCode);

    void onSuccess(@NotNull Map<String, List<FileItem>> map, boolean forceUpdate);

    final class FindCallbackDefaults {
        // Bit 2 of the mask selects the default value true for forceUpdate.
        public static void onSuccess(FindCallback findCallback, Map map, boolean forceUpdate, int mask, Object obj) {
            // A non-null last argument means a super call, which is refused.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSuccess");
            }
            if ((mask & 2) != 0) {
                forceUpdate = true;
            }
            findCallback.onSuccess(map, forceUpdate);
        }
    }
}
