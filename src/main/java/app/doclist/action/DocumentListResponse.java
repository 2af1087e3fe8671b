/*
 * Holds one reply to the document list request: a numeric code, a PageData payload, a message and
 * a zly string. Missing fields get defaults through the mask-driven constructor, and equals,
 * hashCode and toString each cover all four fields.
 */
package app.doclist.action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentListResponse {

    public int code;

    @NotNull
    public PageData data;

    @NotNull
    public String message;

    @NotNull
    public String zly;

    public DocumentListResponse(int code, @NotNull PageData data, @NotNull String message, @NotNull String zly) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(zly, "zly");
        this.code = code;
        this.data = data;
        this.message = message;
        this.zly = zly;
    }

    public /* synthetic */ DocumentListResponse(int code, PageData data, String message, String zly, int mask, DefaultConstructorMarker marker) {
        // Each mask bit picks a default: bit 1 gives code 0, bit 2 a PageData built from its own
        // defaults, bit 4 an empty message and bit 8 an empty zly. The no-argument constructor
        // passes 15, which sets every bit, so all four fields take defaults.
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? new PageData(null, 0, 0, 0, 15, null) : data, (mask & 4) != 0 ? "" : message, (mask & 8) != 0 ? "" : zly);
    }

    public DocumentListResponse() {
        this(0, null, null, null, 15, null);
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DocumentListResponse)) {
            return false;
        }
        DocumentListResponse documentListResponse = (DocumentListResponse) obj;
        // Two responses are equal only when code, data, message and zly all match, with data
        // compared through PageData's own equals.
        return this.code == documentListResponse.code && Intrinsics.areEqual(this.data, documentListResponse.data) && Intrinsics.areEqual(this.message, documentListResponse.message) && Intrinsics.areEqual(this.zly, documentListResponse.zly);
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final PageData getData() {
        return this.data;
    }

    public int hashCode() {
        // The fields are folded in declaration order with multiplier 31; for example, code 1 with
        // every other hash 0 gives ((1*31)*31)*31 = 29791.
        int result = this.code * 31;
        PageData data = this.data;
        result = (result + (data != null ? data.hashCode() : 0)) * 31;
        String message = this.message;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        String zly = this.zly;
        return result + (zly != null ? zly.hashCode() : 0);
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    @NotNull
    public String toString() {
        return "DocumentListResponseBean(code=" + this.code + ", data=" + this.data + ", message=" + this.message + ", zly=" + this.zly + ")";
    }
}
