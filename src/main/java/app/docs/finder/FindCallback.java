/*
 * Receives the outcome of a document scan: either a map from suffix key to matching files with a
 * force-update flag, or an integer error code, which in the shown code is always 1.
 */
package app.docs.finder;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FindCallback {
    void onSuccess(@NotNull Map<String, List<FileNameInfo>> result, boolean isForceUpdate);

    void onFailure(int error);

    public static final class FindCallbackDefaults {
        // Uses the default isForceUpdate (true) when bit 2 of mask is set
        public static void onSuccess(FindCallback callback, Map result, boolean isForceUpdate, int mask, Object handler) {
            // A non-null handler is rejected; the shown callers pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSuccess");
            } else {
                if ((mask & 2) != 0) {
                    isForceUpdate = true;
                }

                callback.onSuccess(result, isForceUpdate);
            }
        }
    }
}
