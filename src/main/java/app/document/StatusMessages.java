/*
 * Maps a server status code string to a failure message taken from the application's resources.
 * The static getStatusMessage only forwards to the Companion instance, so both entry points give
 * the same result.
 */
package app.document;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class StatusMessages {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /** Static form of Companion.getStatusMessage. */
    @NotNull
    public static String getStatusMessage(@NotNull String statusCode) {
        return Companion.getStatusMessage(statusCode);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getStatusMessage(@NotNull String statusCode) {
            Intrinsics.checkParameterIsNotNull(statusCode, "statusCode");
            // Only the four codes "-1" to "-4" have messages. For example "-3" yields the
            // document_fail_page_size text, looked up from the application's resources on each
            // call.
            switch (statusCode) {
                case "-1":
                    // R.string.document_fail_file_size
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_file_size);
                case "-2":
                    // R.string.document_fail_file_format
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_file_format);
                case "-3":
                    // R.string.document_fail_page_size
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_page_size);
                case "-4":
                    // R.string.document_fail_timeout
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_timeout);
                default:
                    break;
            }
            // Any other code, including an empty string, returns an empty message rather than
            // null, so callers can show the result without a null check.
            return "";
        }
    }
}
