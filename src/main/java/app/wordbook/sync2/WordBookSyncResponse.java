/*
 * Carries a sync reply made of a mutable code and message plus a final list of SyncOperationBean.
 * equals and hashCode cover all three fields, so calling setCode or setMessage changes both for an
 * instance already stored in a set or map.
 */
package app.wordbook.sync2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordBookSyncResponse {
    public int code;
    @Nullable
    public String message;
    @NotNull
    public final List<SyncOperationBean> data;

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final List<SyncOperationBean> getData() {
        return this.data;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    /**
     * message may be null, but data may not: a null list fails the check before any field is set.
     */
    public WordBookSyncResponse(int code, @Nullable String message, @NotNull List<SyncOperationBean> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof WordBookSyncResponse) {
                WordBookSyncResponse otherResponse = (WordBookSyncResponse)other;
                if (this.code == otherResponse.code && Intrinsics.areEqual(this.message, otherResponse.message) && Intrinsics.areEqual(this.data, otherResponse.data)) {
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
        // Combines the fields as (code * 31 + hash(message)) * 31 + hash(data), with a null
        // message counting as 0.
        int result = this.code * 31;
        String message = this.message;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        List<SyncOperationBean> data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // The printed prefix reads WordBookSyncResponseBean rather than the class name.
        return "WordBookSyncResponseBean(code=" + this.code + ", message=" + this.message + ", data=" + this.data + ")";
    }
}
