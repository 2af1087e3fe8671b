/*
 * Resolves an Intent passed as an untyped parameter to its data URI string, returning null when
 * the parameter is not an Intent or carries no data. When the intent grants persistable access,
 * that access is taken through the content resolver before returning.
 */
package app.uri;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public final class IntentUriResolver implements UriResolver {

    @Override
    @Nullable
    public String resolve(@Nullable Context context, @Nullable Object param) {
        Intent intent = (param instanceof Intent) ? (Intent) param : null;

        Uri uri = (intent != null) ? intent.getData() : null;

        // Persistable access, limited to what the intent grants, is requested only when there is
        // both a uri and a context.
        if (uri != null && context != null) {
            ContentResolver contentResolver = context.getContentResolver();

            // Keeps only the read and write grant bits, e.g. READ | PERSISTABLE gives takeFlags =
            // READ.
            int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // Nothing is taken unless at least one grant bit and the persistable bit are both set.
            if (contentResolver != null && takeFlags != 0
                    && (intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                contentResolver.takePersistableUriPermission(uri, takeFlags);
            }
        }

        return (uri != null) ? uri.toString() : null;
    }
}
