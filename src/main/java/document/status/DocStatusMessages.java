package document.status;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import org.jetbrains.annotations.NotNull;

/**
 * Maps server failure codes to user-facing text taken from the application's string resources.
 */
public final class DocStatusMessages {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getStatusMessage(@NotNull String statusCode) {
            switch (statusCode) {
                case "-1": {
                    String string = SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_file_size);
                    return string;
                }
                case "-2": {
                    String string2 = SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_file_format);
                    return string2;
                }
                case "-3": {
                    String string3 = SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_page_size);
                    return string3;
                }
                case "-4": {
                    String string4 = SogouApplication.Companion.getApplication().getResources().getString(R.string.document_fail_timeout);
                    return string4;
                }
                default:
                    return "";
            }
        }
    }
}
