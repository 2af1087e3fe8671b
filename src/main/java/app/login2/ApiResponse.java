/*
 * Holds a parsed server reply: a status string and, when the reply had a data object, a nested
 * ResponseData carrying one url; ResultParser fills it.
 */
package app.login2;

import org.jetbrains.annotations.Nullable;

public final class ApiResponse {
    @Nullable
    public String status;
    @Nullable
    public ResponseData data;

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }

    public final void setStatusText(@Nullable String statusText) {
    }

    @Nullable
    public final ResponseData getData() {
        return this.data;
    }

    public final void setData(@Nullable ResponseData data) {
        this.data = data;
    }

    /**
     * Created by ResultParser only when the JSON has a "data" object, so callers must check
     * getData for null.
     */
    public static final class ResponseData {
        @Nullable
        public String url;

        @Nullable
        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(@Nullable String url) {
            this.url = url;
        }
    }
}
