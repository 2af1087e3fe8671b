/*
 * A DecryptConverter whose parse step returns the JSON text it receives, unchanged, as the result
 * after a non-null check, instead of mapping it to an object.
 */
package app.network;

import app.crypto.DecryptConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class StringResponseParser extends DecryptConverter {
    @Override
    public Object parseDataJsonObject(String plainJson) {
        // Only the null check matters here, since its return value is discarded.
        this.checkJsonObject(plainJson);
        return plainJson;
    }

    @Nullable
    public String checkJsonObject(@NotNull String jsonObjectString) {
        Intrinsics.checkParameterIsNotNull(jsonObjectString, "jsonObjectString");
        return jsonObjectString;
    }
}
