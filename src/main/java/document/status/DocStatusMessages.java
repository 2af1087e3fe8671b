/*
 * Maps server failure codes "-1" to "-4" onto localized messages taken from the application's
 * string resources, and returns an empty string for any other code.
 */
package document.status;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import org.jetbrains.annotations.NotNull;

public final class DocStatusMessages {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getStatusMessage(@NotNull String statusCode) {
            switch (statusCode) {
                case "-1": {
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_file_size);
                }
                case "-2": {
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_file_format);
                }
                case "-3": {
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_page_size);
                }
                case "-4": {
                    return SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_timeout);
                }
                default:
                    return "";
            }
        }
    }
}
