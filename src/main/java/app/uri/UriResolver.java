/*
 * Contract for turning an optional context and an untyped parameter into a URI string or null.
 */
package app.uri;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

public interface UriResolver {

    @Nullable
    String resolve(@Nullable Context context, @Nullable Object param);

}
