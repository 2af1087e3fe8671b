/*
 * Parses a decrypted payload by ignoring its content: once the argument passes the non-null check,
 * it always returns true.
 */
package correction.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.crypto.DecryptConverter;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanParser extends DecryptConverter<Boolean> {
    @Override
    @Nullable
    public Boolean parseDataJsonObject(@NotNull String jsonObjectString) {
        Intrinsics.checkParameterIsNotNull(jsonObjectString, "jsonObjectString");
        return true;
    }
}
