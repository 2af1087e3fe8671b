/*
 * Wraps one non-null WordBookSyncOperationInfo in a final field. equals, hashCode and toString all
 * delegate to that object, so two requests are equal exactly when their operation infos are.
 */
package app.wordbook.sync2;

import com.evrovan.translator.wordbookv2.bean.WordBookSyncOperationInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordBookSyncRequest {
    @NotNull
    public final WordBookSyncOperationInfo operationInfo;

    @NotNull
    public final WordBookSyncOperationInfo getOperationInfo() {
        return this.operationInfo;
    }

    /**
     * A null operationInfo fails this check, so the field always holds an object once construction
     * finishes.
     */
    public WordBookSyncRequest(@NotNull WordBookSyncOperationInfo operationInfo) {
        Intrinsics.checkNotNullParameter(operationInfo, "operationInfo");
        this.operationInfo = operationInfo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof WordBookSyncRequest) {
                WordBookSyncRequest otherRequest = (WordBookSyncRequest)other;
                if (Intrinsics.areEqual(this.operationInfo, otherRequest.operationInfo)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is operationInfo's own hashCode, which keeps it consistent with equals.
        WordBookSyncOperationInfo operationInfo = this.operationInfo;
        return operationInfo != null ? operationInfo.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed prefix reads WordBookSyncRequestDataBean rather than the class name.
        return "WordBookSyncRequestDataBean(operationInfo=" + this.operationInfo + ")";
    }
}
