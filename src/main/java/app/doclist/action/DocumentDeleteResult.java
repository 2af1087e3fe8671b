/*
 * Holds the code and message of a delete response as a value type, with equals, hashCode and
 * toString over both fields. DocumentDeleteConverter builds it with defaults and then fills it
 * through the setters, while the constructor and setter checks keep message non-null.
 */
package app.doclist.action;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentDeleteResult {
    public int code;
    @NotNull
    public String message;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public DocumentDeleteResult(int code, @NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public DocumentDeleteResult(int code, String message, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // The converter and the no-argument constructor pass mask 3, which sets both bits, so the
        // object starts with code 0 and message "".
        this((mask & 1) != 0 ? 0 : code,
                (mask & 2) != 0 ? "" : message);
    }

    public DocumentDeleteResult() {
        this(0, null, 3, null);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof DocumentDeleteResult) {
                DocumentDeleteResult documentListDeleteBean = (DocumentDeleteResult) obj;
                // Needs the same class, an equal code and an equal message; Intrinsics.areEqual
                // compares the strings by value.
                if (this.code == documentListDeleteBean.code && Intrinsics.areEqual(this.message, documentListDeleteBean.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is 31 * code plus the message hash, so code 2 with an empty message gives 62.
        int result = this.code * 31;
        String str = this.message;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override public  @NotNull 
    String toString() {
        return "DocumentListDeleteBean(code=" + this.code + ", message=" + this.message + ")";
    }
}
